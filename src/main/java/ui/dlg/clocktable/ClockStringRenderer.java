package ui.dlg.clocktable;

import java.awt.Component;

import javax.swing.JTable;

import ui.views.propertyeditor.TableCells.TextFieldRenderer;

@SuppressWarnings("serial")
class ClockStringRenderer extends TextFieldRenderer {

	final ClockTreeTable treeTable;

	ClockStringRenderer(ClockTreeTable treeTable) {
		this.treeTable = treeTable;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int r, int col) {
		Component value2 = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, r, col);
		// The view row passed in is mapped through the sort and filter wrappers to the widget's model.
		ClockRow ncr = treeTable.widget.model.getTypedRow(treeTable.getActualRowAt(r));
		Clock clock = ncr.getClock();
		boolean enabled = clock.isEnabled();
		// Greys out text for disabled clocks, matching isCellEditable, which blocks edits on them.
		value2.setEnabled(enabled);
		return value2;
	}

}
