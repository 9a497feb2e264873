/*
 * Navigation holder for the utilization report. Its toolbar is horizontal and bound to the
 * report's model, with a search field keyed by the navigation table id and collapse and expand
 * buttons. It handles the hide-unused command by passing the toggle button's selected state to the
 * UtilizationReportTab's filterUnused. Every other action command goes to the superclass.
 */
package ui.views.utilization;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.views.ViewType2;

public class UtilizationNavigationPanel extends ReportNavigationHolder implements ActionListener {

	private static final String navigationTableId = "_utilization_navigation_table";
	
	public UtilizationNavigationPanel(final NavigableReportTab navigableTab, final ReportSectionNavigationTree sectionTree) {
		super(navigableTab, sectionTree);
	}

	@Override
	public void cleanup() {
		super.cleanup();
	}
	
	@Override
	protected ToolBarPanel createToolBar() {
		
		// configure toolbar
		toolBar = new ToolBarPanel(ViewType2.UTILIZATION_RESULTS, getReport().getReportModel());
		toolBar.setOrientation(SwingConstants.HORIZONTAL);
		
		// creating search panel
		installSearch(navigationTableId);

		addCollapseExpandButtons();
		return toolBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// This command string must match the id used to look up the toolbar button on the next
		// line.
		if (e.getActionCommand().equals("resourceutilizationhideunused")) {
    		AbstractButton filterRows = toolBar.getButton("resourceutilizationhideunused");
    		// Assumes the holder's report is a UtilizationReportTab; any other report type throws
    		// ClassCastException here.
    		UtilizationReportTab report = (UtilizationReportTab) getReport();
    		if (report != null) {
    			report.filterUnused(filterRows.isSelected());
    		}
    	} else {
			// super
			super.actionPerformed(e);
		}
	}

}
