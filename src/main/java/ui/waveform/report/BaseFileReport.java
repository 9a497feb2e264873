package ui.waveform.report;

import com.xilinx.frank.frameworks.Report;

import java.io.File;

import ui.aiengine.session.LinkStrategySelectable;
import ui.aiengine.session.SummaryNode;

/**
 * Subclasses only forward to ReportBase constructors; this class exists to make every file report
 * count as supported.
 */
public abstract class BaseFileReport extends ReportBase {

	public BaseFileReport(File file) {
		super(file);
	}
	public BaseFileReport(Report parent, SummaryNode node) {
		super(parent,node);
	}
	public BaseFileReport(Report parent, LinkStrategySelectable selectable) {
		super(parent,selectable);
	}
	
	/**
	 * Returns the flag for if the file type has any viewers available for display. 
	 * 
	 * @return True if the file is supported.
	 */
	@Override
	public boolean isSupported() {
		// Always true, so any subclass has viewers unless it overrides this.
		return true;
	}
	
}
