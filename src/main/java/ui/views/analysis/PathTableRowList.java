/*
 * Report table model whose constructor passes the complexity row list straight to its base.
 */
package ui.views.analysis;

import java.util.ArrayList;

class PathTableRowList extends ReportTableModel {

	public PathTableRowList(ArrayList<ComplexityRowBase> rows) {
		super(rows);
	}
}
