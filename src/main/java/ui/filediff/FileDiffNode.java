/*
 * Report panel for a LogReport, using a new LogReportView; cleanup also cleans that presenter when
 * it is present.
 */
package ui.filediff;

import ui.core.analysis.common.view.ReportPanel;

public class FileDiffNode extends ReportPanel {

	FileDiffNode(LogReport source) {
		super(source, new LogReportView(source));
	}

	@Override
	public void cleanup() {
		super.cleanup();
		if (getPresenter() != null) getPresenter().cleanup();
	}
}
