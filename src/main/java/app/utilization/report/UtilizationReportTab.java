/*
 * Report panel that wraps a utilization report and attaches its navigable view as content at
 * construction.
 */
package app.utilization.report;

import ui.core.analysis.common.view.ReportPanel;

public class UtilizationReportTab extends ReportPanel {

    public UtilizationReportTab( UtilizationReport utilReport ) {
        super( utilReport );
        attachContainer( new UtilizationReportView( utilReport ) );
    }
}
