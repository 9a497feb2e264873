/*
 * Draws cells of the enabled column. An editable Boolean cell is shown as a centred check box. A
 * read-only or non-Boolean cell keeps the base renderer's component.
 */
package ui.dlg.clocktable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.utils.i.i.render.BooleanCellRenderer;
import ui.utils.swing.filter.CheckBox;

class ClockBooleanRenderer extends BooleanCellRenderer {

	/**
	 * One check box is shared by every cell this renderer paints. It is reset on each call, so no
	 * state from an earlier cell carries over.
	 */
	private CheckBox checkBox = new CheckBox(null);
	final ClockTreeTable treeTable;

	ClockBooleanRenderer(ClockTreeTable treeTable) {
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
			//use a check box when not in read-only mode
			checkBox.setSelected(b);
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
			c = checkBox;
		}
		return c;
	}

}
