/*
 * Draws cells of the default column. An editable Boolean cell becomes a centred radio button,
 * which matches the rule that only one clock is the default. Other cells keep the base renderer's
 * component.
 */
package ui.dlg.clocktable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.propertyeditor.TableCells.ToggleCellRenderer;

@SuppressWarnings("serial")
class ClockToggleRenderer extends ToggleCellRenderer {

	final ClockTreeTable treeTable;

	ClockToggleRenderer(ClockTreeTable treeTable) {
		this.treeTable = treeTable;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Editability is taken from the tree table's model using the row and column indexes as
		// passed in.
		boolean readOnly = !treeTable.getModel().isCellEditable(row, column); //flag for read-only cell
		if (value instanceof Boolean && !readOnly) {
			boolean b = ((Boolean) value).booleanValue();
			//use radio buttons when not in read-only mode
			ResourceRadioButton button = new ResourceRadioButton(null);
			c = button;
			button.setHorizontalAlignment(SwingConstants.CENTER);
			button.setSelected(b);
		}
		return c;
	}
}
