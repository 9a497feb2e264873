/*
 * A section that hosts a SummaryByTypeTablePanel for one CrossingRules report. createContent
 * creates the panel, the constructor loads the report into it, and sortByColumn forwards to the
 * panel. createToolBar builds a vertical toolbar and hands the panel to showDialog under its own
 * key.
 */
package ui.views.cdc;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.SwingConstants;

import ui.data.timing.CrossingRules;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.ViewType;
import ui.views.ViewType2;

public class SummaryByTypeView extends SectionPanel {

    private SummaryByTypeTablePanel typeTable;

    public SummaryByTypeView(FloorplanView host, String title, CrossingRules report) {
        super(host, title);
        // typeTable is only assigned in createContent, so that method must have run before this
        // line.
        typeTable.setTimingData(report);
    }

    public FloorplanView getReportView() {
        return (FloorplanView) host;
    }
    
    public void sortByColumn(int col) {
        typeTable.sortByColumn(col);
    }
    
    @Override
    protected ToolBarPanel createToolBar() {
        toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, host);
        toolBar.setOrientation(SwingConstants.VERTICAL);
        // Uses typeTable, so it also relies on createContent having created the panel.
        showDialog("_report_cdc_view", typeTable);
        super.refresh();
        return toolBar;
    }

    @Override
    protected Component createContent() {
        ContentPanel panel = new ContentPanel();

        panel.setLayout(new BorderLayout());

        typeTable = new SummaryByTypeTablePanel(getReportView());
        panel.add(typeTable, BorderLayout.CENTER);

        return panel;
    }
    
    @Override
    public void cleanup() {
        // Cleans the panel only if it exists, then clears the reference before the section's
        // cleanup.
        if (typeTable != null)
            typeTable.cleanup();
        typeTable = null;
        
        super.cleanup();
    }
}
