package ui.utils.swing.navigation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.experiment.Experiment;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.popup.Popup2;
import ui.utils.popup.Popup2.TitledContent;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.ProjectDesignWindow;
import ui.views.power.ReportView;

/**
 * Search panel holding the report navigation tree.
 */
public class ReportNavigationSearchablePanel extends SearchPanel
    {
    /** Report being displayed. */
    protected NavigableReportTab report;

    /** Navigation tree. */
    protected ReportSectionNavigationTree tree;
    
    /** Scroll pane holding the tree. */
    protected ScrollPane treePane;
    
    /** Status banner. */
    protected StatusBanner banner;
    
    /**
     * New instance.
     * 
     * @param report May not be null.
     * @param tree Optional tree used for navigation. Created as necessary.
     */
    public ReportNavigationSearchablePanel(NavigableReportTab report,
                                           ReportSectionNavigationTree tree)
	{
	super(Messages.ReportNavigationSearchablePanel_REPORT_NAVIGATION_TREE);
	this.report = report;
	// A supplied tree is used as is. createDefaultTree reads this.report, so report must be
	// assigned first.
	this.tree = tree == null ? createDefaultTree() : tree;
	// initLayout wraps the tree in a scroll pane, so the tree must be set before it runs.
	initLayout();
	}
    

    /**
     * Create and return the tree to use.
     * 
     * @return The tree to use.
     */
    protected ReportSectionNavigationTree createDefaultTree()
	{
	String resource = "Report Navigation Tree";  
	// The default tree starts with a null model; the section-model methods on it treat it as empty
	// until setModel is called.
	return new ReportSectionNavigationTree(
		report, 
		null, 
		Messages.ReportNavigationSearchablePanel_REPORT_NAVIGATION_TREE);
	}

    /**
     * Initialize the components.
     */
    protected void initLayout()
	{
	setLayout(new BorderLayout());
	JPanel treeHolder = new JPanel(new BorderLayout());
	
	treePane = new ScrollPane(tree);
	// In borderless layout mode, every border inside the scroll pane is removed.
	if ( AppEnvironment.isBorderlessLayout() )
	    ComponentUtils.clearBordersRecursive(treePane);
	
	banner = new StatusBanner();
	treeHolder.add(banner, BorderLayout.NORTH);
	treeHolder.add(treePane, BorderLayout.CENTER);
	add(treeHolder, BorderLayout.CENTER);
	}
    @Override
    public FilterController getFilterController()
	{
	// Search filters the navigation tree itself; after cleanup this returns null.
	return tree;
	}
    

    /**
     * Get the tree being used for navigation.
     * 
     * @return The tree. Null if none has been created yet.
     */
    public ReportSectionNavigationTree getTree()
	{
	return tree;
	}
    
    /**
     * Get the report being displayed.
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
	// Once tree is null, the expand and collapse methods below do nothing.
	if (tree != null)
	    {
	    tree.cleanup();
	    tree = null;
	    }
	
	// After this, getReport returns null, so the holder ignores toolbar commands and disables the
	// view buttons.
	if (report != null)
	    {
	    report = null;
	    }
	
	super.cleanup();
	}
    
    /**
     * Collapse nodes at the report sections/detail items level.
     */
    public void collapseSections()
	{
	if (tree != null)
	    tree.collapseAll();
	}
    
    /**
     * Expand nodes at the report sections/detail items level.
     */
    public void expandSections()
	{
	if (tree != null) tree.expandAll();
	}
    
    /**
     * Expand all nodes in the tree.
     */
    public void expandAll()
	{
	if (tree != null)
	    tree.expandAll();
	}
    
    /**
     * Collapse all nodes in the tree.
     */
    public void collapseAll()
	{
	if (tree != null)
	    {
	    // Collapsing goes through TreeUtils2 with the scroll pane, unlike the expand methods,
	    // which call the tree directly.
	    TreeUtils2.collapseAll(tree, treePane, null);
	    }
	}
    /**
    * Get a hint describing how the user can create an interactive version of this report.
    * <p/>
    * The base implementation returns an empty string, meaning no hint.
    * 
    * @return The hint, or an empty string if none.
    */
    protected String getInteractiveHint()
    	{
    	return "";
    	}
    
    /**
     * Get the name of the run that generated the current report. Return "current" if there is no
     * active run.
     * <p/>
     * This is used by the status banner {@link ReportNavigationSearchablePanel.StatusBanner}.
     * 
     * @return The name of the run that generated the current report.
     */
    protected String getDesignRunName()
	{
	String runName = "current";
	// Requires a non-null report whose owner's report model is a ProjectDesignWindow. Otherwise
	// this throws NullPointerException or ClassCastException.
	Experiment run = ((ProjectDesignWindow) report.getOwner2().getHost()).getActiveRun();
	if (run != null) runName = run.getName();
	return runName;
	}


    /**
     * Get the scroll pane holding the tree.
     * 
     * @return The scroll pane. Null if the tree has not been created yet.
     */
    public ScrollPane getTreePane()
	{
	return treePane;
	}
    
    /**
     * Update the status banner.
     */
    public void refreshBanner()
	{
	// With no banner, there is nothing to refresh.
	if (banner != null) 
	    banner.populateBanner();
	}
    
    
    /**
     * Status banner on the upper part of the tree.
     */
    private class StatusBanner extends BannerPanel2
	{
	
	/**
	 * Create a status banner.
	 */
	public StatusBanner() { populateBanner(); }
        /***
         * Create a status banner.
         * 
         * @param background See background for BannerPanel2
         */
        public StatusBanner(boolean background) { super(background);populateBanner(); }
	
	/**
	 * Populate the banner with appropriate status.
	 */
	private void populateBanner()
	    { 
	    // The banner is shown only for generated reports or reports being rerun, but its items are
	    // rebuilt either way.
	    setVisible( report.isGenerated() || report.isRerunning());
	    setStyle(BannerPanel2.BannerStyleKind.STATUS);
	    ArrayList<ActionItem> messageItems = new ArrayList<ActionItem>();
	    ActionItem actionItem;
	    
	    String message = "This is a";
	    // The message reads as plain "This is a" followed by a clickable "saved report" item that
	    // opens the explanation popup.
	    actionItem = new ActionItem(message.trim(), Messages.ReportNavigationSearchablePanel_THIS);
	    messageItems.add(actionItem);
	    
	    BannerAction lastAction = new BannerAction()
		{
		public void actionPerformed(ActionEvent event) 
		    {
		    TitledContent content;
		    Popup2 popup;
		    final String html;
		    
		    Object window = null;
		    if ( report.isGenerated() )
			{
			// Example for a report that is not a ReportView and has an empty hint: "It cannot be
			// rerun or saved to an interactive report (.rpx) file." A ReportView drops "rerun or".
			html = "<html>This is a saved report generated by the " + //$NON-NLS-1$
				getDesignRunName() + " design run." + //$NON-NLS-1$
				"<p/>It cannot be " + //$NON-NLS-1$
				(report instanceof ReportView ? "" : "rerun or ") + //$NON-NLS-1$ //$NON-NLS-2$
				"saved to an interactive report (.rpx) file." + //$NON-NLS-1$
				(!getInteractiveHint().isEmpty() ?			
				    "<p/>Use " + //$NON-NLS-1$
				    getInteractiveHint() + 
				    " to create an interactive version of this report." : //$NON-NLS-1$
				    "") + //$NON-NLS-1$
				"</html>"; //$NON-NLS-1$

			content = new TitledContent()
        		{
        		public Component getComponent() 
        		    { return Popup2.createPlainContent(html); }
        		public String getTitle()
        		    { return "Saved Report"; }
        		};
			}
		    else
			{
			// Not generated: a ReportView cannot be saved as .rpx. Any other report can be rerun,
			// after which it is no longer a saved report.
			html = "<html>This is a saved report." + //$NON-NLS-1$
				(report instanceof ReportView ? 
					"<p/>It cannot be saved to an interactive report (.rpx) file.</html>" : 
					"<p/>It can be rerun, but it will not automatically go out of date." + //$NON-NLS-1$
					"<p/>If you rerun the report, the new report will no longer be a saved report.</html>"); 
			content = new TitledContent()
        		{
        		public Component getComponent() 
        		    { return Popup2.createPlainContent(html); }
        		public String getTitle()
        		    { return "Saved Report"; }
        		};
			}

		    // The popup is anchored to the banner that was clicked.
		    popup = new Popup2(
			    content , 
			    StatusBanner.this);
		    popup.setFocusable(true);
		    popup.setDefaultFocusComponent( popup.getContent() );
		    popup.show();

		    popup.cleanup();
		    }
		};
	    actionItem = new ActionItem("saved report", //$NON-NLS-1$
		    lastAction, 
		    Messages.ReportNavigationSearchablePanel_SAVED_REPORT);
	    messageItems.add(actionItem);
	    
	    setActionItems(messageItems);
	    }
	}
    }
