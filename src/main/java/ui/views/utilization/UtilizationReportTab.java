/*
 * Shows one utilization report as a navigation tree beside a details view of section panels.
 * createTreeRoot calls populateTree, which builds tree nodes from the PercentageAwareModel and
 * records each node's panel in nodesByName, keyed by node id. Those panels are then added to the
 * details view, and selecting a tree node shows its panel. A "Hide Unused" checkbox filters out
 * tree nodes whose value is zero and hides unused hierarchy columns. saveSelection and refreshView
 * work as a pair: the first stores the selected name and disposes the components, and the second
 * rebuilds them and selects that name again.
 */
package ui.views.utilization;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.filter.Filter;
import com.jidesoft.tree.FilterableTreeModel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.data.reports.Report2;
import ui.data.reports.ReportAccessor;
import ui.data.reports.ReportTable;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;

/**
 * The part of the utilization results view responsible for displaying a single report.
 * 
 */
class UtilizationReportTab extends NavigableReportTab
{  
	private static String summaryLabel = "Summary";
	private static String tableLabel = "Table";
	private static String chartLabel = "Chart";
	/**
	 * The filter is looked up by this name in the tree model. That keeps it from being added twice
	 * and lets it be found again when it must be removed.
	 */
	private static String usedOnlyFilterName = "usedOnly";
	
	/**
	 * These titles serve as both node id and node name. They are also the keys passed to the model
	 * for utilization and available counts.
	 */
	public static String clbTitle = "SLR CLB Logic and Dedicated Block Utilization";
	public static String connectivityTitle = "SLR Connectivity";
	public static String connectivityMatrixTitle = "SLR Connectivity Matrix";
	public static String ioUtilizationTitle = "SLR IO Utilization";

	/**
	 * Keyed by node id. A later node with the same id replaces the earlier entry, so only the last
	 * panel for that id is added to the details view and found by lookups.
	 */
	private HashMap<String, SectionPanel> nodesByName;
	/**
	 * Kept so that refreshView can rebuild the tree under the same root.
	 */
	private ReportSectionNode rootNode;
	/**
	 * Set by saveSelection and read by refreshView, so saveSelection must run before refreshView.
	 */
	private String selectedNodeName;	
	private CheckBox hideUnusedCheckbox;
	
    //------------------------------------------------------------------------
    /**
     * Constructor.
     * 
     * @param parent the results view 
     */ 
    public UtilizationReportTab(PercentageAwareModel model, 
    		UtilizationResultsView parent, boolean showWarning)
    {
		super(model, parent, showWarning, false);
		// The tree is fully expanded before the initial selection is made.
		navigationTree.expandAll();
		
		// Select the initial node
		selectTableNode(tableLabel);
    }
    
    //------------------------------------------------------------------------
	private void selectTableNode(String tabName)
	{
		ReportSectionNode root = navigationTree.getRootNode();
		ReportSectionNode rootInfo = navigationTree.findNodeByName(root, tabName);
		if (rootInfo != null) {
			navigationTree.selectNode(rootInfo);
		}
	}
    
	//------------------------------------------------------------------------
    /**
     * @return the report to display 
     */ 
    public Report2 createReport()
    {
        // Each call builds a new accessor over the session and looks the report up by utilization
        // name.
        return new ReportAccessor(
        		getProject().getSession()).getReport(getUtilizationName());
    }
    
    //------------------------------------------------------------------------
    @Override
    public String getTabTitle() {
        return getUtilizationName();
    }

    @Override
    public String getReportName() {
    	return getUtilizationName();
    }
    
    @Override
    public String getReportType() {
    	return "Utilization";
    }
    
    @Override
    public String getDocumentTitle()
    {
        StringBuilder title = new StringBuilder();
        title.append(getUtilizationName());

        return title.toString();
    }
    
	//------------------------------------------------------------------------
    @Override
	protected ReportSectionNode createTreeRoot()
	{
		// Created here rather than replaced, so every later call reuses and clears the same map.
		if (nodesByName == null)
			nodesByName = new HashMap<String, SectionPanel>();
		
		rootNode = new ReportSectionNode(
				new ReportSectionInfo("Report Contents", (Integer) null), true);
		
		// The order matters. populateTree must fill nodesByName first, because
		// initHideUnusedFilter gives the checkbox menu only to the panels that are already in the
		// map.
		populateTree(rootNode);
		initHideUnusedFilter();
		
		// The filter starts on, which matches the checkbox's initial checked state. It runs on a
		// later event-dispatch pass, after this root has been returned and installed.
		SwingUtilities.invokeLater(() -> applyUnusedFilter(true));
	    updateLeafAllowsChildren(rootNode);

	    // The model is told that the tree now exists only when it really is a
	    // PercentageAwareModel.
	    if (attachedObject instanceof PercentageAwareModel) {
			((PercentageAwareModel)attachedObject).onTreeCreated();
		}
	    AppEnvironment.resetJsonTimers();
	    return rootNode;
	}
	
