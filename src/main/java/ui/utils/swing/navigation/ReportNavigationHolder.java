package ui.utils.swing.navigation;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ui.dlg.selectable.SearchPanel;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.e.icon.Icons;
import ui.resources.help.Descriptions;

/**
 * Wraps a {@link ReportNavigationSearchablePanel} with an optional toolbar that can hold
 * navigation, search, expand and collapse buttons.
 */
public class ReportNavigationHolder extends TextPanel implements ActionListener
    {

    /** Toolbar for holding buttons. */
    protected ToolBarPanel toolBar;

    /** Expand all action. */
    protected AbstractAction expandAction;
    protected AbstractAction collapseAction;

    /** Navigation panel. */
    protected ReportNavigationSearchablePanel navigationPanel;

    /**
     * Affects {@link ReportNavigationHolder#getExpandAction()} and
     * {@link ReportNavigationHolder#getCollapseAction()}
     */
    private boolean treeMode = false;

    /**
     * New instance.
     * 
     * @param report May not be null.
     * @param treeMode if true, expand and collapse actions only affect the sections.
     */
    public ReportNavigationHolder(NavigableReportTab report,
                                  ReportSectionNavigationTree tree,
                                  boolean treeMode)
	{
	// treeMode is set before initLayout because a subclass's createToolBar may build the expand
	// and collapse actions. Their short description reads treeMode only once, when the action is
	// created.
	this.treeMode = treeMode;
	// The navigation panel must exist before initLayout, which adds it to the center and from
	// which the toolbar helpers bind to it.
	navigationPanel = createNavigationPanel(report, tree);
	initLayout();
	}

    /**
     * New instance.
     * 
     * @param report May not be null.
     */
    public ReportNavigationHolder(NavigableReportTab report,
                                  ReportSectionNavigationTree tree)
	{
	// Without treeMode, the expand and collapse actions act on every node rather than only the
	// section level.
	this(report, tree, false);
	}

    /**
     * New instance.
     * 
     * @param report May not be null.
     */
    public ReportNavigationHolder(NavigableReportTab report)
	{
	// With no tree supplied, ReportNavigationSearchablePanel creates its default tree.
	this(report, null);
	}

    /**
     * Create and return the {@link ReportNavigationSearchablePanel} to use.
     * 
     * @param report May not be null.
     * @param tree Optional tree used for navigation.
     * @return The panel to use.
     */
    protected ReportNavigationSearchablePanel createNavigationPanel(NavigableReportTab report,
                                                                    ReportSectionNavigationTree tree)
	{
	return new ReportNavigationSearchablePanel(report, tree);
	}

    /**
     * Initialize the components.
     */
    protected void initLayout()
	{
	// createToolBar runs after navigationPanel is assigned, so a subclass may refer to the
	// navigation panel while building it.
	toolBar = createToolBar();
	
	setLayout(new BorderLayout());
	
	// The default createToolBar returns null, leaving the panel without a toolbar; updateActions
	// then does nothing.
	if (toolBar != null)
	    add(toolBar, BorderLayout.NORTH);
	
	add(navigationPanel, BorderLayout.CENTER);
	}
    
    /**
     * Create the toolbar.
     * <p/>
     * Implemented by subclasses; default implementation creates nothing
     */
    protected ToolBarPanel createToolBar()
	{
	return null;	
	}

    /**
     * Refresh the status banner on the report navigation panel.
     */
    public void refreshBanner()
	{
	// These null checks keep the delegates harmless if a createNavigationPanel override returns
	// null.
	if (navigationPanel != null)
	    navigationPanel.refreshBanner();
	}

   
    /**
     * Get the tree being used for navigation.
     * 
     * @return The tree, or null if none.
     */
    public ReportSectionNavigationTree getTree()
	{
	return navigationPanel == null ? null : navigationPanel.getTree();
	}

    /**
     * Get the report being displayed.
     * 
     * @return The report. Null if none.
     */
    public NavigableReportTab getReport()
	{
	return navigationPanel == null ? null : navigationPanel.getReport();
	}
    
    /**
     * Enable or disable the toolbar commands to match the current state, then refresh the toolbar.
     */
    public void updateActions()
	{
	if ( toolBar == null) return;
	
	NavigableReportTab report = getReport();
	
	// Each command is only touched when its button was added, since every add helper is optional
	// for a subclass.
	if ( toolBar.getButton("previousview") != null)
	    {
	    // Both view buttons stay disabled while no report is attached.
	    toolBar.setCommandEnabled("previousview", report != null && 
		    report.canUndo() );
	    }
	
	if ( toolBar.getButton("nextview") != null)
	    {
	    toolBar.setCommandEnabled("nextview", report != null && 
		    report.canRedo() );
	    }
	
	if ( toolBar.getButton("refresh") != null)
	    {
	    // Rerun and save are disabled while AppEnvironment reports a running task.
	    toolBar.setCommandEnabled("refresh", ! AppEnvironment.isTaskRunning() );
	    }
	
	if ( toolBar.getButton("save") != null)
	    {
	    toolBar.setCommandEnabled("save", ! AppEnvironment.isTaskRunning() );
	    }
	
	
	// refreshAll applies the new enabled states to the toolbar buttons.
	toolBar.refreshAll();
	}

    @Override
    public void cleanup()
	{
	// The panel's tree and report references are released before the superclass cleanup.
	if (navigationPanel != null)
	    navigationPanel.cleanup();
	
	super.cleanup();
	}
    

    
    public void expandAll()
	{
	if (navigationPanel != null)
	    navigationPanel.expandAll();
	}
    public void expandSections()
	{
	if (navigationPanel != null)
	    navigationPanel.expandSections();
	}
    public void collapseSections()
	{
	if (navigationPanel != null)
	    navigationPanel.collapseSections();
	}
    public void collapseAll()
	{
	if (navigationPanel != null)
	    navigationPanel.collapseAll();
	}
    
    /**
     * Get a static action for use by multiple components to expand all.
     * 
     * @return Expand all action.
     */
    public AbstractAction getExpandAction()
	{
	// Built lazily once and then shared by every caller. The handler checks treeMode on each
	// event, but the short description is fixed by treeMode at creation.
	if (expandAction == null)
	    {
	    String shortTip = "Expand";
	    String longTip = "Expand All";
	    expandAction = new AbstractAction()
	        { 
	        public void actionPerformed(ActionEvent event)
	    	{
	    	if (treeMode)
	    	    expandSections();
	    	else
	    	    expandAll();
	        }

	    
	        };
	    expandAction.putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(Messages.ReportNavigationHolder_EXPAND_ALL));
	    expandAction.putValue(Action.SHORT_DESCRIPTION, treeMode ? "Expand" : "Expand All");
	    // The action handles its own event, so this command key never passes through the holder's
	    // actionPerformed switch.
	    expandAction.putValue(Action.ACTION_COMMAND_KEY, "expand_all");
	    expandAction.putValue(Action.LARGE_ICON_KEY, Icons.EXPAND.getIcon());
	    }
	return expandAction;
	}

    /**
     * Get a static action for use by multiple components to collapse all.
     * 
     * @return Collapse all action.
     */
    public AbstractAction getCollapseAction()
	{
	// Built lazily once and shared like the expand action; in treeMode only the sections collapse.
	if (collapseAction == null)
	    {
	    String shortTip = "Collapse";
	    String longTip = "Collapse All";
	    collapseAction = new AbstractAction()
	        { 
	        public void actionPerformed(ActionEvent event)
    	        {
	            if (treeMode)
	        	collapseSections();
	            else
	    	        collapseAll();
    	        }
    	    };
	    collapseAction.putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(Messages.ReportNavigationHolder_COLLAPSE_ALL));
	    collapseAction.putValue(Action.SHORT_DESCRIPTION, treeMode ? "Collapse" : "Collapse All");
	    collapseAction.putValue(Action.ACTION_COMMAND_KEY, "collapse_all");
	    collapseAction.putValue(Action.LARGE_ICON_KEY, Icons.COLLAPSE.getIcon());
	    }
	return collapseAction;
	}

    /**
     * Install a search button in the toolbar, bound to the navigation panel.
     * 
     * @param toolbarKey Toolbar key.
     */
    protected void installSearch(String toolbarKey)
	{
	// Create the search action on the toolbar and bind it to the navigation panel.
	SearchPanel.bindSearchButton(
		SearchPanel.createSearchAction(
			toolBar, 
			this, 
			toolbarKey, 
			false),
		navigationPanel);
	// The search field starts hidden; it is reached through the toolbar button bound above.
	navigationPanel.setSearchShown(false);
	}

    /**
     * Add both collapse and expand buttons to the toolbar.
     */
    protected void addCollapseExpandButtons()
	{
	// Collapse is added before expand, so it comes first in the toolbar.
	ResourceJideButton button = new ResourceJideButton(
		getCollapseAction(), 
		Messages.ReportNavigationHolder_COLLAPSE_ALL);
	// Clearing the text leaves the collapse button showing its action icon.
	button.setText("");
	toolBar.addButton(button);
	
	button = new ResourceJideButton(
            	getExpandAction(),
	           Messages.ReportNavigationHolder_EXPAND_ALL);
	toolBar.addButton(button);
	}

    /**
     * Add Previous and Next buttons to the toolbar.
     * 
     * @param toolbarKey Toolbar.
     */
    protected void addPrevNextButtons(String toolbarKey)
	{
	String toolTip;
	
	toolTip = "Previous section";
	// The name "previousview" must match both the case in actionPerformed and the lookup in
	// updateActions. The holder is passed as the listener.
	toolBar.addNamedButton("previousview",
		"Previous",   
		Messages.ReportNavigationHolder_PREVIOUS_SECTION,
		this,
		this,
		toolbarKey);
	
	toolTip = "Next section";
	// The name "nextview" must match both actionPerformed and updateActions.
	toolBar.addNamedButton("nextview",   
		"Next",
		Messages.ReportNavigationHolder_NEXT_SECTION,
		this,
		this,
		toolbarKey);
	}
    

    @Override
    public void actionPerformed(ActionEvent event)
	{
	NavigableReportTab report = getReport();
	// Commands are ignored when no report is attached, for example after the navigation panel has
	// been cleaned up.
	if (report == null) return;
	
	
	String command = event.getActionCommand();
	// A String switch throws NullPointerException on a null command. Unknown commands fall through
	// and do nothing.
	switch (command)
	    {
	    case "previousview" :
		// "previousview" steps back through the report's undo manager, and "nextview" steps
		// forward with redo.
		report.getUndoManager().undo();
		break;
	    case "nextview" :
		report.getUndoManager().redo();
		break;
	    case "refresh" :
		report.rerun();
		break;
	    case "save" :
		report.saveReport();
		break;

	    }
	}
    
    /**
     * Add rerun button to the toolbar.
     * 
     * @param toolbarKey Toolbar.
     */
    protected void addRefreshButton(String toolbarKey)
	{
	Descriptions.staticText = "Rerun report";
	// The name "refresh" must match actionPerformed and updateActions, which disables it while a
	// task runs.
	toolBar.addNamedButton("refresh",   
		"Rerun",
		Messages.ReportNavigationHolder_RERUN,
		this,
		this,
		toolbarKey);
	}
    
    /**
     * Add save button to the toolbar.
     * 
     * @param toolbarKey Toolbar.
     */
    protected void addSaveButton(String toolbarKey)
	{
	Descriptions.staticText = "Save report";
	toolBar.addNamedButton("save",   
		"Save",
		Messages.ReportNavigationHolder_SAVE,
		this,
		this,
		toolbarKey);
	}
    
    /**
     * Add the standard buttons:
     * <ul>
     * <li>Search</li>
     * <li>Collapse all</li>
     * <li>Expand all</li>
     * <li>Rerun report</li>
     * </ul>
     * 
     * @param toolBarKey Toolbar key.
     * 
     * @see #installSearch(String)
     * @see #addCollapseExpandButtons()
     * @see #actionPerformed(ActionEvent)
     * @see #addRefreshButton(String)
     */
    protected void addStandardButtons(String toolBarKey)
	{
	// The order here is also the toolbar order: search, collapse, expand, rerun. The save button
	// is not part of the standard set.
	installSearch(toolBarKey);
	addCollapseExpandButtons();
	addRefreshButton(toolBarKey);
	}

    }
