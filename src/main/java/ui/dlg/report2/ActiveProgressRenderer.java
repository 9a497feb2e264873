/*
 * Progress cell renderer that highlights a row whenever the tree table's panel reports that row as
 * active.
 */
package ui.dlg.report2;

import ui.utils.i.i.render.ProgressCellRenderer;

class ActiveProgressRenderer extends ProgressCellRenderer {

	final ExpRunTreeTable treeTable;

	ActiveProgressRenderer(ExpRunTreeTable t) {
		treeTable = t;
	}

	@Override
	protected boolean isHighlighted(int row) {
		return treeTable.panel.isRowActive(row);
	}
}
