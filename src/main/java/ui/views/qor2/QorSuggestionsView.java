package ui.views.qor2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.TclCommandManager;
import ui.sdc.objects.CommandExecutor;
import ui.data.SelectableObject;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.reports.protobuf.RQS;
import ui.data.qor.QorSuggestion;
import ui.dlg.base.ProgressDialog;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.messages.MessageDialogBase;
import ui.frmwork.resource.Resource2;

/**
 * Report tab for QoR suggestions. Section names in the form "group -> suggestion" become a
 * two-level navigation tree, and each tree node's panel is shown in the details view.
 */
public class QorSuggestionsView extends NavigableReportTab
{

	/**
	 * Keyed by section name, so a later section with the same name replaces the earlier panel
	 * here. It is created lazily in createTreeRoot.
	 */
	protected HashMap<String, SectionPanel> sectionNodes;
	private ReportSectionNode rootSection;
	/**
	 * Stays null until a table with a select box is found, so every reader checks for null. Only
	 * these tables feed collectSuggestions and resetSelections.
	 */
	private ArrayList<QorSuggestionTablePanel> suggestionGroups;

	/**
	 * Replaced by a new empty map on every createTreeRoot, so stored values do not survive a
	 * rebuild. It is null before the first createTreeRoot.
	 */
	private HashMap<String, String> m_valueMap;

	// buttons for exporting and resetting the suggestions.
	private JPanel buttonPanel;
	private ResourceJButton exportButton;
	private ResourceJButton addToProjectButton;
	private ResourceJButton writeButton;
	private ResourceJButton resetButton;


	/**
	 * The tree can only be expanded after the base constructor has run, because navigationTree
	 * belongs to the base class.
	 */
	public QorSuggestionsView(RqsSuggestionsModel attachedObject, QorSuggestionsResultsView owner, boolean manage)
	{
		super( attachedObject,  owner,  manage, false);

		navigationTree.expandAll();
		navigationTree.setShowItemCounts(false);
	}

	/**
	 * Gets the tab title displayed on the tab header.
	 *
	 * @return the title of the tab
	 */
	@Override
	public String getTabTitle()
	{
		return getViewName();
	}


	@Override
	protected void buildLayout()
	{
		super.buildLayout();
		// The button panel exists only when suggestion objects are enabled. Without them, no
		// export or write action is offered.
		if (AppEnvironment.shouldUseSuggestionObjects()) {
			buildButtons();
		}
	}

	private void buildButtons()
	{
		// set up button panel
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.setBackground(ThemeColors.getPanelBackground());

		exportButton =
			new ResourceJButton("Export Suggestions", Strings2.ReportQorSuggestionsResultTab_EXPORT_SUGGESTIONS);
		exportButton.setToolTipText("Export suggestions applies to all windows");
		exportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// Only checked, de-duplicated rows are returned. When nothing is collected, a
				// message is shown and no dialog opens.
				StringList suggestions = collectSuggestions();
				if (suggestions.size() == 0) {
					HOptionPane.showTranslated(owner.getWindow(), "No suggestions to export.", "Export Suggestions", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				// open the export dialog
				RqsSuggestionsModel model = getResultsData();
				ExportSuggestionsDialog d = new ExportSuggestionsDialog(
					getProject(), "Export Suggestions", model, suggestions);
				d.showCentered();

			}
		});


