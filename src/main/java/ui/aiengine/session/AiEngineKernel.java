/*
 * Wraps one AI Engine compile or simulation result, taken from either a build summary or a run
 * summary, as a summary node whose children are report views. collectArtifacts fills the inherited
 * children list in a fixed order. It first resolves workDir, because the waveform trace reports
 * and the compile-summary lookup both read it. loadCompileSummary then sets compileResult, which
 * later feeds applyProfileSettings, the artifact accessors and cleanup. The remaining getters turn
 * build steps and statuses into display strings, falling back to "Not available" when the data is
 * absent.
 */
package ui.aiengine.session;

import com.xilinx.frank.frameworks.BuildStep;
import com.xilinx.frank.frameworks.BuildStep.BuildStatus;
import com.xilinx.frank.frameworks.BuildSummary;
import com.xilinx.frank.frameworks.BuildSummaryMgr;
import com.xilinx.frank.frameworks.BuildTarget;
import com.xilinx.frank.frameworks.Report;
import com.xilinx.frank.frameworks.Report.FileType;
import com.xilinx.frank.frameworks.Report.ReportType;
import com.xilinx.frank.frameworks.RunSummary;
import com.xilinx.frank.frameworks.Summary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.eclipse.xtext.util.Strings;

import ui.report.actions.ReportActions;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.CounterSummaries;
import ui.aie.buffer.TraceParser;
import ui.waveform.report.ReportBase;
import ui.aie.array.options.ArrayReport;
import ui.aie.metrics.MetricsReport;
import ui.aie.graph.view.AieGraphReport;
import ui.filediff.LogReport;
import ui.report.aiedeadlock.DeadlockReport;
import ui.report.aiesimoutput.SimulatorOutputReport;
import ui.aiengine.views.analysis.aie.profile.AieProfileReport;
import ui.report.aiestatedump.StateDumpReport;
import app.search.AieTraceReport;
import app.search.WaveformSources;
import ui.summary.aie.AieRunSummaryReport;
import ui.c.l.summarymodel.SummaryArtifacts;
import ui.analyzer.common.TargetNames;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.common.FeatureFlags;
import ui.data.vitis.protobuf.Profile.ProfileSummary;
import ui.utils.DurationFormat;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;

/**
 * Each constructor sets only one of the two summaries and leaves the other null, and most methods
 * branch on which one is present. Equality and hashing depend only on the owner.
 */
public class AiEngineKernel extends ui.c.l.summarymodel.SummaryNode implements SummaryArtifacts {

	/**
	 * Set by the build constructor or replaced by mergeFrom; while non-null it takes precedence
	 * over runSummary in getSummary and the getters.
	 */
	private BuildSummary buildSummary;
	private RunSummary runSummary;
	/**
	 * Graph model loaded by loadCompileSummary; it stays null when no usable compile summary file
	 * is found.
	 */
	private AieGraphModel compileResult;
	/**
	 * Folder holding the compiler output; it stays null until extractCompilerWorkdir resolves it.
	 */
	private File workDir;

	/**
	 * With runSummary left null, every build-only branch in collectArtifacts applies to this node.
	 */
	AiEngineKernel(SummaryNode owner, BuildSummary buildSummary) {
		super(owner);
		this.buildSummary = buildSummary;
	}

	AiEngineKernel(SummaryNode owner, RunSummary runSummary) {
		super(owner);
		this.runSummary = runSummary;
	}

	/**
	 * Order matters: the work directory must be resolved before the trace reports and the compile
	 * summary read it. Running loadCompileSummary last places its graph, array and metrics reports
	 * after every other child.
	 */
	public void collectArtifacts() {
		extractCompilerWorkdir();
		addWaveformsIfBuild();
		addProfilesIfBuild();
		addLogs();
		addStateSnapshot();
		addDeadlockAnalysis();
		addKernelView();
		addSimulatorOutputs();
		loadCompileSummary();
	}

