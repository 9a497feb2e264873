/*
 * A table row in which column 0 returns the row object itself and every other column returns the
 * inherited columnValues entry at that index.
 */
package ui.views.generic;

import java.util.ArrayList;

import ui.data.SelectableObject;

public class GenericReportRow extends CountNode {

	public GenericReportRow(ReportRowModel reportRowModel,
			SelectableObject selectable, ArrayList<String> keyArray) {
		super(reportRowModel, selectable, keyArray);
	}

	public Object getItem(int col) {
		if (col == 0) {
			return this;
		} else {
			return columnValues.get(col);
		}
	}

}
