/*
 * Presents one link strategy build step as a node whose children are report views built from that
 * step's reports and logs. The constructor runs loadChildren, which creates views for most
 * reports, keeps only the newest system and platform diagram, then adds grouped timing,
 * utilization, log, link strategy and guidance views. The timing summary is read on the Swing
 * event thread and fills the slack fields and constraintsMet shown by the getters. copyFrom lets
 * an existing node take on a newer build step and merge in views for report kinds it lacks. Access
 * to the child list from loops is guarded by synchronizing on the list itself.
 */
package ui.aiengine.session;

import com.xilinx.frank.frameworks.BuildStep;
import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.eclipse.xtext.util.Strings;

import ui.report.actions.ReportActions;
import ui.analyzer.report.ReportVisitor;
import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.report.ReportType;
import ui.c.j.e.report.ReportKind;
import ui.guidance.SystemGuidanceReport;
import ui.aie.view.DeviceMapReport;
import app.tables.view.SystemDiagramReport;
import ui.c.j.a.estimate.SystemEstimateReport;
import ui.filediff.LogReport;
import app.norvelor.view.OperationTraceReport;
import app.timing.summary.TimingSummary;
import app.timing.summary.TimingSummaryReport;
import app.utilization.report.UtilizationReport;
import ui.summary.build.LinkStrategyReport;
import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.AppEnvironment;
import ui.utils.DurationFormat;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.message.MessageManager;
import ui.e.icon.Icons;

/**
 * Represents a link strategy build step in the GUI.
 */
public class LinkStrategySelectable implements FileItem, SelectableObject, Task {
	/**
	 * Placeholder file inside the build directory; it backs getFile, getPath and so the display
	 * label.
	 */
	private final File strategyFile;
	private FrankBuildTargetSelectable owner;
	private BuildStep buildStep;
	private List<ReportBase> children;
	private boolean constraintsMet = false;
	/**
	 * These stay "N/A" until loadTimingSummary finds timing lines.
	 */
	private String setupTotalSlack = "N/A", setupWorstSlack = "N/A", holdTotalSlack = "N/A";
	private boolean hasTiming = false;

	public LinkStrategySelectable(FrankBuildTargetSelectable owner, BuildStep buildStep) {
		this.owner = owner;
		this.buildStep = buildStep;
		// For a build dir of /b/impl_1 this gives /b/impl_1/strategy.tmp.
		this.strategyFile = new File(buildStep.getBuildDir() + "/" + "strategy.tmp");
		loadChildren();
	}

	/** Load children based on the report files present in build step. */
	private void loadChildren() {
		// The steps after this line add to or prune the list created here, so it must be assigned
		// first; pruning also runs before the grouped views are added, so it only sees per-report
		// views.
		children = Collections.synchronizedList(getBuildStep().getReports().stream().
				filter(r->!isExcludedReport(r)).
				flatMap(r->createReportSelectables(r).stream()).collect(Collectors.toList()));
		pruneSystemDiagrams();
		prunePlatformDiagrams();
		addTimingSummary();
		addDrcReport();
		addLogs();
		addGuidanceSelectable();
		refreshRuleCheck();
	}

	/**
	 * Utilization and guidance reports are dropped here because addDrcReport and refreshRuleCheck
	 * add them later as single grouped views; HLS reports are dropped only while the owner is
	 * active.
	 */
	private boolean isExcludedReport(Report r) {
		if (getOwner().isOwnerActive() && FrankBuildTargetSelectable.isHlsReport(r))
			return true;
		if (r.getReportType() == Report.ReportType.KERNEL_HLS_CSYNTH && r.getFileType() == Report.FileType.TEXT)
			return true;
		if (r.getReportType() == Report.ReportType.KERNEL_HLS_DRC_SYNTHESIS && r.getFileType() == Report.FileType.XML)
			return true;
		if(r.getReportType() == Report.ReportType.GLOBAL_RULECHECK_GUIDANCE) {
			return true;
		}
		if(FrankBuildTargetSelectable.isUtilizationReport(r)){
			return true;
		}
		if(r.getReportType() == Report.ReportType.GLOBAL_REPORT_UTILIZATION){
			return true;
		}
		return false;
	}

