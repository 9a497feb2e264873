package ui.c.l.summarymodel;

import com.xilinx.frank.frameworks.BinaryContainer;
import com.xilinx.frank.frameworks.BuildStep;
import com.xilinx.frank.frameworks.BuildSummary;
import com.xilinx.frank.frameworks.BuildTarget;
import com.xilinx.frank.frameworks.Kernel;
import com.xilinx.frank.frameworks.RunSummary;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.guidance.RunGuidanceReport;
import ui.profile.summary.ProfileSummaryReport;
import ui.aiengine.session.RunSummarySelectable;
import ui.analyzer.report.ReportVisitor;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.frmwork.events.GuiEvent;
import ui.utils.StringUtils2;
import ui.e.icon.Icons;

/**
 * Base class of the summary nodes, holding the reports owned by a summary.
 */
public abstract class SummaryNode implements SummaryInfo, SelectableObject {

	protected final ui.aiengine.session.SummaryNode owner;
	/**
	 * A synchronized list returned live by getChildren; callers that use its iterator must lock on
	 * it themselves.
	 */
	protected List<ReportBase> children;

	public SummaryNode(ui.aiengine.session.SummaryNode owner) {
		this.owner = owner;
		this.children = Collections.synchronizedList(new ArrayList<>());
	}

	@Override
	public String getSelectableName(Object datamodel) {
		return getName();
	}

	@Override
	public String getTypeName() {
		return getObjectType() != null ? getObjectType().getName() : null;
	}

	/**
	 * Icon of the summary archive, chosen by object type when the owner is an archive.
	 */
	@Override
	public Icons getArchiveType() {

		// Archive icons apply only when the owner is an archive; otherwise the icon comes from the
		// object type's detail, or null.
		ObjectType2 oType = getObjectType();
		if (isOwnerActive()) {
			if (oType == ObjectType.FRANK_BINARY_CONTAINER)
				return Icons.FRANK_LINK_SUMMARY_ARCHIVE;
			if (oType == ObjectType.FRANK_PACKAGE)
				return Icons.SIM_VHDL_PACKAGE;
			if (oType == ObjectType.FRANK_FLEXML)
				return Icons.FRANK_FLEXML_SUMMARY_ARCHIVE;
			if (oType == ObjectType.FRANK_KERNEL)
				return Icons.FRANK_COMPILE_SUMMARY_ARCHIVE;
			if (oType == ObjectType.FRANK_RUN_RESULTS)
				return Icons.FRANK_RUN_SUMMARY_ARCHIVE;
			if (oType == ObjectType.FRANK_AI_ENGINE_COMPILE)
				return Icons.FRANK_AIE_COMPILE_SUMMARY_ARCHIVE;
			if (oType == ObjectType.FRANK_AI_ENGINE_KERNEL)
				return Icons.FRANK_AIE_RUN_SUMMARY_ARCHIVE;
		}

		if (oType != null && oType.getDetail() != null)
			return (Icons) oType.getDetail();
		return null;
	}

	public ui.aiengine.session.SummaryNode getOwner() {
		return owner;
	}

	/**
	 * Return reports owned by this node.
	 */
	public List<ReportBase> getChildren() {
		return children;
	}

	public void addChild(ReportBase report) {
		children.add(report);
	}

	public void removeChild(ReportBase report) {
		children.remove(report);
	}

	public void disposeChild (ReportBase report) {
		report.cleanup();
		removeChild(report);
	}

	public void cleanup() {
		// Copies first because disposeChild removes from children, and removing from the list
		// being walked would throw ConcurrentModificationException.
		new ArrayList<ReportBase>(children).forEach(r -> {
			disposeChild(r);
		});
		children.clear();
	}

	/**
	 * Clears the objects marked in the session's report views, such as those of this element's
	 * reports, so a comparison starts with nothing selected.
	 */
	public void clear() {
		if (ReportActions.getSessionContext() != null) {
			ReportActions.getSessionContext().getMarkHandler().clear(this);
		}
	}

