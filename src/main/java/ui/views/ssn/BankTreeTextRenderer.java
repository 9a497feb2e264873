/*
 * Renders every column except column 0. The selectable-table base renderer produces the text cell,
 * then BankTreeTable.decorateCell applies the shared colour, alignment and icon handling.
 */
package ui.views.ssn;

import java.awt.Component;

import javax.swing.JTable;

import ui.dlg.selectable.SelectableTablePanel;

class BankTreeTextRenderer extends SelectableTablePanel.BaseCellRenderer {
    final BankTreeTable treeTable;

    BankTreeTextRenderer(BankTreeTable treeTable, SelectableTablePanel panel) {
        super(panel);
        this.treeTable = treeTable;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        return treeTable.decorateCell(this, table, value, isSelected, hasFocus, row, column);
    }
}