	private Collection<ReportBase> createReportSelectables(Report r) {
		List<ReportBase> reports = new ArrayList<>();
		switch (r.getReportType()) {
			case GLOBAL_SYSTEM_ESTIMATE:
				reports.add(new SystemEstimateReport(r, this));
				break;
			case SYSTEM_DIAGRAM:
			case SYSTEM_DIAGRAM_PLUS:
				// Each system diagram report gives two views, one built with true and one with
				// false.
				reports.add(new SystemDiagramReport(r, this, true));
				reports.add(new SystemDiagramReport(r, this, false));
				break;
			case OPERATION_TRACE:
				reports.add(new OperationTraceReport(r, this));
				break;
			case KERNEL_SERVICE:
				if (FileFilters.accepts(r.getReportFile().toFile())) {
					reports.add(new DeviceMapReport(r, this));
				}
			default:
				break;
		}
		return reports;
	}

	/**
	 * Prune the duplicate visualizations of system diagram format based on the time stamps.
	 * Keep the one generated recently.
	 */
	private void pruneSystemDiagrams() {
		synchronized (children) {
			List<ReportBase> systemDiagrams = children.stream().
					filter(s -> s.getReportKind() == ReportKind.SYSTEM_DIAGRAM_REPORT).
					collect(Collectors.toList());
			Optional<ReportBase> latest = systemDiagrams.stream().
					max(Comparator.comparingLong(s -> s.getReport().getLogTimestamp().getTime()));
			systemDiagrams.remove(latest.orElse(null));
			systemDiagrams.stream().forEach(children::remove);
		}
	}

	/**
	 * Same rule as pruneSystemDiagrams, applied to platform diagram views.
	 */
	private void prunePlatformDiagrams() {
		synchronized (children) {
			List<ReportBase> platformDiagrams = children.stream().
					filter(s -> s.getReportKind() == ReportKind.PLATFORM_DIAGRAM_REPORT).
					collect(Collectors.toList());
			Optional<ReportBase> latest = platformDiagrams.stream().
					max(Comparator.comparingLong(s -> s.getReport().getLogTimestamp().getTime()));
			platformDiagrams.remove(latest.orElse(null));
			platformDiagrams.stream().forEach(children::remove);
		}
	}

	private void addGuidanceSelectable() {
		children.add(new LinkStrategyReport(this));
	}

