/*
 * Renders a text cell and makes its row bold whenever the tree table's panel reports that row as
 * active.
 */
package ui.dlg.report2;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.renderer.TextCellRenderer;

class ActiveIconRenderer extends TextCellRenderer {

	final ExpRunTreeTable treeTable;

	ActiveIconRenderer(ExpRunTreeTable t, SelectableTablePanel panel) {
		super(panel);
		treeTable = t;
	}

	@Override
	protected boolean isRowBold(int row) {
		return treeTable.panel.isRowActive(row);
	}
}
