package ui.flexml.columns;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

import ui.flexml.columns.ColumnVisibilityTable.GroupedTableHeader;

/**
 * Handles nested table headers and tooltips.
 */
class ColumnTableHeader extends GroupedTableHeader {

    final ColumnTable columnTable;

    /**
     * @param columnTable the parent
     * @param table the relevant table
     */
    ColumnTableHeader(ColumnTable columnTable, JTable table) {
        // GroupedTableHeader is an inner class of ColumnVisibilityTable, so its constructor is
        // qualified with the owning panel.
        columnTable.owner.super(table);
        this.columnTable = columnTable;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        String newToolTip = columnTable.headerTextIfTruncated(event);
        if (newToolTip != null) {
            return newToolTip;
        }
        return super.getToolTipText(event);
    }
}
