package ui.c.j.g.base;

import ui.core.analysis.common.view.ReportPanel;
import ui.waveform.report.ReportBase;

/**
 * Report view that shows one summary panel of a report.
 */
public class ReportEditor extends ReportPanel {

    public ReportEditor(ReportBase report, SummaryPanel panel) {
        super(report, panel);
    }
}
