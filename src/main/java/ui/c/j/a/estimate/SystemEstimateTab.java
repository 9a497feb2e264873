/*
 * Estimate report panel for a system estimate report, constructed only from within this package.
 */
package ui.c.j.a.estimate;

import ui.core.reports.kinds.estimate.base.EstimateReportPanel;

public class SystemEstimateTab extends EstimateReportPanel {

    SystemEstimateTab(SystemEstimateReport report) {
        super(report);
    }

}
