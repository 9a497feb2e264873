/*
 * Path table model whose column set extends the base two with a long list of ids, plus one extra
 * id when grouping is enabled. The width array is sized from the resulting list.
 * getSelectedColumnIds reports which of these columns are currently selected.
 */
package ui.views.timingpaths.result.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ui.utils.columns.ColumnInfo;
import ui.views.FloorplanView;

public class ExtendedPathTableModel extends PathTableModel {

    public ExtendedPathTableModel(FloorplanView context, String title) {
        this(context, title, true);
    }

    public ExtendedPathTableModel(FloorplanView context, String title, boolean groupEnabled) {
        super(context, title, groupEnabled);

        // Initialize column width tracking
        int columnCount = 0;
        // Counts the configured columns, so the width array matches whether or not the group
        // column was added.
        for (ColumnInfo info : columns.getColumns()) {
            columnCount++;
        }
        columnWidths = new int[columnCount];
        Arrays.fill(columnWidths, -1);
    }

    @Override
    protected void initColumns() {
        super.initColumns();
        columns.addColumn(13);

        // Already set at this point, because the base constructor assigns groupByEnabled before it
        // calls initColumns.
        if (groupByEnabled) {
            columns.addColumn(20);
        }

        columns.addColumn(14);
        columns.addColumn(6);
        columns.addColumn(7);
        columns.addColumn(8);
        columns.addColumn(9);
        columns.addColumn(10);
        columns.addColumn(11);
        columns.addColumn(12);
        columns.addColumn(19);
        columns.addColumn(15);
        columns.addColumn(16);
        columns.addColumn(18);
        columns.addColumn(4);
        columns.addColumn(24);
    }

    /**
     * Get the ids of the selected columns
     */
    public List<Integer> getSelectedColumnIds() {
        // Collects ids in column order and returns them read-only; the list is empty when no
        // column is selected.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (ColumnInfo info : columns.getColumns()) {
            if (info.isSelected())
                ids.add(info.getId());
        }
        return Collections.unmodifiableList(ids);
    }
}
