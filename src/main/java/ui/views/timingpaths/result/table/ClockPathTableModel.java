/*
 * Path table model for clock paths that adds a named "Clock Net" column and one more to the base
 * two, giving four columns whose tracked widths start at -1.
 */
package ui.views.timingpaths.result.table;

import java.util.Arrays;

import ui.views.FloorplanView;

public class ClockPathTableModel extends PathTableModel {
    public ClockPathTableModel(FloorplanView context, String title) {
        super(context, title);

        // Initialize column width tracking
        columnWidths = new int[4];
        Arrays.fill(columnWidths, -1);
    }

    @Override
    protected void initColumns() {
        super.initColumns();
        columns.addNamedColumn(3, "Clock Net");
        columns.addColumn(7);
    }
}
