/*
 * Right-aligns report table cells on top of the shared selectable-table renderer. It adds a gray
 * parenthesis style to column 0, and paints numeric text that NumberUtils reports as invalid in
 * red.
 */
package ui.bindtree;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.StringUtils2;
import ui.utils.NumberUtils;
import ui.utils.swing.ComponentUtils;

public class ReportCellRenderer extends SelectableTablePanel.BaseCellRenderer {

	public ReportCellRenderer(SelectableTablePanel panel) {
		super(panel);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSel,
			boolean hasFocus, int row, int column) {
		// The alignment is set after the base call, so it is the last alignment applied to the
		// label.
		super.getTableCellRendererComponent(table, value, isSel, hasFocus, row, column);
		setHorizontalAlignment(SwingConstants.RIGHT);
		return this;
	}

	@Override
	protected void customizeStyledLabel(JTable table, Object value, boolean isSel, boolean hasFocus,
			int row, int column) {
		super.customizeStyledLabel(table, value, isSel, hasFocus, row, column);
		if (column == 0) {
			// Format renders for the items in the name column
			ComponentUtils.addGrayParenStyle(this);
		}

		// Check for invalid numbers and color them red
		if (!(value instanceof String)) return;
		String sValue = (String) value;
		if (!StringUtils2.isTextValue(value)) return;

		if (StringUtils2.isNumericValue(value)) {
			if (NumberUtils.isInvalidNumber(sValue)) setForeground(Color.RED);
		}
	}
}
