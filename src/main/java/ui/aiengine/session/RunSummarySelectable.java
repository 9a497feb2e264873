package ui.aiengine.session;

import com.xilinx.frank.frameworks.BuildSummary;
import com.xilinx.frank.frameworks.BuildSummaryMgr;
import com.xilinx.frank.frameworks.Report;
import com.xilinx.frank.frameworks.Report.FileType;
import com.xilinx.frank.frameworks.Report.ReportType;
import com.xilinx.frank.frameworks.RunSummary;
import com.xilinx.frank.frameworks.RunSummary.GenSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

import ui.report.actions.ReportActions;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.StallMap;
import ui.analyzer.common.ReportLocator;
import ui.c.l.summarymodel.SummaryNode;
import ui.aie.array.options.ArrayReport;
import ui.aie.graph.view.AieGraphReport;
import app.tables.view.SystemDiagramLoader;
import app.tables.view.SystemDiagramReport;
import ui.filediff.LogReport;
import ui.aiengine.views.analysis.aie.profile.AieProfileReport;
import app.search.AieTraceReport;
import ui.deadlock.report.PlDeadlockReport;
import ui.profile.summary.ChartHelpers;
import ui.profile.summary.ProfileSummaryReport;
import ui.profile.summary.ProfileSummaryUtils;
import ui.report.trace.TraceReport;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.guidance.GuidanceReport;
import ui.guidance.RunGuidanceReport;
import ui.runsummary.RunSummaryReport;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.vitis.protobuf.Profile;
import ui.frmwork.events.GuiEvent;
import ui.utils.DurationFormat;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.timer.ActionTimer;

/**
 * Tree node that wraps a {@link RunSummary} and the reports attached to it.
 */
public class RunSummarySelectable extends SummaryNode {

	private RunSummary runSummary;

	private File kernelTraceFile;

	private File xoclEventsFile;

	/**
	 * Per report type, the distinct files in the order they were first seen.
	 */
	private Map<ReportType, List<File>> profileReportsByType = new HashMap<>();

	private AieGraphModel aieCompilerSummary;

	private File compilerWorkdirFile;

	/**
	 * Null until getSubtitle first computes and caches it.
	 */
	private String platformTarget = null;

	public RunSummarySelectable(ui.aiengine.session.SummaryNode owner, RunSummary runSummary) {
		super(owner);
		this.runSummary = runSummary;

		// Runs first because addWaveformPrefs may append a WAVEFORM_PREFS report to the run
		// summary, and that report is then resolved into children below. It also sets
		// xoclEventsFile, which addVpTraceItems reads.
		findTraceFiles();
		// Must run before AiEngineKernel.addEventTraces, which receives the compiler workdir that
		// this step sets.
		extractCompilerWorkdir();

		// Children must be built only after findTraceFiles and extractCompilerWorkdir have run.
		// This assignment replaces the list, so anything added to children earlier would be lost.
		// The add steps below must therefore follow it.
		children = Collections.synchronizedList(getRunSummary().getReports().stream()
				.flatMap(rep -> ReportLocator.locate(rep, owner).stream()).collect(Collectors.toList()));

		addSummaryItem();
		addDeadlockDiagnosis();
		addRunLogItem();
		addProfileItems();
		addVpTraceItems();
		AiEngineKernel.addEventTraces(runSummary, owner, children, getCompilerWorkdirFile());
	}

	/**
	 * Resolves the AIE compiler work directory. When the owner is active, the
	 * directory is extracted from the run summary into the local report folder.
	 */
	private void extractCompilerWorkdir() {
		if (runSummary != null) {
			// Only the first AIE_COMPILER_WORKDIR report is used. With no such report,
			// compilerWorkdirFile stays null.
			runSummary.getReports().stream()
					.filter(rep -> rep.getReportType().equals(ReportType.AIE_COMPILER_WORKDIR)).findFirst()
					.ifPresent(report -> {
						if (owner.isArchive()) {
							File runReportDir = ReportActions.getReportDirFor(owner.getFile());
							File compileDir = new File(runReportDir, report.getReportFile().toFile().getName());
							if (compileDir.exists()) {
								try {
									// Clears any earlier extraction so the folder starts empty. A
									// failed delete is ignored, and extraction then proceeds into
									// whatever remains.
									FileUtils.deleteDirectory(compileDir);
								} catch (IOException ex) {
									// Ignore
								}
							}
							if (!compileDir.exists()) {
								compileDir.mkdir();
							}
							boolean success = runSummary.extractDirectory(report.getReportFile(),
									compileDir.toPath());
							// If extraction fails, compilerWorkdirFile stays null.
							if (success) {
								this.compilerWorkdirFile = compileDir;
							}
						} else {
							// Do not extract if using local folder
							this.compilerWorkdirFile = report.getReportFile().toFile();
						}

					});
		}
	}

	/**
	 * Adds the log file link to the run summary node
	 */
	void addRunLogItem() {
		// A set, so a log file listed twice appears once. Iteration order is not the report order.
		Set<File> logFiles = new HashSet<>();
		runSummary.getReports().stream().filter(report -> report.getReportType() == ReportType.RUN_LOG)
				.forEach(report -> {
					logFiles.add(report.getReportFile().toFile());
				});

		if (!logFiles.isEmpty()) {
			LogReport lr = new LogReport(getOwner(), new ArrayList<File>(logFiles));
			children.add(lr);
		}
	}

