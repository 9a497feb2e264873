/*
 * Shows a deadlock report in a report window that starts with its panels hidden, reports itself as
 * not a text file, and refuses editing.
 */
package ui.deadlock.report;

import ui.waveform.report.ReportBase;
import ui.core.analysis.common.view.ReportWindow;

/**
 * View panel of a {@link PlDeadlockReport}
 */
public class PlDeadlockAnalysisView extends ReportWindow {

	public PlDeadlockAnalysisView(ReportBase report) {
		super(report);
		hideAllPanels();
	}

	@Override
	protected boolean isTextFile() {
		return false;
	}

	@Override
	public boolean allowsEditing() {
		return false;
	}
}
