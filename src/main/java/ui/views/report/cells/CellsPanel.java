/*
 * A BorderLayout TextPanel shown as the Cells tab, holding its NetlistView and the
 * TabbedReportPanel that created it.
 */
package ui.views.report.cells;

import java.awt.BorderLayout;

import ui.utils.swing.components.TextPanel;
import ui.views.report.NetlistView;
import ui.views.report.TabbedReportPanel;

public class CellsPanel extends TextPanel {
	
	private NetlistView view;
	private TabbedReportPanel tabbedPanel;
	
	public CellsPanel(NetlistView view, TabbedReportPanel tabbedPanel) {
		super(new BorderLayout());
		this.view = view;
		this.tabbedPanel = tabbedPanel;
		buildUi();
	}

	private void buildUi() {
		
	}

}