		addToProjectButton =
			new ResourceJButton("Add Suggestions to Project", Strings2.ReportQorSuggestionsResultTab_ADD_SUGGESTIONS_TO_PROJECT);
		addToProjectButton.setToolTipText("Save suggestions to project");
		addToProjectButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// gather all selected suggestions
				StringList suggestions = collectSuggestions();
				if (suggestions.size() == 0) {
					HOptionPane.showTranslated(owner.getWindow(), "No suggestions to export.", "Add Suggestions to Project", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				SaveSuggestionsToProjectDialog d = new SaveSuggestionsToProjectDialog(
					getProject(), "Add Suggestions to Project", suggestions);
				d.showCentered();
			}
		});

		writeButton =
			new ResourceJButton("Write Suggestions", null);
		writeButton.setToolTipText("Save suggestions to project");
		writeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// gather all selected suggestions
				StringList suggestions = collectSuggestions();
				if (suggestions.size() == 0) {
					HOptionPane.showTranslated(owner.getWindow(), "No suggestions to export.", "Add Suggestions to Project", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				SaveSuggestionsToFileDialog d = new SaveSuggestionsToFileDialog(
					getProject(), "Write Suggestions to Project", suggestions);
				d.showCentered();



			}
		});

		resetButton =
			new ResourceJButton("Reset Default", Strings2.ReportQorSuggestionsResultTab_RESET_DEFAULT);
		resetButton.setToolTipText("Reset selection of suggestions to state when report was generated");

		resetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				resetSelections();
			}
		});

		// Only the reset and write buttons are placed on the panel, along the south edge.
		buttonPanel.add(resetButton);
		buttonPanel.add(writeButton);
		add(buttonPanel, BorderLayout.SOUTH);
	}


	/**
	 * Constructs the root section of the navigation tree.
	 *
	 * @return the root node for the navigation tree.
	 */
	@Override
	protected ReportSectionNode createTreeRoot()
	{
		// Values stored through putValue2 before this rebuild are dropped here.
		m_valueMap = new HashMap<String, String>();

		if (sectionNodes == null) {
			sectionNodes = new HashMap<String, SectionPanel>();
		}

		// root contains all detail items
		rootSection = new ReportSectionNode(new ReportSectionInfo("Report Contents", (Integer) null), true);
		populate(rootSection);
		return rootSection;
	}



	/**
	 * Fails if called before createTreeRoot has created the map.
	 */
	public void putValue2(String key, String value)
	{
		m_valueMap.put(key, value);
	}

	public String getValue6(String key)
	{
		return m_valueMap.get(key);
	}


	/**
	 * Rebuilds the whole tree from the model. Old nodes, panels, details and select-box groups are
	 * discarded first. If there is no model, the tree stays empty and no structure change is
	 * fired.
	 */
	private void populate(ReportSectionNode sectionRoot)
	{
		// The section root is a node in the navigation tree.

		sectionRoot.removeAllChildren();
		sectionNodes.clear();
		detailsView.cleanup();
		if(suggestionGroups != null) {
			suggestionGroups.clear();
		}


		// get the model from the tab view attached for this view
		RqsSuggestionsModel attachedObject = getResultsData();
		if (attachedObject == null) {
			return;
		}

		// The General section is always the first child of the root.
		final String generalSectionName = "General";
		ReportInfoPanel generalSection = new ReportInfoPanel(getProject(), this, generalSectionName, generalSectionName, attachedObject);
		addNode(sectionRoot, generalSectionName, generalSection, null);

		String fullName;
		String group;
		String suggestion;
		String[] tokens;


		ArrayList<String> tableNames = attachedObject.getSectionNames();

		for (int i = 0; i < tableNames.size(); i++) {
			fullName = tableNames.get(i);
			group = "";
			suggestion = "";
			// Example: "Timing -> Retiming" gives group "Timing" and suggestion "Retiming".
			// Because split drops trailing empty strings, "Timing -> " yields one token and an
			// empty suggestion. "A -> B -> C" keeps only "B" as the suggestion.
			if(fullName.contains(" -> ")) {
				// split full name into the group section name and the suggestion name
				tokens = fullName.split(" -> ");
				group = tokens[0];
				if(tokens.length > 1){
					suggestion = tokens[1];
				}
			}
			else{
				// for tasks with no parent assign everything to the suggestion
				// this will allow the task to show as single task node in the navigation tree
				suggestion = fullName;
			}

			// check if we need to add the master node
			if (StringUtils2.isNotEmpty(group)) {
				// Only direct children of the root are checked. A group named like an existing
				// node, such as "General", reuses that node instead of adding a new one.
				if (!hasSection(group)) {
					// Group nodes have no panel, so they are never put in sectionNodes.
					sectionRoot.add(new ReportSectionNode(new ReportSectionInfo(group), true));
				}
			}

			// Sections without table info get no node. A group node created above for them can
			// stay empty.
			if (getResultsData().getTableInfo(fullName) != null) {

				boolean promoteAssaultBasedDetails = attachedObject.isSummaryVisible(fullName);
				boolean hasSelectbox = attachedObject.hasSelectbox(fullName);
				QorSuggestionsPanel details =
					new QorSuggestionsPanel(getProject(), this, fullName, suggestion, attachedObject, promoteAssaultBasedDetails);

				if(hasSelectbox){
					if (suggestionGroups == null) {
						suggestionGroups = new ArrayList<QorSuggestionTablePanel>();
					}
					suggestionGroups.add(details.getTreeTable());
				}

				// check if a group section name was paraed out of the full name
				if(group.isEmpty()) {
					// if group is "" assume it has no parent and just attach it to the root
					addNode(sectionRoot, suggestion, details, attachedObject.getRowCount(fullName));
				}
				else{
					// find the section root node to attached the item to
					ReportSectionNode sectionNode = findSection(group);
					// findSection returns the first root child with that name. That may be a leaf
					// panel node with the same name as the group.
					if(sectionNode != null) {
						addNode(sectionNode, suggestion, details, attachedObject.getRowCount(fullName));
					}
					else{
						// no group node found, add to the root instead
						addNode(sectionRoot, suggestion, details, attachedObject.getRowCount(fullName));
					}
				}

			}
		}// end for

		// Register every section panel with the details view.
		for (Map.Entry<String, SectionPanel> entry : sectionNodes.entrySet()) {
			detailsView.addSection(entry.getValue());
		}

		// Notify the tree that it needs to be repainted.
		ReportSectionNavigationTreeModel treeModel =
			navigationTree.getTreeModel();
		if (treeModel != null)
		{
			treeModel.nodeStructureChanged(sectionRoot);
		}
	}


	/**
	 * Creates a new ReportSectionNode and registers it to the list of current details.
	 *
	 * @param parentNode the node to which the new node should be added.
	 * @param sectionName the name of the section.
	 * @param panel the panel to associate to the tree node.
	 * @param count the total number of items
	 * @return the newly created tree node
	 */
	private ReportSectionNode addNode(ReportSectionNode parentNode, String sectionName, SectionPanel panel, Integer count)
	{
		// A duplicate name still adds a second tree node, but only the last panel stays in the
		// map.
		sectionNodes.put(sectionName, panel);
		ReportSectionNode sectionNode = new ReportSectionNode(new ReportSectionInfo(sectionName, count), true);
		parentNode.add(sectionNode);

		return sectionNode;
	}

	/**
	 * Searches only the direct children of rootSection and returns the first match.
	 */
	private ReportSectionNode findSection(String groupName) {
		// Loop through each child node
		for (int i = 0; i < rootSection.getChildCount(); i++) {
			String aParentName = "";
			ReportSectionNode aSectionNode = (ReportSectionNode)rootSection.getChildAt(i);
			aParentName = aSectionNode.getSectionName();
			if (aParentName.equals(groupName)) {
			 return aSectionNode;
		}
	 }
		return null;
	}

	private boolean hasSection(String groupName) {
		// Loop through each child node
		for (int i = 0; i < rootSection.getChildCount(); i++) {
		   ReportSectionNode eachChild = (ReportSectionNode)rootSection.getChildAt(i);
		   if (eachChild.getSectionName().equals(groupName)) {
			 return true;
		 }
	   }
		return false;
	}


	/**
	 * Gets the panel on the right for the section.
	 *
	 * @param sectionName the name of the section.
	 * @return the panel registered for the section, or null
	 */
	@Override
	public SectionPanel getSection(String sectionName)
	{
		return sectionNodes.get(sectionName);
	}

	@Override
	public String getReportName()
	{
		return getViewName();
	}

	/**
	 * Get the report type when adding to the interactive console
	 *
	 * @return the report type for interactive console and log output
	 */
	@Override
	protected String getReportType()
	{
		return "ClockUtilization";
	}


	/**
	 * Returns an empty string when no suggestions model is attached.
	 */
	public String getViewName() {
		return getResultsData() != null ? getResultsData().getReportName() : "";
	}

	/**
	 * Gets the project associated with this report view
	 *
	 * @return the FloorplanView associated with this reports view
	 */
	public FloorplanView getProject()
	{
		// Returns null unless the owner is a QorSuggestionsResultsView.
		if (owner != null && owner instanceof QorSuggestionsResultsView)
		{
			return ((QorSuggestionsResultsView) owner).getProjectView();
		}
		return null;
	}

	/**
	 * Gets the data model associated with this view
	 *
	 * @return data model associated with this view
	 */
	public RqsSuggestionsModel getResultsData() {
		// Returns null after cleanup, or when the attached object is another type.
		return attachedObject != null && attachedObject instanceof RqsSuggestionsModel
			? (RqsSuggestionsModel) attachedObject : null;
	}

	/**
	 * Selects the node in the tree by section name.
	 *
	 * @param sectionName the name of the section to select.
	 */
	public void selectNode3(String sectionName) {
		navigationTree.selectNodeByName(sectionName);
	}


	/**
	 * A model must be attached. The tree is expanded again after populate because the rebuild
	 * replaces every node.
	 */
	public void setResults(RQS.PB_RQSResultsObj replyMsg)
	{
		getResultsData().setResults(getProject(), replyMsg);

		populate(rootSection);
		this.repaint();
		navigationTree.expandAll();
	}

	/**
	 * Clears the data model of the data
	 */
	protected void clearAll()
	{
		// Only SuggestionItem panels get their cleanup called here. sectionNodes must already
		// exist.
		if (rootSection != null)
		{
			rootSection.removeAllChildren();
		}
		for (SectionPanel panel : sectionNodes.values())
		{
			if (panel instanceof SuggestionItem)
			{
				panel.cleanup();
			}
		}
		sectionNodes.clear();
		navigationTree.clear();
	}

	protected String getViewKey() {
		return "_clock_utilization_view";
	}

	@Override
	public String getSourcePath()
	{
		if (getResultsData() != null && getResultsData().getCmdStr() != null)
		{
			return getResultsData().getCmdStr();
		}

		return "";
	}

	@Override
	public void rerun()
	{
		rerunReport(this);
	}

    /** Reruns the report by calling its command through Tcl
     *
     * @param currentView the current view
     */
	public void rerunReport(QorSuggestionsView currentView)
	{
		// The rerun executes the same command string that produced the report.
		final String valueToSearch = getResultsData().getCmdStr();
		RerunAction action = new RerunAction(currentView, valueToSearch);
		ProgressDialog d = new ProgressDialog(getProject().getWindow(), action);
		d.start();
	}

	@Override
	protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree errorContext)
	{
		return new NavigationTab(this, errorContext);
	}


	public void resetSelections	()
	{
		if(suggestionGroups != null) {
			for(QorSuggestionTablePanel suggestionGroup : suggestionGroups) {
				if(suggestionGroup != null) {
					suggestionGroup.applyCheckedToAll();
				}
			}
		}
	}


	/**
	 * Rows checked in several groups appear once per group. collectSuggestions removes the
	 * duplicates.
	 */
	public List<SuggestionNode> getSuggestionItems()
	{
		List<SuggestionNode> allItems = new ArrayList<>();
		if(suggestionGroups != null) {
			for(QorSuggestionTablePanel suggestionGroup : suggestionGroups) {
				if(suggestionGroup != null) {
					allItems.addAll(suggestionGroup.getCheckedRows());
				}
			}
		}

		return allItems;
	}


	/**
	 * Returns one text per distinct value object, keeping the order of first occurrence.
	 */
	public StringList collectSuggestions() {
		StringList suggestions = new StringList();

		// Retrieve all suggestions from all suggestion groups that have been checked
		List<SuggestionNode> suggestionItems = getSuggestionItems();

		// Extract unique suggestions.
		Set<Object> uniqueSuggestions = new HashSet<>();
		for (SuggestionNode suggestionNode : suggestionItems) {
			SelectableObject valueObject = suggestionNode.getValue2();

			// Deduplication happens before the column check. A later duplicate is skipped even if
			// its own column 1 is true.
			if (uniqueSuggestions.contains(valueObject)) {
				continue;
			}

			uniqueSuggestions.add(valueObject);

			// Column 1 must hold a Boolean. The cast and unboxing throw on null or on any other
			// type.
			if (valueObject instanceof QorSuggestion && (Boolean) suggestionNode.getRawValue(1)) {
				QorSuggestion suggestionRow = (QorSuggestion)valueObject;
				suggestions.append(suggestionRow.getSuggestionText());
			}
		}

		return suggestions;
	}


