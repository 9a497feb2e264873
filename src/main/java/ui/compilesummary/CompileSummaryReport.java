/*
 * Report object for an AI Engine compile summary: it wraps an AiEngineReport and exposes fixed
 * kind, type, object type and key constants for it. Its file is the wrapped report's summary file,
 * and its view is a CompileSummaryReportTab in a dockable view. It is read-only but saveable and
 * exportable.
 */
package ui.compilesummary;

import com.xilinx.frank.frameworks.Report;

import java.io.File;

import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.AiEngineReport;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.report.ReportVisitor;
import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

public class CompileSummaryReport extends ReportBase {
	/**
	 * Null when built from a File or with the no-argument constructor; getFile then returns null.
	 */
	private AiEngineReport compileReport;

	private CompileSummaryReport(final Report owner, final SummaryNode ownerData) {
        super(owner, ownerData);
    }

	public CompileSummaryReport(final File source) {
		super(source);
	}

	public CompileSummaryReport(final AiEngineReport compileReport) {
		// Owner data comes from the wrapped report, so compileReport must not be null here.
		this((Report)null, compileReport.getOwner());
		this.compileReport = compileReport;
	}

	public CompileSummaryReport() {
		this((Report)null, null);
	}

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.FRANK_AI_ENGINE_COMPILE_SUMMARY_REPORT;
	}

	@Override
	public String getName() {
		// Name, and so the title in both lengths, is the report kind's name.
		return getReportKind().getName();
	}

	@Override
	public String getTitleText(boolean shortVersion) {
		return getName();
	}

	@Override
	protected String getDescriptionText(boolean shortVersion) {
		return "";
	}

	@Override
	public ReportKind getReportKind() {
		return ReportKind.AIE_COMPILE_SUMMARY_REPORT;
	}

	@Override
	public String getReportKey() {
		return "FRANK_AIE_COMPILE_SUMMARY_REPORT";
	}

	@Override
	public ReportType getReportType() {
		return ReportType.AIE_COMPILE_SUMMARY_REPORT;
	}

	@Override
	public String[] getFileTypes() {
		return FileFilters.getReportExtensions();
	}

	@Override
	public File getFile() {
		return (compileReport == null ? null : compileReport.getSummaryFile());
	}

	public AiEngineReport getCompileReport() {
		return compileReport;
	}
	
	@Override
	public boolean supportsExport() {
		return true;
	}
	
	@Override
	protected DockableView createView() {
		// The tab builds a CompileSummaryPanel, which reads getCompileReport(), so a report built
		// without an AiEngineReport gives that panel a null report.
		return dockView(new CompileSummaryReportTab(this));
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public void init() {
		// getReportKind() returns a non-null constant in this class, so listeners are always
		// installed here.
		if (getReportKind() != null) {
			installListeners();
		}
	}

	@Override
	public boolean acceptsFile(File file) {
		// Accepts only a valid file that has a report extension; a profile summary is its own kind's.
		return (FileUtils3.isValidFile(file) && FileFilters.isReportFile(file) && !FileFilters.isProfileCandidate(file));
	}

	@Override
	public boolean isSaveable() {
		return true;
	}

	@Override
	public void handleChange(ReportVisitor visitor) {
	}

	@Override
	public boolean supportsItem(MessageManager item) {
		return true;
	}
	
}
