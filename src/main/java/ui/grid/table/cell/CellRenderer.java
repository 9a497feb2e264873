/*
 * Renders grid cells through the inherited tree-table renderer, except that strings NumberUtils
 * reports as numeric are shown exactly as written.
 */
package ui.grid.table.cell;

import java.awt.Component;

import javax.swing.JTable;

import ui.table.editing.TableDataPanel;
import ui.utils.NumberUtils;

public class CellRenderer extends ui.utils.swing.treetable.render.CellRenderer {

    public CellRenderer(TableDataPanel parentTable, GridTableModel model) {
        super(parentTable, model);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    @Override
    protected void setFormattedValue(Object value) {
        // The text comes only from the formatter returned by getFormatter, with nothing else
        // changed.
        setText(getFormatter().format(value));
    }

    @Override
    public void setValue(Object value) {
        // Numeric strings skip super.setValue, so their text is shown unchanged.
        if (value instanceof String && NumberUtils.isNumeric((String) value)) {
            setText(value.toString());
        } else {
            super.setValue(value);
        }
    }

}
