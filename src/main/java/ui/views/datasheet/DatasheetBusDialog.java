/*
 * Lays out one bus report as a split pane that holds the bus table and an optional HTML summary,
 * with a toolbar toggle to show or hide the summary. createContent builds both panes; the
 * constructor then loads the table and fills the summary from the report's summary lines. The
 * toggle button is shown only when summary text exists, and actionPerformed flips the summary
 * pane's visibility.
 */
package ui.views.datasheet;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.timing.HastBusTable;
import ui.data.timing.TimingData;
import ui.resources.PaResource;
import ui.utils.NotesLabel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.ViewType2;

public class DatasheetBusDialog extends SectionPanel implements ActionListener {

    private HastBusTable report;

    private BusTablePanel busTable;
    private HtmlTextPanel summaryText;
    private JComponent summaryPanel;
    
    /**
     * busTable is not created here, so it must already exist from createContent. report must be
     * set before buildSummaryText reads it.
     */
    public DatasheetBusDialog(FloorplanView view, String key, TimingData timing, HastBusTable report) {
        super(view, key);
        this.busTable.setTimingData(timing, report);
        this.report = report;
        buildSummaryText();
    }
    
    public FloorplanView getDatasheetView() { return (FloorplanView) this.host; }
    
    @Override
    protected ToolBarPanel createToolBar() {
        
        this.toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, host);
        this.toolBar.setOrientation(SwingConstants.VERTICAL);
        this.showDialog("_datasheet_bus_view", busTable);
        
        String actionKey = "toggle_description";
        String actionIcon = actionKey;
        String iconTip = "Show summary";
        ResourceToggleButton descBtn = toolBar.addIconButton(actionKey, ToolBarPanel.getCommandIcon(actionIcon), iconTip, PaResource.DatasheetBusSectionPanel_SHOW_SUMMARY, hasSummaryText());
        ToolBarPanel.bindAction(this, descBtn);
        
        descBtn.setVisible(hasSummaryText());
        super.refresh();
        return this.toolBar;
    }

    
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("toggle_description")) {
            this.summaryPanel.setVisible(!this.summaryPanel.isVisible());
        }
    }
    
    /**
     * False when the summary pane hasn't been built or holds empty text.
     */
    protected boolean hasSummaryText() { return this.summaryText != null && !this.summaryText.getText().isEmpty(); }

    @Override
    protected Component createContent() {

        JideSplitPane splitPan = new ProportionalSplitPane(0);
        ((JideBoxLayout) splitPan.getLayout()).setResetWhenInvalidate(true);

        busTable = new BusTablePanel(getDatasheetView());
        splitPan.add(busTable, JideBoxLayout.VARY);
        
        summaryPanel = createSummaryPanel();
        splitPan.add(summaryPanel, JideBoxLayout.FLEXIBLE);
        
        // The summary pane starts visible only if text is present at this point.
        summaryPanel.setVisible(hasSummaryText());
        
        return splitPan;
    }
    
    protected JPanel createSummaryPanel() {
        
        summaryText = new HtmlTextPanel("");
        JPanel panel = new NotesLabel(summaryText);
        
        return panel;
    }

    /**
     * Each kept line becomes a two-cell row split at its first ": ", with the colon kept in the
     * first cell: "Bus Width: 8" gives "Bus Width:" and "8". Lines containing "Clocked by" are
     * left out, and when no line survives, the existing text is not replaced.
     */
    void buildSummaryText() {
        
        boolean hasRows = false;
        StringBuilder sb = new StringBuilder("<table>");
        for (String row : report.getSummaryLines()) {
            
            if (row.contains("Clocked by")) continue;
            
            sb.append("<tr>")
              .append("<td>").append(row.substring(0, row.indexOf(": ") + 1)).append("</td>")
              .append("<td>").append(row.substring(row.indexOf(": ") + 2, row.length())).append("</td>")
              .append("</tr>")
              ;
            hasRows = true;
        }
        
        sb.append("</table>");
        
        if (hasRows) this.summaryText.setText(sb.toString());
    }
    
    /**
     * The table is cleaned up and references are cleared before the base cleanup.
     */
    @Override
    public void cleanup() {
        
        if (busTable != null) busTable.cleanup();
        busTable = null;
        report = null;
        
        super.cleanup();
    }

}
