/*
 * Presents one run summary as a tree node whose children are report views. The constructor builds
 * the child list in a fixed order: views located from the summary's reports, then a summary entry,
 * then one log view that groups every run log, then a schedule view. Equality and hashing use only
 * the run summary file, so updateFrom can swap in a newer summary while the node keeps its place.
 * The status and timing texts are fixed values rather than values read from the summary.
 */
package ui.aiengine.session;

import com.xilinx.frank.frameworks.Report;
import com.xilinx.frank.frameworks.RunSummary;

import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import ui.report.actions.ReportActions;
import ui.analyzer.common.ReportLocator;
import ui.c.l.summarymodel.SummaryNode;
import ui.filediff.LogReport;
import ui.schedule.graph.view.ScheduleReport;
import ui.c.j.g.flexmlsummary.FlexmlSummaryReport;
import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.utils.AppEnvironment;

public class FlexmlSummarySelectable extends SummaryNode {
	private RunSummary runSummary;

	/**
	 * Order matters here: loadChildren assigns a new list to children, so the three add steps must
	 * run after it or their entries would be replaced.
	 */
	public FlexmlSummarySelectable(ui.aiengine.session.SummaryNode parent, RunSummary mse) {
		super(parent);
		this.runSummary=mse;
		loadChildren();
		addSummaryEntry();
		addRunLogSelectable();
		addFlexmlScheduleSelectable();
	}

	/** Find and add Run Log to children if there is a Run Log in report collection*/
	void addRunLogSelectable() {
		// A set merges run-log reports that name the same file, giving one entry per file; the
		// single LogReport is created only when at least one log exists.
		Set<File> logFiles = new HashSet<>();
		runSummary.getReports().stream().
			filter(r->r.getReportType() == Report.ReportType.RUN_LOG).forEach(r-> {
				logFiles.add(r.getReportFile().toFile());
			});
		if (!logFiles.isEmpty()) {
			LogReport runLogItem = new LogReport(getOwner(), new ArrayList<>(logFiles));
			children.add(runLogItem);
		}
	}

	private void addSummaryEntry() {
		children.add(new FlexmlSummaryReport(this));
	}

	/** Load children based on the report files present in summary */
	private void loadChildren() {
		// Each report can map to zero, one or several views through ReportLocator; the
		// synchronized wrapper is the list that later adds and syncChildren work on.
		children = Collections.synchronizedList(runSummary.getReports().stream().
				flatMap(r->ReportLocator.locate(r, owner).stream()).collect(Collectors.toList()));
	}

	private void addFlexmlScheduleSelectable() {
		// The schedule view needs both a license and a FLEXML_SCHEDULE report; either one alone
		// adds nothing.
		if (AppEnvironment.isLicensed() && runSummary.getReports().stream()
				.anyMatch(r -> r.getReportType() == Report.ReportType.FLEXML_SCHEDULE))
			children.add(new ScheduleReport(owner));
	}

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.FRANK_FLEXML;
	}

	@Override
	public String getName() {
		// For an owner named "run1.flexml_summary" this yields "run1"; replace removes every
		// occurrence, not only a trailing suffix.
		return getOwner().getName().replace(".flexml_summary", "");
	}

	@Override
	public RunSummary getRunSummary() {
		return this.runSummary;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		FlexmlSummarySelectable that = (FlexmlSummarySelectable) o;
		// Two nodes over the same run summary file compare equal even if their children differ,
		// matching hashCode below.
		return Objects.equals(getRunSummary().getRunSummaryFile(), that.getRunSummary().getRunSummaryFile());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getRunSummary().getRunSummaryFile());
	}

	@Override
	public String toString() {
		return "FlexmlSummarySelectable{" +
				"runSummary=" + runSummary +
				'}';
	}

	public boolean updateFrom(FlexmlSummarySelectable replacement) {
		// The non-short-circuit | makes syncChildren run even though applyToChildren already
		// returned true, so the result is always true.
		return applyToChildren(replacement)|syncChildren(replacement);
	}

	private boolean applyToChildren(FlexmlSummarySelectable replacement) {
		this.runSummary = replacement.getRunSummary();
		return true;
	}

	@Override
	public boolean isLoaded(){
		// Because this is always false, getStatusText always reports "Completed".
		return false;
	}

	@Override
	public String getSubtitle() { return "";}

	@Override
	public String getTitle() {
		// getSubtitle returns an empty string here, so the parenthesised part appears only if
		// isPathAvailable accepts an empty path.
		String subTitle = (ReportActions.isPathAvailable(getSubtitle())) ? " (" + getSubtitle() + ")" : "";
		return getName() + subTitle;
	}

	@Override
	public Instant getTimestamp() {
		return null;
	}

	public String getStatusText() {
		if (isLoaded()) {
			return "Running";
		} else {
			return "Completed";
		}
	}

	public String getStartTimeText() {
		return "Not available";
	}

	public String getEndTimeText() {
		return "Not available";
	}

	public String getRunTimeText() {
		return "Not available";
	}

	/** The start time shown for the summary, as for a run summary: not available for FlexML runs. */
	@Override
	public String getToolVersion2() {
		return getStartTimeText();
	}

	/** The end time shown for the summary, as for a run summary: not available for FlexML runs. */
	@Override
	public String getTargetName() {
		return getEndTimeText();
	}

	/** The run time shown for the summary, as for a run summary: not available for FlexML runs. */
	@Override
	public String getPlatformName() {
		return getRunTimeText();
	}

}