	/**
	 * Adds the deadlock diagnosis links to the run summary
	 */
	private void addDeadlockDiagnosis() {
		List<Report> deadlockReports = runSummary.getReports().stream()
				.filter(report -> report.getReportType().equals(ReportType.PL_DEADLOCK_DIAGNOSIS)
						&& report.getFileType().equals(FileType.TEXT))
				.collect(Collectors.toList());
		deadlockReports.stream().findFirst().ifPresent(report -> {
			// When the owner is inactive, the report is shown only if its file exists locally.
			// Only the first TEXT deadlock report is used.
			if (owner.isArchive() || report.getReportFile().toFile().exists()) {
				PlDeadlockReport deadlockSum = new PlDeadlockReport(report, owner);
				children.add(deadlockSum);
			}
		});
	}

	/**
	 * Adds the VP trace view item
	 */
	private void addVpTraceItems() {
		Set<File> vpTraceFiles = new HashSet<>();
		runSummary.getReports().stream().filter(report -> report.getReportType() == ReportType.VP_TRACE)
				.forEach(report -> {
					vpTraceFiles.add(report.getReportFile().toFile());
				});
		// The XOCL events file from findTraceFiles is shown together with the VP traces. No item
		// is added when both are absent.
		if (xoclEventsFile != null) {
			vpTraceFiles.add(xoclEventsFile);
		}

		if (vpTraceFiles.isEmpty()) {
			return;
		}
		List<File> vpTraces = new ArrayList<>(vpTraceFiles);
		children.add(new TraceReport(owner, vpTraces));
	}

	/**
	 * Collects the profile report files and adds the profile summary and guidance
	 * items
	 */
	private void addProfileItems() {

		AtomicBoolean foundProfileType = new AtomicBoolean();
		List<File> allLoadedFiles = new ArrayList<File>();

		runSummary.getReports().forEach(report -> {
			ReportType type = report.getReportType();

			switch (type) {
			
			// The profile types set the flag and then fall through into the GUIDANCE_THRESHOLDS
			// case, so their files are collected as well. A thresholds report alone never sets the
			// flag and so adds no summary or guidance item.
			case PROFILE_SUMMARY:
			case KERNEL_PROFILE:
			case NOC_PROFILE:
			case AIE_PROFILE:
			case XRT_POWER_PROFILE:
			case VITIS_AI_PROFILE:
				foundProfileType.set(true);
			case GUIDANCE_THRESHOLDS:
				File item = report.getReportFile().toFile();
				if (!allLoadedFiles.contains(item))
					allLoadedFiles.add(item);
				List<File> items = profileReportsByType.get(type);
				if (items == null) {
					items = new ArrayList<File>();
				}
				if (!items.contains(item)) {
					items.add(item);
				}
				profileReportsByType.put(type, items);
				break;

			default:
				break;
			}

		});
		
		// With no thresholds report in the run summary, this tries to pick up
		// user_rule_thresholds.cfg from beside the run summary file. It may rewrite the summary
		// file.
		if (profileReportsByType.get(ReportType.GUIDANCE_THRESHOLDS) == null) {
			updateGuidanceThresholds(true);
		}

		if (foundProfileType.get()) {
			children.add(new ProfileSummaryReport(owner, allLoadedFiles));
			// Runs generated by XBTEST get a profile summary but no guidance item.
			if (!getRunSummary().getGenerationSource().equals(GenSource.XBTEST))
				children.add(new RunGuidanceReport(owner, allLoadedFiles));
		}
	}

	/**
	 * @return the profileReportsByType
	 */
	public Map<ReportType, List<File>> getProfileReports() {
		return profileReportsByType;
	}

	/**
	 * Attaches the waveform preferences and scans for kernel trace and XOCL event
	 * files
	 */
	private void findTraceFiles() {
		addWaveformPrefs();
		runSummary.getReports().forEach(report -> {
			// If several reports share a type, the last one wins.
			if (report.getReportType().equals(ReportType.KERNEL_TRACE)) {
				this.kernelTraceFile = report.getReportFile().toFile();
			} else if (report.getReportType().equals(ReportType.XOCL_EVENTS)) {
				this.xoclEventsFile = report.getReportFile().toFile();
			}
		});
	}

	public boolean hasSystemDiagramFlag() {

		boolean flag = false;

		// Every child is cast to ReportBase. Returns false when there is no diagram or it cannot
		// be loaded.
		ReportBase diagramReportTemp = super.getChildren().stream()
				.filter(child -> ReportKind.SYSTEM_DIAGRAM_REPORT == child.getReportKind())
				.findFirst().orElse(null);

		if (diagramReportTemp != null) {
			SystemDiagramLoader diagramLoader = SystemDiagramLoader
					.loadDiagram(((SystemDiagramReport) diagramReportTemp));
			if (diagramLoader != null) {
				flag = diagramLoader.isSystemCompileFlow();
			}
		}

		return flag;
	}

	/**
	 * @return the link UUID of the system diagram associated with this run summary
	 */
	public String getSystemDiagramText() {

		String link_uuid = "";

		// Returns an empty string when there is no diagram or it cannot be loaded.
		ReportBase diagramReportTemp = super.getChildren().stream()
				.filter(child -> ReportKind.SYSTEM_DIAGRAM_REPORT == child.getReportKind())
				.findFirst().orElse(null);

		if (diagramReportTemp != null) {
			SystemDiagramLoader diagramLoader = SystemDiagramLoader
					.loadDiagram(((SystemDiagramReport) diagramReportTemp));
			if (diagramLoader != null) {
				link_uuid = diagramLoader.getLinkUuid();
			}
		}

		return link_uuid;
	}

