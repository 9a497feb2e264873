/*
 * Shows an AieTraceReport as a single-report panel holding a new WaveformEventsView of it.
 */
package app.search;

import ui.core.analysis.common.view.SingleReportPanel;

public class TraceReportTask extends SingleReportPanel {
    public TraceReportTask(AieTraceReport aieTraceReport) {
        super(aieTraceReport, new WaveformEventsView(aieTraceReport));
    }
}