	/** True while the summary file node is busy: its run is still going on. */
	@Override
	public boolean isRunning() {
		return getOwner() != null && getOwner().isBusy();
	}

	/** The state of the run, as the diff menu shows it next to the run's reports: running or done. */
	public Icons getStatus() {
		return isRunning() ? Icons.RUN_RUNNING_SIMPLE : Icons.RUN_SUCCESSFUL;
	}

	public boolean isOwnerActive() {
		return getOwner() != null && getOwner().isArchive();
	}

	/**
	 * The summary file of the owner, or null without an owner.
	 */
	public File getFile() {
		return getOwner() != null ? getOwner().getFile() : null;
	}

	/**
	 * The title shown for the summary in the navigator and the summary views.
	 */
	public String getTitle() {
		return getDisplayName();
	}

	/**
	 * The icon of the summary, the archive icon when the owner is an archive.
	 */
	public Icons getIconSource() {
		return getArchiveType();
	}

	/**
	 * True when the owner is a hardware emulation run, whose traces are in simulation time.
	 */
	public boolean usesSimulationTime() {
		return getOwner() != null && getOwner().isHwEmu();
	}

	public BuildSummary getBuildSummary() {
		return null;
	}

	public RunSummary getRunSummary() {
		return null;
	}

	/**
	 * Applies the visitor to each child report, unless the owner is an archive.
	 */
	public void applyToChildren(ReportVisitor visitor) {
		if (!isOwnerActive()) {
			getChildren().forEach(r -> r.accept(visitor));

		}
	}

	/**
	 * Returns the change events of this node after comparing it with
	 * the other summary node.
	 */
	public List<GuiEvent> diffWith(SummaryNode other) {
		List<GuiEvent> staleNodes = new ArrayList<>();
		
		// A node not loaded before but loaded now gives 534. A node that is no longer loaded gives
		// the report events, then 535. Otherwise reports are re-checked only for
		// RunSummarySelectable nodes.
		if (!isLoaded() && other.isLoaded()) {
			staleNodes.add(new GuiEvent(534, this, this));
		} else if (isLoaded() && !other.isLoaded()) {
			collectChangeEvents(staleNodes);
			staleNodes.add(new GuiEvent(535, this, this));
		} else if (other instanceof RunSummarySelectable) {
			collectChangeEvents(staleNodes);
		}
		return staleNodes;
	}

	/**
	 * Re-checks the eligibility of each child report against a freshly loaded
	 * copy of the owner summary and adds an event for each report whose state changed.
	 */
	private void collectChangeEvents(List<GuiEvent> staleNodes) {

		// With no reports there is nothing to check, so no temporary summary is built.
		if (getChildren().size() == 0) {
			return;
		}
		ui.aiengine.session.SummaryNode oldSummary = getOwner();
		ui.aiengine.session.SummaryNode newSummary = new ui.aiengine.session.SummaryNode(oldSummary.getFile());
		// The return value is discarded; the call is made only for its effect on the fresh
		// summary.
		newSummary.getActions();
		getChildren().forEach(report -> {
			boolean eligible = ReportActions.getRunManager().isEligible(report, newSummary);

			// Events are added only on a state change: unavailable to eligible gives 532, eligible
			// to not gives 533. Disabled reports are never marked unavailable.
			if (eligible && report.isUnavailable()) {
				report.setUnavailable(false);
				if (report.isSelectable()) {
					report.setSelected(true);
				}
				staleNodes.add(new GuiEvent(532, this, report));
			} else if (!eligible && !report.isDisabled() && !report.isUnavailable()) {
				report.setUnavailable(true);
				report.setSelected(false);
				staleNodes.add(new GuiEvent(533, this, report));
			}
		});
		
		// Releases the temporary summary once it has been checked.
		newSummary.cleanup();
	}


