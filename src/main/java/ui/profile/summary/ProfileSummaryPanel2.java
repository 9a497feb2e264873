/*
 * Displays a profile summary report's summary file as a generic tree table and acts as its own
 * panel host. The report is kept as owner, and its dockable panel is borrowed from it; the
 * listener hooks and rebuild are empty.
 */
package ui.profile.summary;

import java.awt.Container;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.PanelHost;
import ui.utils.swing.table.GenericTreeTableView;
import ui.views.DockableView;

public class ProfileSummaryPanel2 extends GenericTreeTableView implements PanelHost {
	private ProfileSummaryReport owner10;
	
	public ProfileSummaryPanel2(ProfileSummaryReport summaryReport) {
		// create the table
		super(summaryReport.getReportType(), 
				ReportActions.getSessionContext(), 
				summaryReport.getSummaryPath());
		owner10 = summaryReport;
	}

	@Override
	public Container getContainer() {
		return this;
	}

	@Override
	public ReportBase getOwner() {
		return owner10;
	}

	@Override
	public DockableView getPanel() {
		return getOwner().getPanel();
	}

	@Override
	public void installListeners() {
	}

	/**
	 * A load failure is not shown here. The owning report is switched to HTML mode instead, queued
	 * on the Swing thread whatever thread raised the error.
	 */
	@Override
	protected void handleError(Exception ex) {
		// switch to the HTML mode
		SwingUtilities.invokeLater(() -> 
			owner10.setHtmlMode(true));
	}
	
	@Override
	public void rebuild() {		
	}

	@Override
	public void uninstallListeners() {
	}
}