	private void extractCompilerWorkdir() {
		Summary summary = getSummary();
		// Reads the build summary's reports when one is present, otherwise the run summary's.
		List<Report> reports = buildSummary != null ? buildSummary.getReports() : runSummary.getReports();
		if (reports != null) {
			// Only the first compiler work-directory report is used; without one, workDir stays
			// null.
			reports.stream().filter(report -> report.getReportType().equals(ReportType.AIE_COMPILER_WORKDIR)).findFirst()
					.ifPresent(report -> {
						// For an archive, the folder is extracted into the owner's report
						// directory. Deleting the previous copy first keeps stale files from
						// mixing with the new extraction.
						if (owner.isArchive()) {
							File reportDir = ReportActions.getReportDirFor(owner.getFile());
							File workdir = new File(reportDir, report.getReportFile().toFile().getName());
							// Remove all files from previous run
							if (workdir.exists()) {
								try {
									FileUtils.deleteDirectory(workdir);
								} catch (IOException e) {
									// If the old copy cannot be deleted, the method gives up, and
									// workDir keeps its earlier value, null on a first call.
									return;
								}
							}
							// Create the temp folder
							if (!workdir.exists()) {
								workdir.mkdir();
							}
							// workDir is assigned only when extraction reports success, so a
							// failed extraction also leaves it unset.
							boolean res = summary.extractDirectory(report.getReportFile(), workdir.toPath());
							if (res) {
								this.workDir = workdir;
								if (!workdir.exists()) {
									String name = workdir.getName();
									// Rebuilds the same location as the parent's absolute path
									// plus the folder name.
									this.workDir = new File(workdir.getParentFile().getAbsolutePath() + "/" + name);
								}
							}
						} else {
							// Outside an archive the recorded path is used directly, with no
							// extraction.
							this.workDir = report.getReportFile().toFile();
							if (!workDir.exists()) {
								// Fall back to a folder of the same name two levels above the summary
								String name = workDir.getName();
								// Example: a source path /w/proj/build/x.summary gives /w/proj, so
								// a missing Work folder is looked for as /w/proj/Work.
								this.workDir = new File(getSummary().getSourcePath().toFile().getParentFile().getParentFile().getAbsolutePath() + "/" + name);
							}
						}

					});
		}
	}

	private Summary getSummary() {
		// When both summaries are set, the build summary wins.
		return buildSummary != null ? buildSummary : runSummary;
	}

	private void addSimulatorOutputs() {
		if (getSummary() != null) {
			List<Report> reports = buildSummary != null ? buildSummary.getReports() : runSummary.getReports();
			// Keeps text simulator outputs; unless the owner is active, each file must also exist
			// on disk.
			List<File> files = reports.stream().filter(report -> report.getReportType() == ReportType.SIMULATOR_OUTPUT
					&& report.getFileType().equals(FileType.TEXT)
					&& (isOwnerActive() || report.getReportFile().toFile().exists()))
					.map(report -> report.getReportFile().toFile()).collect(Collectors.toList());

			// All matching files go into one report, and no report is added when the list is
			// empty.
			if (files.size() > 0) {
				SimulatorOutputReport report = new SimulatorOutputReport(getOwner(), new ArrayList<>(files));
				children.add(report);
			}
		}
	}

	private void addStateSnapshot() {
		if (buildSummary != null) {
			// Only build summaries are checked, and only the first text state snapshot becomes a
			// child.
			List<Report> reports = buildSummary.getFilteredReports(ReportType.STATE_SNAPSHOT, FileType.TEXT);
			reports.stream().findFirst().ifPresent(report -> {
				StateDumpReport childReport = new StateDumpReport(report, owner);
				children.add(childReport);
			});
		}
	}

	private void addDeadlockAnalysis() {
		// Only run summaries carry deadlock analysis. The first text report is added when the
		// owner is an archive or the file exists.
		if (runSummary != null) {
			// load deadlock analysis
			List<Report> deadlockReports = runSummary.getReports().stream()
					.filter(report -> report.getReportType().equals(ReportType.AIE_X86SIM_DEADLOCK_ANALYSIS)
							&& report.getFileType().equals(FileType.TEXT))
					.collect(Collectors.toList());
			deadlockReports.stream().findFirst().ifPresent(report -> {
				if (owner.isArchive() || report.getReportFile().toFile().exists()) {
					DeadlockReport deadlockReport = new DeadlockReport(report, owner);
					children.add(deadlockReport);
				}
			});
		}
	}