	private List<Report> getReportsExcludingType(ReportType report_type) {

		// Returns a new list that callers append to before passing it to setReports.
		List<Report> updatedList = runSummary.getReports().stream()
				.filter(report -> report.getReportType() != report_type).collect(Collectors.toList());

		return updatedList;
	}

	/**
	 * Returns true if the run summary carries the "aie" flag
	 */
	public boolean hasAieFlag() {
		return runSummary.hasFlag("aie");
	}

	/**
	 * This method loads the custom guidance rule thresholds file
	 *
	 * @return returns true if user thresholds points to a new file else false
	 */
	public boolean addUserRuleThresholds() {
		RunSummary rs = getRunSummary();
		File userHome = getRunSummaryFile2();
		// The file is looked up in the folder that holds the run summary file.
		File ruleThresholds = new File(userHome.getParent() + File.separator + "user_rule_thresholds.cfg");
		if (ruleThresholds.exists()) {
			List<File> files = Collections.singletonList(ruleThresholds);
			// The map entry is replaced even when the method then returns false.
			profileReportsByType.put(ReportType.GUIDANCE_THRESHOLDS, files);
			Report newReport = new Report(ruleThresholds.toPath(), FileType.TEXT, ReportType.GUIDANCE_THRESHOLDS, "");
			Report oldReport = rs.getReports().stream()
					.filter(report -> report.getReportType().equals(ReportType.GUIDANCE_THRESHOLDS)).findFirst()
					.orElse(null);
			// Returns false only when the first existing thresholds report already points at the
			// same path. Otherwise the new report is appended, and any older thresholds report is
			// left in place.
			if (oldReport != null && oldReport.getReportFile().equals(newReport.getReportFile())) {
				return false;
			}
			rs.addReport(newReport);
			return true;
		}
		return false;
	}

	/**
	 * This method loads the user chosen aie profile file
	 *
	 * @return returns true if user aieProfile points to a new file else false
	 */
	public boolean addAieProfile(Path aieProfileFilePath) {
		RunSummary rs = getRunSummary();
		File aieProfile = aieProfileFilePath.toFile();
		if (aieProfile.exists()) {
			boolean duplicate = false;
			Set<File> aieProfiles = new HashSet<>();
			rs.getReports().stream().filter(report -> report.getReportType() == ReportType.AIE_PROFILE)
					.forEach(report -> {
						aieProfiles.add(report.getReportFile().toFile());
					});
			for (File file : aieProfiles) {
				// Compared with Path.equals, so the same file reached through a differently
				// written path counts as new.
				if (file.toPath().equals(aieProfileFilePath)) {
					duplicate = true;
					break;
				}
			}
			if (duplicate) {
				return false;
			}

			Report newAieProfileReport = new Report(aieProfileFilePath, FileType.TEXT, ReportType.AIE_PROFILE, "");
			rs.addReport(newAieProfileReport);
			List<File> files = profileReportsByType.get(ReportType.AIE_PROFILE);
			if (files == null) {
				files = new ArrayList<>();
			}
			if (!files.contains(aieProfile)) {
				files.add(aieProfile);
			}
			profileReportsByType.put(ReportType.AIE_PROFILE, files);
			return true;
		}
		return false;
	}

	/**
	 * This method removes the guidance threshold
	 *
	 * @return returns true if guidance thresholds report is removed; false if it is
	 *         already not added
	 */
	public boolean removeGuidanceThresholds() {
		RunSummary rs = getRunSummary();
		List<Report> reports = rs.getReports();
		Report thresholdReport = rs.getReports().stream()
				.filter(report -> report.getReportType().equals(ReportType.GUIDANCE_THRESHOLDS)).findFirst()
				.orElse(null);
		if (thresholdReport != null) {
			// Only the first thresholds report is removed. The thresholds entry in profileReportsByType is dropped.
			reports.remove(thresholdReport);
			profileReportsByType.remove(ReportType.GUIDANCE_THRESHOLDS);
			return true;
		}
		return false;
	}

	/**
	 * Shortcut to check if there is any association with AIE in this session
	 */
	public boolean hasAieData() {
		// True if any one of the four AIE indicators is present.
		return hasAieFlag() || !getAieProfileFiles().isEmpty()
				|| runSummary.getReports().stream()
						.anyMatch(report -> report.getReportType().equals(ReportType.AIE_RUNTIME_STATUS))
				|| hasAieTraceReport();
	}

	/**
	 * Checks if the current run has an association to an AIE Trace report by
	 * verifying if the actual trace report is already present in the Run scope.
	 */
	public boolean hasAieTraceReport() {
		return getChildren().stream().anyMatch(child -> ReportKind.AIE_TRACE_REPORT == child.getReportKind());
	}

	/**
	 * This method assigns the user chosen aie compiler workdir
	 *
	 * @return returns true if the workdir exists and was assigned else false
	 */
	public boolean setAieCompilerWorkdir(Path aieCompilerWorkdirPath) {
		RunSummary rs = getRunSummary();
		File workdir = aieCompilerWorkdirPath.toFile();
		if (workdir.exists()) {
			// Drops every report of this type and appends one new one, so at most one workdir
			// report remains. The same pattern is used by the setters below.
			List<Report> list = getReportsExcludingType(ReportType.AIE_COMPILER_WORKDIR);
			list.add(new Report(aieCompilerWorkdirPath, FileType.TEXT, ReportType.AIE_COMPILER_WORKDIR, ""));
			rs.setReports(list);
			return true;
		}
		return false;
	}

