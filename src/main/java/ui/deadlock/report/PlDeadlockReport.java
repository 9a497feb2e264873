/*
 * Describes a PL deadlock report to the report framework through fixed answers for object type,
 * kind, type name and report type. File lookup and file filtering go through shared helpers, and
 * the view is a PlDeadlockAnalysisView wrapped by the base class. The report also serves as a
 * multi-select item source whose items are the diff candidates the menu helper finds for this
 * report.
 */
package ui.deadlock.report;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.List;

import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.menu.ReportMenus;
import ui.c.j.e.panel.ItemSource;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.SummaryNode;
import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;

/**
 * The Report class for {@link PlDeadlockAnalysisView}
 */
public class PlDeadlockReport extends ReportBase implements ItemSource {

	public PlDeadlockReport(Report report, SummaryNode root) {
		super(report, root);
	}

	public PlDeadlockReport(File reportDataFile) {
		super(reportDataFile);
	}

	public PlDeadlockReport() {
		// Builds a report that has neither a framework report nor a summary root.
		this(null, null);
	}

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.FRANK_AI_ENGINE_PLDEADLOCK_REPORT;
	}

	@Override
	public ReportKind getReportKind() {
		return ReportKind.PL_DEADLOCK_REPORT;
	}

	@Override
	public File getReportFile() {
		return ReportHelper.getReportFile(this);
	}

	@Override
	public String getTypeName() {
		return "PL_DEADLOCK_REPORT";
	}

	@Override
	public ReportType getReportType() {
		return ReportType.PL_DEADLOCK_ANALYSIS_REPORT;
	}

	@Override
	public String[] getFileNames() {
		return FileFilters.getFileNames();
	}

	@Override
	public boolean accepts(File file) {
		// A file is accepted only if it passes the validity check and also matches the shared file
		// filters; the check runs first, so an invalid file is never matched against the filters.
		return FileUtils3.isValidFile(file) && FileFilters.matches(file);
	}

	@Override
	public List<ReportBase> getItems() {
		return ReportMenus.findDiffCandidates(this);
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public boolean isMultiSelect() {
		return true;
	}

	@Override
	protected DockableView createViewPanel() {
		// The new view is passed through the base class wrapper before it reaches the framework.
		return wrapView(new PlDeadlockAnalysisView(this));
	}

	@Override
	public boolean isCompatible(ReportBase report) {
		return checkCompatible(report);
	}

}