// **********************************************
// ******NAVIGATION PANEL
// **********************************************

	/**
	 * Internal class for holding information about the current error context and the navigation capabilities.
	 */
	class NavigationTab extends ReportNavigationHolder implements ActionListener
	{
		/**
		 * Constructor needed to initialize the current error context for the navigation panel.
		 *
		 * @param view a reference to the report tab
		 * @param context the current error context
		 */
		public NavigationTab(NavigableReportTab view, ReportSectionNavigationTree context)
		{
			super(view, context);
		}

		@Override
		protected ToolBarPanel createToolBar()
		{
			// The toolbar is built from the tab's report model with the QoR suggestions view type.
			toolBar = new ToolBarPanel(ViewType2.QOR_SUGGESTIONS_RESULTS, getReport().getReportModel());
			toolBar.setOrientation(SwingConstants.HORIZONTAL);
			addStandardButtons(QorSuggestionsView.this.getViewKey());

			return toolBar;
		}

		/**
		 * Adds the button menu and buttons.  The name is just so it does not conflict with the Instance panel names
		 * for unique image id.
		 *
		 * @param uniqueName an identifier for this particular set of buttons.
		 */
		@Override
		protected void addStandardButtons(String uniqueName)
		{
			installSearch(uniqueName);
			addCollapseExpandButtons();
			addPrevNextButtons(uniqueName);
		}


		/**
		 * Adds the buttons to navigate to the previous and next sectons
		 *
		 * @param uniqueName  an identifier for this particular set of buttons.  This is so it does not conflict with
		 * 				the Instances panel button with the same name.
		 */
		@Override
		protected void addPrevNextButtons(String uniqueName)
		{
			final Resource2 PREVIOUS_SECTION_TEXT = Strings2.ReportQorSuggestionsResultTab_PREVIOUS_SECTION;
			// This holder is passed both as the action listener and as the owner of the named
			// buttons.
			toolBar.addNamedButton("previousview", "Previous", PREVIOUS_SECTION_TEXT, this, this, uniqueName);

			final Resource2 NEXT_SECTION_TEXT = Strings2.ReportQorSuggestionsResultTab_NEXT_SECTION;
			toolBar.addNamedButton("nextview", "Next", NEXT_SECTION_TEXT, this, this, uniqueName);
		}
	}