	/**
	 * Build logs are filtered by existence unless the owner is active. Run logs are every RUN_LOG
	 * report, with no existence check.
	 */
	private void addLogs() {
		List<File> logs = null;
		if (buildSummary != null) {
			logs = buildSummary.getLogs().stream().map(Path::toFile)
					.filter(file -> FileUtils3.exists(file) || isOwnerActive()).collect(Collectors.toList());
		} else if (runSummary != null) {
			logs = runSummary.getReports().stream().filter(report -> report.getReportType() == ReportType.RUN_LOG)
					.map(report -> report.getReportFile().toFile()).collect(Collectors.toList());
		}
		// Returns when logs is null, which happens when neither summary is set, or when it is
		// empty.
		if (!CollectionUtils.isNotEmpty(logs)) return;
		LogReport logReport = new LogReport(getOwner(), logs);

		children.add(logReport);
	}

	/**
	 * Instruction and function profile reports go into a single AieProfileReport.
	 */
	private void addProfiles() {
		if (buildSummary != null) {
			List<File> profileFiles = buildSummary.getReports().stream()
					.filter(report -> report.getReportType() == ReportType.AIE_INSTR_PROFILE
							|| report.getReportType() == ReportType.AIE_FUNCT_PROFILE)
					.map(report -> report.getReportFile().toFile()).collect(Collectors.toList());

			if (!profileFiles.isEmpty()) {
				// When the owner is active, each profile is first copied out of the archive. Files
				// that fail to copy are dropped, so the report can receive fewer files than were
				// found, even none.
				if (isOwnerActive()) {
					List<File> extractedFiles = profileFiles.stream().map(file -> copyArchiveEntry(getOwner(), file))
							.filter(Objects::nonNull).collect(Collectors.toList());
					AieProfileReport profileReport = new AieProfileReport(owner, extractedFiles);
					children.add(profileReport);
				} else {
					AieProfileReport profileReport = new AieProfileReport(owner, profileFiles);
					children.add(profileReport);
				}
			}
		}
	}

	/**
	 * Streams an archive entry into the owner's report directory and returns the written file. It
	 * returns null when the archive has no such entry or an IOException occurs, and
	 * try-with-resources closes the stream either way.
	 */
	private File copyArchiveEntry(SummaryNode owner, File file) {
		try (InputStream is = owner.getSummary().getArchiveStream(file.toPath())) {
			if (is != null) {
				File reportDir = ReportActions.getReportDirFor(owner.getFile());
				Path extractedPath = Paths.get(new File(reportDir, FileUtils3.getParentName(file)).toString(), file.getName());
				FileUtils.copyInputStreamToFile(is, extractedPath.toFile());
				return extractedPath.toFile();
			}
		} catch (IOException e) {
		}
		return null;
	}

	private void addProfilesIfBuild() {
		if (buildSummary != null) {
			addProfiles();
		}
	}

	/**
	 * Only the first file matching "aiecompile_summary" is loaded. Its graph reports are appended
	 * straight to children, and a null profile summary is passed, so counter data comes only from
	 * the feature-flag branch.
	 */
	private void loadCompileSummary() {
		if (workDir != null) {
			File[] files = FileUtils3.listFilesMatching(workDir.toString(),
					"aiecompile_summary");
			if (files != null && files.length > 0) {
                this.compileResult = AiEngineKernel.loadCompileResult(owner, files[0], children, null, buildSummary);
                // For simulation runs, the first JSON x86sim dump supplies the port map, which
                // requires the model to have loaded.
                if (runSummary != null && compileResult != null) {
                    runSummary.getReports().stream().filter(report -> report.getReportType() == ReportType.AIE_X86SIM_DUMP && report.getFileType().equals(FileType.JSON)).findFirst().ifPresent(report -> {
                        compileResult.loadPortMap(report.getReportFile());
                    });
                }
			}
		}
	}

