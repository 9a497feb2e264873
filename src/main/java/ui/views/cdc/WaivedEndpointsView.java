/*
 * A section listing waived endpoints for one CrossingRules report. Unlike the other CDC views, it
 * creates and fills its WaivedTablePanel in the constructor and then calls rebuildView.
 * createContent shows the table when it has rows, and otherwise a disabled "No waived endpoints in
 * this design." label on a white panel.
 */
package ui.views.cdc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.SwingConstants;

import ui.data.timing.CrossingRules;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.ViewType;
import ui.views.ViewType2;

public class WaivedEndpointsView extends SectionPanel {

    private WaivedTablePanel table;

    public WaivedEndpointsView(FloorplanView host, String title, CrossingRules report) {
        super(host, title, true);
        // The table is created and filled before rebuildView, because createContent reads its rows
        // through hasWaivedEndpoints.
        table = new WaivedTablePanel(getReportView());
        table.setData(report);
        rebuildView();
    }

    public FloorplanView getReportView() {
        return (FloorplanView) host;
    }
    
    public void sortByColumn(int col) {
        table.sortByColumn(col);
    }
    
    @Override
    protected ToolBarPanel createToolBar() {
        toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, host);
        toolBar.setOrientation(SwingConstants.VERTICAL);
        // Passes table, which exists only after the constructor has assigned it.
        showDialog("_report_cdc_view", table);
        super.refresh();
        return toolBar;
    }

    @Override
    protected Component createContent() {
        ContentPanel panel = new ContentPanel();
        panel.setLayout(new BorderLayout());
        // Chooses between the table and the empty-state label each time content is built.
        if (hasWaivedEndpoints()) {
            panel.add(table, BorderLayout.CENTER);
        } else {
            TextPanel textPanel = new TextPanel(new GridBagLayout());
            textPanel.setOpaque(true);
            textPanel.setBackground(Color.white);
            StyledFormLabel label = new StyledFormLabel("No waived endpoints in this design.");
            label.setEnabled(false);
            textPanel.add(label);
            panel.add(textPanel, BorderLayout.CENTER);
        }

        return panel;
    }

    private boolean hasWaivedEndpoints() {
        // Dereferences table, so it may only run after the constructor has assigned it.
        return table.hasRows();
    }

    @Override
    public void cleanup() {
        // Cleans the table only if it exists, then clears the reference before the section's
        // cleanup.
        if (table != null) {
            table.cleanup();
        }
        table = null;
        
        super.cleanup();
    }
}
