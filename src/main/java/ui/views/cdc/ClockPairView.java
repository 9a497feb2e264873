/*
 * A section that hosts a ClockPairTablePanel for one CrossingRules report. createContent creates
 * the panel. The constructor then loads the report into it. The remaining methods forward
 * listeners, sorting and the zero-endpoint filter to the panel.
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

public class ClockPairView extends SectionPanel {

    private ClockPairTablePanel clockPairTable;

    public ClockPairView(FloorplanView host, String title, CrossingRules report) {
        super(host, title);
        // clockPairTable is only assigned in createContent, so that method must have run before
        // this line.
        clockPairTable.setTimingData(report);
    }

    public FloorplanView getReportView() {
        return (FloorplanView) host;
    }

    public void addListener(ClockPairTablePanel.ClockPairListener listener) {
        clockPairTable.addListener(listener);
    }

    public void sortByColumn(int col) {
        clockPairTable.sortByColumn(col);
    }
    
    @Override
    protected ToolBarPanel createToolBar() {
        toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, host);
        toolBar.setOrientation(SwingConstants.VERTICAL);
        // Uses clockPairTable as well, so it also depends on createContent having created the
        // panel first.
        showDialog("_cdc_report_summary_by_clock_pair_view", clockPairTable);
        super.refresh();
        return toolBar;
    }

    @Override
    protected Component createContent() {
        ContentPanel panel = new ContentPanel();

        panel.setLayout(new BorderLayout());

        clockPairTable = new ClockPairTablePanel(getReportView());
       
        panel.add(clockPairTable, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Hides the rows whose endpoint count is zero when {@code filter} is true.
     * Any filter previously set on the endpoints column is replaced.
     */
    public void filterZeroEndpoints(final boolean filter) {
        // Passing false shows the zero-endpoint rows again.
        clockPairTable.filterZeroEndpoints(filter);
    }

    
    @Override
    public void cleanup() {
        // Cleans the inner panel only if it was created, then drops the reference before the
        // section's own cleanup.
        if (clockPairTable != null)
            clockPairTable.cleanup();
        clockPairTable = null;
        
        super.cleanup();
    }
}