	/**
	 * A TraceParser is attached only when the events file exists. The parameter shadows the
	 * compileResult field, so the caller chooses which model is updated.
	 */
	public void addWaveformPrefsRef(AieGraphModel compileResult) {
		WaveformSources wdbSources = new WaveformSources(buildSummary);
		if (wdbSources.isWdbMissing()
				|| (wdbSources.getEventsFile() != null && wdbSources.getEventsFile().exists())) {
			if (wdbSources.getEventsFile() != null && wdbSources.getEventsFile().exists()) {
				compileResult.setRouterSolutionParser(new TraceParser(wdbSources.getEventsFile(), compileResult));
			}
		}
	}

	/**
	 * Runs VCD analysis into the work directory, then attaches a trace parser if an events file
	 * now exists. It returns whether the parser was attached. compileResult must already be set,
	 * which loadCompileSummary does.
	 */
	public boolean applyProfileSettings(ReportBase parent) {
		WaveformSources wdbSources = new WaveformSources(buildSummary);
		wdbSources.runVcdAnalyze(getWorkDir(), parent);
		if (wdbSources.getEventsFile() != null && wdbSources.getEventsFile().exists()) {
			compileResult.setRouterSolutionParser(new TraceParser(wdbSources.getEventsFile(), compileResult));
			return true;
		}
		return false;
	}

	/**
	 * Returns null, and adds nothing, when the file is missing or shorter than 100 bytes, or when
	 * the model fails to load. Children are added in this order: the parent graph if any, the
	 * graph itself, the array view if the model has nodes, then metrics reports.
	 */
	public static AieGraphModel loadCompileResult(SummaryNode owner, File file, List<ReportBase> children,
			ProfileSummary pSum, BuildSummary buildSummary) {
		if (file.exists() && file.length() >= 100) {
			AieGraphModel model = wrapBuild(BuildSummaryMgr.getBuildSummary(file.toPath(), true));
			if (model == null) {
				return model;
			}
			if (model.getParentModel() != null) {
				children.add(new AieGraphReport(owner, model.getParentModel(), true));
			}
			children.add(new AieGraphReport(owner, model, false));
			if (model.hasNodes()) {
				children.add(new ArrayReport(owner, model));
			}
			if (buildSummary != null) {
				model.initArchiveContext(buildSummary);
				WaveformSources wdbSources = new WaveformSources(buildSummary);

				if (wdbSources.isWdbMissing()
						|| (wdbSources.getEventsFile() != null && wdbSources.getEventsFile().exists())) {
					children.add(new MetricsReport(owner, model));
				}
			}
			// Counter statistics come from the profile summary only when it contains at least one
			// entry. Otherwise they are generated only when the "aie_metrics_generated" feature is
			// enabled.
			if (pSum != null && pSum.hasAieCounterSummaryData()
					&& pSum.getAieCounterSummaryData().getEntriesList().size() > 0) {
				CounterSummaries loadedSummary = new CounterSummaries();
				loadedSummary.load(pSum.getAieCounterSummaryData());
				model.setSolutionStats(loadedSummary);
				children.add(new MetricsReport(owner, model));
			} else {
				// no counter summary data
				if (FeatureFlags.getEnabledFeatures().contains("aie_metrics_generated")) {
					CounterSummaries counterSummaries = new CounterSummaries();
					counterSummaries.addStreamSummaries(model.getFunctionsBySlot().keySet(),
							2000);
					model.setSolutionStats(counterSummaries);
					children.add(new MetricsReport(owner, model));
				}
			}
			// The model records the owner's file as its output file before being returned.
			model.setOutputFile(owner.getFile());
			return model;
		}
		return null;
	}

	public static AieGraphModel wrapBuild(BuildSummary buildSummary) {
		return AieGraphModel.loadFromSummary(buildSummary.getBuildTarget(), buildSummary);
	}

