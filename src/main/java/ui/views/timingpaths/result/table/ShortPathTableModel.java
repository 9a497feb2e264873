package ui.views.timingpaths.result.table;

import java.util.Arrays;

import ui.views.FloorplanView;

public class ShortPathTableModel extends PathTableModel {
    public ShortPathTableModel(FloorplanView context, String title) {
        super(context, title);

        // Initialize column width tracking
        columnWidths = new int[4];
        // -1 marks a column whose width has not been measured yet.
        Arrays.fill(columnWidths, -1);
    }

    @Override
    protected void initColumns() {
        super.initColumns();
        columns.addColumn(3);
        // Extra column only when the title mentions skew
        if (title.toUpperCase().contains("SKEW")) {
            // The title match is case-insensitive; only skew titles get a fourth column.
            columns.addColumn(4);
        }
    }
}