	/**
	 * This method loads the user chosen aie runtime status or aieshim_status file
	 *
	 * @return returns true if the file exists and was assigned else false
	 */
	public boolean setAieRuntimeStatus(Path aieRuntimePath) {
		RunSummary rs = getRunSummary();
		File aieRuntimeStatus = aieRuntimePath.toFile();
		if (aieRuntimeStatus.exists()) {
			List<Report> list = getReportsExcludingType(ReportType.AIE_RUNTIME_STATUS);
			list.add(new Report(aieRuntimePath, FileType.TEXT, ReportType.AIE_RUNTIME_STATUS, ""));
			rs.setReports(list);
			return true;
		}
		return false;
	}

	/**
	 * This method loads the waveform customization tcl file
	 *
	 * @return returns true if the file exists and was assigned else false
	 */
	public boolean setWaveformCustomize(Path waveformCustomize) {
		RunSummary rs = getRunSummary();
		File customizeFile = waveformCustomize.toFile();
		if (customizeFile.exists()) {
			List<Report> list = getReportsExcludingType(ReportType.WAVEFORM_CUSTOMIZE);
			list.add(new Report(waveformCustomize, FileType.TCL, ReportType.WAVEFORM_CUSTOMIZE, ""));
			rs.setReports(list);
			return true;
		}
		return false;

	}

	/**
	 * This method loads the user chosen aie event trace partition file
	 *
	 * @return returns true if the file exists and was assigned else false
	 */
	public boolean setAieEventTrace(Path eventTracePath) {
		RunSummary rs = getRunSummary();
		File eventTrace = eventTracePath.toFile();
		if (eventTrace.exists()) {
			List<Report> list = getReportsExcludingType(ReportType.AIE_EVENT_TRACE);
			list.add(new Report(eventTracePath, FileType.TEXT, ReportType.AIE_EVENT_TRACE, ""));
			rs.setReports(list);
			return true;
		}
		return false;
	}

