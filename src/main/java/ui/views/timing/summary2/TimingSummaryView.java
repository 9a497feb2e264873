package ui.views.timing.summary2;

import com.jidesoft.comparator.AlphanumComparator;
import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.QuickTreeFilterField;
import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.data.timing.ClockInfo;
import ui.data.timing.DelayItem;
import ui.data.timing.GroupTimingSummary;
import ui.data.timing.HastBusTable.BusType;
import ui.data.timing.PathReportSettings;
import ui.data.timing.ShimTile;
import ui.data.timing.TimingCheckResult.CheckSeverity;
import ui.data.timing.TimingData;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingPathIterator;
import ui.data.timing.TimingReport2;
import ui.data.timing.TimingReport2.TimingResultType;
import ui.data.timing.TimingReport3;
import ui.data.timing.TimingReport3.GroupType;
import ui.data.timing.TimingReportData;
import ui.data.timing.TimingResultSet;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportNavigationSearchablePanel;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.timing.AbstractTimingReportTab;
import ui.views.timing.NotAvailableSection.NotAvailableReason;
import ui.views.timing.OptionsPanel;
import ui.views.timing.TimingActions;
import ui.views.timing.TimingActions.PathSelectListener;
import ui.views.timing.TimingDetailsView;
import ui.views.timing.TimingResultsView;
import ui.views.checktiming.CheckTimingSectionNode;
import ui.views.checktiming.CheckTimingTreeView;
import ui.views.checktiming.CheckTimingView;
import ui.views.datasheet.DatasheetView;
import ui.views.timingpaths.result.TimingPathResultSectionPanel;
import ui.views.timingpaths.result.table.ExtendedPathTableModel;
import ui.views.timingpaths.result.table.PathTableModel;
import ui.views.timingpaths.result.table.TimingItemFlatTablePanel;
import ui.views.pulsewidth.ChecksSectionPanel;
import ui.views.timing2.ReportTimingCommand;

/**
 * Report tab that displays the results of a timing summary report.
 */
public class TimingSummaryView extends AbstractTimingReportTab {

	/**
	 * No initializer is given on purpose. An initializer would run after the super constructor and
	 * overwrite a node assigned while the tree was built.
	 */
	private OptionsPanel designSummarySection;
	private int rowCounter = 0;

	/**
	 * Create a report tab to display a timing summary report.
	 * 
	 * @param attachedObject the timing report
	 * @param view the view that contains the details
	 * @param bbxRestricted
	 */
	public TimingSummaryView(Object attachedObject, TimingResultsView view, boolean bbxRestricted) {

		super(attachedObject, view, bbxRestricted);
		// designSummarySection is only assigned in buildSummaryTree, so this selection needs the
		// tree to have been built during super().
		navigationTree.selectNode(designSummarySection);
		navigationTree.collapseAll();
		navigationTree.addMouseListener(createMouseListener());
	}

	@Override
	protected String getReportType() {

		return "Timing Summary";
	}

	@Override
	protected String getTypeLabel() {
	
		return "_timingsum_view";
	}

