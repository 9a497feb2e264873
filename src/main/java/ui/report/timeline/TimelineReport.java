package ui.report.timeline;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import ui.core.actions.ids.ActionId;
import ui.c.n.report.ReportType;
import ui.report.actions.ReportActions;
import ui.analyzer.report.ReportVisitor;
import ui.waveform.report.ReportBase;
import ui.waveform.report.WaveformReport;
import ui.process.CommandRunner;
import ui.c.j.e.report.ReportKind;
import ui.c.j.e.menu.ReportHelper;
import ui.collapsible.tabs.WaveformComparePanel;
import ui.aiengine.session.RunSummarySelectable;
import ui.aiengine.session.SummaryNode;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;
import ui.views.waveform.WaveformView;

/**
 * Legacy application timeline report. It derives wcfg and wdb companion files from its trace, and
 * opening a view only shows a warning.
 */
public class TimelineReport extends WaveformReport {

	private File traceFile;

	/**
	 * Instantiates a new application timeline report.
	 */
	public TimelineReport() {
		// liaison is null here, so initFiles is skipped and traceFile, wcfgFile and wdbFile stay
		// unset by this class.
		this(null, null);
	}

	/**
	 * Instantiates a new application timeline report.
	 *
	 * @param path the path
	 */
	public TimelineReport(File path) {
		super(path);
		initFiles();
	}

	/**
	 * Instantiates a new application timeline report.
	 *
	 * @param liaison the liaison
	 * @param data    the data
	 */
	public TimelineReport(Report liaison, SummaryNode data) {
		super(liaison, data);
		// Without a liaison no files are derived, which leaves getTraceFile() returning null.
		if (liaison == null) {
			return;
		}
		initFiles();
	}

	/**
	 * Is Report Loadable
	 *
	 * @return false
	 */
	@Override
	public boolean isLoadable() {
		return false;
	}

	/**
	 * Timeline report display name customization.
	 */
	@Override
	public String getDisplayName() {
		String displayName = super.getDisplayName();
		// For example, "X" becomes "X (Simulation Time)" when the owner is a hardware emulation
		// run.
		if (getOwner() != null && getOwner().isHwEmu()) {
			displayName = displayName + " (Simulation Time)";
		}
		return displayName;
	}

	/**
	 * Gets the Report Type.
	 *
	 * @return action id
	 */
	@Override
	public ActionId getActionId() {
		return ActionId.APPLICATION_TIMELINE_REPORT;
	}

	/**
	 * Gets the trace file.
	 *
	 * @return the trace file
	 */
	@Override
	public File getTraceFile() {
		return traceFile;
	}

	/**
	 * Gets the file name.
	 *
	 * @return the file name
	 */
	@Override
	public String getFileName() {
		return "timeline_trace";
	}

	/**
	 * Gets the aliases.
	 *
	 * @return the aliases
	 */
	@Override
	public String[] getAliases() {
		return FileFilters.timelineAliases(false);
	}

	/**
	 * Gets the file.
	 *
	 * @return the file
	 */
	@Override
	public File getFile() {
		// Once initFiles has set wdbFile, the database file stands in for the source file.
		if (wdbFile != null) {
			return wdbFile;
		}
		return super.getFile();
	}

