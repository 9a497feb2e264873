/*
 * Panel for a WaveformReport, built entirely by the WaveformComparePanel constructor.
 */
package ui.waveform.report2;

import ui.collapsible.tabs.WaveformComparePanel;

public class WaveformReportPanel extends WaveformComparePanel {

    public WaveformReportPanel(WaveformReport b) {
        super(b);
    }
    
  
}