// **********************************************
// ******INTERNAL CLASSES
// **********************************************
	/**
	 * Action to do a report rerun for this view
	 */
	private class RerunAction extends MessageDialogBase
	{
		/**
		 * Holds the command string passed in by rerunReport.
		 */
		private String reportId;

		RerunAction(QorSuggestionsView currentView, String search)
		{
			// Registers the view as the owner's rerun target. The owner must be a
			// QorSuggestionsResultsView, or this cast throws.
			this.reportId = search;
			((QorSuggestionsResultsView) owner).setRerunTarget(currentView);
		}

		/**
		 * Returns false if the user cannot cancel the command execution task, else returns true.
		 *
		 * @return false if the user cannot cancel the command execution task, else returns true.
		 */
		@Override
		public boolean isCancellable()
		{
			return false;
		}

		/**
		 * Gets called once during each percent change in progress.
		 *
		 * @param percent the percent, between 0 and 100, of the amount accomplished.
		 */
		@Override
		public void onProgress(int percent)
		{
			// not needed
		}

		/**
		 * Gets progress message.
		 *
		 * @return the text shown in the progress dialog.
		 */
		@Override
		public String getProgressMessage()
		{
			return "Rerunning report qor suggestions...";
		}

		/**
		 * Gets the action name
		 *
		 * @return the title of the dialog
		 */
		@Override
		public String getActionName()
		{
			return "Rerun Report QoR Suggestions";
		}

		/**
		 * Requires a project to be present prior to execution of this action.
		 *
		 * @return true.
		 */
		@Override
		public boolean requiresProject()
		{
			return true;
		}


		/**
		 * Overrides method to execute the command as a Tcl command via the TCL interpreter.
		 */
		@Override
		public void runTask()
		{
			// The status is marked done without running anything when the command is empty. Any
			// nonzero return code marks it failed.
			final TaskStatus status = TclCommandManager.getCurrentStatus();
			int retCode = 0;
			if (StringUtils2.isNotEmpty(reportId))
			{
				// The project context must be set before the command runs so it acts on this
				// view's project.
				CommandExecutor.setProjectContext(QorSuggestionsView.this.getProject().getProjectContext());
				retCode = CommandExecutor.executeCommand(reportId);
			}

			status.setState(retCode != 0 ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
		}

		/**
		 * Gets if this action should be run as a separate thread.
		 *
		 * @return true if async, else returns false.
		 */
		@Override
		public boolean isAsync()
		{
			// The action runs synchronously, not on a separate thread.
			return false;
		}
	}

	@Override
	public void cleanup() {
		// After the first call attachedObject is null, so repeated calls return here and
		// super.cleanup runs only once.
		if (null == attachedObject) {
			return;
		}

		// release the data
		clearAll();

		// clear attached model
		attachedObject = null;

		super.cleanup();
	}


}
