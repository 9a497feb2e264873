package ui.views.drc;

import javax.swing.JTable;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;

import ui.dlg.selectable.SelectableTablePanel;

/**
 * Renders the message of a violation row of the violations tree, with its objects as links.
 * Group rows keep their plain text.
 */
public class ViolationCellRenderer extends StyledLinkRenderer {

    public ViolationCellRenderer(SelectableTablePanel source) {
        super(source);
    }

    @Override
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
        if (table instanceof TreeTable && row >= 0) {
            Row treeRow = ((TreeTable) table).getRowAt(row);
            if (treeRow instanceof ViolationTreeNode && ((ViolationTreeNode) treeRow).hasItem()) {
                ((ViolationTreeNode) treeRow).getItem().decorate(this);
            }
        }
    }
}
