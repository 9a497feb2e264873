/*
 * Report panel that pairs an HLS report with its HlsReportView.
 */
package ui.c.j.a.hls;

import ui.core.analysis.common.view.ReportPanel;

public class HlsReportTab extends ReportPanel {

    HlsReportTab(HlsReport report) {
        super(report, new HlsReportView(report));
    }

}