	/**
	 * Walks every leaf, starting from the first leaf of node. Each leaf gets allowsChildren false,
	 * because isLeaf is true at that point. A model that checks allowsChildren then shows these as
	 * leaves rather than as empty folders.
	 */
	private void updateLeafAllowsChildren(ReportSectionNode node) {
		DefaultMutableTreeNode n = node.getFirstLeaf();
		while (null != n) {
			n.setAllowsChildren(!n.isLeaf());	
			n = n.getNextLeaf();
		}
	}
	
	private void populateTree(ReportSectionNode rootInfo)
	{
		// The tree, the panel map and the details view are all reset first, so that repeated calls
		// rebuild rather than add to what is there.
		rootInfo.removeAllChildren();
	    nodesByName.clear();   
	    
	    detailsView.cleanup();
	    
	    PercentageAwareModel model = getReportModel2();
	    if (model == null) {
	    	// With no model, the tree stays empty and no sections are added.
	    	return;
	    }	   

	    // Add the Hierarchy Node
	    HierarchyNode hierNode = new HierarchyNode(getProject(), "Hierarchy", "Hierarchy", model);
	    addNode(rootInfo, "Hierarchy", "Hierarchy", hierNode);
	    
	    UtilizationDetailWindow summaryWindow = new UtilizationDetailWindow(getProject(), summaryLabel, 
	    		summaryLabel, model);
	    addNode(rootInfo, summaryLabel, summaryLabel, summaryWindow);
	    
		if (!model.isComplete())
		{
	    	SwingUtilities.invokeLater(new Runnable(){@Override public void run(){
	    		}});
	    }

	    // Add the tables
	    addDataSections(rootInfo);
	    
	    // Add the SLR Connectivity view	    
        if (model.getConnectivityPanel() != null) {
	    	// Each SLR view is added only when the model supplies its panel. They follow the
	    	// Hierarchy, Summary and table sections in the tree.
	    	addNode(rootInfo, connectivityTitle, connectivityTitle, 
		        	new ConnectivityNode(getProject(), connectivityTitle, connectivityTitle, model));
        }
        
        if (model.getConnectivityMatrixPanel() != null) {
	    	addNode(rootInfo, connectivityMatrixTitle, connectivityMatrixTitle, 
	    			new ConnectivityMatrixNode(getProject(), connectivityMatrixTitle, connectivityMatrixTitle, model));
        }
        
	    // Add the SLR CLB Logic Utilization view
        if (model.getClbUtilizationPanel() != null) {
        	addNode(rootInfo, clbTitle, clbTitle, 
        			new ClbUtilizationNode(getProject(), clbTitle, clbTitle, model));
        }
        
	    // Add the SLR IO Utilization view
        if (model.getIoUtilizationPanel() != null) {
	    	addNode(rootInfo, ioUtilizationTitle, ioUtilizationTitle, 
	        		new IoUtilizationNode(getProject(), ioUtilizationTitle, ioUtilizationTitle, model));		    
        }	    
				
	    // Panels reach the details view in HashMap iteration order, not in tree order.
	    for (Entry<String, SectionPanel> e : nodesByName.entrySet())
	    {
	        SectionPanel node = e.getValue();
	        detailsView.addSection(node);
	    }
	    
	    // The tree model may not exist yet during the first build. When it does exist, it is told
	    // that the whole structure under rootInfo changed.
	    ReportSectionNavigationTreeModel treeModel = navigationTree.getTreeModel();
	    if (treeModel != null)
	        treeModel.nodeStructureChanged(rootInfo);
	}
		
	//------------------------------------------------------------------------
	public SectionPanel findNodeByName(String nameToFind)
	{
	    // Linear scan that compares display names with everything from the first "(" removed. For
	    // example, "CLB LUTs (1200 available)" matches "CLB LUTs". The first match in map order is
	    // returned, and null when none matches.
	    for (Entry<String, SectionPanel> e : nodesByName.entrySet())
	    {
	        SectionPanel node = e.getValue();
	        String name = node.getDisplayName2();
	        if (name.contains("("))
	        	name = name.substring(0, name.indexOf('(')).trim();

	        if (name.equals(nameToFind))
	        	return e.getValue();
	    }
		return null;
	}


