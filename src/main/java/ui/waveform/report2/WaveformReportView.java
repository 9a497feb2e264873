/*
 * Wraps a WaveformReport and a new WaveformReportPanel for it into a SingleReportPanel view.
 */
package ui.waveform.report2;

import ui.core.analysis.common.view.SingleReportPanel;

public class WaveformReportView extends SingleReportPanel {
                
    public WaveformReportView(WaveformReport b) {
        super(b, new WaveformReportPanel(b));
    }
}
