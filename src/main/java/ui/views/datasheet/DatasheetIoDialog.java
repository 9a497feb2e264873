/*
 * Hosts an IoDatasheetPanel as the only content of a section panel with a vertical timing-results
 * toolbar; the constructor passes the timing data and the domain-timing flag on to that panel.
 */
package ui.views.datasheet;

import java.awt.BorderLayout;
import java.awt.Component;

import ui.data.timing.TimingData;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import javax.swing.SwingConstants;

public class DatasheetIoDialog extends SectionPanel {

    private IoDatasheetPanel ioTable;
    private ResourceToggleButton ioToggle;
    
    /**
     * ioTable is not created here; it must already exist from createContent when this line runs.
     */
    public DatasheetIoDialog(FloorplanView view, String key, TimingData timing, boolean domainTiming) {
        super(view, key);
        this.ioTable.setTimingData(timing, domainTiming, this.ioToggle);
    }
    
    public FloorplanView getDatasheetView() { return (FloorplanView) this.host; }
    
    @Override
    protected ToolBarPanel createToolBar() {
        
        this.toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, host);
        this.toolBar.setOrientation(SwingConstants.VERTICAL);
        this.showDialog("_datasheet_io_view", ioTable);
        
        super.refresh();
        return this.toolBar;
    }

    @Override
    protected Component createContent() {
        ContentPanel contentPan = new ContentPanel();
        contentPan.setLayout(new BorderLayout());
        
        this.ioTable = new IoDatasheetPanel(getDatasheetView());
        contentPan.add(this.ioTable, BorderLayout.CENTER);
        
        return contentPan;
    }

    @Override
    public void cleanup() {
        
        // The null check covers cleanup before createContent has run, and a repeated cleanup.
        if (ioTable != null) ioTable.cleanup();
        ioTable = null;
        
        super.cleanup();
    }
}
