package ui.utils.swing.navigation;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import ui.frmwork.undo.UndoManager2;
import ui.frmwork.undo.UndoState;
import ui.frmwork.undo.Undoable;
import ui.resources.Messages;
import ui.views.PlanaheadTab;
import ui.e.icon.Icons;

/**
 * Base class for all report tab objects with navigation trees. This class helps implement
 * code reuse across the various report tab types while providing a consistent experience
 * for the user.
 *
 */
public abstract class NavigableReportTab extends BaseReportTab implements TreeSelectionListener, Undoable {

  // SIMPLE PROPERTIES
  //
  protected boolean suspended;
  
  protected ReportSectionNavigationTree navigationTree;
  protected ReportNavigationHolder navigationInfo;
  
  // currently selected node, and a flag set while a selection is restored from an undo state
  protected ReportSectionNode selectedNode = null;
  protected boolean updatingSelection = false;
  
  // SPECIAL PROPERTIES
  //
  protected Object attachedObject; // original object that was used to generate this report tab
  protected ReportTabContainer owner; // the console back reference (can be null)
  protected SectionContainer detailsView; // the detail node
  private JideSplitPane innerSplitPane;
  private boolean nestDetails; // nest details view in inner split pane
  protected UndoManager2 undoManager;
  
  private JideSplitPane mainSplitPane;
  
  /**
   * Construct a new tab that is initialized with a generated navigation tree and has no owner.
   * @param attachedObject Data model that was used to create this tab. Useful for diff view.
   * @param addCloseButton True if this tab should be allowed to close
   */
  public NavigableReportTab(Object attachedObject, boolean addCloseButton) {
    this(attachedObject, null, addCloseButton, false);
  }
  
  /**
   * Construct a new tab that is initialized with a generated navigation tree that
   * goes on the left side of the split pane.
   * @param attachedObject Data model that was used to create this tab. Useful for diff view.
   * @param owner The report panel that owns this tab
   */
  public NavigableReportTab(Object attachedObject, ReportTabContainer owner) {
    this(attachedObject, owner, true, false);
  }
  
  /**
   * Constructs a new file tab panel.
   * @param attachedObject Data model that was used to create this tab. Useful for diff view.
   * @param owner Report panel that owns this tab
   * @param addCloseButton True if this tab should have an 'x' close button
   * @param nestDetails Controls layout of the details panel. If this is true then the details
   * panel will be put in the right under a secondary split pane.
   */
  public NavigableReportTab(Object attachedObject, ReportTabContainer owner, boolean addCloseButton, boolean nestDetails) {
    super(addCloseButton);
    setLayout(new BorderLayout());

    // Set SIMPLE PROPERTIES
    //
    this.attachedObject = attachedObject;
    this.owner = owner;
    suspended = false;
    this.nestDetails = nestDetails;

    // tab name is always tab title
    setName(getTabTitle());
    
    // getTabTitle above and the create methods below are called from this constructor before
    // subclass fields are initialized, so overrides must not rely on those fields.
    clearGenerated(); // default state is not generated
    // Integer.MAX_VALUE as the limit lifts the cap on stored states.
    undoManager = new UndoManager2(this, Integer.MAX_VALUE); // allow unlimited undo operations
    
    // CREATE SUBCOMPONENTS
    //
    navigationTree = createNavigationTree();
    // The navigation holder needs the tree, and buildLayout needs the holder and the details view,
    // so these calls must keep this order. buildLayout also creates the info bar.
    navigationInfo = createNavigationInfo(navigationTree);
    detailsView = createDetailsView();
    navigationInfo.updateActions();
    buildLayout();
    
    // subclasses return null if they want to handle it themselves
    ReportSectionNode root = createTreeRoot();
    // A null root leaves the tree model as createNavigationTree set it up.
    if (root != null) {
      navigationTree.setModel(new ReportSectionNavigationTreeModel(root, true));
    }
    // The listener is added before the first section is selected, so that selection switches the
    // details view through valueChanged.
    navigationTree.addTreeSelectionListener(this);
    navigationTree.selectNodeByName(navigationTree.getFirstSectionName()); // switch to first section
  }
  
  /**
   * Handle loading an undo state into the panel.
   * {@inheritDoc}
   */
  @Override
  public void handleGuiEvent(UndoState state) {
    if (state == null) {
      return;
    }
    NavigationItem item = (NavigationItem)state;
    // While updatingSelection is set, onSelectionChanged records nothing, so restoring a state
    // does not push a new one. The cast requires states created by getState.
    updatingSelection = true;
    navigationTree.selectNode(item.node);
    updatingSelection = false;
    if (navigationInfo != null) {
      navigationInfo.updateActions();
    }
  }

  /**
   * Helper method to test if redo is enabled.
   * @return True if redo operation is possible
   */
  public boolean canRedo() {
    return undoManager.canRedo();
  }
  
  /**
   * Helper method to test if an undo operation is possible.
   * @return True if undo operation is possible
   */
  public boolean canUndo() {
    return undoManager.canUndo();
  }

