/*
 * A BorderLayout TextPanel shown as the Report tab, holding its NetlistView and the
 * TabbedReportPanel that created it.
 */
package ui.views.report;

import java.awt.BorderLayout;

import ui.utils.swing.components.TextPanel;

public class ReportPanel extends TextPanel {

	private NetlistView view;
	private TabbedReportPanel tabbedPanel;

	public ReportPanel(NetlistView view, TabbedReportPanel tabbedPanel) {
		super(new BorderLayout());
		this.view = view;
		this.tabbedPanel = tabbedPanel;
		buildUi();
	}

	private void buildUi() {
		
	}
}
