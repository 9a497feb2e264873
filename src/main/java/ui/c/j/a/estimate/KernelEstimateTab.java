package ui.c.j.a.estimate;

import ui.core.reports.kinds.estimate.base.EstimateReportPanel;

public class KernelEstimateTab extends EstimateReportPanel {

    /**
     * Package-private; instances are built by KernelEstimateReport.createPanel.
     */
    KernelEstimateTab(KernelEstimateReport report) {
        super(report);
    }
}