	/**
	 * Returns the first event-trace report of unknown file type whose file name is exactly
	 * events.txt, or null when there is none.
	 */
	public static Report findEventsTrace(BuildSummary parentSummary) {
		Report[] match = { null };
		List<Report> candidates = parentSummary.getFilteredReports(ReportType.AIE_EVENT_TRACE, FileType.FT_UNKNOWN);
		if (candidates != null && candidates.size() > 0) {
			for (Report report : candidates) {
				if ("events.txt".equals(report.getReportFile().getFileName().toString())) {
					match[0] = report;
					break;
				}
			}
		}
		return match[0];
	}

	/**
	 * A variable-change dump takes priority. Comparing the child count with before tells whether
	 * that branch added a report, and if so the waveform database is skipped.
	 */
	private void addVariableAndWaveforms() {
		if (buildSummary != null) {
			int before = children.size();
			List<Report> reports = buildSummary.getFilteredReports(ReportType.VARIABLE_CHANGE_DUMP,
					FileType.FT_UNKNOWN);
			reports.stream().findFirst().ifPresent(report -> {
				AieTraceReport aieTraceReport = new AieTraceReport(report, owner, workDir, null);
				children.add(aieTraceReport);
			});

			if (children.size() > before) {
				return;
			}

			reports = buildSummary.getFilteredReports(ReportType.WAVEFORM_DATABASE,
					FileType.BINARY);
			// The waveform database must be binary and, unless the owner is active, present on
			// disk. Its report is paired with the events.txt trace when one exists, and with null
			// otherwise.
			reports.stream().filter(report -> isOwnerActive() || report.getReportFile().toFile().exists())
					.findFirst().ifPresent(report -> {
						Report eventTraceFile = findEventsTrace(buildSummary);
						AieTraceReport aieTraceReport = new AieTraceReport(report, owner, workDir,
								eventTraceFile);
						children.add(aieTraceReport);
					});
		}
	}

	/**
	 * Every AIE_EVENT_TRACE report of the run goes into one AieTraceReport, together with all
	 * dynamic and runtime event config files. Nothing is added when the run has no trace reports.
	 */
	public static void addEventTraces(RunSummary runSummary, SummaryNode owner, List<ReportBase> children, File workDir) {
		if (runSummary != null) {
			List<Report> traceReports = runSummary.getReports().stream()
					.filter(report -> report.getReportType() == ReportType.AIE_EVENT_TRACE)
					.collect(Collectors.toList());
			if (!traceReports.isEmpty()) {
				List<File> configFiles = runSummary.getReports().stream()
						.filter(report -> report.getReportType() == ReportType.AIE_EVENT_DYNAMIC_CONFIG
								|| report.getReportType() == ReportType.AIE_EVENT_RUNTIME_CONFIG)
						.map(report -> report.getReportFile().toFile()).collect(Collectors.toList());
				owner.getModel();
				children.add(new AieTraceReport(traceReports, owner, workDir, configFiles));
			}
		}
	}

	/**
	 * Run summaries get no waveform child here.
	 */
	private void addWaveformsIfBuild() {
		if (buildSummary != null) {
			addVariableAndWaveforms();
		} else if (runSummary != null) {
		}
	}

	/**
	 * Requires a build summary. When the owner is active, the recorded path is returned as is.
	 * Otherwise, if the recorded file is missing, a waveform_prefs.json beside the owner's path is
	 * preferred, and failing that the recorded path is still returned even though it does not
	 * exist.
	 */
	public File getWaveformPrefsFile() {
		Report report = getBuildSummary().getGeneratedReports().stream()
				.filter(r -> r.getReportType().equals(ReportType.WAVEFORM_PREFS)).findFirst().orElse(null);
		if (report == null) {
			return null;
		}
		File waveformsPrefs = report.getReportFile().toFile();
		if (waveformsPrefs == null) {
			return null;
		} else if (isOwnerActive()) {
			return waveformsPrefs;
		} else {
			if (!waveformsPrefs.exists()) {
				String reportDir = new File(getOwner().getPath()).getParent();
				File prefsFile = new File(reportDir + File.separator + "waveform_prefs.json");
				if (prefsFile.exists()) {
					return prefsFile;
				}
			}
			return waveformsPrefs;
		}
	}

