/*
 * Builds the single-report panel for a TraceReport, pairing it with a new TraceReportTask.
 */
package ui.report.trace;

import ui.core.analysis.common.view.SingleReportPanel;

public class TraceReportView extends SingleReportPanel {

    public TraceReportView(TraceReport traceReport) {
        super(traceReport, new TraceReportTask(traceReport));
    }
}
