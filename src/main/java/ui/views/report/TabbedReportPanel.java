/*
 * The tab container of NetlistView. It builds one Cells, one Crossing Nets and one Report panel,
 * each given the view and this container. It places them in a ResourceTabbedPane filling the
 * center of a BorderLayout.
 */
package ui.views.report;

import java.awt.BorderLayout;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.report.cells.CellsPanel;
import ui.views.report.crossing.CrossingNetsPanel;

public class TabbedReportPanel extends TextPanel {
	
	private NetlistView view;
	private ResourceTabbedPane tabs;
    private TextPanel cellsPanel;
    private TextPanel crossingNetsPanel;
    private TextPanel reportPanel;
	
	public TabbedReportPanel(NetlistView view) {
		super(new BorderLayout());
		this.view = view;
		buildUi();
	}
	
	private void buildUi() {
		String title = "Tabbed Pane";
		tabs = new ResourceTabbedPane((Resource2) null);

		// Create panels
		cellsPanel = new CellsPanel(view, this);
		crossingNetsPanel = new CrossingNetsPanel(view, this);
		reportPanel = new ReportPanel(view, this);

		// Add panels to tabs
		tabs.addResourceTab("Cells", cellsPanel, (Resource2) null);
		tabs.addResourceTab("Crossing Nets", crossingNetsPanel, (Resource2) null);
		tabs.addResourceTab("Report", reportPanel, (Resource2) null);
		add(tabs, BorderLayout.CENTER);
	}

}
