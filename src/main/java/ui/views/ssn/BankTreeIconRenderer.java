/*
 * Renders column 0 of the bank tree table. The styled-label base class first fills in text and
 * selection state, then the owning table's decorateCell adds the colour, alignment and icon for
 * that row's node.
 */
package ui.views.ssn;

import java.awt.Component;

import javax.swing.JTable;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.renderer.StyledLabelRenderer;

/**
 * Keeps the table so each rendered cell can be passed back to BankTreeTable.decorateCell.
 */
class BankTreeIconRenderer extends StyledLabelRenderer {
    final BankTreeTable treeTable;

    BankTreeIconRenderer(BankTreeTable treeTable, SelectableTablePanel panel) {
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
