/*
 * Hosts the point-to-point datasheet table in a section panel with a vertical timing-results
 * toolbar, then loads the given timing data into that table. createContent builds the
 * DatasheetTablePanel, createToolBar registers it under a dialog key and refreshes, and cleanup
 * releases the panel before the superclass tears down.
 */
package ui.views.datasheet;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.SwingConstants;

import ui.data.timing.TimingData;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.views.FloorplanView;
import ui.views.ViewType2;

public class P2pDatasheetView extends SectionPanel {

    private DatasheetTablePanel p2pPanel;

    public P2pDatasheetView(FloorplanView project, String filter, TimingData timingData) {
        super(project, filter);
        // p2pPanel is assigned only in createContent and has no field initializer, so this line
        // depends on the superclass constructor having built the content first.
        this.p2pPanel.setTimingData(timingData);          
    }

    public FloorplanView getProject() {
        return (FloorplanView) host;
    }

    @Override
    protected ToolBarPanel createToolBar() {
        this.toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, host);
        this.toolBar.setOrientation(SwingConstants.VERTICAL);
        super.showDialog("_datasheet_p2p_view", p2pPanel);
        super.refresh();
        return toolBar;
    }

    @Override
    protected Component createContent() {
        ContentPanel content = new ContentPanel();
        content.setLayout(new BorderLayout());
        p2pPanel = new DatasheetTablePanel(getProject());
        content.add(this.p2pPanel, BorderLayout.CENTER);
        return content;
    }
    
    @Override
    public void cleanup() {
        if (this.p2pPanel != null) {
            this.p2pPanel.cleanup();
        }
        this.p2pPanel = null;
        
        super.cleanup();
    }   
}
