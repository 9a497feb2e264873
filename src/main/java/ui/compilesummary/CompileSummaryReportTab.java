/*
 * Editor tab pairing a CompileSummaryReport with a new CompileSummaryPanel built from it.
 */
package ui.compilesummary;

import ui.c.j.g.base.ReportEditor;

public class CompileSummaryReportTab extends ReportEditor {

	public CompileSummaryReportTab(CompileSummaryReport report) {
		super(report, new CompileSummaryPanel(report));
	}
}
