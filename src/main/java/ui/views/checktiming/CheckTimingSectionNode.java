/*
 * An options-panel node in the navigation tree that also carries a check severity, which
 * CheckTimingTreeView reads to pick the node's icon and CheckTimingView.addSections sets to the
 * worst child status.
 */
package ui.views.checktiming;

import ui.data.timing.TimingCheckResult;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.views.timing.OptionsPanel;

public class CheckTimingSectionNode extends OptionsPanel {
	private TimingCheckResult.CheckSeverity status;

	public CheckTimingSectionNode(ReportSectionInfo info, boolean expand, TimingCheckResult.CheckSeverity status) {
		super(info, expand, false);

		this.status = status;
	}

	public TimingCheckResult.CheckSeverity getStatus() {
		return status;
	}

	public void setStatus(TimingCheckResult.CheckSeverity status) {
		this.status = status;
	}
}
