/*
 * Report panel that pairs an OperationTraceReport with its HTML viewer and never reports a waiting
 * state.
 */
package app.norvelor.view;

import ui.core.analysis.common.view.ReportPanel;

public class OperationTraceReportPanel extends ReportPanel {

	public OperationTraceReportPanel(OperationTraceReport owner) {
		super(owner, new OperationTraceHtmlViewer(owner));
	}

	@Override
	public boolean isWaiting() {
		return false;
	}
}
