/*
 * Renders a cell of the flat violations table: the link renderer sets up the cell first, then the
 * row's violation item replaces the text and adds its object links.
 */
package ui.views.drc;

import javax.swing.JTable;

import ui.dlg.selectable.SelectableTablePanel;

/**
 * Renders the details of a violation in the flat violations table, with its objects as links.
 */
public class DetailsCellRenderer extends StyledLinkRenderer {

    public DetailsCellRenderer(SelectableTablePanel source) {
        super(source);
    }

    @Override
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
        if (table instanceof VioFlatTablePanel.VioFlatTable && row >= 0) {
            // The view row is mapped to the model row so that sorting or filtering still finds the
            // right item.
            int modelRow = SelectableTablePanel.toModelRow(table, row);
            ViolationItem item = ((VioFlatTablePanel.VioFlatTable) table).getRow(modelRow);
            if (item != null) {
                item.decorate(this);
            }
        }
    }
}
