package ui.views.analysis;

import java.util.ArrayList;

/**
 * Report table model over property rows.
 */
class DefaultReportModel extends ReportTableModel {
	/**
	 * The rows are passed through unchanged.
	 */
	public DefaultReportModel(ArrayList<PropertyRow> rows) {
		super(rows);
	}
}