	//------------------------------------------------------------------------
	private void addDataSections(ReportSectionNode parent)
	{
	    PercentageAwareModel model = getReportModel2();
	    // The model must be non-null here, which populateTree checks before calling this.
	    for (ReportTable reportTable: model.getReportTables())
	    {
	    	String sectionName = reportTable.getSectionName();
	    	
	    	ReportSectionNode childInfo = null;
	    	// Only the "Primitives" section gets its own table panel. Every other section becomes
	    	// a plain heading node with no panel and no utilization values.
	    	if (sectionName.equals("Primitives"))
	    		childInfo = addSectionNode(parent, sectionName, model);
	    	else {
	    		childInfo = new ReportSectionNode(new ReportSectionInfo(
	    				sectionName, (Integer) null), true);
	    		parent.add(childInfo);
	    	}
	    	List<String> sectionItems = model.getTableItems(reportTable);
	    	addSectionItems(childInfo, sectionName, sectionItems);
	    }
	}
	
	//------------------------------------------------------------------------
	private void addSectionItems(ReportSectionNode parent,
			String sectionName, List<String> sectionItems)
	{
		// A null list or parent ends this branch of the recursion.
		if (sectionItems == null || parent == null)
			return;
		
	    PercentageAwareModel model = getReportModel2();
		for (String item : sectionItems)
		{
			// A null entry stops the rest of the list, not just that entry.
			if (item == null)
				break;
			
			ReportSectionNode childInfo = addSectionNode(parent, item, model);
			// Child keys are the full path joined with "->". For example, item "Block RAM" under
			// section "Memory" is looked up as "Memory->Block RAM", and its children as
			// "Memory->Block RAM->child".
			List<String> items = model.getChildItems(sectionName+"->"+item);
			addSectionItems(childInfo, 
					sectionName+"->"+item, items);
		}
	}

	private ReportSectionNode addSectionNode(ReportSectionNode parent,
			String sectionName, PercentageAwareModel model)
	{
		// The node id and name stay the bare item name. Only the window title gets the parent
		// prefix and the count.
		String label = buildSectionLabel(parent, sectionName);
		return addNode(parent, sectionName, sectionName, 
				new TableNode(getProject(), sectionName, label, model));
	}

	/**
	 * The label joins ancestor names, excluding the root, with " - ". For example, parents
	 * "Memory" > "Block RAM" and section "RAMB36" give "Memory - Block RAM - RAMB36". An available
	 * count of 100 then adds " (100 available)". A count of zero or less adds nothing.
	 */
	private String buildSectionLabel(ReportSectionNode parent, String sectionName)
	{
		// Prefix the label with the names of the parent sections
		String prefix = "";
		ReportSectionNode p = parent;
		while (p != null && !p.isRoot()) {
			prefix = p.getDisplayName() + " - " + prefix;
		    p = (ReportSectionNode) p.getParent();
		}
		
		String name = prefix + sectionName;

		// If the section has an available count, append it to the label
	    PercentageAwareModel model = (PercentageAwareModel)attachedObject;
	    // The count is looked up by the bare section name, not by the full path.
	    int availableCount = model.getAvailableCount(sectionName);
		if (availableCount > 0) {
			name += " (" + availableCount + " available)";
		}
		
		return name;
	}
	
	private ReportSectionNode addNode(ReportSectionNode parent, String nodeId, 
			String nodeName, SectionPanel node)
	{		
	    // attachedObject is cast without a check, so the model must be attached before any nodes
	    // are added.
	    PercentageAwareModel model = (PercentageAwareModel)attachedObject;
		float utilization = model.getUtilization(nodeName);
		int available = model.getAvailableCount(nodeName);
	    return addStatNode(parent, nodeId, nodeName, node, utilization, available);
	}
	
	private ReportSectionNode addStatNode(ReportSectionNode parent, String nodeId, 
			String nodeName, SectionPanel node, float utilization, int available)
	{
	    nodesByName.put(nodeId, node);

	    // The UtilizationItem stores the utilization and available count that the renderer and the
	    // unused filter read later.
	    UtilizationItem childInfo = new UtilizationItem(new ReportSectionInfo(
	    		nodeId, nodeName, null), utilization, available);
	    parent.add(childInfo);
	    
	    return childInfo;
	}	
	
