/*
 * Date cell renderer that makes a row bold when the tree table's panel reports it active; the
 * panel also goes to the base.
 */
package ui.dlg.report2;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.renderer.DateCellRenderer;

class ActiveStatusRenderer extends DateCellRenderer {

	final ExpRunTreeTable treeTable;

	ActiveStatusRenderer(ExpRunTreeTable t, SelectableTablePanel panel) {
		super(panel);
		treeTable = t;
	}

	@Override
	protected boolean isRowBold(int row) {
		return treeTable.panel.isRowActive(row);
	}
}
