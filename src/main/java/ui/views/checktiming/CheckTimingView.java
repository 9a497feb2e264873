/*
 * Report tab for check-timing results. createTreeRoot builds the navigation tree from the current
 * report: a root node holding either a single "not available" node or a check-timing node with one
 * child per check type. Each node's section panel is stored in the sections map by section name
 * and added to detailsView. The check-timing node takes the total item count and the worst
 * severity of its children. The tab's horizontal toolbar holds the standard buttons and a save
 * button.
 */
package ui.views.checktiming;

import java.util.HashMap;
import java.util.Map;

import ui.data.timing.TimingCheckResult;
import ui.data.timing.TimingReport2;
import ui.data.timing.TimingResultSet;
import ui.frmwork.CommandId;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionContainer;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.timing.AbstractTimingReportTab;
import ui.views.timing.NotAvailableSection;
import ui.views.timing.OptionsPanel;
import ui.views.timing.TimingResultsView;
import ui.views.timing.summary2.CheckTimingSection;

public class CheckTimingView extends AbstractTimingReportTab {
	public CheckTimingView(Object owner, TimingResultsView resultsView, boolean saveReportAllowed) {
		super(owner, resultsView, saveReportAllowed);
	}

	protected String getReportType() {
		return CommandId.CHECK_TIMING.getDisplayName(true);
	}

	protected String getTypeLabel() {
		return "_checktiming_view";
	}

	public void writeReportTo(String fileName) {
		// Nothing is written when the report has no result set.
		TimingResultSet tr = getTimingReport().getResultSet();
		if (tr != null) {
			tr.writeReport(fileName, getTimingReport().getSession());
		}
	}

	protected ReportSectionNavigationTree createNavigationTree() {
		return new CheckTimingTreeView(this, null, getNavigationTitle());
	}

	protected OptionsPanel buildResultTree() {
		TimingReport2 tr = getTimingReport();
		// No tree is built unless the report holds check-timing results and a result set.
		if (tr == null || tr.getResultType() != TimingReport2.TimingResultType.CHECK_TIMING_RESULTS) {
			return null;
		}

		TimingResultSet results = tr.getResultSet();
		if (results == null) {
			return null;
		}

		sourcePath = results.getCmdStr();

		// The map is created once and reused, so a rebuild overwrites entries that have the same
		// section name.
		if (sections == null) {
			sections = new HashMap<>();
		}

		OptionsPanel top = new OptionsPanel(new ReportSectionInfo("Root", (Integer) null), true, false, true);

		// With missing elements, only the unavailable node and its section are added, and no
		// per-check sections are built.
		if (results.hasMissingElements()) {
			addUnavailableNode(top, getProject(), sections, detailsView,
					NotAvailableSection.NotAvailableReason.ELEMENTS_NOT_FOUND, tr.getDetails());
			return top;
		}
		// UNKNOWN is only a starting value; addSections replaces it with the worst child severity.
		CheckTimingSectionNode checkTimingNode = new CheckTimingSectionNode(
				new ReportSectionInfo(CommandId.CHECK_TIMING.getDisplayName(true),
						CommandId.CHECK_TIMING.getDisplayName(true), null),
				true, TimingCheckResult.CheckSeverity.UNKNOWN);
		top.add(checkTimingNode);

		CheckTimingSection ts = new CheckTimingSection(getProject(), checkTimingNode.getSectionName(), results);
		sections.put(ts.getSectionName(), ts);

		// The total issue count over all check types becomes reportIndex.
		reportIndex = addSections(results, getProject(), checkTimingNode, sections);

		if (sections != null) {
			// Each entry in the map is added to detailsView here, the summary section and the
			// per-check panels alike.
			for (Map.Entry<String, SectionPanel> stringEntry : sections.entrySet()) {
				SectionPanel section = stringEntry.getValue();
				detailsView.addSection(section);
			}
		}

		return top;
	}

	public static void addUnavailableNode(OptionsPanel parent, FloorplanView view,
			HashMap<String, SectionPanel> sections, SectionContainer sectionContainer,
			NotAvailableSection.NotAvailableReason reason, String details) {
		OptionsPanel node = new OptionsPanel(new ReportSectionInfo(CommandId.CHECK_TIMING.getDisplayName(true),
				CommandId.CHECK_TIMING.getDisplayName(true) + " (not available)", null), false);
		// Collapsed, so CheckTimingTreeView shows it with a warning icon unless it is read-only.
		node.setCollapsed(true);
		parent.add(node);

		NotAvailableSection section = new NotAvailableSection(view, CommandId.CHECK_TIMING.getDisplayName(true),
				reason, details);
		sections.put(section.getSectionName(), section);
		sectionContainer.addSection(section);
	}

	/**
	 * Adds one section per check type below the parent node and returns the total item count. The parent gets the
	 * most severe status of its children.
	 */
	public static int addSections(TimingResultSet results, FloorplanView view, CheckTimingSectionNode parent,
			HashMap<String, SectionPanel> sections) {
		int total = 0;

		int resultCount = results.getCheckTypeCount();

		String namePrefix = "";
		// With a parent display name "A" and a result titled "B", the section is named "A - B"; an
		// empty display name adds no prefix, and a null result is named "untitled".
		if (!parent.getDisplayName().isEmpty()) {
			namePrefix = parent.getDisplayName() + " - ";
		}
		TimingCheckResult.CheckSeverity status = TimingCheckResult.CheckSeverity.UNKNOWN;
		for (int i = 0; i < resultCount; i++) {
			String name = namePrefix
					+ (results.getCheckResult(i) == null ? "untitled" : results.getCheckResult(i).getTitle());
			CheckTimingResultPanel resultSection = new CheckTimingResultPanel(view, name, results.getCheckResult(i));

			String sectionName = resultSection.getSectionName();
			sections.put(sectionName, resultSection);

			TimingCheckResult.CheckSeverity resultStatus = results.getCheckSeverity(i);
			// Only a strictly higher rank replaces the status, so ties keep the first severity
			// found, and the status stays UNKNOWN if no check ranks above it.
			if (resultStatus.getRank() > status.getRank()) {
				status = resultStatus;
			}

			// The child node shows its panel's issue count, which is also added to the total.
			ReportSectionInfo ri = new ReportSectionInfo(sectionName, resultSection.getItemCount());
			CheckTimingSectionNode node = new CheckTimingSectionNode(ri, false, resultStatus);
			parent.add(node);

			total += resultSection.getItemCount();
		}

		// With no check types, the total is 0 and the status stays UNKNOWN.
		parent.getSectionInfo().setItemCount(total);
		parent.setStatus(status);

		return total;
	}

	protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree tree) {
		return new ResultsTab(this, tree);
	}

	protected ReportSectionNode createTreeRoot() {
		return buildResultTree();
	}

	class ResultsTab extends ReportNavigationHolder {
		public ResultsTab(NavigableReportTab holder, ReportSectionNavigationTree tree) {
			super(holder, tree);
		}

		protected ToolBarPanel createToolBar() {
			toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, getReport().getReportModel());
			toolBar.setOrientation(javax.swing.SwingConstants.HORIZONTAL);
			addStandardButtons(CheckTimingView.this.getTypeLabel());
			addSaveButton(CheckTimingView.this.getTypeLabel());
			return toolBar;
		}
	}
}
