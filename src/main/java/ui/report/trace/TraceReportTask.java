/*
 * Wraps a TraceReport in the waveform compare panel it extends.
 */
package ui.report.trace;

import ui.collapsible.tabs.WaveformComparePanel;

public class TraceReportTask extends WaveformComparePanel {

    public TraceReportTask(TraceReport traceReport) {
        super(traceReport);
    }
}