	/**
	 * Create a mouse listener to be used on the report tree.
	 * 
	 * @return a MouseAdapter that handles pops ups and selection
	 */
	protected MouseListener createMouseListener() {

		return new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent evt) {

				if (!ComponentUtils.isRightClickOrPopup(evt)) {
					return;
				}
				// have the right click change the selection as well
				navigationTree.handleClick(evt);
				showContextMenu(evt);
			}
		};
	}

	/* (non-Javadoc)
	 * @see ui.views.timing.AbstractTimingReportTab#writeReportTo(java.lang.String)
	 */
	@Override
	public void writeReportTo(String fileName) {

		TimingReportData reportData = getTimingReport().getReportData();
		// Only the output path is recorded here; this method writes nothing itself.
		if (reportData != null) {
			reportData.setOutputPath(fileName);
		}
	}

	/**
	 * Show the context menu for the selected tree node.
	 * @param evt the mouse event that opened the menu
	 */
	public void showContextMenu(MouseEvent evt) {

		// get the selected node, make sure we actually have one
		ReportSectionNode selectedNode = navigationTree.getSelectedNode();
		if (selectedNode == null){
			return;
		}
		
		// We need the type to display the proper menu
		GroupType type = getPathType(selectedNode);
		// DESIGN_TIMING_SUMMARY is also what getPathType returns for any node it cannot place, so
		// those nodes get no menu.
		if (type.equals(GroupType.DESIGN_TIMING_SUMMARY)) {
			return;
		}
		
		// show the menu
		ResourcePopupMenu menu = new ResourcePopupMenu();
		ResourceMenuItem item = new ResourceMenuItem("Report Timing...", PaResourceKey.TimingSumResultsTab_REPORT_TIMING);
		menu.add(item);
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e1) {
				reportTiming(type);
			}
		});
		ComponentUtils.showPopupAtEvent(menu, evt);
	}

	/**
	 * Run report timing for the selected node.
	 * @param type the group type of the selected node
	 */
	private void reportTiming(GroupType type) {

		// split the selected node name into its start and end clocks
		String pathGroupName = navigationTree.getSelectedNode().toString();
		String from = "";
		String to = "";
		// The node text is split at the first " to ". For example, "clkA to clkB" gives from
		// "clkA" and to "clkB"; the 4 skips the length of " to ". Text without " to " (an intra
		// clock node) uses the same clock for both ends.
		int toIndex = pathGroupName.indexOf(" to ");
		if (toIndex > 0) {
			from = pathGroupName.substring(0, toIndex);
			// NONE stands for a missing clock
			if (from.equals("NONE")) {
				
				from = "";
			}
			to = pathGroupName.substring(toIndex+4, pathGroupName.length());
			if (to.equals("NONE")) {
				
				to = "";
			}
		}
		else {
			from = to = pathGroupName;
		}
		TimingActions timingActions = null;
		// A ProjectDesignWindow is passed only when the report model is one; otherwise null is
		// passed.
		String[] clocks = timingActions.clockPair((navigationTree.getReport().getReportModel() instanceof ProjectDesignWindow ?
				(ProjectDesignWindow)navigationTree.getReport().getReportModel() : null), from, to);
		PathReportSettings settings = (getTimingReport() != null ? getTimingReport().getSettings() : null);
		String otherPathGroupName = "";
		// For other path groups, the parent of the selected node is the per-group node created in
		// buildPathSection.
		if (type == GroupType.OTHER_PATH_GROUPS) {
			otherPathGroupName = navigationTree.getSelectedNode().getParent().toString();
		}
		boolean reportUnconstrained = (type == GroupType.UNCONSTRAINED_PATHS);
		boolean reportIgnored = (type == GroupType.USER_IGNORED_PATHS);
		// run the command
		CommandHandler reportTiming = owner.getHost().findCommand(CommandId.REPORT_TIMING);
		if (reportTiming != null && reportTiming instanceof ReportTimingCommand) {
			((ReportTimingCommand) reportTiming).execute(clocks[0], clocks[1], otherPathGroupName,
					reportIgnored, reportUnconstrained, settings);
		}

	}

	/**
	 * Find the group type of a node from its parent and grandparent.
	 * @param selectedNode
	 * @return the group type of the node
	 */
	private GroupType getPathType(ReportSectionNode selectedNode) {

		GroupType type = GroupType.DESIGN_TIMING_SUMMARY;
		TreeNode parent = selectedNode.getParent();
		if (parent == null) {
			
			return GroupType.DESIGN_TIMING_SUMMARY;
		}
		else if (parent.toString().equals(GroupType.INTER_CLOCK.toString())) {
		
			return GroupType.INTER_CLOCK;
		}
		// check if this is an intra
		else if (parent.toString().equals(GroupType.INTRA_CLOCK.toString())) {
			
			return GroupType.INTRA_CLOCK;
		}
		// check if this is an ignored path
		else if (parent.toString().equals(GroupType.USER_IGNORED_PATHS.toString())) {
			
			return GroupType.USER_IGNORED_PATHS;
		}
		// check if this is an unconstrained path
		else if (parent.toString().equals(GroupType.UNCONSTRAINED_PATHS.toString())) {
			
			return GroupType.UNCONSTRAINED_PATHS;
		}
		// check if this is in an other path group
		else {
			// check the grandparent
			TreeNode grandParent = parent.getParent();
			if (grandParent != null && grandParent.toString().equals(GroupType.OTHER_PATH_GROUPS.toString())) {
				
				return GroupType.OTHER_PATH_GROUPS;
			}
		}
		return type;
	}

	@Override
	protected ReportSectionNavigationTree createNavigationTree() {

		return new CheckTimingTreeView(this, null, getNavigationTitle());
	}

	/* (non-Javadoc)
	 * @see ui.views.timing.AbstractTimingReportTab#createNavigationInfo()
	 */
	@Override
	protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree tree) {

		return new TimingSummaryTab(this, tree);
	}

	/**
	 * Create the summary tree. This creates a SummaryPanel for each section. 
	 * @return the root node of the tree
	 */
	protected OptionsPanel buildSummaryTree() {

		TimingReport2 timingReport = getTimingReport();
		if (timingReport == null || timingReport.getResultType() != TimingResultType.TIMING_SUMMARY_RESULTS) {
			return null;
		}
		
		// use the section storage of the parent class
		TimingReportData reportData = timingReport.getReportData();
		if (reportData == null) {
			return null;
		}
		// The command string is kept so cell reports can be told apart when check results are
		// absent.
		sourcePath = reportData.getCmdStr();

		// create a storage map if we need it
		if (sections == null) {

			sections = new HashMap<String, SectionPanel>();
		}

		// always create the root
		ReportSectionInfo sectionInfo = new ReportSectionInfo("Root", (Integer) null);
		OptionsPanel root = new OptionsPanel(sectionInfo, true, false, true);

		// first add a header, if there is one
		if (reportData.hasHeader()) {
			addGeneralInfo(root, reportData);
		}
		// get the timer settings, if any
		ShimTile timerSettings = reportData.getTimerSettings();
		if (timerSettings != null) {
			SectionPanel panel = new TimerSettingsSectionPanel(getProject(), "Timer Settings", timerSettings);
			sections.put(panel.getSectionName(), panel);
			// The tree node is only a placeholder. Its content is the SectionPanel stored in
			// sections under the same name. Every node in this view is linked to its panel by
			// section name, and a repeated name replaces the earlier panel.
			root.add(new OptionsPanel(new ReportSectionInfo(panel.getSectionName(), (Integer)null), false, false, true));
		}
	
		// then a group for the design summary
		TimingReport3 summaryGroup = reportData.getGroup(GroupType.DESIGN_TIMING_SUMMARY);

		// first create a group for the design summary
		sectionInfo = new ReportSectionInfo("Design Timing Summary", (Integer) null);
		OptionsPanel summaryNode = new OptionsPanel(sectionInfo, false, false, true);
		root.add(summaryNode);
		
		// create a panel to display the design summary
		SectionPanel slackSummary = new SlackSummarySectionPanel(getProject(), summaryNode.getSectionName(), summaryGroup,
				new PathSelectListener() {
			
			@Override
			public void selectItem(String item, String group, String exception, boolean noClear) {
				
				// Failing-only mode is turned off before navigating, so the filter cannot hide the
				// target node.
				if (!noClear) {
					
					((TimingSummaryTab)navigationInfo).clearFailingSelection();
				}
				navigateToItem(null, group, item, exception);
			}
		});
		sections.put(slackSummary.getSectionName(), slackSummary);
		// Kept so any failing item marks this node read-only, and so the constructor can select
		// it.
		designSummarySection = summaryNode;

		// if we have groups, get those too
		ClockInfo clockList = reportData.getClockInfo();
		if (clockList != null && !clockList.isEmpty()) {

			// then a group for the clock definition summary
			sectionInfo = new ReportSectionInfo("Clock Summary", (Integer) null);
			summaryNode = new OptionsPanel(sectionInfo, false, false, true);
			root.add(summaryNode);

			// create a panel to display the clock summary
			SectionPanel clockSummary = new ClockDefinitionSection(getProject(), summaryNode.getSectionName(), clockList);
			sections.put(clockSummary.getSectionName(), clockSummary);
			summaryNode.getSectionInfo().setItemCount(clockSummary.getItemCount());
		}

		// then a group for the methodology summary
		sectionInfo = new ReportSectionInfo("Methodology Summary", (Integer) null);
		summaryNode = new OptionsPanel(sectionInfo, false, false, true);
		root.add(summaryNode);

		// create a panel to display the methodology summary
		if (reportData.hasMethodology()) {

			MethodologySummaryVector methodology = reportData.getMethodology();
			if (methodology != null && !methodology.isEmpty()) {

				SectionPanel methodSummary = new MethodologySummarySection(getProject(), summaryNode.getSectionName(), methodology);
				sections.put(methodSummary.getSectionName(), methodSummary);
				summaryNode.getSectionInfo().setItemCount(methodSummary.getItemCount());
				// set the color of the node, we'll indicate methodology problems
				int worstSeverity = ((MethodologySummarySection)methodSummary).getWorstSeverity();
				// Only a positive severity changes the node level; zero or less keeps the default.
				if (worstSeverity > 0) {
					
					summaryNode.setLevel(worstSeverity);
				}
			}
		}
		// no methodology data, show the message
		else {
	
			// just create a panel with the message
			SectionPanel methodSummary = new SectionPanel(getProject(), summaryNode.getSectionName(), null) {

				@Override
				protected Component createContent() {

					RecordableLabel message = new RecordableLabel("No report available as report_methodology has not been run prior. "
							+ "Run report_methodology on the current design for the summary of methodology violations.");
					JPanel panel = new JPanel(new BorderLayout());
					panel.add(message, BorderLayout.CENTER);
					return panel;
				}
			};
			
			// This key must stay equal to the node's section name, or the node has no panel.
			sections.put("Methodology Summary", methodSummary);
		}

		// allow custom checks if we have the data
		TimingResultSet checkResults = reportData.getResultSet();
		if (checkResults != null) {

			// walk the check types until an empty one is found
			int checkCount = checkResults.getCheckTypeCount();
			for (int i = 0; i < checkCount; ++i) {

				if (checkResults.getCheckResult(i).isEmpty()) {

					break;
				}
			}

			// if there is no output anywhere, add a not available node
			if (checkResults.isEmpty()) {

				String nameValue = timingReport.getNotFoundMessage();
				CheckTimingView.addUnavailableNode(root, getProject(), sections, detailsView,
						NotAvailableReason.ELEMENTS_NOT_FOUND, nameValue);
			}
			// we have something to report
			else {
				// add the section for this
				sectionInfo = new ReportSectionInfo(CommandId.CHECK_TIMING.getDisplayName(true), (Integer) null);
				CheckTimingSectionNode section = new CheckTimingSectionNode(sectionInfo, true,
						CheckSeverity.UNKNOWN);
				// add subsections as needed
				CheckTimingView.addSections(checkResults, getProject(), section, sections);
				root.add(section);
				
				SectionPanel onlySection = new CheckTimingSection(getProject(), section.getSectionName(), checkResults);
				sections.put(onlySection.getSectionName(), onlySection);
			}
		}
		// no check results and not a cell report
		else if (!sourcePath.contains(" -cell ")) {
			// add a not available node
			CheckTimingView.addUnavailableNode(root, getProject(), sections, detailsView,
					NotAvailableReason.UNKNOWN, "");
		}

		// add the path collection groups to the tree
		if (clockList != null) {

			// now handle the intra clock checks
			TimingReport3 intraGroup = reportData.getGroup(GroupType.INTRA_CLOCK);
			if (!intraGroup.isEmpty()) {
				
				buildPathSection(intraGroup, clockList, root);
			}

			// add the inter clock group
			TimingReport3 interGroup = reportData.getGroup(GroupType.INTER_CLOCK);
			if (!interGroup.isEmpty()) {
				
				buildPathSection(interGroup, clockList, root);
			}

			// add the other group
			TimingReport3 otherGroup = reportData.getGroup(GroupType.OTHER_PATH_GROUPS);
			if (!otherGroup.isEmpty()) {
				
				buildPathSection(otherGroup, clockList, root);
			}

			// add the user-ignored group, always created
			TimingReport3 ignoredGroup = reportData.getGroup(GroupType.USER_IGNORED_PATHS);
			buildPathSection(ignoredGroup, clockList, root);
		
			// add the unconstrained group, always created
			TimingReport3 unconstrainedGroup = reportData.getGroup(GroupType.UNCONSTRAINED_PATHS);
			buildPathSection(unconstrainedGroup, clockList, root);
		}

		// add the datasheet
		TimingData datasheet = reportData.getTimingData();
		if (datasheet != null) {

			buildDatasheet(datasheet, root);
		}
		
		// add to the details section
		if (sections != null) {
	
			// Panels added by helper methods are registered here too. All panels go to the details
			// view in one pass, in HashMap order.
			for (Map.Entry<String, SectionPanel> entry : sections.entrySet()) {
				
				detailsView.addSection(entry.getValue());
			}
		}
		
		return root;
	}

	/**
	 * Add a tree section for a group of paths.
	 * @param group the path group
	 * @param clockList the clock information
	 * @param root the node to add the section to
	 * @return the last node that path items were added to
	 */
	private OptionsPanel buildPathSection(TimingReport3 group, ClockInfo clockList, OptionsPanel root) {

		// get the type to display, then fill in the rise/fall
		String sectionType = "unknown";
		GroupType groupType = group.getGroupType();
		int pathCount = group.getPathCount();
		// The slot count is passed as the rise/fall index to the format methods.
		int rfIndex = group.getSlotCount();
		
		// handle the path groups
		switch (groupType) {
			case INTRA_CLOCK:
			case INTER_CLOCK:
			case OTHER_PATH_GROUPS:
			case USER_IGNORED_PATHS:
			case UNCONSTRAINED_PATHS:
				// use the enum as a table title
				sectionType = groupType.toString();
				break;

			default:
				break;
		}
		// create the section node now
		ReportSectionInfo sectionInfo = new ReportSectionInfo(sectionType, (Integer) null);
		OptionsPanel sectionNode = new OptionsPanel(sectionInfo, true);
		// sectionNode may change below, the listeners need the original as a final node
		final OptionsPanel parentNode = sectionNode;
		// make sure we didn't create an unconstrained or ignored group when it wasn't wanted
		SectionPanel parentPanel = null;
		// Optional groups get a path table only when the report settings include unconstrained
		// paths. Otherwise the section shows instructions instead.
		if (!TimingReport3.isOptionalGroup(groupType) || ((TimingReport2)attachedObject).getReportData().getSettings().isReportUnconstrained()) {

			parentPanel = new TimingIntraClockView(getProject(), sectionNode.getSectionName(), group,
					clockList, new PathSelectListener() {
				
				@Override
				public void selectItem(String item, String group, String exception, boolean noClear) {
					
					if (!noClear) {
						
						((TimingSummaryTab)navigationInfo).clearFailingSelection();
					}
					navigateToItem(parentNode, group, item, exception);
				}
			});
		}
		// this was an optional group that wasn't reported
		else {

			String itemType = (groupType == GroupType.UNCONSTRAINED_PATHS ? "unconstrained" : "user ignored");
			String message = "No " + itemType + " paths reported because \"Report Unconstrained Paths\" was turned off." +
					" Please run the command with \"Report Unconstrained Paths\" checked.";
			// create the instruction section
			TextSectionPanel instructions = new TextSectionPanel(getProject(), sectionNode.getSectionName(), message);
			parentPanel = instructions;
		}

		// the clock and path group tables do not allow column reordering
		if (groupType == GroupType.INTER_CLOCK || groupType == GroupType.INTRA_CLOCK || groupType == GroupType.OTHER_PATH_GROUPS) {
			
			((TimingIntraClockView)parentPanel).getTablePanel().getTable2().getTableHeader().setReorderingAllowed(false);
		}
				
		// add this node to the tree, also store the path info
		root.add(sectionNode);
		sections.put(parentPanel.getSectionName(), parentPanel);
	
		// create a grouping for each path
		List<String> groupsDone = new ArrayList<String>();
		Map<String, OptionsPanel> groupNodes = new HashMap<String, OptionsPanel>();
		// An empty group shows as a leaf.
		sectionNode.setAllowsChildren(pathCount > 0);
	
		// sort the display names while creating them
		Map<String, Integer> sectionMap = new HashMap<String, Integer>();
		List<String> sectionNames = new ArrayList<String>();
		for (int groupIndex = 0; groupIndex < pathCount; ++groupIndex) {
	
			GroupTimingSummary pathGroup = group.getGroupSummary(groupIndex);
			String sectionName = "unknown";
			switch (groupType) {
				case INTRA_CLOCK:
					sectionName = pathGroup.getToName();
					break;
	
				case INTER_CLOCK:
					sectionName = pathGroup.getFromName() + " to " + pathGroup.getToName();
					break;

				case OTHER_PATH_GROUPS:
					String fromAndTo = "";
					if (pathGroup.getFromName().equals(pathGroup.getToName())) {
						
						fromAndTo = pathGroup.getFromName();
					}
					else {
						
						fromAndTo = pathGroup.getFromName() + " to " + pathGroup.getToName();
					}
					sectionName = fromAndTo + pathGroup.getGroupName();
					break;

				// check if this is an ignored or unconstrained path
				case USER_IGNORED_PATHS:
				case UNCONSTRAINED_PATHS:
					String nameFrom = pathGroup.getFromName();
					if (nameFrom.isEmpty()) {
						
						// An empty clock name is shown as "NONE"; reportTiming maps it back.
						nameFrom = "NONE";
					}
					String nameTo = pathGroup.getToName();
					if (nameTo.isEmpty()) {
						
						nameTo = "NONE";
					}
					sectionName = nameFrom + " to " + nameTo;
					break;

				default:
					break;
			}
			// store and continue
			sectionMap.put(sectionName, groupIndex);
			sectionNames.add(sectionName);
		}
		sectionNames.sort(new AlphanumComparator());
		for (String sectionName : sectionNames) {
	
			int sectionIndex = 0;
			GroupTimingSummary pathGroup = group.getGroupSummary(sectionMap.get(sectionName));
			String itemName = "unknown";
			String itemValue = "unknown";
			switch (groupType) {
				case INTRA_CLOCK:
					itemName = sectionNode.getSectionName() + " - " + pathGroup.getToName();
					itemValue = pathGroup.getToName();
					break;
					
				case INTER_CLOCK:
					itemValue = pathGroup.getFromName() + " to " + pathGroup.getToName();
					itemName = sectionNode.getSectionName() + " - " + itemValue;
					break;

				case OTHER_PATH_GROUPS:
					String groupName = pathGroup.getGroupName();
					// A per-group node and panel are created the first time a group name is seen.
					// Every item is added under the node of its own group name.
					if (!groupsDone.contains(groupName)) {

						// add a node first
						String itemName2 = parentNode + " - " + groupName;
						OptionsPanel groupNode = new OptionsPanel(new ReportSectionInfo(itemName2,
								groupName, null), true, false);
						parentNode.add(groupNode);
						sectionNode = groupNode;
						// create the parent panel as well
						parentPanel = new TimingIntraClockView(getProject(), itemName2, group, clockList,
								groupName, new PathSelectListener() {
							
							@Override
							public void selectItem(String item, String group, String exception, boolean noClear) {
								
								if (!noClear) {
									
									((TimingSummaryTab)navigationInfo).clearFailingSelection();
								}
								navigateToItem(groupNode, group, item, exception);
							}
						});
						sections.put(itemName2, parentPanel);
						groupsDone.add(groupName);
						groupNodes.put(groupName, groupNode);
					}
					sectionNode = groupNodes.get(groupName);
					// then handle the path items
					if (pathGroup.getFromName().equals(pathGroup.getToName())) {
						
						itemName = sectionNode.getSectionName() + " - " + pathGroup.getFromName();
						itemValue = pathGroup.getFromName();
					}
					else {

						itemName = sectionNode.getSectionName() + " - " + pathGroup.getFromName() + " - " +
								pathGroup.getToName();
						itemValue = pathGroup.getFromName() + " to " + pathGroup.getToName();
					}
					break;

				// check if this is an ignored or unconstrained path
				case USER_IGNORED_PATHS:
				case UNCONSTRAINED_PATHS:
					String f = pathGroup.getFromName();
					if (f.isEmpty()) {
						
						f = "NONE";
					}
					String t = pathGroup.getToName();
					if (t.isEmpty()) {
						
						t = "NONE";
					}
					itemValue = f + " to " + t;
					itemName = sectionNode.getSectionName() + " - " + f + " - " + t;
					break;

				default:
					break;
			}
			// Counts start at zero and are filled in by buildPathRows.
			sectionInfo = new ReportSectionInfo(itemName, itemValue, 0);
			OptionsPanel itemNode = new OptionsPanel(sectionInfo, true, false);
			sectionNode.add(itemNode);
			// add the summary panel
			SectionPanel pathSummary = new ElementSummarySectionPanel(getProject(), itemNode.getSectionName(),
					group, pathGroup, clockList, new PathSelectListener() {
				
				@Override
				public void selectItem(String item, String group, String exception, boolean noClear) {
					
					if (!noClear) {
						
						((TimingSummaryTab)navigationInfo).clearFailingSelection();
					}
					navigateToItem(null, group, item, exception);
				}
			});
			sections.put(pathSummary.getSectionName(), pathSummary);
			// now create the table for these
			sectionIndex += buildPathRows(pathGroup.getSetupPaths(getTimingReport()), itemNode, pathGroup, rfIndex, groupType);
			sectionIndex += buildPathRows(pathGroup.getHoldPaths(getTimingReport()), itemNode, pathGroup, rfIndex, groupType);
			
			// create a pulse node if we have pulse checks
			if (groupType == GroupType.INTRA_CLOCK) {
				
				DelayItem pulseData = getTimingReport().getReportData().getDelayItem();
				if (pulseData != null && !pulseData.isEmpty() && pathGroup.getPulseIndex() >= 0) {
					
					String name = "Pulse Width";
					String typeVal = name + " " + pathGroup.formatSlot(rfIndex);
					sectionInfo = new ReportSectionInfo(itemNode.getSectionName() + " - " + name, typeVal, 0);
					OptionsPanel pulseNode = new OptionsPanel(sectionInfo, false);
					// if the pulse width node fails, then the node does too
					if (pathGroup.getPulseWidthSlack() < 0.0) {
						
						pulseNode.setReadOnly(true);
						itemNode.setReadOnly(true);
					}
					itemNode.add(pulseNode);
					SectionPanel pulseSection = new ChecksSectionPanel(getProject(), pulseNode.getSectionName(), pulseData,
							pathGroup.getPulseIndex());
					sections.put(pulseSection.getSectionName(), pulseSection);
					int pathTotal = pulseSection.getItemCount();
					sectionIndex += pathTotal;
					pulseNode.getSectionInfo().setItemCount(pathTotal);
				}
			}
			// now update the level if there are failing checks
			OptionsPanel.updateNode(itemNode);
			itemNode.getSectionInfo().setItemCountValue(null);
			// now check if we need to make this one read only
			if (itemNode.isReadOnly()) {
	
				sectionNode.setReadOnly(true);
				TreeNode parent = sectionNode.getParent();
				if (parent != null && parent instanceof OptionsPanel) {
					
					((OptionsPanel)parent).setReadOnly(true);
				}
				designSummarySection.setReadOnly(true);
			}
		}
		return sectionNode;
	}

	/**
	 * Create a tree node and a table section for each group key of the paths
	 * and add each path as a row to its table.
	 * @param paths iterator of paths to display
	 * @param itemNode the node to add the group nodes to
	 * @param pathGroup the item of data holding the path
	 * @param rfIndex rise-fall index for the data
	 * @param groupType the type of the path group
	 * @return the number of paths added
	 */
	private int buildPathRows(TimingPathIterator paths, OptionsPanel itemNode, GroupTimingSummary pathGroup,
			int rfIndex, GroupType groupType) {

		int pathNum = 0;
		// Null input adds nothing and reports zero paths.
		if (paths == null || itemNode == null) {
			
			return pathNum;
		}
		
		// nodes and counts by group key
		Map<String, OptionsPanel> sections = new HashMap<String, OptionsPanel>();
		Map<String, Integer> typeCounts = new HashMap<String, Integer>();
		Set<PathTableModel> toUpdate = new HashSet<PathTableModel>();

		TimingPath path;
		while (paths.hasNext()) {
			
			path = paths.next();
			// set the row number while we are at it
			path.setIndex(rowCounter++);
			++pathNum;
				
			// get the key from the path
			String sectionName = path.getGroupKey();
			// Running count per group key. The third path with the same key gives a count of 3.
			Integer currentCount = typeCounts.get(sectionName);
			if (currentCount == null) {
				
				typeCounts.put(sectionName, 1);
			}
			else {
				
				typeCounts.put(sectionName, ++currentCount);
			}
			Integer sectionCount = typeCounts.get(sectionName);
	
			// get the appropriate model
			OptionsPanel sectionInfo = sections.get(sectionName);
			PathTableModel model = null;
			if (sectionInfo == null) {
	
				String typeVal = sectionName;
				// Optional groups get no rise/fall suffix. For other groups, the suffix comes from
				// the first path seen with that key.
				if (!TimingReport3.isOptionalGroup(groupType)) {

					typeVal += " " + (path.isRise() ? pathGroup.formatRise(rfIndex) : pathGroup.formatFall(rfIndex));
				}
				sectionInfo = new OptionsPanel(new ReportSectionInfo(itemNode.getSectionName() + " - " + sectionName,
						typeVal, 0), false, false);
				itemNode.add(sectionInfo);
				sections.put(sectionName, sectionInfo);
				
				// need a new model for this section!
				model = new ExtendedPathTableModel(getProject(), sectionName, path.hasRoutableNetCnt());
				// add a tab for this
				TimingItemFlatTablePanel timingTable = new TimingItemFlatTablePanel(getProject(), getTimingReport(),
						sectionName, model);
				TimingPathResultSectionPanel panel = new TimingPathResultSectionPanel(getProject(), sectionInfo.getSectionName(),
						(TimingDetailsView) detailsView, timingTable);
				this.sections.put(panel.getSectionName(), panel);
			}
			// get the existing model
			else {
				
				// The panel is found under the node's section name, so it must have been
				// registered under that same name above.
				model = (PathTableModel)(((TimingPathResultSectionPanel)this.sections.get(sectionInfo.getSectionName())).
						getFlatTableModel().getActualModel());
			}

			// now we have the new model, there is one
			if (model != null) {
	
				model.addRow(path);
				toUpdate.add(model);
			}
			
			// set the new count and adjust the holding node
			sectionInfo.getSectionInfo().setItemCount(sectionCount);
			itemNode.getSectionInfo().setItemCountValue(itemNode.getItemCount() + sectionCount);
	
			// see if we need to fail this
			if (path.isFailing()) {
				
				sectionInfo.setReadOnly(true);
				itemNode.setReadOnly(true);
			}
		}		
		// now update each one
		for (PathTableModel updateModel : toUpdate) {
	
			updateModel.fireTableDataChanged();
		}
		// now set up the sections to sort correctly
		for (Map.Entry<String, OptionsPanel> entry : sections.entrySet()) {
			
			OptionsPanel summaryPanel = entry.getValue();
			TimingItemFlatTablePanel tablePanel = ((TimingPathResultSectionPanel)this.sections.get(summaryPanel.getSectionName()))
					.getFlatTableModel();
			// sort by column 5 by default
			tablePanel.sortByColumn(5);
			tablePanel.reloadRows();
		}
		return pathNum;
	}

	/**
	 * Add the datasheet sections to the tree.
	 * @param datasheet
	 * @param root
	 */
	private void buildDatasheet(TimingData datasheet, OptionsPanel root) {

		// use common routines from the Datasheet View to build the version for the summary
		ReportSectionInfo sectionInfo = new ReportSectionInfo("Datasheet", (Integer) null);
		OptionsPanel datasheetNode = new OptionsPanel(sectionInfo, true, false, true);
		DatasheetView.addInputSection(datasheetNode, datasheet, true, sections, getProject());
		DatasheetView.addInputSection(datasheetNode, datasheet, false, sections, getProject());
		DatasheetView.addCombinationalSection(datasheetNode, datasheet, sections, getProject());
		DatasheetView.addInterClockSection(datasheetNode, datasheet, sections, getProject());
		DatasheetView.addPortSection(datasheetNode, datasheet, BusType.INPUT, sections, getProject());
		DatasheetView.addPortSection(datasheetNode, datasheet, BusType.OUTPUT, sections, getProject());
		DatasheetView.addPortSection(datasheetNode, datasheet, BusType.GROUP, sections, getProject());

		// add the datasheet to the root
		root.add(datasheetNode);
	}
	
	/**
	 * Navigate to the specified node of a given path
	 * 
	 * @param sectionNode the node to search from, or null for the root
	 * @param groupName
	 * @param name
	 * @param exception
	 */
	private void navigateToItem(ReportSectionNode sectionNode, String groupName, String name, String exception) {

		boolean failed = false;
		boolean found = false;
		// A null node means the search starts at the tree root.
		ReportSectionNode selectionNode = (sectionNode != null ? sectionNode : navigationTree.getRootNode());

		// find the group if given
		if (!groupName.isEmpty()){

			ReportSectionNode foundNode = navigationTree.findNodeByDisplayName(selectionNode, groupName);
			if (foundNode != null) {
				
				selectionNode = foundNode;
			}
		}
		
		// now find the path summary node
		ReportSectionNode foundNode = navigationTree.findNodeByDisplayName(selectionNode, name);
		if (foundNode != null) {
			
			found = true;
			navigationTree.selectNode(foundNode);
			TreePath path = new TreePath(foundNode.getPath());
			navigationTree.makeVisible(path);
			navigationTree.scrollPathToVisible(path);
			
			// now set the details that we need
			SectionPanel sectionPanel = findDetail(foundNode.getSectionName());
			if (sectionPanel instanceof TimingPathResultSectionPanel) {

				// failed ends true only when a panel selects a row for the given exception; any
				// other outcome shows a dialog below.
				failed = ((TimingPathResultSectionPanel)sectionPanel).getFlatTableModel().selectPathBySlack(exception);
			}
			else if (sectionPanel instanceof ChecksSectionPanel) {

				// The checks table matches the slack text the same way.
				failed = ((ChecksSectionPanel)sectionPanel).getFlatPanel().selectByName(exception);
			}
		}
		// not found
		if (!failed) {

			// add more info if we have it
			String prefix = "Path";
			// Pulse width items refer to pins, not paths.
			if (name.contains("Pulse")) {
				
				prefix = "Pin";
			}
			String text = prefix + " with " + name.toLowerCase()+ " was not found. ";
			// The dialog text distinguishes a missing tree node from a node whose row could not be
			// selected.
			if (!found) {
				
				HOptionPane.showTranslated(this, text + "Check your report settings to see why this item was not reported.", prefix + " Not Found",
						JOptionPane.INFORMATION_MESSAGE);
			}
			// path was not found, see if it came from a file
			else if (getTimingReport().isFromFile()) {

				HOptionPane.showTranslated(this, text + "If you have removed this path, close and reopen the report to recover it.",
						prefix + " Not Found", JOptionPane.INFORMATION_MESSAGE);
			}
			else {

				HOptionPane.showTranslated(this, text + "If you have removed this path, rerun the report to recover it.",
						prefix + " Not Found", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	@Override
	protected double getSplitRatio() {
		return 0.2;
	}

	/* (non-Javadoc)
	 * @see ui.views.timing.AbstractTimingReportTab#cleanup()
	 */
	@Override
	public void cleanup() {

		// The reference is dropped before the parent cleans up the tree it points into.
		designSummarySection = null;
		super.cleanup();
	}

	@Override
	protected boolean canSave() {
		
		// Saving also requires BBX to be enabled.
		return AppEnvironment.isBbxEnabled() && super.canSave();
	}
	
	/**
	 * Get whether or not this report has any failing paths in it
	 * @return true if one of the main nodes is failing and not highlighted
	 */
	public boolean hasFailingPaths() {
		
		OptionsPanel rootNode = (OptionsPanel)navigationTree.getRootNode();
		// Without a root node, the root of the filter model is used.
		if (rootNode == null && navigationTree.getFilterTreeModel() != null) {
			
			rootNode = (OptionsPanel)navigationTree.getFilterTreeModel().getRoot();
		}
		if (rootNode != null && rootNode.getChildCount() > 0) {
			
			for (int i = 0; i < rootNode.getChildCount(); ++i) {

				TreeNode treeNode = rootNode.getChildAt(i);
				if (treeNode instanceof OptionsPanel) {
					
					OptionsPanel summaryPanel = (OptionsPanel)treeNode;
					//  has failing paths if the one of the main nodes fail
					if (summaryPanel.isReadOnly() && !summaryPanel.isHighlighted()) {
						
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected ReportSectionNode createTreeRoot() {

		return buildSummaryTree();
	}

	private static class TimingSummaryTree extends ReportNavigationSearchablePanel {

		public TimingSummaryTree(NavigableReportTab tab, ReportSectionNavigationTree tree) {
			
			super(tab, tree);
		}

		@Override
		protected String getInteractiveHint() {
			
			return CommandId.REPORT_TIMING_SUMMARY.getDisplayName(true);
		}

		/**
		 * @param flag whether or not to show only failing nodes
		 */
		public void setShowOnlyFailing(boolean flag) {

			// remember the selected node
			String selected = "";
			// Selection and expansion are captured before the model changes. The node is later
			// found again by section name, because tree paths differ between the filtered and
			// unfiltered models.
			TreePath[] paths = tree.getSelectionPaths();
			tree.saveExpandedPaths();
			if (paths != null && paths.length > 0) {
				
				selected = ((OptionsPanel)paths[0].getLastPathComponent()).getSectionName();
			}
			FailingFilterTreeModel model = (FailingFilterTreeModel) TreeModelWrapperUtils.getActualTreeModel(tree.getModel(),
					FailingFilterTreeModel.class);
			// The failing filter model is built only once, on the first toggle. Later toggles just
			// flip its flags.
			if (model == null) {
				
				// remember the filter text if a filter is applied
				QuickTreeFilterField filterField = tree.ensureFilterField();
				String filterText = null;
				FilterableTreeModel displayModel = filterField.getDisplayTreeModel();
				// The field is rebound to a new model below, so the active search text is captured
				// first and reapplied afterwards.
				if (displayModel.isFiltersApplied()) {
					
					filterText = filterField.getText();
				}
				// get the real model
				TreeModel actualModel = TreeModelWrapperUtils.getActualTreeModel(tree.getModel());
				model = new FailingFilterTreeModel(actualModel);
				// The failing filter wraps the actual model, and the quick filter field then wraps
				// the failing filter. The tree shows the field's display model, so search and
				// failing-only filtering apply together. If this order is reversed, the search
				// would run on unfiltered nodes.
				tree.setModel(model);
				filterField.setTreeModel(model);
				displayModel = (FilterableTreeModel)filterField.getDisplayTreeModel();
				tree.setModel(displayModel);

				// activate the filters if needed
				if (filterText != null) {
					
					// The search text goes back onto the new display model and filtering is
					// switched on again, so swapping the model does not silently drop the user's
					// search.
					filterField.setText(filterText);
					displayModel.setFiltersApplied(true);
				}
			}
			// keep all children unless only failing nodes are shown
			model.setKeepAllChildren(!flag);
			model.setFiltersApplied(flag);
			this.updateMatchCount();
	
			// set the focus back if there is any
			if (!selected.isEmpty()) {
				
				tree.selectNodeByName(selected);
			}
			tree.restoreExpandedPaths();
		}

		private static class FailingFilterTreeModel extends FilterableTreeModel {
	
			public FailingFilterTreeModel(TreeModel actualModel) {
	
				super(actualModel);
	
				addFilter(new AbstractFilter() {
	
					@Override
					public boolean isValueFiltered(Object nodeValue) {
	
						if (nodeValue instanceof OptionsPanel) {
							
							OptionsPanel summaryPanel = (OptionsPanel)nodeValue;
							// Returning true hides the value. Read-only is the failing flag used
							// throughout this view, so failing nodes and highlighted nodes (the
							// root and the always-shown sections) stay visible. Values that are not
							// OptionsPanel are always hidden.
							return !summaryPanel.isReadOnly() && !summaryPanel.isHighlighted();
						}
						return true;
					}
				});
	
				// config model
				setKeepAllChildren(true);
				setFiltersApplied(false);
			}
		}
	}
	
	/**
	 * This is an inner class, so the toolbar can read the view's generated flag and call its
	 * methods.
	 */
	class TimingSummaryTab extends ReportNavigationHolder {

		
		// create the navigation panel
		public TimingSummaryTab(NavigableReportTab owner, ReportSectionNavigationTree navigationTree) {

			super(owner, navigationTree);
		}

		@Override
		protected ReportNavigationSearchablePanel createNavigationPanel(NavigableReportTab owner, ReportSectionNavigationTree tree) {
		
			return new TimingSummaryTree(owner, tree);
		}

		/**
		 * @return the created tool bar holding all of the buttons
		 */
		@Override
		protected ToolBarPanel createToolBar() {

			toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, getReport().getReportModel());
			toolBar.setOrientation(SwingConstants.HORIZONTAL);
			
			// add a search box
			this.installSearch(TimingSummaryView.this.getTypeLabel());
			this.addCollapseExpandButtons();				
			// add a refresh button if this was interactively loaded
			if (!TimingSummaryView.this.generated) {
				
				addRefreshButton(TimingSummaryView.this.getTypeLabel());
			}
			// add save if it is not restricted
			if (AppEnvironment.isBbxEnabled() && !TimingSummaryView.this.generated && !TimingSummaryView.this.isRerunning()) {
				
				addSaveButton(TimingSummaryView.this.getTypeLabel());
			}
			// add the button to show only failing checks
			String label = "Show only failing checks";
			// The action command "failingonly" must match the case in actionPerformed and the
			// getButton lookups.
			ToolBarPanel.bindAction((ActionListener) this, (AbstractButton) toolBar.addTextButton("failingonly", "Show only failing checks",
					PaResourceKey.TimingSumResultsTab_SHOW_ONLY_FAILING_CHECKS, false));

			return toolBar;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			
			switch (event.getActionCommand()) {
				
				case "failingonly":
					setShowOnlyFailing(toolBar.getButton("failingonly").isSelected());
					break;
					
				default:
					break;
			}
			// The parent also receives every action, including ones handled here.
			super.actionPerformed(event);
		}
		
		/* (non-Javadoc)
		 * @see ui.utils.swing.navigation.ReportNavigationHolder#updateActions()
		 */
		@Override
		public void updateActions() {

			// This can be called before the toolbar exists.
			if (toolBar == null) {
				
				return;
			}
			super.updateActions();
			// enable the failing button only if there are failing paths
			if (toolBar.getButton("failingonly") != null && navigationPanel != null) {
				
				toolBar.getButton("failingonly").setEnabled(TimingSummaryView.this.hasFailingPaths());
			}
		}

		/**
		 * Change the mode of the tree to show only failing paths, keeping the
		 * expansion and the selection.
		 * @param flag whether or not to show only failing paths
		 */
		public void setShowOnlyFailing(boolean flag) {

			if (navigationPanel != null) {
				
				((TimingSummaryTree)navigationPanel).setShowOnlyFailing(flag);
			}
			// Everything is expanded after filtering, so the remaining failing nodes are visible.
			expandAll();
		}

		/**
		 * Turn off failing paths.
		 */
		public void clearFailingSelection() {
			
			// Called from the path listeners. It changes the mode only while the button is
			// selected.
			AbstractButton failingOnlyButton = toolBar.getButton("failingonly");
			if (failingOnlyButton != null && failingOnlyButton.isSelected()) {
				
				failingOnlyButton.setSelected(false);
				setShowOnlyFailing(false);
			}
		}
	}
}
