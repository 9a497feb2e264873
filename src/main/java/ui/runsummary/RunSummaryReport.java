/*
 * Report model for a run summary, built either from a summary file or from a run selection.
 * getSelection passes the run to RunSummaryPanel, which RunSummaryTab wraps as the content view.
 * getFile prefers the run's summary file over the opened one. Type, kind and name are fixed,
 * caching is allowed and export is not.
 */
package ui.runsummary;

import com.xilinx.frank.frameworks.Report;

import java.io.File;

import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.RunSummarySelectable;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.report.ReportVisitor;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

/**
 * Represents a sectional summary of a run.
 */
public class RunSummaryReport extends ReportBase {
	
	/**
	 * Null unless built from a RunSummarySelectable. getRunSummary then returns null.
	 */
	private RunSummarySelectable runSummary;

	/**
	 * The file passed to the file constructor, or null.
	 */
	private File openedFile;


	/**
	 * Shared by the run and no-argument constructors; the base receives a report and document
	 * node, both possibly null.
	 */
	private RunSummaryReport(Report report, SummaryNode docNode) {
		super(report, docNode);
	}
	
	public RunSummaryReport(File file) {
		super(file);
		this.openedFile = file;
	}

	/**
	 * The run's owner node becomes the document node, and the report stays null.
	 */
	public RunSummaryReport(RunSummarySelectable run) {
		this(null, run.getOwner());
		this.runSummary = run;
	}

	/**
	 * Leaves runSummary and openedFile null, so getFile and getSelection return null.
	 */
	public RunSummaryReport() {
		this((Report) null, (SummaryNode) null);
	};
	
	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.FRANK_RUN_SUMMARY_REPORT;
	}
	
	@Override
	public String getName() {
		return getReportType().getName();
	}

	@Override
	public String getDisplayName(boolean extended) {
		return this.getName();
	}

	@Override
	protected String getFullName(boolean extended) {
		return super.getFullName(extended);
	}

	@Override
	public ReportKind getReportKind() {
		return ReportKind.RUN_SUMMARY_REPORT;
	}

	@Override
	public String getTypeName() {
		return "FRANK_RUN_SUMMARY_REPORT";
	}

	@Override
	public ReportType getReportType() {
		return ReportType.RUN_SUMMARY_REPORT;
	}
	
	@Override
	public String[] getFileExtensions() {
		return FileFilters.getRunSummaryExtensions();
	}

	
	@Override
	public File getFile() {
		// The file comes from the run summary if there is one, else from the file passed to the file constructor.
		return runSummary != null ? runSummary.getRunSummaryFile2() : openedFile;

	}
	
	/**
	 * @return the run that this report summarises.
	 */
	public RunSummarySelectable getSelection() { 
		return runSummary; 
	}

	
	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	protected DockableView createContentView() {
		// The tab builds a RunSummaryPanel, which reads the run from getSelection.
		return attachView( 
				new RunSummaryTab(this));
	}

	@Override
	public boolean isExportable() {
		return false;
	}
	
	@Override
	public void init() {
		// In this class getReportKind never returns null, so listeners are installed.
		if (getReportKind()!=null)	
		installListeners();
	}
	
	@Override
	public boolean canOpen(File file) {
		// Requires both a readable file and a name matching the run summary file filters.
		return FileUtils3.isReadable(file) && FileFilters.isRunSummaryFile(file);
	}	
	
	
	@Override
	public boolean hasOutput() {
		return true;
	}
	
	@Override
	public boolean acceptsMessages(MessageManager messageManager) {
		return true;
	}
	
	@Override
	public void accept(ReportVisitor visitor) {
		
	}
}
