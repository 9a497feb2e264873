package ui.runsummary;

import ui.c.j.g.base.ReportEditor;

/**
 * Displays the contents of a Run Summary.
 */
public class RunSummaryTab extends ReportEditor {

	public RunSummaryTab(RunSummaryReport report) {
		// The panel reads its run summary from the same report passed to the editor.
		super(report, new RunSummaryPanel(report));
	}
}