	/**
	 * Gets the object type.
	 *
	 * @return the object type
	 */
	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.FRANK_APPLICATION_TIMELINE_REPORT;
	}

	/**
	 * Checks if the report is out of date with respect to the actual trace file.
	 *
	 * @return true, if out of date
	 */
	@Override
	public boolean isOutOfDate() {
		if (super.isOutOfDate()) {
			return true;
		}
		// A source that is not a valid trace is never out of date by this check; only the
		// superclass result counts then.
		if (!FileFilters.isValidTrace(getSourceFile())) {
			return false;
		}
		File wdbFile = getWdbFile();
		// With an active owner, the database is compared against the owner's file time instead of
		// the trace's.
		if (isOwnerActive()) {
			return !wdbFile.exists() || wdbFile.lastModified() < getOwner().getFile().lastModified();
		} else {
			return !wdbFile.exists() || wdbFile.lastModified() < getSourceFile().lastModified();
		}
	}

	/**
	 * Legacy conversion deprecated.
	 *
	 * @return false
	 */
	@Override
	public synchronized boolean convertTrace() {
		// Links are cleared before the error is reported. The method always returns false, so
		// callers never get a converted trace.
		clearLinks();
		ReportHelper.reportError(this,
				"The Application Timeline report format is no longer supported. Rerun the application to generate the new Timeline Trace report.");
		return false;
	}

	/**
	 * Gets the report kind.
	 *
	 * @return the report kind
	 */
	@Override
	public ReportKind getReportKind() {
		return ReportKind.APPLICATION_TIMELINE_REPORT;
	}

	/**
	 * Gets the report name.
	 *
	 * @return the report name
	 */
	@Override
	public String getReportName() {
		return "FRANK_APPLICATION_TIMELINE_REPORT";
	}

	/**
	 * Gets the report category.
	 *
	 * @return the report category
	 */
	@Override
	public ReportType getReportType() {
		return ReportType.APPLICATION_TIMELINE_REPORT;
	}

	/**
	 * Ready check.
	 *
	 * @return true, if the report is out of date.
	 */
	@Override
	public boolean isReady2() {
		return isOutOfDate();
	}

	/**
	 * Checks if is single file.
	 *
	 * @return true, if is single file
	 */
	@Override
	public boolean isSingleFile() {
		return true;
	}

	/**
	 * Accept the report file after sanity check Report file should not be null/not
	 * empty file.
	 *
	 * @param file the file
	 * @return true, if successful
	 */
	@Override
	public boolean accept(File file) {
		// The first extension check runs with true. If the check with false also passes, the
		// content is not read; otherwise the content check decides.
		if (FileUtils3.isValidFile(file) && FileFilters.hasTraceExtension(file, true)) {
			if (FileFilters.hasTraceExtension(file, false)) {
				return true;
			}
			return FileFilters.isTraceContent(file, true, true);
		}
		return false;
	}

	/**
	 * Shows a warning that this report format is no longer supported.
	 *
	 * @return null
	 */
	@Override
	protected DockableView createView() {
		ReportActions.showWarning(
				"The Application Timeline report is no longer supported.\nRerun the application to generate a Timeline Trace report.",
				"Open Application Timeline");
		return null;
	}

	/**
	 * Init files.
	 */
	private void initFiles() {
		// Both companion names are taken before wdbFile is assigned. getFile() prefers wdbFile, so
		// deriving after that would base them on the wdb path.
		setAutoReload(false, false);
		wcfgFile = new File(FileUtils3.replaceExtension(getFile(), "wcfg"));
		wdbFile = new File(FileUtils3.replaceExtension(getFile(), "wdb"));
		// For a valid trace, the companions keep their names but move into the trace's directory.
		if (FileFilters.isValidTrace(getSourceFile())) {
			// if entry trace file was provided then define trace and config/database files
			traceFile = getSourceFile();
			wcfgFile = new File(FileUtils3.parentOf(traceFile), wcfgFile.getName());
			wdbFile = new File(FileUtils3.parentOf(traceFile), wdbFile.getName());
		}
	}

	/**
	 * If the both TimelineReports are from the same trace file.
	 *
	 * @param report the timeline report
	 * @return true, if successful
	 */
	@Override
	public boolean acceptsReport(ReportBase report) {
		// A TimelineReport match overrides the result from the model's kernel trace file.
		boolean accept = false;
		if (report.getSummary() instanceof RunSummarySelectable && getSummary() instanceof RunSummarySelectable) {
			RunSummarySelectable that = (RunSummarySelectable) report.getSummary();
			File traceFile = ((RunSummarySelectable) getSummary()).getKernelTraceFile();
			accept = isSameTrace(traceFile, that.getKernelTraceFile());
		}
		if (report instanceof TimelineReport) {
			accept = isSameTrace(traceFile, ((TimelineReport) report).getTraceFile());
		}
		// A match also refreshes this report as a side effect.
		if (accept) {
			refresh();
		}
		return accept;
	}

	/**
	 * Visited by another report; unlinks the kernel trace file and the trace file.
	 *
	 * @param visitor the visitor
	 */
	@Override
	public void accept(ReportVisitor visitor) {
		// The superclass handles the visit first; only then are both trace files unlinked.
		super.accept(visitor);
		if (getSummary() instanceof RunSummarySelectable) {
			unlink(((RunSummarySelectable) getSummary()).getKernelTraceFile());
			unlink(traceFile);
		}
	}

	/**
	 * Returns true if the report is out of date.
	 *
	 * @return T
	 */
	@Override
	public boolean isReadOnly() {
		return this.isOutOfDate();
	}

	/**
	 * Cancel command and delete the old report
	 */
	@Override
	public void cancelPerformed() {
		super.cancelPerformed();
		// Any running command is stopped before its output files are deleted.
		CommandRunner executive = getMode();
		if (executive != null) {
			executive.destroy();
		}
		deleteIfInside(getWdbFile());
		deleteIfInside(getWcfgFile());
	}

	/**
	 * True when both name the same trace file; a missing trace matches nothing.
	 */
	private boolean isSameTrace(File trace, File other) {
		return trace != null && trace.equals(other);
	}

	/**
	 * Attempt to delete
	 *
	 * @param file the file
	 */
	private void deleteIfInside(File file) {
		// Deletes only existing files whose absolute path lies within the report
		// directory's absolute path.
		if (file != null && file.exists()
				&& file.getAbsoluteFile().toPath().startsWith(getReportDirectory().getAbsoluteFile().toPath())) {
			try {
				Files.delete(file.toPath());
			} catch (IOException ex) {
				// a failed deletion is ignored
			}
		}
	}

	/**
	 * This report is never saved.
	 */
	@Override
	public boolean isSaved() {
		return false;
	}

	/**
	 * On close, converts the trace and opens the analyzer if the conversion
	 * succeeds.
	 */
	@Override
	public void onClose() {
		// Conversion is tried only when an active waveform with an executive exists. The analyzer
		// is opened later on the event thread. super.onClose() always runs.
		WaveformComparePanel ownerChart = getOwnerChart();
		if (ownerChart != null) {
			WaveformView activeWaveform = ownerChart.getActiveWaveform();
			if (activeWaveform != null && activeWaveform.getExecutive() != null) {
				if (convertTrace()) { // trigger analyzer
					SwingUtilities.invokeLater(ownerChart::openAnalyzer);
				}
			}
		}
		super.onClose();
	}
}