	/**
	 * Does nothing when the owner is active or a prefs report is already recorded. Otherwise it
	 * registers waveform_prefs.json from beside the build summary file, if that file exists.
	 * Exceptions while registering are swallowed, so the report may not be added.
	 */
	public void ensureWaveformPrefsReport() {
		if (isOwnerActive() || getWaveformPrefsFile() != null) {
			return;
		}
		BuildSummary bs = getBuildSummary();
		File f = new File(bs.getBuildSummaryFile().getParent() + File.separator + "waveform_prefs.json");
		if (!f.exists()) {
			return;
		}
		Report wp = new Report(f.toPath(), FileType.JSON, ReportType.WAVEFORM_PREFS, "");
		try {
			bs.appendReport(wp);
			bs.addReport(wp);
		} catch (Exception e) {
		}
	}

	private void addKernelView() {
		// The run summary view wraps this node and reads its getters.
		children.add(new AieRunSummaryReport(this));
	}

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.FRANK_AI_ENGINE_KERNEL;
	}

	@Override
	public boolean isLoaded() {
		// True only while the build target status is RUNNING. Run summaries yield UNKNOWN, so they
		// never count as loaded.
		return getBuildStatus() == BuildStatus.RUNNING;
	}

	@Override
	public String getSubtitle() {

		// Example: a build summary with an active owner gives "AI Engine <target display name>
		// Archive".
		if (getBuildSummary() != null) {
			return "AI Engine " + TargetNames.getDisplayName(getBuildSummary().getTarget())
					+ (isOwnerActive() ? " Archive" : "");
		} else if (getRunSummary() != null) {
			return "AI Engine " + TargetNames.getDisplayName(TargetNames.Target.X86SIM.getKey())
					+ (isOwnerActive() ? " Archive" : "");
		} else {
			return "AI Engine " + (getOwner().isTaskLog() ? "Simulation" : "Hardware")
					+ (isOwnerActive() ? " Archive" : "");
		}
	}

	@Override
	public Instant getTimestamp() {
		// Returns the earliest non-null start timestamp among the build steps. It returns null for
		// run summaries and when no step has a start time.
		if (getBuildSummary() != null) {
			if (getBuildTarget2() == null) {
				return null;
			}
			List<BuildStep> steps = getBuildTarget2().getBuildSteps();
			Date earliest = null;
			for (BuildStep step : steps) {
				Date timestamp = step.getStartTimestamp();
				if (timestamp == null) {
					continue;
				}
				if (earliest == null) {
					earliest = timestamp;
				} else if (timestamp.before(earliest)) {
					earliest = timestamp;
				}
			}
			return earliest != null ? earliest.toInstant() : null;
		} else {
			return null;
		}
	}

	@Override
	public String getName() {
		String title = "";
		// For an active owner, the extension is also removed from the base name.
		if (isOwnerActive()) {
			title = FileUtils3.removeExtension(FileUtils3.getBaseName(owner.getFile()));
		} else {
			title = FileUtils3.getBaseName(owner.getFile());
		}
		return title;
	}


	public File getFile3() {
		return owner.getFile();
	}

	/**
	 * copyStateFrom always returns true, so the result is always true. The |= still evaluates
	 * syncChildren.
	 */
	public boolean mergeFrom(AiEngineKernel other) {
		boolean updated = copyStateFrom(other);
		updated |= syncChildren(other);
		return updated;
	}

	@Override
	public BuildSummary getBuildSummary() {
		return buildSummary;
	}

	@Override
	public RunSummary getRunSummary() {
		return runSummary;
	}

	/**
	 * Copies only the summary references. compileResult and workDir keep their current values.
	 */
	private boolean copyStateFrom(AiEngineKernel other) {
		this.buildSummary = other.getBuildSummary();
		this.runSummary = other.getRunSummary();
		return true;
	}

	@Override
	public String getArtifactName() {
		// Takes the path name of the first compiler work-directory report, and returns "" when
		// there is none.
		if (getBuildSummary() != null) {
			return getBuildSummary().getReports().stream()
					.filter(report -> report.getReportType() == ReportType.AIE_COMPILER_WORKDIR)
					.map(report -> FileUtils3.getPathName(report.getReportFile())).findFirst().orElse("");
		} else if (getRunSummary() != null) {
			return getRunSummary().getReports().stream()
					.filter(report -> report.getReportType() == ReportType.AIE_COMPILER_WORKDIR)
					.map(report -> FileUtils3.getPathName(report.getReportFile())).findFirst().orElse("");
		}
		return "";
	}

	public BuildTarget getBuildTarget2() {
		return getBuildSummary() != null ? getBuildSummary().getBuildTarget() : null;
	}

	public String getDsaName2() {
		if (getBuildSummary() != null && getBuildTarget2() != null) {
			// Drops one trailing .dsa or .xsa, so "base.xsa" becomes "base".
			return getBuildTarget2().getDsaName().replaceAll("\\.dsa$|\\.xsa$", "");
		}
		return "Not available";
	}

	public String getToolVersion() {
		if (getBuildSummary() != null) {
			String toolVersion = getBuildSummary().getToolVersion();
			if (StringUtils2.hasText(toolVersion)) {
				return toolVersion;
			}
		}
		return "Not available";
	}

	/**
	 * For a run, returns the first step's command line. For a build, returns the last build step's
	 * args joined with spaces. It returns "" when there are no steps.
	 */
	public String getCommandLine2() {
		if (runSummary != null) {
			return runSummary.getBuildSteps().size() > 0 ? runSummary.getBuildSteps().get(0).getCommandLine() : "";
		} else {
			if (getBuildTarget2() == null) {
				return "Not available";
			}
			List<BuildStep> steps = getBuildTarget2().getBuildSteps();
			return !steps.isEmpty() ? String.join(" ", steps.get(steps.size() - 1).getArgs()) : "";
		}
	}

	/**
	 * Returns a formatted date, not a version string. For builds this is the earliest step start,
	 * and for runs it is the first step's start.
	 */
	@Override
	public String getToolVersion2() {
		Date toolTimestamp = null;
		if (getBuildSummary() != null) {
			if (getBuildTarget2() == null) {
				return  "Not available";
			}
			List<BuildStep> steps = getBuildTarget2().getBuildSteps();
			Date earliest = null;
			for (BuildStep step : steps) {
				Date timestamp = step.getStartTimestamp();
				if (timestamp == null) {
					continue;
				}
				if (earliest == null) {
					earliest = timestamp;
				} else if (timestamp.before(earliest)) {
					earliest = timestamp;
				}
			}
			toolTimestamp = earliest;
		} else if (runSummary != null && runSummary.getBuildSteps().size() > 0) {
			toolTimestamp = runSummary.getBuildSteps().get(0).getStartTimestamp();
		} else {
			return "Not available";
		}
		return toolTimestamp != null ? DurationFormat.dateFormat.format(toolTimestamp) : "Not available";
	}

	/**
	 * Returns the latest step end timestamp, formatted as a date. For runs it uses the first
	 * step's end time.
	 */
	@Override
	public String getTargetName() {
        if (getBuildSummary() != null) {
            if (getBuildTarget2() == null) {
                return "Not available";
            }
            List<BuildStep> steps = getBuildTarget2().getBuildSteps();
            Date latest = null;
            for (BuildStep step : steps) {
                Date timestamp = step.getEndTimestamp();
                if (timestamp == null) {
                    continue;
                }
                if (latest == null) {
                    latest = timestamp;
                } else if (timestamp.after(latest)) {
                    latest = timestamp;
                }
            }
			return latest != null ? DurationFormat.dateFormat.format(latest) : "Not available";
        } else if (runSummary != null && runSummary.getBuildSteps().size() > 0) {
            Date endTimestamp = runSummary.getBuildSteps().get(0).getEndTimestamp();
            return endTimestamp != null ? DurationFormat.dateFormat.format(endTimestamp) : "Not available";
        } else {
            return "Not available";
        }
	}

	 /**
	  * Always empty, so the fallback branch of getPlatformName always yields "Not available".
	  */
	 private String getDefaultDuration() {
		return "";
	}

	/**
	 * Returns a total build duration. Step durations are summed, skipping negatives, so 1000, -1
	 * and 500 give 1500. Runs use the first step's duration.
	 */
	@Override
	public String getPlatformName() {
		if (getBuildSummary() != null) {
			if (getBuildTarget2() == null) {
				return "Not available";
			}
			List<BuildStep> steps = getBuildTarget2().getBuildSteps();
			long maxDuration = 0;
			for (BuildStep step : steps) {
				long duration = step.getDuration();
				if (duration > -1) {
					maxDuration += duration;
				}
			}
			return maxDuration > 0 ? DurationFormat.formatDuration(maxDuration) : "Not available";
		} else if (runSummary != null) {
			long duration =  runSummary.getBuildSteps().size() > 0 ? runSummary.getBuildSteps().get(0).getDuration() : 0;
			return duration > 0 ? DurationFormat.formatDuration(duration) : "Not available";
		} else {
			String durationStr = getDefaultDuration();
			if (StringUtils2.hasText(durationStr)) {
				return durationStr;
			}
			return "Not available";
		}
	}

	public String getStatusText() {
		if (getBuildSummary() != null) {
			String failedStepName = getFailedStepName();
			BuildStatus status = getBuildStatus();
			// Example: FAILED in a step named "compile" gives "Error in compile". An unlisted
			// status such as RUNNING is lowercased, then capitalized, giving "Running".
			switch (status) {
				case PASSED:
					return "Completed";
				case FAILED:
					return "Error" + (StringUtils2.hasText(failedStepName) ? " in " + failedStepName : "");
				case PARTIALLY_DONE:
					return "Partially Completed";
				default:
					return Strings.toFirstUpper(status.toString().toLowerCase());
			}
		} else if (runSummary != null && runSummary.getBuildSteps().size() > 0) {
			if (runSummary.getBuildSteps().get(0).getStatus() == BuildStatus.FAILED) {
				return "Failure";
			} else {
				return "Completed";
			}
		} else {
			return "Completed";
		}
	}

	@Override
	public void cleanup() {
		// Releases the compiled model before the inherited cleanup runs.
		if (compileResult != null) {
			compileResult.cleanup();
		}
		super.cleanup();
	}

	/**
	 * Two kernels with the same owner are equal whatever summaries they hold, which matches
	 * hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		 if (this == obj) return true;
	        if (obj == null || getClass() != obj.getClass()) return false;
	        AiEngineKernel aiEngineKernel = (AiEngineKernel) obj;
	        return Objects.equals(this.getOwner(), aiEngineKernel.getOwner());
	}

	@Override
	public int hashCode() {
        return Objects.hash(getOwner());
	}

	private BuildStatus getBuildStatus() {
		// Returns UNKNOWN whenever there is no build target, which includes every run summary.
		return getBuildTarget2() != null ? getBuildTarget2().getStatus() : BuildStatus.UNKNOWN;
	}

	/**
	 * Needs a non-null build summary; getStatusText calls it only in its build branch.
	 */
	private String getFailedStepName() {
		BuildStep failedStep = getBuildSummary().getFailedStep();
		if (failedStep != null) {
			String failedStepName = failedStep.getName();
			return StringUtils2.hasText(failedStepName) ? failedStepName : "";
		}
		return "";
	}

	@Override
	public List<Path> getArtifactPaths() {
		// Returns a fresh empty list while no compile summary has been loaded.
		return this.compileResult != null ? this.compileResult.getAllPaths() : new ArrayList<>();
	}

	@Override
	public AieGraphModel getArtifactSource() {
		return this.compileResult;
	}

	/**
	 * Null until extractCompilerWorkdir resolves a directory.
	 */
	public File getWorkDir() {
		return workDir;
	}
}
