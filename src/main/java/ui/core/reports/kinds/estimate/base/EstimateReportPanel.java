/*
 * Report window shared by the estimate report tabs. It calls initPanel right after construction,
 * shows no toolbar, and is not restorable.
 */
package ui.core.reports.kinds.estimate.base;

import ui.waveform.report.ReportBase;
import ui.core.analysis.common.view.ReportWindow;

public class EstimateReportPanel extends ReportWindow {

    public EstimateReportPanel(ReportBase report) {
        super(report);

        initPanel();
    }

    @Override
    protected boolean showsToolbar() {
        return false;
    }

    @Override
    public boolean isRestorable() {
        return false;
    }
}
