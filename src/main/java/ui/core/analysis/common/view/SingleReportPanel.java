/*
 * A waveform report panel that skips deferred registration with its report by answering false from
 * isWaiting.
 */
package ui.core.analysis.common.view;

import ui.waveform.report.WaveformReport;
import ui.collapsible.BasePanel;

public abstract class SingleReportPanel extends ReportPanel {
	// PUBLIC
	public SingleReportPanel( WaveformReport pwaveform, BasePanel basePanel ) {
		super(pwaveform, basePanel);
	}
	 @Override
	public boolean isWaiting() {
    	return false;
    }
}