	/**
	 * This method loads the user chosen aie event runtime config file
	 *
	 * @return returns true if the file exists and was assigned else false
	 */
	public boolean setAieEventRuntimeConfig(Path eventJSONPath) {
		RunSummary rs = getRunSummary();
		File eventTrace = eventJSONPath.toFile();
		if (eventTrace.exists()) {
			List<Report> list = getReportsExcludingType(ReportType.AIE_EVENT_RUNTIME_CONFIG);
			list.add(new Report(eventJSONPath, FileType.JSON, ReportType.AIE_EVENT_RUNTIME_CONFIG, ""));
			rs.setReports(list);
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the assigned compiler workdir is accessible
	 */
	public boolean isCompilerWorkdirReadable() {
		Report compileReport = getCompilerWorkdirReport();
		if (compileReport == null) {
			return false;
		}
		// False when no workdir report exists, or when its path is missing or unreadable.
		File localCompileFolder = new File(FileUtils3.toPathString(compileReport.getReportFile()));
		return (localCompileFolder.exists() && localCompileFolder.canRead());
	}

	/**
	 * This method allows for user import of runtime status
	 *
	 * @param runtimeStatusFile
	 */
	public void importAieRuntimeStatus(File runtimeStatusFile) {
		if (setAieRuntimeStatus(runtimeStatusFile.toPath())) {
			try {
				runSummary.writeSummaryFile(runSummary.getOriginalSummaryPath());
				// Array and graph reports are activated only after the summary file is written
				// successfully.
				getChildren().stream().filter(rp -> rp instanceof ArrayReport || rp instanceof AieGraphReport)
						.forEach(rep -> rep.setActive(true));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method allows for user import of compile summary folder
	 *
	 * @param compileSummaryFolder
	 */
	public void importAieCompilerWorkdir(File compileSummaryFolder, ReportBase aieTraceRef) {
		Path compilerWorkdirFolder = null;

		// Reads the build summary in the chosen folder and takes any one AIE_COMPILER_WORKDIR
		// report. With none, nothing is changed.
		Report report = BuildSummaryMgr.getBuildSummary(compileSummaryFolder.toPath(), true).getReports().stream()
				.filter(pathName -> pathName.getReportType() == ReportType.AIE_COMPILER_WORKDIR).findAny().orElse(null);
		if (report != null)
			compilerWorkdirFolder = report.getReportFile();

		if (compilerWorkdirFolder != null) {

			// Without an explicit trace report, the first AIE_TRACE_REPORT child is used, if any.
			if (aieTraceRef == null) {
				aieTraceRef = getChildren().stream()
						.filter(child -> ReportKind.AIE_TRACE_REPORT == child.getReportKind())
						.findFirst().orElse(null);
			}
			if (aieTraceRef instanceof AieTraceReport) {
				((AieTraceReport) aieTraceRef).setCompileSummaryFile(compilerWorkdirFolder.toFile());
			}
			// Snapshot of the switchable children before the workdir changes. After the deferred
			// timer action, any switchable child that was not in this snapshot is deactivated and
			// announced through the run manager.
			ArrayList<ReportBase> reportsBefore = new ArrayList<>();
			getChildren().stream().filter(rep -> rep.isSwitchable()).forEach(reportsBefore::add);
			if (setAieCompilerWorkdir(compilerWorkdirFolder)) {
				try {
					// When writing fails, the timer is never started and the new reports stay as
					// they are.
					runSummary.writeSummaryFile(runSummary.getOriginalSummaryPath());
					new ActionTimer(2000, true, false, "Run Summary") {
						@Override
						public void timerActionPerformed() {
							List<ReportBase> reportsAfter = new ArrayList<>();
							getChildren().stream().filter(rep -> rep.isSwitchable()).forEach(reportsAfter::add);
							for (ReportBase item : reportsAfter) {
								if (item.isSwitchable() && !reportsBefore.contains(item)) {
									item.setActive(false);
									ReportActions.getRunManager().post(new GuiEvent(532, this, item));
								}
							}
						}
					};
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * This method allows for user import of new partition specification
	 *
	 * @param partitionFile
	 */
	public void importEventTrace(File partitionFile) {
		if (setAieEventTrace(partitionFile.toPath())) {
			try {
				runSummary.writeSummaryFile(runSummary.getOriginalSummaryPath());
				// Trace reports are activated only after the summary file is written successfully.
				getChildren().stream().filter(rp -> rp instanceof AieTraceReport).forEach(rep -> rep.setActive(true));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Import waveform tcl script if present in the buildsummary file
	 *
	 * @param buildSummary
	 */
	public void importWaveformCustomize(BuildSummary buildSummary) {
		Path waveformCustomizeFile = null;

		Report report = buildSummary.getReports().stream()
				.filter(pathName -> pathName.getReportType() == ReportType.WAVEFORM_CUSTOMIZE).findAny().orElse(null);
		if (report != null)
			waveformCustomizeFile = report.getReportFile();

		if (waveformCustomizeFile != null) {
			if (setWaveformCustomize(waveformCustomizeFile)) {
				// A write failure leaves the in-memory report set but not persisted.
				try {
					runSummary.writeSummaryFile(runSummary.getOriginalSummaryPath());

				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Attaches "waveform_prefs.json" next to the run summary file, if present
	 */
	public void addWaveformPrefs() {
		// Nothing is attached while the owner is active or once a prefs report exists. This keeps
		// repeated calls from adding duplicates.
		if (isOwnerActive() || getWaveformPrefsFile() != null) {
			return;
		}
		RunSummary rs = getRunSummary();
		File userHome = getRunSummaryFile2();
		File waveformPrefFile = new File(userHome.getParent() + File.separator + "waveform_prefs.json");
		if (waveformPrefFile.exists()) {
			rs.addReport(new Report(waveformPrefFile.toPath(), FileType.JSON, ReportType.WAVEFORM_PREFS, ""));
			try {
				// Adding the report persists it at once. A write failure is ignored, and the
				// report stays in memory.
				rs.writeSummaryFile(rs.getOriginalSummaryPath());
			} catch (IOException e) {
			}
		}
	}

	public File getWaveformPrefsFile() {
		File prefsFile = null;
		Report report = getRunSummary().getReports().stream()
				.filter(pref -> pref.getReportType().equals(ReportType.WAVEFORM_PREFS)).findFirst().orElse(null);
		if (report != null) {
			prefsFile = report.getReportFile().toFile();
		}
		return prefsFile;
	}

	/**
	 * Add or remove guidance thresholds
	 */
	public void updateGuidanceThresholds(boolean addGuidanceThresholds) {
		// Only switchable diagram reports are snapshotted. Reports that appear after the summary
		// file is rewritten are deactivated once the timer fires.
		ArrayList<SystemDiagramReport> reportsBefore = new ArrayList<>();
		getChildren().stream().filter(item -> item instanceof SystemDiagramReport).filter(ReportBase::isSwitchable)
				.forEach(rp -> reportsBefore.add((SystemDiagramReport) rp));
		boolean flag = false;
		if (addGuidanceThresholds) {
			flag = addUserRuleThresholds();
		} else {
			flag = removeGuidanceThresholds();
		}
		if (flag) {
			RunSummary rs = getRunSummary();
			try {
				rs.writeSummaryFile(rs.getOriginalSummaryPath());
				new ActionTimer(2000, true, false, "Run Summary") {
					@Override
					public void timerActionPerformed() {
						List<SystemDiagramReport> reportsAfter = new ArrayList<>();
						getChildren().stream().filter(item -> item instanceof SystemDiagramReport)
								.forEach(rp -> reportsAfter.add((SystemDiagramReport) rp));
						for (SystemDiagramReport item : reportsAfter) {
							if (item.isSwitchable() && !reportsBefore.contains(item)) {
								item.setActive(false);
								ReportActions.getRunManager().post(new GuiEvent(532, this, item));
							}
						}
					}
				};
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method allows for user import of aie profile
	 *
	 * @param aieProfileFile
	 */
	public boolean importAieProfile(Path aieProfileFile) {
		// Same before/after snapshot as in updateGuidanceThresholds, applied after a new AIE
		// profile is added.
		ArrayList<SystemDiagramReport> reportsBefore = new ArrayList<>();
		getChildren().stream().filter(rep -> rep instanceof SystemDiagramReport).filter(ReportBase::isSwitchable)
				.forEach(rp -> reportsBefore.add((SystemDiagramReport) rp));
		boolean flag = addAieProfile(aieProfileFile);
		if (flag) {
			RunSummary rs = getRunSummary();
			try {
				rs.writeSummaryFile(rs.getOriginalSummaryPath());
				new ActionTimer(2000, true, false, "Run Summary") {
					@Override
					public void timerActionPerformed() {
						List<SystemDiagramReport> reportsAfter = new ArrayList<>();
						getChildren().stream().filter(item -> item instanceof SystemDiagramReport)
								.forEach(rp -> reportsAfter.add((SystemDiagramReport) rp));
						for (SystemDiagramReport item : reportsAfter) {
							if (item.isSwitchable() && !reportsBefore.contains(item)) {
								item.setActive(false);
								ReportActions.getRunManager().post(new GuiEvent(532, this, item));
							}
						}
					}
				};
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	public boolean hasAieGraphItems() {
		RunSummary rs = getRunSummary();
		List<AieProfileReport> aieProfileReports = new ArrayList<>();
		getChildren().stream().filter(item -> item instanceof AieProfileReport)
				.forEach(rp -> aieProfileReports.add((AieProfileReport) rp));
		for (AieProfileReport aieProfile : aieProfileReports) {
		}
		return false;
	}

	public String getBinaryCreationCmdId() {
		return runSummary.getBinaryCreationCmdID();
	}

	/**
	 * Adds Run Summary to the node
	 */
	private void addSummaryItem() {
		RunSummaryReport report = new RunSummaryReport(this);
		children.add(report);
	}

	/**
	 * Identifies where the compiler work directory is located, either from the
	 * local folder or from the extracted copy, and loads the aiecompile summary in
	 * memory for further processing
	 */
	public void refreshAieCompileSummary() {
		// Load compile summary if needed
		if (this.aieCompilerSummary == null) {
			File compilerWorkdir = null;
			Report report = getCompilerWorkdirReport();
			if (report != null) {
				compilerWorkdir = report.getReportFile().toFile();
			}
			// When the owner is active, use the extracted workdir
			if (isOwnerActive()) {
				// When the owner is active, the extracted folder wins over the report path, even
				// if extraction left it null.
				compilerWorkdir = getCompilerWorkdirFile();
			}

			if (compilerWorkdir != null) {
				// Look for the aiecompile_summary file
				File[] compileSummary = FileUtils3.listFilesMatching(compilerWorkdir.toString(),
						"aiecompile_summary");
				if (compileSummary != null && compileSummary.length > 0) {
					// Only the first file matching "aiecompile_summary" is loaded.
					aieCompilerSummary = AiEngineKernel.loadCompileResult(owner, compileSummary[0], children, getProfileSummary(), null);
				}
			}
		}

		// Now ensure last runtime status is loaded
		refreshAieRuntimeStatus();
	}

	/**
	 * Loads the aie runtime status and apply the stall map to the compiler summary
	 * view
	 */
	private void refreshAieRuntimeStatus() {
		if (aieCompilerSummary != null) {
			runSummary.getReports().stream()
					.filter(report -> report.getReportType().equals(ReportType.AIE_RUNTIME_STATUS)
							&& !report.getReportFile().endsWith("aieshim_status_edge.json"))
					.findFirst().ifPresent(report -> {
						File constraints = null;
						File statusFile = new File(report.getReportFile().toString());
						if (isOwnerActive()) {
							statusFile = ReportLocator.locate(getOwner(), statusFile);
						}
						File resolvedStatusFile = statusFile;
						if (aieCompilerSummary.getConstraints() != null) {
							constraints = aieCompilerSummary.getConstraints().getPath().toFile();
						}
						// The stall map is skipped when the status file is missing or is the same
						// file as the compiler constraints.
						if (resolvedStatusFile != null && resolvedStatusFile.exists()
								&& ((constraints == null || !constraints.getAbsolutePath().equals(resolvedStatusFile.getAbsolutePath())))) {
							StallMap stallMap = new StallMap(resolvedStatusFile.getAbsolutePath(), getCompilerWorkdirFile(),
									aieCompilerSummary);
							aieCompilerSummary.setConstraints(stallMap);
							stallMap.setCurrentMap(aieCompilerSummary);

							// Some views were created before a status file was loaded - ensure they are
							// linked if already created
							getChildren().forEach(child -> {
								if (child.getReportKind() == ReportKind.AIE_GRAPH_REPORT
										|| child.getReportKind() == ReportKind.AIE_ARRAY_REPORT) {
									child.setSourceFile(resolvedStatusFile);
								}
							});
						}
					});
		}
	}

	/**
	 * @return the report corresponding to the compiler workdir
	 */
	public Report getCompilerWorkdirReport() {
		Report compileReport = runSummary.getReports().stream()
				.filter(report -> report.getReportType() == ReportType.AIE_COMPILER_WORKDIR).findFirst().orElse(null);
		return compileReport;
	}

	/**
	 * @return the aieCompilerSummary
	 */
	public AieGraphModel getAieCompilerSummary() {
		return aieCompilerSummary;
	}

	public Report getWaveformCustomizeReport() {
		Report currentReport = runSummary.getReports().stream()
				.filter(report -> report.getReportType() == ReportType.WAVEFORM_CUSTOMIZE).findFirst().orElse(null);
		return currentReport;

	}

	public File getWaveformCustomizeFile() {
		File tclFile = null;
		Report report = getWaveformCustomizeReport();
		if (report != null) {
			tclFile = report.getReportFile().toFile();
			// Returns null when the report is absent or its file no longer exists.
			if (tclFile != null && tclFile.exists()) {
				return tclFile;
			}
		}
		return null;
	}

	public boolean isEditable() {
		// A run whose owner is active is never editable. Otherwise the summary file must exist and
		// be writable.
		if (isOwnerActive()) {
			return false;
		}

		File summaryFile = getRunSummaryFile2();
		if (summaryFile != null && summaryFile.exists() && summaryFile.canWrite()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public ObjectType2 getObjectType() {
		String summaryType = FileUtils3.getSummaryKind(getRunSummaryFile2());
		// Only the "flexml_summary" kind maps to FRANK_FLEXML. Everything else, including an
		// unknown kind, is treated as run results.
		if ("flexml_summary".equals(summaryType))
			return ObjectType.FRANK_FLEXML;
		else
			return ObjectType.FRANK_RUN_RESULTS;
	}

	@Override
	public String getName() {
		// The first argument is a regex, so the dot matches any character. For example,
		// "foo.run_summary" becomes "foo".
		return getRunSummary().getRunSummaryFile().getName().replaceAll(".run_summary", "");
	}

	/**
	 * The file this run was read from (its run summary), the design source of the profile reports.
	 */
	public File getSourceFile() {
		return getRunSummaryFile2();
	}

	public File getRunSummaryFile2() {
		return getRunSummary().getRunSummaryFile();
	}

	@Override
	public RunSummary getRunSummary() {
		return runSummary;
	}

	/**
	 * Shows the guidance or profile summary of this run if the environment allows
	 * it
	 */
	public boolean promptGuidanceAndProfile() {
		
		// Returns false only when the environment check fails. Otherwise it returns true, even if
		// nothing is shown.
		if (!ReportActions.checkEnvironment(null, false, getOwner().getFile(), "Guidance and Profile")) {
			return false;
		}
		
		GuidanceReport guidanceReport = null;
		ProfileSummaryReport summaryReport = null;
		// If several children match, the last one of each kind wins.
		for (ReportBase rep : getChildren()) {
			if (ReportKind.RUN_GUIDANCE_REPORT == rep.getReportKind()) {
				guidanceReport = (GuidanceReport) rep;
			} else if (ReportKind.PROFILE_SUMMARY_REPORT == rep.getReportKind()) {
				summaryReport = (ProfileSummaryReport) rep;
			}
		}
		// Guidance takes precedence. The profile summary is shown only when there is no guidance
		// report.
		if (guidanceReport != null) {
			if (guidanceReport.canRunGuidance()) {
				GuiEvent showGuidance = new GuiEvent(522, this, this);
				// Dispatched later on the Swing event thread.
				SwingUtilities.invokeLater(() -> ReportActions.dispatchEvent(showGuidance));
			}
		} else if (summaryReport != null) {
			if (summaryReport.isTableMode()) {
				GuiEvent showProfileSummary = new GuiEvent(522, this, this);
				SwingUtilities.invokeLater(() -> ReportActions.dispatchEvent(showProfileSummary));
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		RunSummarySelectable that = (RunSummarySelectable) o;
		return Objects.equals(this.getRunSummary().getRunSummaryFile(), that.getRunSummary().getRunSummaryFile());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getRunSummary().getRunSummaryFile());
	}

	@Override
	public String toString() {
		return "RunSummarySelectable{" + "runSummary=" + runSummary + '}';
	}

	/**
	 * Updates mutable data from another instance
	 *
	 * @param other The updated RunSummarySelectable to copy data from
	 * @return {@code true} if any data was updated, {@code false} otherwise
	 */
	public boolean updateFrom(RunSummarySelectable other) {
		boolean stateUpdated = copyStateFrom(other);
		boolean childrenUpdated = syncChildren(other);
		// Uses the non-short-circuit | so that syncChildren always runs, even when state was
		// already updated.
		return stateUpdated | childrenUpdated;
	}

	/**
	 * Copies run-summary-specific state from another instance.
	 *
	 * @param other The updated instance to copy state from
	 * @return always {@code true}
	 */
	private boolean copyStateFrom(RunSummarySelectable other) {
		// The other instance's map and run summary are shared by reference, not copied.
		// aieCompilerSummary, compilerWorkdirFile and platformTarget keep their current values.
		this.runSummary = other.getRunSummary();
		this.profileReportsByType = other.getProfileReports();
		this.kernelTraceFile = other.getKernelTraceFile();
		this.xoclEventsFile = other.getXoclEventsFile();
		return true;
	}

	@Override
	public boolean isLoaded() {
		return false;
	}

	/**
	 * @return provides target platform type
	 */
	@Override
	public String getSubtitle() {
		// Computed once and cached, so a profile summary loaded later does not change the
		// subtitle. With no target name but a runtime status report, "Hardware" is assumed.
		if (platformTarget == null) {
			String summaryTarget = ProfileSummaryUtils.getTargetName(getProfileSummary());
			if (!StringUtils2.hasText(summaryTarget) && runSummary.getReports().stream()
					.anyMatch(report -> report.getReportType().equals(ReportType.AIE_RUNTIME_STATUS))) {
				platformTarget = "Hardware";
			} else {
				platformTarget = StringUtils2.hasText(summaryTarget) ? summaryTarget : "Not available";
			}
		}
		return platformTarget;
	}

	@Override
	public String getDisplayName() {
		String builder = getName() + (ReportActions.isPathAvailable(getSubtitle()) ? " (" + getSubtitle() + ")" : "");
		return builder;
	}

	/**
	 * Get the timestamp of the run
	 */
	@Override
	public Instant getTimestamp() {
		return ProfileSummaryUtils.getStartInstant(getProfileSummary());
	}

	/**
	 * Get the status of the run
	 */
	public String getStatusText() {
		String status = "Completed";
		// isLoaded always returns false here, so the result is always "Completed".
		if (this.isLoaded()) {
			status = "Running";
		}
		return status;
	}

	/**
	 * Get a description of the target
	 */
	public String getTargetDescription() {
		String targetInfo = "";
		RunGuidanceReport guidanceReport = getGuidanceReport();
		if (guidanceReport != null) {
			targetInfo = guidanceReport.getReportSummary();
		} else {
			targetInfo = "Not available";
			String platform = getSubtitle();
			// For example, "Not available for Software Emulation".
			if (platform.equals("CPU Emulation") || platform.equals("Software Emulation")) {
				targetInfo += " for " + platform;
			}
		}
		return targetInfo;
	}

	/**
	 * @return True if run is done with hw_emu
	 */
	public boolean isHardwareEmulation() {
		Profile.ProfileSummary summary = getProfileSummary();
		if (summary != null && summary.getSettings() != null) {
			return summary.getSettings().getTarget().equals(Profile.VitisTarget.HARDWARE_EMULATION);
		}
		return false;
	}

	public Float getFrequency() {
		RunGuidanceReport guidanceReport = getGuidanceReport();
		// Returns the guidance report's score, or null when the run has no guidance report.
		return (guidanceReport != null) ? guidanceReport.getScore() : null;
	}

	/**
	 * @return guidance report associated with this run
	 */
	public RunGuidanceReport getGuidanceReport() {
		RunGuidanceReport guidanceReport = (RunGuidanceReport) getChildren().stream()
				.filter(child -> child instanceof RunGuidanceReport).findFirst().orElse(null);
		return guidanceReport;
	}

	/**
	 * @return profile summary
	 */
	public Profile.ProfileSummary getProfileSummary() {
		ProfileSummaryReport profileReport = getProfileSummaryReport();
		return (profileReport != null) ? profileReport.getProfileSummary() : null;
	}

	/**
	 * @return profile summary report associated with this run
	 */
	public ProfileSummaryReport getProfileSummaryReport() {
		ProfileSummaryReport profileReport = (ProfileSummaryReport) getChildren().stream()
				.filter(child -> child instanceof ProfileSummaryReport).findFirst().orElse(null);
		return profileReport;
	}

	public List<File> getProfileSummaryFiles() {
		List<File> profileSummaryFiles = profileReportsByType.get(ReportType.PROFILE_SUMMARY);
		// A missing type yields a fresh empty list. Adding to it does not register anything in the
		// map. The same holds for the getters below.
		return (profileSummaryFiles != null) ? profileSummaryFiles : new ArrayList<File>();
	}

	public List<File> getXrtPowerProfileFiles() {
		List<File> powerProfileFiles = profileReportsByType.get(ReportType.XRT_POWER_PROFILE);
		return (powerProfileFiles != null) ? powerProfileFiles : new ArrayList<File>();
	}
	
	public List<File> getVitisAiProfileFiles() {
		List<File> vitisAiProfileFiles = profileReportsByType.get(ReportType.VITIS_AI_PROFILE);
		return (vitisAiProfileFiles != null) ? vitisAiProfileFiles : new ArrayList<File>();
	}

	public File getKernelProfileFile() {
		List<File> kernelProfileFiles = profileReportsByType.get(ReportType.KERNEL_PROFILE);
		// Only the first kernel profile file is returned.
		return (kernelProfileFiles != null && !kernelProfileFiles.isEmpty()) ? kernelProfileFiles.get(0) : null;
	}

	public List<File> getNocProfileFiles() {
		List<File> nocProfileFiles = profileReportsByType.get(ReportType.NOC_PROFILE);
		return (nocProfileFiles != null) ? nocProfileFiles : new ArrayList<File>();
	}

	public List<File> getAieProfileFiles() {
		List<File> aieProfileFiles = profileReportsByType.get(ReportType.AIE_PROFILE);
		return (aieProfileFiles != null) ? aieProfileFiles : new ArrayList<File>();
	}

	public File getKernelTraceFile() {
		return kernelTraceFile;
	}

	public File getXoclEventsFile() {
		return xoclEventsFile;
	}

	public File getGuidanceThresholdsFile() {
		List<File> guidanceThresholdsFile = profileReportsByType.get(ReportType.GUIDANCE_THRESHOLDS);
		// Only the first thresholds file is returned, or null when none is registered.
		return (guidanceThresholdsFile != null && !guidanceThresholdsFile.isEmpty()) ? guidanceThresholdsFile.get(0)
				: null;
	}

	public String getProfileName() {
		return ChartHelpers.targetDeviceName(getProfileSummary());
	}

	@Override
	public String getToolVersion2() {
		return ProfileSummaryUtils.getStartTimeText(getProfileSummary());
	}

	public String getProfileTitle() {
		return ChartHelpers.clockFrequencyLabel(getProfileSummary());
	}

	@Override
	public String getTargetName() {
		Long epochTime = ProfileSummaryUtils.getEpochTime2(getProfileSummary());
		// Null epoch time shows as "Not available".
		return (epochTime != null) ? DurationFormat.dateFormat.format(epochTime) : "Not available";
	}

	@Override
	public String getPlatformName() {
		return ProfileSummaryUtils.getApplicationRunTimeText(getProfileSummary());
	}
	
	public void setRunSummary(RunSummary runSummary) {
		this.runSummary = runSummary;
	}
	
	public File getCompilerWorkdirFile() {
		return this.compilerWorkdirFile;
	}
}