	private void addTimingSummary() {
		// Only the first text timing report and the first binary concise report are used, so at
		// most two files reach the TimingSummaryReport.
		List<Report> textReports = buildStep.getReports().stream().
				filter(r -> r.getReportType().equals(Report.ReportType.GLOBAL_REPORT_TIMING_SUMMARY) &&
						r.getFileType().equals(Report.FileType.TEXT)).collect(Collectors.toList());
		List<Report> binaryReports = buildStep.getReports().stream().
				filter(r -> r.getReportType().equals(Report.ReportType.GLOBAL_REPORT_TIMING_SUMMARY_CONCISE) &&
						r.getFileType().equals(Report.FileType.BINARY_PROTOBUF)).collect(Collectors.toList());
		List<File> summaryFiles = new ArrayList<>();
		if (!textReports.isEmpty()) {
			summaryFiles.add(textReports.get(0).getReportFile().toFile());
		}
		if (!binaryReports.isEmpty()) {
			summaryFiles.add(binaryReports.get(0).getReportFile().toFile());
		}
		if (!CollectionUtils.hasItems(summaryFiles)) {
			return;
		}

		TimingSummaryReport report = new TimingSummaryReport(this, summaryFiles);
		children.add(report);
		// Loading goes through the Swing event thread; from any other thread it is queued, so the
		// slack fields may still read "N/A" just after construction.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					loadTimingSummary(report);
				}
			});
		} else {
			loadTimingSummary(report);
		}
	}

	private void loadTimingSummary(TimingSummaryReport report) {
		List<String> lines = TimingSummary.loadLines(report);
		// With no lines, hasTiming stays false and the slack fields and constraintsMet keep their
		// defaults.
		hasTiming = lines.size() > 0;
		if (hasTiming) {
			setupWorstSlack = TimingSummary.formatValue(TimingSummary.SlackMetric.SETUP_WORST_SLACK, lines);
			holdTotalSlack = TimingSummary.formatValue(TimingSummary.SlackMetric.HOLD_TOTAL_SLACK, lines);
			setupTotalSlack = TimingSummary.formatValue(TimingSummary.SlackMetric.SETUP_TOTAL_SLACK, lines);
			String metConstraints = TimingSummary.formatValue(TimingSummary.SlackMetric.CONSTRAINTS_MET_MESSAGE, lines);
			// A message such as "All constraints are met" sets constraintsMet, while one
			// containing "not" or an empty message leaves it false.
			constraintsMet = StringUtils2.hasText(metConstraints) && !metConstraints.contains("not");
		}
	}

	private void addDrcReport() {
		// Every utilization report file goes into one UtilizationReport view.
		List<File> drcFiles = buildStep.getReports().stream().
				filter(FrankBuildTargetSelectable::isUtilizationReport).
				map(r -> r.getReportFile().toFile()).collect(Collectors.toList());
		if (CollectionUtils.hasItems(drcFiles))
			addChild(new UtilizationReport(this, CollectionUtils.copyList(drcFiles)));
	}

	private void addLogs() {
		List<File> logFiles = buildStep.getLogs().stream().
				map(Path::toFile).
				filter(f -> f.canRead() || owner.isOwnerActive() && owner.getBuildSummary() != null &&
						owner.isInArchive(f)).
				collect(Collectors.toList());
		if (CollectionUtils.hasItems(logFiles)) {
			addChild(new LogReport(this, logFiles));
		}
	}

	/** Replace the system guidance child with one built from the current guidance reports. */
	private void refreshRuleCheck() {
		// The old guidance view is cleaned up and removed before a new one is built, so repeated
		// calls leave at most one such view.
		synchronized (children) {
			children.stream().filter(r -> r.getReportKind() == ReportKind.SYSTEM_GUIDANCE_REPORT).findFirst().ifPresent(r -> {
				r.cleanup();
				children.remove(r);
			});
		}
		List<File> guidanceFiles = getGuidanceReportPaths().stream().map(Path::toFile).collect(Collectors.toList());
		if (!CollectionUtils.hasItems(guidanceFiles)) {
			return;
		}
		// The new view is handed the run manager before being added, as mergeChildren does for
		// newly added views.
		SystemGuidanceReport guidanceReport = new SystemGuidanceReport(this, guidanceFiles, new ArrayList<File>());
		guidanceReport.onEvent(ReportActions.getRunManager());
		children.add(guidanceReport);
	}

	private List<Path> getGuidanceReportPaths() {
		List<Report> reports = getBuildStep().getReports();
		List<Path> paths = new ArrayList<>();
		for (Report report : reports) {
			// Several guidance reports may share one file; the contains check keeps each path
			// once.
			if (FrankBuildTargetSelectable.isGuidanceReport(report) && !paths.contains(report.getReportFile())) {
				paths.add(report.getReportFile());
			}
		}
		return paths;
	}

	public Path getBuildDir() {
		return buildStep.getBuildDir();
	}


	@Override
	public String getTitle() {
		return getDisplayName(true);
	}

	public String getDisplayName(boolean includeOwnerName) {
		// For a promoted step named "Default" with owner "build", the title is "Default (promoted)
		// - build".
		String baseName = isPromoted() ? getName() + " (promoted)" : getName();
		return includeOwnerName ? baseName + " - " + getOwner().getName() : baseName;
	}

	@Override
	public Icons getIconSource() {
		return ((ObjectType) getObjectType()).getIconSource();
	}



	@Override
	public List<File> getSubFiles() {
		return new ArrayList<File>();
	}

	@Override
	public String getPath() {
		return FileUtils3.toPathString(getFile());
	}

	public List<ReportBase> getChildren() {
		return children;
	}

	@Override
	public List<ReportBase> getItemList() {
		return getChildren();
	}

	@Override
	public boolean canHandle(MessageManager mm) {
		return accept(mm);
	}


	@Override
	public ReportType getFileHandle() {
		return ReportType.LINK_STRATEGY;
	}

	@Override
	public boolean isSortable() {
		return false;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isSupported() {
		return false;
	}

	public boolean hasTiming() {
		return hasTiming;
	}

	@Override
	public boolean isBusy() {
		return false;
	}

	/**
	 * Open Link Strategy.
	 */
	@Override
	public boolean isFolder() {
		// When not read-only, a view that is not editable or an app-wide running task only logs
		// the opening; otherwise a progress dialog is shown, resumed in read-only mode and started
		// in normal mode.
		if (!ReportActions.isReadOnly() && (!isEditable() || AppEnvironment.isTaskRunning())) {
			return logOpening();
		} else {
			ProgressDialog startTask = new ProgressDialog(ReportActions.getParentWindow(), this, false, false);
			if (ReportActions.isReadOnly()) {
				startTask.resume(true, false);
			} else {
				startTask.start();
			}
			return true;
		}
	}

	private boolean logOpening() {
		AppEnvironment.log("Opening Link Strategy: " + getDisplayLabel());
		return true;
	}

	@Override
	public boolean accept(MessageManager manager) {	return true;}

	@Override
	public String getDisplayLabel() {
		// With path /b/strategy.tmp the label is ",LinkStrategy{file=/b/strategy.tmp}", leading
		// comma included; with no path it is empty.
		StringBuilder sbFlags = new StringBuilder();
		String filePath = getPath();
		if (StringUtils2.hasText(filePath)) {
			sbFlags.append(",");
			sbFlags.append("LinkStrategy");
			sbFlags.append("{");
			sbFlags.append("file=");
			sbFlags.append(filePath);
			sbFlags.append("}");
		}
		return sbFlags.toString();
	}

	@Override
	public File getFile() {
		return strategyFile;
	}

	@Override
	public String getAlias() {
		String alias = "";
		String moduleName = getName();
		File parentFile = getOwner().getSourceFile();
		// The alias is empty unless both a name and the owner's source file exist.
		if (StringUtils2.hasText(moduleName) && parentFile != null) {
			alias = moduleName + " - [" + parentFile.getParent() + "] - ";
		}
		return alias;
	}

	public FrankBuildTargetSelectable getOwner() {
		return owner;
	}
	public BuildStep getBuildStep() {
		return buildStep;
	}

	/**
	 * Gets the end-user name of the link strategy.
	 */
	@Override
	public String getName() {
		// A step named "vivado.impl.impl_1" becomes "1" and then "Default"; "vivado.impl.impl_3"
		// becomes "3".
		String modName = buildStep.getName().replace("vivado.impl.impl_", "");
		if (StringUtils2.hasText(modName) && modName.equals("1")) {
			modName = "Default";
		}
		return modName;
	}

	/**
	 * Gets the link strategy name in end-user friendly format.
	 */
	@Override
	public String getSelectableName(Object key) {
		return getName();
	}

	public String getStatusText() {
		BuildStep.BuildStatus status = buildStep.getMultiStatus();
		switch (status) {
		case PASSED:
			return "Completed";
			case FAILED:
				return "Error";
			case PARTIALLY_DONE:
				return "Partially Completed";
			default:
				// Other statuses are shown by name in first-upper form, so RUNNING reads
				// "Running".
				return Strings.toFirstUpper(status.toString().toLowerCase());
		}
	}

	public String getArgsText() {
		return String.join(" ", buildStep.getArgs());
	}

	public List<BuildStep.IniFile> getIniFiles() {
		return buildStep.getIniFiles();
	}

	public String getStartTimeText() {
		Date startDate = buildStep.getStartTimestamp();
		if (startDate != null) {
			return DurationFormat.dateFormat.format(startDate);
		}
		return "Not available";
	}

	public String getEndTimeText() {
		Date endDate = buildStep.getEndTimestamp();
		if (endDate != null) {
			return DurationFormat.dateFormat.format(endDate);
		}
		return "Not available";
	}

	public String getRunTimeText() {
		long duration = buildStep.getDuration();
		// A zero or negative duration is shown as "Not available".
		return duration > 0 ? DurationFormat.formatDuration(duration) : "Not available";
	}

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.FRANK_LINK_STRATEGY;
	}

	@Override
	public String getTypeName() {
		return getObjectType() != null ? getObjectType().getName() : null;
	}

	@Override
	public String getInfo(boolean hoverCard) {
		return getTypeName();
	}

	public boolean isConstraintsMet() {
		return constraintsMet;
	}

	public String getSetupTotalSlack() {
		return setupTotalSlack;
	}

	public String getSetupWorstSlack() {
		return setupWorstSlack;
	}

	public String getHoldTotalSlack() {
		return holdTotalSlack;
	}

	public String getDurationText() { return getRunTimeText();	}

	public boolean isPromoted() {
		return getBuildStep().getMultiStatus().equals(BuildStep.BuildStatus.PROMOTED);
	}

	boolean copyFrom(LinkStrategySelectable newVersion) {
		this.owner = newVersion.getOwner();
		this.buildStep = newVersion.getBuildStep();
		// Merge children
		return mergeChildren(newVersion);
	}

	protected boolean mergeChildren(LinkStrategySelectable newVersion) {
		// Maps are keyed by report kind, so when several children share a kind, only the last of
		// each kind takes part in the comparison.
		Map<ReportKind, ReportBase> latest = new HashMap();
		// Build new map
		newVersion.getChildren().forEach(r -> latest.put(r.getReportKind(), r));
		// Clone old Map
		Map<ReportKind, ReportBase> old = new HashMap();
		synchronized (children) {
			children.forEach(r -> old.put(r.getReportKind(), r));
		}
		AtomicBoolean changed = new AtomicBoolean(false);
		// A change is reported when an existing kind's view reports isApplicable against its newer
		// counterpart; the old view itself is kept.
		old.forEach((kind, r) -> {
			ReportBase other = latest.get(kind);
			if (other != null && r.isApplicable(other)) {
				changed.set(true);
			}
		});
		List<ReportBase> added = new ArrayList<>();
		// Views whose kind is new receive the run manager and are appended; kinds that vanished
		// from the new version are not removed.
		latest.entrySet().stream().filter(e -> !old.containsKey(e.getKey())).forEach(e -> {
			e.getValue().onEvent(ReportActions.getRunManager());
			added.add(e.getValue());
		});
		added.forEach(this::addChild);
		return !added.isEmpty() || changed.get();
	}

	public void addChild(ReportBase child) {
		children.add(child);
	}

	public void removeChild(ReportBase child) {
		children.remove(child);
	}

	public void applyStyle(ReportVisitor style) {
		getChildren().forEach(c->c.onEvent(style));
	}

	@Override
	public void cleanup() {
		// Iterates over a copy because removeChild changes children during the loop.
		List<ReportBase> reports = new ArrayList<>(children);
		reports.forEach(r->{r.cleanup();removeChild(r);});
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}


	@Override
	public void openStrategy() {
		logOpening();
	}

	@Override
	public String getOpenActionName() {
		return "Open " + getLinkStrategyLabel();
	}

	private String getLinkStrategyLabel() { return "Link Strategy";}

	@Override
	public String getOpeningMessage() {
		return "Opening " + getLinkStrategyLabel().toLowerCase() + "...";
	}

	@Override
	public void onSelectionChanged(int event) {
	}
}