	/*
	 * Compare and update the reports in a summary node based on a matching summary
	 * node. True if any report was added or changed.
	 */
	protected boolean syncChildren(SummaryNode other) {

		// Reports are keyed by kind, so when two share a kind only the last is kept.
		Map<ReportKind, ReportBase> reports = new HashMap<ReportKind, ReportBase>();
		other.getChildren().forEach(report -> reports.put(report.getReportKind(), report));

		Map<ReportKind, ReportBase> myReports = new HashMap<ReportKind, ReportBase>();
		// Copies under the list's lock so the walk below doesn't race with addChild or
		// removeChild.
		synchronized (children) {
			children.forEach(report -> myReports.put(report.getReportKind(), report));
		}

		AtomicBoolean changed = new AtomicBoolean(false);
		myReports.forEach((ReportKind rKind, ReportBase myReport) -> {
			ReportBase otherReport = reports.get(rKind);
			// Reports missing from the other node are kept, not removed.
			if (otherReport == null) return;
			if (myReport instanceof RunGuidanceReport) {
				// Casts other, so a matching guidance or profile report requires other to be a
				// RunSummarySelectable.
				if (((RunGuidanceReport) myReport).addRunFiles(otherReport, (RunSummarySelectable)other)) {
					changed.set(true);
				}
			} else if (myReport instanceof ProfileSummaryReport) {
				if (((ProfileSummaryReport)myReport).checkDependencies(otherReport, (RunSummarySelectable)other)) {
					changed.set(true);
				}
			} else if (myReport.updateFrom(otherReport)) {
				changed.set(true);
			}
		});

		// check existence of new reports 
		List<ReportBase> newReports = new ArrayList<ReportBase>();
		// Reports of a kind this node lacks are taken over as the same instances and attached to
		// the run manager before they are added.
		reports.entrySet().stream().filter(entry -> !myReports.containsKey(entry.getKey())).forEach(entry -> {
			entry.getValue().attach(ReportActions.getRunManager());
			newReports.add(entry.getValue());
		});

		newReports.forEach(report -> {
			addChild(report);
		});
		return !newReports.isEmpty() || changed.get();
	}

	@Override
	public String getInfo(boolean verbose) {

		// With no owner the path is empty and only the type name remains.
		String path = getOwner() != null ? getOwner().getFile().getAbsolutePath() : "";
		return getTypeName() + "  " + path;
	}

	@Override
	public String getDisplayName() {
		// Gives "name (subtitle)", or just the name when the subtitle is empty.
		String subtitle = StringUtils2.isNotEmpty(getSubtitle()) ? " (" + getSubtitle() + ")" : "";
		return getName() + subtitle;
	}

	public List<Path> getSourceFiles() {

		ArrayList<Path> sources = new ArrayList<>();

		// Sources come only from a BinaryContainer, over all its kernels, or from a single Kernel.
		// Each kernel adds its sources, then its PS sources; any other target gives an empty list.
		if (getBuildSummary() != null) {

			BuildTarget bt = getBuildSummary().getBuildTarget();

			if (bt instanceof BinaryContainer) {
				for (Kernel kernel : ((BinaryContainer)bt).getKernels()) {
					sources.addAll(Arrays.asList(kernel.getSources()));
					sources.addAll(Arrays.asList(kernel.getPsSources()));
				}
			} 
			else if (bt instanceof Kernel) {
				sources.addAll(Arrays.asList(((Kernel)bt).getSources()));
				sources.addAll(Arrays.asList(((Kernel)bt).getPsSources()));
			}
		}

		return sources;
	}

	public List<BuildStep.IniFile> getIniFiles() {

		if (getBuildSummary() != null && getBuildSummary().getBuildTarget() != null) {
			ArrayList<BuildStep.IniFile> inis = new ArrayList<>();
			getBuildSummary().getBuildTarget().getBuildSteps().stream().forEach( step -> {
				inis.addAll(step.getIniFiles());
			});
			return inis;
		}
		// An immutable empty list when there is no summary or target; otherwise a new mutable list
		// is returned.
		return Collections.emptyList();
	}
}
