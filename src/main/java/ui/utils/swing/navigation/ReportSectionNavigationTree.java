package ui.utils.swing.navigation;

import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;

/**
 * Tree used for navigating quickly through the sections of a 
 * {@link NavigableReportTab}. 
 * 
 *
 */
public class ReportSectionNavigationTree extends FilterTree
    {
    /** Report being displayed. */
    protected NavigableReportTab report;

    /** Model used by this tree, or null if none has been created. */
    protected ReportSectionNavigationTreeModel model;
    
    /** If true, show item counts in display names. */
    protected boolean showItemCounts;
    
    
    /**
     * Create a new instance.
     * 
     * @param report May be null.
     * @param model May be null.
     * @param colorsResource Resource for this tree.
     */
    public ReportSectionNavigationTree(NavigableReportTab report,
                                       ReportSectionNavigationTreeModel model,
                                       Resource2 colorsResource)
	{
	// Item counts are shown by default.
	this(report, model, true, colorsResource);
	}
    
    /**
     * Create a new instance.
     * 
     * @param report May be null.
     * @param model May be null.
     * @param showItemCounts True to show item counts.
     * @param colorsResource Resource for this tree.
     */
    public ReportSectionNavigationTree(NavigableReportTab report,
                                       ReportSectionNavigationTreeModel model,
                                       boolean showItemCounts,
                                       Resource2 colorsResource)
	{
	super(model, colorsResource);
	this.report = report;
	setShowItemCounts(showItemCounts);
	// The root is hidden and root handles are shown, so top-level sections are the first rows and
	// each has an expand handle.
	setRootVisible(false);
	setShowsRootHandles(true);
	// Registration is needed for the tooltip manager to ask getToolTipText(MouseEvent) for
	// truncated-text tips.
	ToolTipManager.sharedInstance().registerComponent(this);
	// Single selection keeps getSelectionPath a reliable answer to which node is selected.
	getSelectionModel().setSelectionMode( TreeSelectionModel. SINGLE_TREE_SELECTION );
	setCellRenderer(createCellRenderer());
	expandAll();
	}
    
    /**
     * Create an instance of the {@link ReportSectionCellRenderer} to use.
     * <p/>
     * Usual usage is in the constructor.
     * 
     * @return The cell renderer.
     */
    protected TreeUtils2.StyledCellRenderer createCellRenderer()
	{
	return new ReportSectionCellRenderer();
	}

    /**
     * Set whether the tree should show item counts next to display names.
     * 
     * @param showItemCounts True to show item counts.
     */
    public void setShowItemCounts(boolean showItemCounts)
	{ this.showItemCounts = showItemCounts; }
    
    /**
     * Determine whether the tree shows item counts next to display names.
     * 
     * @return True if showing item counts.
     */
    public boolean isShowItemCounts()
	{ return showItemCounts; }
    
    /**
     * If the supplied model is a {@link ReportSectionNavigationTreeModel}
     * retain a direct reference to it. Otherwise, look for one wrapped inside
     * the supplied model.
     * 
     * @see ui.utils.swing.tree.FilterTree#setModel(javax.swing.tree.TreeModel)
     */
    @Override
    public void setModel(TreeModel model)
	{
	this.model = null;
	    
	// Keep a direct reference when the model is the section model itself.
	this.model = model instanceof ReportSectionNavigationTreeModel ? 
		(ReportSectionNavigationTreeModel)model :
		null;

	super.setModel(model);
	
	if (this.model == null)
	    {
	    // A wrapping model, such as a JIDE filtering wrapper, is unwrapped to find the section
	    // model underneath.
	    TreeModel wrapped = TreeModelWrapperUtils.
		    getActualTreeModel(model, ReportSectionNavigationTreeModel.class);
	    if (wrapped != null)
		this.model = (ReportSectionNavigationTreeModel)wrapped;
	    }
	
	// A non-null model with no section model inside is only logged. The tree still shows it, but
	// isEmpty, clear and getRootNode treat the tree as having no model.
	if (model != null && this.model == null)
	    AppEnvironment.logSluggish(
		    "ReportSectionNavigationTreeModel for setModel() of ReportSectionsNavigationTree");
	
	if (autoExpand)
	    expandAll();
	}

    /**
     * Get the model used for this tree.
     * 
     * @return The model, or null if none has been created.
     */
    public ReportSectionNavigationTreeModel getTreeModel()
	{ return model; }
    
    /**
     * Is this tree empty?
     * 
     * @return True if there are no nodes in this tree.
     */
    public boolean isEmpty()
	{
	// The hidden root does not count, so a root with no children means the tree is empty.
	if (model == null || model.getRoot() == null) return true;
	return model.getChildCount(model.getRoot()) <= 0;
	}

    /**
     * Delete all the nodes for this tree.
     */
    public void clear()
	{
	if (model != null)
	    {
	    // Children are removed directly on the root node; the model does not fire an event for
	    // this.
	    ReportSectionNode root = (ReportSectionNode)model.getRoot();
	    if (root != null) root.removeAllChildren();
	    }
	}
    
    /**
     * Get the section name for the current tree selection.
     * 
     * @return Section name of the selected node. If none is selected, the name of the
     * first section.
     */
    public String getSelectedSectionName()
	{
	ReportSectionNode node = getSelectedNode();
	// Falls back to the first section when nothing is selected, and returns null when the tree is
	// empty.
	return node != null ? nodeSectionName(node) : getFirstSectionName();
	}

    /**
     * Get the current selected node.
     * 
     * @return Node. Null if there is none selected.
     */
    public ReportSectionNode getSelectedNode()
	{
	TreeSelectionModel selectionModel = getSelectionModel();
	if (selectionModel == null) return null;
	
	TreePath path = selectionModel.getSelectionPath();
	if (path != null) 
	    return (ReportSectionNode) path.getLastPathComponent();
	else 
	    return null;
	}

    /**
     * Get the current section node. If the current selection is an item node, return its parent.
     * 
     * @return Node. Null if there is none selected. 
     */
    public ReportSectionNode getSelectedSectionNode()
	{
	TreeSelectionModel selectionModel = getSelectionModel();
	if (selectionModel == null) return null;
	
	TreePath path = selectionModel.getSelectionPath();
	if (path != null)
	    {
	    ReportSectionNode node = (ReportSectionNode) path.getLastPathComponent();
	    // A leaf is treated as an item and mapped to its section. A top-level leaf yields the
	    // hidden root.
	    if (node != null && node.isLeaf())
		return (ReportSectionNode) node.getParent();
	    return node;
	    }
	else 
	    return null;
	}
    
    /**
     * Get the name of the first section in the navigation tree.
     * 
     * @return Name, or null if none.
     */
    public String getFirstSectionName()
	{
	if (model != null)
	    {
	    ReportSectionNode root = (ReportSectionNode)model.getRoot();
	    // The first child of the root is the first visible row, because the root is hidden.
	    if (root != null && root.getChildCount() > 0)
		return nodeSectionName((ReportSectionNode)root.getChildAt(0));
	    }
	return null;
	}
    
    /**
     * Get the section name of a tree node. If the node is a {@link ReportSectionNode}
     * we use the section name. If not, we use the user data.
     * 
     * @param node A node. May be null.
     * @return The section name or null if none available.
     */
    public String nodeSectionName(DefaultMutableTreeNode node)
	{
	// A ReportSectionNode always yields its section name, even null; only other node types fall
	// back to the user object.
	if (node != null)
	    if (node instanceof ReportSectionNode)
		return ((ReportSectionNode)node).getSectionName();
	    else
		{
		Object userData = node.getUserObject();
		if (userData != null) return userData.toString();
		}
	return null;
	}

    /**
     * Get the display name of a tree node. If the node is a {@link ReportSectionNode}
     * we use the display name. If not, we use the user data.
     * 
     * @param node A node. May be null.
     * @return The display name or null if none available.
     */
    public String nodeDisplayName(DefaultMutableTreeNode node)
	{
	if (node != null)
	    if (node instanceof ReportSectionNode)
		return ((ReportSectionNode)node).getDisplayName();
	    else
		{
		Object userData = node.getUserObject();
		if (userData != null) return userData.toString();
		}
	return null;
	}
    
    /**
     * Select a node in this tree.
     * 
     * @param node Node to select.
     */
    public void selectNode(ReportSectionNode node)
	{
	if (node == null) return;
	
	// The selection is cleared and then set. makeVisible expands the ancestors so the selected row
	// can be displayed.
	clearSelection();
	
	TreePath path = new TreePath(node.getPath());
	getSelectionModel().setSelectionPath(path);
	makeVisible(path);
	}
    
    /**
     * Select the node with the supplied section name, if found.
     * 
     * @param sectionName Section name to find.
     */
    public void selectNodeByName(String sectionName)
	{
	ReportSectionNode root = getRootNode();
	if (root == null) return;
	
	// selectNode returns early on null, so an unknown name leaves the current selection unchanged.
	selectNode(findNodeByName(root, sectionName));
	}
    
    /**
     * Find the node with the supplied section name, if found.
     * 
     * @param start Node to start at.
     * @param sectionName Section name to find.
     * @return Node found, or null if none.
     */
    public ReportSectionNode findNodeByName(ReportSectionNode start,
                                            String sectionName)
	{
	// Depth-first, pre-order search. With duplicate names, the first node in tree order wins. A
	// null name or start gives null.
	if (sectionName != null && start != null)
	    {
	    if (sectionName.equals(nodeSectionName(start)))
		return start;
	    Enumeration children = start.children();
	    ReportSectionNode child;
	    while (children.hasMoreElements())
		{
		// Every child is cast, so the subtree must contain only ReportSectionNode instances.
		child = findNodeByName((ReportSectionNode) children.nextElement(), sectionName);
		if (child != null) return child;
		}
	    return null;
	    }
	return null;
	}

    /**
     * Find the node with the supplied display name, if found.
     * 
     * @param start Node to start at.
     * @param sectionName Display name to find.
     * @return Node found, or null if none.
     */
    public ReportSectionNode findNodeByDisplayName(ReportSectionNode start,
                                                   String sectionName)
	{
	if (sectionName != null && start != null)
	    {
	    // Same search as findNodeByName but on display names; the match is exact and
	    // case-sensitive.
	    if (sectionName.equals(nodeDisplayName(start)))
		return start;
	    Enumeration children = start.children();
	    ReportSectionNode child;
	    while (children.hasMoreElements())
		{
		child = findNodeByDisplayName((ReportSectionNode) children.nextElement(), sectionName);
		if (child != null) return child;
		}
	    return null;
	    }
	return null;
	}
    
    /**
     * Find the node with display name that starts with the supplied string.
     * 
     * @param start Node to start at.
     * @param prefix String to start with.
     * @return Node found, or null if none.
     */
    public ReportSectionNode findNodeByPrefix(ReportSectionNode start,
                                              String prefix)
	{
	if (prefix != null && start != null)
	    {
	    String displayName = nodeDisplayName(start);
	    // The prefix test is case-sensitive, and an empty prefix matches start itself.
	    if ( displayName.startsWith(prefix))
		return start;
	    Enumeration children = start.children();
	    ReportSectionNode child;
	    while (children.hasMoreElements())
		{
		child = findNodeByPrefix((ReportSectionNode) children.nextElement(), prefix);
		if (child != null) return child;
		}
	    return null;
	    }
	return null;
	}
    
    /**
     * Get the first leaf node of the supplied node.
     * 
     * @param node Node to examine.
     * @return First leaf of the node, or the node itself if it has no children.
     */
    public ReportSectionNode firstLeaf(ReportSectionNode node)
	{
	// Follows first children down, for example root, then A, then A1, which yields A1. A null node
	// returns null.
	ReportSectionNode result = node;
	if (node != null && node.getChildCount() > 0)
	    {
	    ReportSectionNode child = (ReportSectionNode)node.getFirstChild();
	    if (child.getChildCount() > 0)
		result = firstLeaf(child);
	    else 
		result = child;
	    }
	return result;
	}
    

    /**
     * Do we have a leaf node with the supplied name?
     * 
     * @param name Name to look for.
     * @return True if we find a leaf node.
     */
    public boolean hasLeafNamed(String name)
	{
	ReportSectionNode root = 
		model != null ? (ReportSectionNode)model.getRoot() : null;
	if (root == null) return false;
	
	ReportSectionNode node = findNodeByName(root, name);
	// A matching section that has children is not a leaf, so it does not count.
	return node != null && node.isLeaf();
	}
    
    /**
     * Find the detail item (section) information for a particular section.
     * 
     * @param sectionName Section name to find.
     * @return Detail item for this section, or null if none is found.
     */
    public SectionPanel findSectionInfo(String sectionName)
	{
	// Requires a report. The report is null after cleanup, and it may be null from construction.
	return report.getSection(sectionName);
	}
    

    /**
     * Get the detail items of the report.
     * 
     * @return List of {@link SectionPanel} instances.
     */
    public List<SectionPanel> getSectionInfos()
	{
	return report.getDetailItems();
	}

    /**
     * Get the root node of the tree.
     * 
     * @return Root node, or null if no tree has been created.
     */
    public ReportSectionNode getRootNode()
	{
	return model != null ? (ReportSectionNode)model.getRoot() : null;
	}

    /**
     * Get the report being navigated.
     * 
     * @return The report. Null if none.
     */
    public NavigableReportTab getReport()
	{
	return report;
	}


    
    
    @Override
    public void cleanup()
	{
	// The superclass is cleaned first. Then the nodes are cleared while model is still set, and
	// only then is model dropped.
	super.cleanup();
	clear();
	model = null;
	setCellRenderer(null);
	
	if (report != null)
	    {
	    report = null;
	    }
	}
    
    /**
     * {@inheritDoc}
     * <p/>
     * Return a tip that reveals the truncated part of the rendered text.
     * 
     * @see java.awt.Component#getToolTipText(java.awt.event.MouseEvent)
     */
    @Override
    public String getToolTipText(MouseEvent event)
	{ return getTruncatedTip(event, true); }
    
    /**
     * We expect the supplied object to be a report section model
     * instance. We use {@link #setModel(TreeModel)}.
     */
    @Override
    public void setModel2(Object object)
	{ setModel((TreeModel)object); }
    
    
    private boolean autoExpand;

    /**
     * With auto expand on, the tree expands fully now and whenever a new model is set.
     */
    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
        if (autoExpand) {
            expandAll();
        }
    }

    public boolean isAutoExpand() {
        return autoExpand;
    }
}