  /** {@inheritDoc} */
  @Override
  public void cleanup() {
    super.cleanup();
    // The parts are cleaned up and then nulled. Afterwards valueChanged ignores events, isEmpty
    // returns true and getDetailItems returns an empty list.
    if (navigationTree != null) {
      navigationTree.cleanup();
      navigationTree.setModel(null);
    }
    if (detailsView != null) {
      detailsView.cleanup();
    }
    if (navigationInfo != null) {
      navigationInfo.cleanup();
    }
    navigationInfo = null;
    navigationTree = null;
    detailsView = null;
    if (owner != null) {
      owner.clearFocus();
    }
  }
  
  /**
   * Method that will tell our owner to remove us from the console.
   */
  public void removeFromOwner() {
    if (owner != null) {
      owner.removeTab(this);
    }
  }

  /**
   * Override this method to create a custom navigation holder for the given tree.
   * @param tree The navigation tree of this report tab
   * @return The navigation holder for this report tab
   */
  protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree tree) {
    return new ReportNavigationHolder(this, tree);
  }
  
  /**
   * Override this method to create a custom navigation tree. This will be placed on the left
   * side of the split pane.
   * @return The navigation tree for this report tab
   */
  protected ReportSectionNavigationTree createNavigationTree() {
    return new ReportSectionNavigationTree(this, null, Messages.NavigableReportTab_REPORT_NAVIGATION_TREE);
  }
  
  /**
   * Override this method to create a custom details view. By default
   * the section container returned is simply a SectionContainer. You should override
   * this method in order to add any required details pages.
   * You can add the child sections in the constructor of your custom section container.
   * @return Details view  
   */
  protected SectionContainer createDetailsView() {
    return new SectionContainer(this);
  }
  
  /**
   * Override this method to return the data for the current navigation state.
   * @return The current UndoState object
   */
  @Override
  public UndoState getState() {
    return new NavigationItem(selectedNode);
  }
  
  /** {@inheritDoc} */
  @Override
  public PlanaheadTab getReportModel() {
    // Returns null when there is no owner, as the two-argument constructor leaves it null.
    return owner != null ? owner.getHost() : null;
  }
  
  /**
   * @return The navigation tree that is attached to this tab
   */
  public ReportSectionNavigationTree getNavigationTree() {
    return navigationTree;
  }
  
  /**
   * @return The object that was attached when this tab was constructed. May be null.
   */
  public Object getAttachedObject() {
    return attachedObject;
  }
  
  /**
   * Subclasses can override this method to return a custom navigation header. By default
   * this will return null.
   * @return Header, or null
   */
  public Icons getHeaderPanel() {
    return null;
  }
  
  /**
   * Get one of the detail sections added to this tab by name.
   * @param name Name of the section to look up
   * @return Section panel attached to this report tab with given name, or otherwise null
   */
  public SectionPanel getSection(String name) {
    // detailsView is null after cleanup.
    return detailsView.getSection(name);
  }

  /**
   * Subclasses can override this method to return the split ratio that should be applied.
   * By default this will be 16%.
   * @return Left side split ratio for the main split pane
   */
  protected double getSplitRatio() {
    // 0.16 gives the navigation side 16% of the main split, for example 160 of 1000 pixels.
    return 0.16;
  }
  
  /**
   * This is the default implementation of the document title. Subclasses can
   * override this and return a different value if needed.
   * @return Panel title to be shown
   */
  public String getDocumentTitle() {
    return getTabTitle();
  }
  
  /** Must be overridden by subclasses to return a proper title for the tab */
  public abstract String getTabTitle();
  
  /**
   * The undo manager manages undo operations for this panel.
   * @return The undo manager
   */
  public UndoManager2 getUndoManager() {
    return undoManager;
  }
  
  /**
   * The tab resource that owns this tab. 
   * @return The owner tab (the owner tab can be null)
   */
  public ReportTabContainer getOwner2() {
    return owner;
  }
  
  // ABSTRACT METHODS
  //
  // subclasses must implement

  /**
   * The root node of this report tree. You can return null if you set up the
   * tree model yourself.
   * @return The root of the navigation tree you want to configure for this tab (or else null)
   */
  protected abstract ReportSectionNode createTreeRoot();
  
  // UI CODE
  //
  
  /**
   * Check to see if the current report tab has no content.
   * @return True if there is no navigation tree or the tree is empty
   */
  @Override
  public boolean isEmpty() {
    return navigationTree == null || navigationTree.isEmpty();
  }
  
  /**
   * Utility method to select the named node, if it is found in our tree model. Subclasses can
   * override this method.
   * @param name Name of the node that is sought
   * @return True if a node by this name was found, false otherwise
   */
  public boolean selectNode(String name) {
    if (navigationTree.hasLeafNamed(name)) {
      navigationTree.selectNodeByName(name);
      return true;
    }
    return false;
  }
  
  /**
   * This method records the previous selection in the undo manager. 
   * @param e Tree selection event
   */
  public void onSelectionChanged(TreeSelectionEvent e) {
    // selectedNode is set three times. It first takes the new node, so it is current even when
    // recording is skipped. It then holds the node being left while recordState runs, since
    // getState reads selectedNode. Finally it returns to the new node.
    selectedNode = navigationTree.getSelectedNode();
    
    // ignore selection changes made while restoring an undo state
    if (updatingSelection) {
      return;
    }
    TreePath oldPath = e.getOldLeadSelectionPath();
    // With no previous lead path, as on the first selection, nothing is recorded.
    if (oldPath != null) {
      selectedNode = (ReportSectionNode)oldPath.getLastPathComponent();
      if (selectedNode != null) {
        undoManager.recordState();
        if (navigationInfo != null) {
          navigationInfo.updateActions();
        }
      }
    }
    // update to new path here
    selectedNode = navigationTree.getSelectedNode();
  }
  
  /**
   * Builds the split pane layout with the navigation and details views, and the info bar.
   */
  protected void buildLayout() {
    // The navigation holder goes in the first pane. Details go second, either directly or inside a
    // vertical inner split when nestDetails is set.
    mainSplitPane = new GripperSplitPane();
    mainSplitPane.add(navigationInfo);
    if (nestDetails) {
      innerSplitPane = new GripperSplitPane(JideSplitPane.VERTICAL_SPLIT);
      innerSplitPane.setOneTouchExpandable(false);
      innerSplitPane.add(detailsView);
      mainSplitPane.add(innerSplitPane);
    } else {
      mainSplitPane.add(detailsView);
    }
    mainSplitPane.setProportions(new double[] { getSplitRatio() });
    setLayout(new BorderLayout());
    add(mainSplitPane, BorderLayout.CENTER);
    // initInfoBar creates the bar, so it must run before the bar is added.
    initInfoBar();
    add(infoBar, BorderLayout.NORTH);
  }
  
  /**
   * Debugging aid
   */
  @Override
  public String toString() {
    return getName();
  }
  
  public void refresh() {
    // While suspended, refresh requests are dropped, not queued.
    if (suspended) {
      return; // ignore this refresh request
    }
    if (navigationInfo != null) {
      navigationInfo.updateActions();
    }// update nav toolbar state
    // refresh current view
    if (detailsView != null) {
      detailsView.refreshAll();
    }
  }
  
  // ///////////////////////////////////////////////////////////////
  //
  // MODEL EVENT LISTENERS
  //
  // ///////////////////////////////////////////////////////////////
  
  /**
   * Switches the details view to the selected section.
   * @param e Tree selection event
   */
  @Override
  public void valueChanged(TreeSelectionEvent e) {
    // After cleanup the tree is null and selection events are ignored.
    if (navigationTree != null) {
      String name = navigationTree.getSelectedSectionName();
      if (name != null) {
        // The details view switches only when a section name is selected; the undo bookkeeping
        // below runs either way.
        detailsView.switchSection(name);
      }
      onSelectionChanged(e);
    }
  }
  
  // /////////////////////////////////////////////////////////////////////////
  //
  // UNDO ITEM
  //
  // /////////////////////////////////////////////////////////////////////////
  
  /**
   * Represents an item in the undo stack.
   */
  private static class NavigationItem implements UndoState {
    public ReportSectionNode node;
    
    NavigationItem(ReportSectionNode node) {
      this.node = node;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o)    {
      // Equality is node identity, so two items for the same node count as the same state.
      return (o instanceof NavigationItem) && node == ((NavigationItem)o).node;
    }
    
    /** {@inheritDoc} */
    @Override
    public int getSize() {
      return 1;
    }
    
    /** {@inheritDoc} */
    @Override
    public int hashCode() {
      int result = 17;
      result = 31 * result + node.hashCode();
      return result;
    }
  }

  /**
   * @return The details view of this tab
   */
  public SectionContainer getDetailsView() {
    return detailsView;
  }
  
  /**
   * Get a list of all the items in the details view. These should be subclasses of
   * {@link SectionPanel}. 
   * @return List of the items added to the details view
   */
  public List<SectionPanel> getDetailItems() {
    // After cleanup this returns a new empty list rather than null.
    return detailsView != null ? detailsView.getSectionList() : new ArrayList<SectionPanel>();
  }
  
  /**
   * The main split pane is the top level pane that contains all the others. Inside you
   * can use {@link #getInnerSplitPane()} to get the secondary split pane.
   * @return The main split pane that contains all your content
   */
  public JideSplitPane getMainSplitPane() {
    return mainSplitPane;
  }
  
  /**
   * The inner split pane holds the details view when details are nested.
   * @return The inner split pane or null if details are not nested
   */
  public JideSplitPane getInnerSplitPane() {
    // Null when nestDetails was false.
    return innerSplitPane;
  }

    /**
     * The window that hosts the container of this tab, or null when the tab has no container.
     */
    public PlanaheadTab getHost() {
        return getOwner2() != null ? getOwner2().getHost() : null;
    }
}