	//------------------------------------------------------------------------
	private class HideUnusedAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			// The checkbox state becomes the filter state: checked hides unused nodes and
			// unchecked shows everything.
			if (hideUnusedCheckbox.isSelected())
				applyUnusedFilter(true);
			else
				applyUnusedFilter(false);
		}
	}

	//------------------------------------------------------------------------
	private void initHideUnusedFilter()
	{
		// The checkbox starts checked, which matches the filter being applied as on in
		// createTreeRoot and refreshView.
		hideUnusedCheckbox = new CheckBox("Hide Unused", 
				true, Strings2.ReportUtilTab_HIDE_UNUSED);
		hideUnusedCheckbox.addActionListener(new HideUnusedAction());

		// The same list, holding the single checkbox, is given to every panel. The toggle from any
		// panel's menu therefore drives one shared filter.
		List<JComponent> menuItems = new ArrayList<JComponent>();
		menuItems.add(hideUnusedCheckbox);
		
		for (Entry<String, SectionPanel> e : nodesByName.entrySet())
		{
		    SectionPanel node = e.getValue();
		    node.setMenuItems(menuItems);
		}
	}
	
	//------------------------------------------------------------------------
	private void applyUnusedFilter(boolean hideUnused) {
		
		// Hierarchy columns and tree nodes are filtered together. When there is no model, only the
		// tree is filtered.
		if (getReportModel2() != null) {
			getReportModel2().getHierarchyView().hideUnusedColumns(hideUnused);
		}
		
		filterUnused(hideUnused);
	}
	
    //------------------------------------------------------------------------
    /**
     * Retrieves the tab's project object.
     * 
     * @return the project 
     */
    public FloorplanView getProject()
    {
        // Returns null unless the owner is a UtilizationResultsView.
        if ((owner != null) && (owner instanceof UtilizationResultsView)) {
        	UtilizationResultsView parent = (UtilizationResultsView)owner;
            return parent.getProject();
        }
        return null;
    }
    
    //------------------------------------------------------------------------
    /**
     * Retrieves the report data model associated with the tab.
     * 
     * @return the model 
     */
    public PercentageAwareModel getReportModel2() {
    	// Returns null when nothing is attached or when the attached object is of another type.
    	if ((attachedObject == null) || 
    			(!(attachedObject instanceof PercentageAwareModel))) {
    		return null;
    	}
    	
    	return (PercentageAwareModel)attachedObject;
    }

    //------------------------------------------------------------------------
    /**
     * Returns the name of the utilization displayed in the tab.
     * 
     * @return the name 
     */ 
    public String getUtilizationName()
    {
        // An empty string stands in when there is no model, so titles and report names are never
        // null.
        return (getReportModel2() != null)
            ? getReportModel2().getUtilizationName() : "";
    }

	//------------------------------------------------------------------------
    @Override
	protected ReportSectionNavigationTree createNavigationTree()
	{
		String id = "Report Utilization Navigation Tree";
		return new NavigationTree(this, null, Strings2.ReportUtilTab_REPORT_UTILIZATION_NAVIGATION_TREE);
	}
	
    //------------------------------------------------------------------------
    @Override
    protected ReportNavigationHolder createNavigationInfo(
    		ReportSectionNavigationTree navigationTree)
    {
    	return new UtilizationNavigationPanel(this, 
    			this.navigationTree);
    }
        
	//------------------------------------------------------------------------
	public void filterUnused(boolean hide)
	{       
	    // The selection and expanded paths are captured before the filter changes and restored
	    // after it, so the user's place in the tree is kept.
	    FilterableTreeModel model = navigationTree.getFilterTreeModel();

	    TreePath selectedNodePath = navigationTree.getSelectionPath();
	    
	    navigationTree.saveExpandedPaths();
	    if(!hide) {
	    	Filter unusedFilter = null;
	    	// When showing everything, the usedOnly filter is found by name and removed. All
	    	// children are kept and filters are joined with OR.
	    	for (Filter filter : model.getFilters()) {
	    		if (StringUtils2.safeEquals(filter.getName(), usedOnlyFilterName)) {
	    			unusedFilter = filter;
	    			break;
	    		}
	    	}
	    	if (unusedFilter != null) {
	    		model.removeFilter(unusedFilter);
	    	}
	    	model.setKeepAllChildren(true);
		    model.setAndMode(false);
		    model.setFiltersApplied(true);
	    }
	    else
	    {
		    // A new filter instance is built on each hide call, but it is added only when none
		    // with this name is present yet. Repeated hides therefore do not stack filters.
		    AbstractFilter<TreeNode> unusedFilter = new AbstractFilter<TreeNode>(usedOnlyFilterName)
			{
				//------------------------------------------------------------------------
				public boolean isUnused(TreeNode node)
				{
					// Only a UtilizationItem whose value is exactly 0.0 counts as unused, so a
					// value of 0.001 stays visible. Heading nodes that are not UtilizationItem are
					// never hidden.
					if (node instanceof UtilizationItem)
						return (((UtilizationItem) node).getValue() == 0.0f);
					return false;
				}
	
				//------------------------------------------------------------------------
				@Override
				public boolean isValueFiltered(Object node)
				{
					return isUnused((TreeNode) node);
				}
	
			};
			if (model != null) {
			    // When hiding, filters are joined with AND and children are no longer all kept, so
			    // zero-valued items drop out.
			    model.setKeepAllChildren(false);
			    boolean alreadyAdded = false;
			    for (Filter filter : model.getFilters()) {
			    	if (StringUtils2.safeEquals(filter.getName(), usedOnlyFilterName)) {
			    		alreadyAdded = true;
			    		break;
			    	}
			    }
			    if (!alreadyAdded) {
			    	model.addFilter(unusedFilter);
			    }
			    model.setAndMode(true);
			    model.setFiltersApplied(true);
			}
	    }
	    navigationTree.restoreExpandedPaths();
	    navigationTree.setSelectionPath(selectedNodePath);
	}
	
	
	//------------------------------------------------------------------------
	public void saveSelection() 
	{
		TreeSelectionModel model = navigationTree.getSelectionModel();
		// Stays "" when there is no selection, which makes refreshView skip reselecting.
		selectedNodeName = "";
		if (model != null) {
			TreePath selection = model.getSelectionPath();
			if (selection != null) {
				selectedNodeName = selection.getLastPathComponent().toString();
			}
		}
		
		// Table panels are cleaned and the model's components are disposed. refreshView must
		// therefore run before the tab is shown again.
		clearNodes();
		
	    PercentageAwareModel model2 = (PercentageAwareModel)attachedObject;
	    model2.disposeComponents();
	}

	//------------------------------------------------------------------------
	public void refreshView() 
	{
	    PercentageAwareModel model = (PercentageAwareModel)attachedObject;
	    // Components are rebuilt before populateTree, which reads panels from the model.
	    model.initComponents();
	    
		populateTree(rootNode);
		
		initHideUnusedFilter();
		// The checkbox is recreated checked, so the filter is applied as on again here. This
		// happens at once rather than later.
		applyUnusedFilter(true);

		repaint();

		navigationTree.expandAll();
		
		if (!selectedNodeName.isEmpty()) {
			ReportSectionNode info = navigationTree.findNodeByName(rootNode, 
					selectedNodeName);
			// If the saved node no longer exists, the first row is selected instead.
			if (info == null) {
				navigationTree.setSelectionRow(0);
			}
			else {
				navigationTree.selectNodeByName(selectedNodeName);				
			}
		}
	}

    //------------------------------------------------------------------------
    @Override
    public void valueChanged(TreeSelectionEvent event)
    {
        if (navigationTree == null)
            return;
        
        // Events that carry no paths are ignored.
        TreePath[] paths = event.getPaths();
        
        if (paths == null || paths.length==0)
            return;
  
        String tabName = navigationTree.getSelectedSectionName();

        if (tabName != null)
        {
        	// A path count of 1 means the root alone, which has no panel to show.
        	if (paths[0].getPathCount() > 1) // not root
        		detailsView.showSection(tabName);

        }
        onSelectionChanged(event);
    }
    
	//------------------------------------------------------------------------
	protected void clearNodes()
	{
		// Only table panels are cleaned here. Other panels are just dropped from the map.
		for (SectionPanel node : nodesByName.values())
		{
			if (node instanceof TableNode) {
				node.cleanup();
			}
		}
		nodesByName.clear();
	}
	
	//------------------------------------------------------------------------
	protected void releaseModel()
	{
		if (attachedObject == null)
			return;
		
		// After this, getReportModel2 returns null and getUtilizationName returns "".
		if (attachedObject instanceof PercentageAwareModel) {
			((PercentageAwareModel)attachedObject).cleanup();
		}
			
		attachedObject = null;
	}
	
	//------------------------------------------------------------------------
	@Override
	public void cleanup()
	{
		// The order is: empty the tree, clean the table panels, drop the root, release the model,
		// and only then clean up the superclass.
		if (rootNode != null) {
			rootNode.removeAllChildren();
		}
		
		clearNodes();
		rootNode = null;
			
		releaseModel();
		super.cleanup();
	}

}
