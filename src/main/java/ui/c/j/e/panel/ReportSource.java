/*
 * Exposes a report's label, header name, subtitle, data, target and output files, transaction
 * analyzer, three waveform views and a compare panel, with setters for the data and target files
 * and queries for connected, recording, playable and paused state.
 */
package ui.c.j.e.panel;

import java.io.File;

import ui.views.vitis_transaction_analyzer.STAExecutive;
import ui.views.waveform.WaveformView;
import ui.collapsible.tabs.WaveformComparePanel;

public interface ReportSource {
	

    public String getLabel();
    public String getHeaderName();
    public String getReportSubtitle();
    public File getReportDataFile() ;
    public File getTargetFile();
    public File getReportOutputFile();
    public STAExecutive getTransactionAnalyzer() ;
    public WaveformView getPrimaryWaveform();
    public WaveformView getSecondaryWaveform();
    public WaveformView getTertiaryWaveform();
    public WaveformComparePanel getSourceModel();
    public boolean isConnected();
    public boolean isRecording();
    public boolean isPlayable();
    
    public void setDataFile(File target);
    public void setTargetFile(File target);
    public boolean isPaused();
    
}
