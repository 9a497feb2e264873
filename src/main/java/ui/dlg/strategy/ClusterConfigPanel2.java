/*
 * Shows cluster configurations in a filterable tree with two groups: user-defined clusters loaded
 * from ExperimentJobs, and the product's default clusters from ClusterConfManager. A toolbar and a
 * right-click menu offer create, delete and copy, plus collapse and expand of the tree. A tree
 * selection sets currentCluster and, when the parent is a ClusterConfigPanel, passes the change on
 * through replaceCluster or refreshCluster, or shows the parent's overlay when no cluster is
 * selected. Create and delete are sent as Tcl commands, and copy goes through ClusterConfManager.
 * The panel registers with ClusterConfManager in its constructor and changes its tree when it
 * receives GUI events of types 170 to 172, so cleanup must run to undo that registration.
 */
package ui.dlg.strategy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.PlanAhead;
import ui.TclCommandManager;
import ui.data.experiment.ClusterConf;
import ui.data.experiment.ClusterConfIterator;
import ui.data.experiment.ClusterConfManager;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentJobs;
import ui.dlg.remotehosts.ClusterConfigPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;

/**
 * Acts as its own ActionListener: toolbar buttons and popup items send command strings that
 * actionPerformed dispatches.
 */
public class ClusterConfigPanel2
  extends JPanel
  implements ActionListener, GuiEventListener
{
  private static final String title = "Cluster Configuration";
  /**
   * Group nodes hold plain String user objects, while cluster leaves hold ClusterConf objects; the
   * collapse policy and getSelectedClusters tell the two apart by that type.
   */
  protected static String userDefinedClustersLabel = "User Defined Clusters";
  
  protected JPanel parentPanel;
  protected JScrollPane scrollPane;
  protected DefaultMutableTreeNode rootNode;
  protected DefaultMutableTreeNode clustersNode;
  protected DefaultMutableTreeNode userClustersNode;
  protected DefaultTreeModel treeModel;
  protected FilterTree clusterTree;
  /**
   * The user-defined clusters as loaded by the last tree build; selectCluster matches only
   * clusters in this list.
   */
  private ArrayList<ClusterConf> clusterList;
  
  private ClusterConf pendingCluster;
  private ToolBarPanel configPage;
  /**
   * The first selected cluster, or null; canCopy and the parent notifications depend on it.
   */
  private ClusterConf currentCluster;
  private TreeSelectionListener selectionListener;
  private MouseAdapter popupListener;
  /**
   * When true, the selection listener skips events and clears the flag on the first event that
   * adds a path.
   */
  private boolean suppressSelection = false;
  
  public ClusterConfigPanel2(JPanel parentPanel)
  {
    super(new BorderLayout());
    
    this.parentPanel = parentPanel;
    
    // Order matters: initLayout creates the tree and toolbar, initListeners then creates the
    // listener objects, and setupTree attaches them and makes the first selection.
    initLayout();
    
    initListeners();
    
    setupTree();
    
    ClusterConfManager.getInstance().addListener(this);
  }
  

  protected void initLayout()
  {
    // initTree must come first, because initPage binds the toolbar's collapse and expand controls
    // to clusterTree and scrollPane.
    initTree();
    initPage();
    

    add(ComponentUtils.wrapWithHeader(this.configPage, this.scrollPane), "Center");
  }
  
  private void initTree()
  {
    String treeTitle = "Cluster Configurations Tree";
    
    // The tree starts with no model; buildTreeModel installs one because clusterTree is already
    // set when it runs.
    this.clusterTree = new FilterTree((TreeModel) null, PaResource.ClusterConfigTreePanel_CLUSTER_CONFIGURATIONS_TREE);
    

    buildTreeModel();
    

    this.clusterTree.setRootVisible(false);
    this.clusterTree.setShowsRootHandles(true);
    this.clusterTree.setCellRenderer(new CellRenderer());
    // Both groups open expanded, so their clusters are visible from the start.
    this.clusterTree.expandAll();
    

    this.scrollPane = new ScrollPane(this.clusterTree);
  }
  
  public void setSuppressSelection(boolean b)
  {
    this.suppressSelection = b;
  }
  
  public void setCurrentCluster(ClusterConf clusterConf) {
    this.currentCluster = clusterConf;
  }
  
  private void initListeners()
  {
    this.selectionListener = new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        // Ignore selection changes until the next added path arrives
        if (ClusterConfigPanel2.this.suppressSelection) {
          if (e.isAddedPath()) {
            ClusterConfigPanel2.this.suppressSelection = false;
          }
          return;
        }
        // The previous cluster is kept so the parent receives both the old and the new value;
        // isEdit is true when the same cluster (by equals) is selected again.
        ClusterConf old = ClusterConfigPanel2.this.currentCluster;
        AbstractList<ClusterConf> selectedClusters = ClusterConfigPanel2.this.getSelectedClusters();
        // Selecting only group nodes gives an empty list, because group nodes hold no ClusterConf,
        // so the current cluster is cleared.
        if ((selectedClusters == null) || (selectedClusters.size() < 1)) {
          ClusterConfigPanel2.this.currentCluster = null;
          if ((ClusterConfigPanel2.this.parentPanel != null) && ((ClusterConfigPanel2.this.parentPanel instanceof ClusterConfigPanel))) {
            ((ClusterConfigPanel)ClusterConfigPanel2.this.parentPanel).showOverlay();
          }
        }
        else {
          // With several clusters selected, the first one in selection-path order becomes current.
          ClusterConfigPanel2.this.currentCluster = selectedClusters.get(0);
          boolean isEdit = ClusterConfigPanel2.this.currentCluster.equals(old);
          ClusterConfigPanel2.this.fireClusterChanged(ClusterConfigPanel2.this.currentCluster, old, isEdit);
        }
        ClusterConfigPanel2.this.updateButtons();
      }
    };
    this.popupListener = new MouseAdapter() {
      public void mousePressed(MouseEvent me) {
        // The menu is rebuilt on each right press so that the enablement of Delete and Copy
        // reflects the selection at that moment; the press itself does not change the selection
        // here.
        if (SwingUtilities.isRightMouseButton(me)) {
          JPopupMenu popup = new ResourcePopupMenu();
          
          ResourceMenuItem mi = new ResourceMenuItem("Create Cluster...", Icons.ADD, PaResource.ClusterConfigTreePanel_CREATE_CLUSTER);
          mi.setActionCommand("new");
          mi.addActionListener(ClusterConfigPanel2.this);
          popup.add(mi);
          
          mi = new ResourceMenuItem("Delete Cluster", Icons.REMOVE_ROW, PaResource.ClusterConfigTreePanel_DELETE_CLUSTER);
          mi.addActionListener(ClusterConfigPanel2.this);
          mi.setActionCommand("remove");
          
          mi.setEnabled(ClusterConfigPanel2.this.canDelete());
          popup.add(mi);
          
          mi = new ResourceMenuItem("Copy Cluster", Icons.COPY, PaResource.ClusterConfigTreePanel_COPY_CLUSTER);
          mi.setActionCommand("copy");
          mi.addActionListener(ClusterConfigPanel2.this);
          mi.setEnabled(ClusterConfigPanel2.this.canCopy());
          popup.add(mi);
          
          ComponentUtils.showPopupAtEvent(popup, ClusterConfigPanel2.this.clusterTree, me);
        }
      }
    };
  }
  
  private void setupTree()
  {
    this.currentCluster = null;
    // Discontiguous selection lets several clusters be chosen at once, which deleteClusters
    // handles as one batch.
    this.clusterTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    this.clusterTree.getSelectionModel().addTreeSelectionListener(this.selectionListener);
    this.clusterTree.addMouseListener(this.popupListener);
    // The listener is already attached at this point, so the selection made here reaches the
    // parent through the listener (replaceCluster) and also through notifyClusterSelected
    // (refreshCluster).
    selectFirstCluster();
    updateButtons();
  }
  
  /**
   * Detaches the panel's listeners and empties the scroll pane and the panel itself; rebuildTree
   * relies on this before it adds a fresh tree.
   */
  public void clearTree() {
    this.clusterTree.removeAll();
    this.clusterTree.removeTreeSelectionListener(this.selectionListener);
    this.clusterTree.removeMouseListener(this.popupListener);
    this.scrollPane.removeAll();
    removeAll();
  }
  
  /**
   * Builds a new FilterTree, model and scroll pane, reattaches the same listener objects and
   * reuses the existing configPage. The selection is lost, so callers reselect afterwards;
   * currentCluster is left unchanged.
   */
  private void rebuildTree()
  {
    clearTree();
    initTree();
    this.clusterTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    this.clusterTree.getSelectionModel().addTreeSelectionListener(this.selectionListener);
    this.clusterTree.addMouseListener(this.popupListener);
    add(ComponentUtils.wrapWithHeader(this.configPage, this.scrollPane), "Center");
  }
  

  private void refreshTree(ClusterConf select)
  {
    refreshTreeSelect(select, false);
  }
  
  /**
   * With a null cluster it falls back to the first cluster; otherwise changed is passed to
   * selectCluster as its edited flag.
   */
  private void refreshTreeSelect(ClusterConf select, boolean changed)
  {
    rebuildTree();
    if (select == null) {
      selectFirstCluster();
    }
    else {
      selectCluster(select, changed);
    }
    revalidate();
    updateButtons();
  }
  
  private void initPage()
  {
    // This panel is passed as the action listener, so button commands such as "new", "remove" and
    // "copy" arrive in actionPerformed.
    this.configPage = new ToolBarPanel(title, this, null);
    // Group nodes (plain string labels) stay expanded
    this.configPage.addCollapseAllButtonFull(this.clusterTree, this.scrollPane, new TreeUtils2.TreeCollapsePolicy()
    {
      public boolean canCollapse(DefaultMutableTreeNode node) {
        return !(node.getUserObject() instanceof String);
      }
    }, 0, this, "_cluster_configuration_page");
    
    this.configPage.addExpandAllFor(this.clusterTree, this, "_cluster_configuration_page");
    

    this.configPage.addLargeButton("new", "Create Cluster", PaResource.ClusterConfigTreePanel_CREATE_CLUSTER);
    this.configPage.addNamedIconButton("remove", Icons.REMOVE_ROW, "Delete Cluster", PaResource.ClusterConfigTreePanel_DELETE_CLUSTER);
    this.configPage.addLargeButton("copy", "Copy Cluster", PaResource.ClusterConfigTreePanel_COPY_CLUSTER);
  }
  



  private void updateButtons()
  {
    // Does nothing until initPage has created the toolbar.
    if (this.configPage != null) {
      this.configPage.setCommandEnabled("remove", canDelete());
      this.configPage.setCommandEnabled("copy", canCopy());
      this.configPage.refreshAll();
    }
  }
  
  /**
   * Drains the ExperimentJobs iterator into a new list on every call, so each tree build works
   * from a fresh snapshot.
   */
  private ArrayList<ClusterConf> loadClusters() {
    ClusterConfIterator clusters = ExperimentJobs.getClusterConfs();
    ArrayList<ClusterConf> clusterList = new ArrayList();
    while (clusters.hasNext()) {
      clusterList.add(clusters.getNext());
    }
    return clusterList;
  }
  
  private void buildTreeModel()
  {
    this.rootNode = new DefaultMutableTreeNode("Cluster Configurations", true);
    // The second argument makes the model use allowsChildren to decide leaf status. Cluster nodes
    // are built with false and render as leaves; group nodes use true and render as folders even
    // when empty.
    this.treeModel = new DefaultTreeModel(this.rootNode, true) {
      protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children)
      {
        super.fireTreeStructureChanged(source, path, childIndices, children);
      }
      
    };
    this.userClustersNode = new DefaultMutableTreeNode(userDefinedClustersLabel, true);
    this.rootNode.add(this.userClustersNode);
    // The user group is added first, so the depth-first searches in selectFirstCluster and
    // findNode reach user clusters before default ones.
    addClusterNodes(this.userClustersNode, true);
    String ide = AppEnvironment.getProductName();
    // The default group's label is the product name followed by " Clusters".
    this.clustersNode = new DefaultMutableTreeNode(ide + " Clusters", true);
    this.rootNode.add(this.clustersNode);
    addClusterNodes(this.clustersNode, false);
    
    if (this.clusterTree != null) {
      this.clusterTree.setModel(this.treeModel);
    }
  }
  
  /**
   * For the user group it replaces clusterList with a fresh load; building the default group
   * leaves clusterList untouched.
   */
  private void addClusterNodes(DefaultMutableTreeNode parentNode, boolean userPlannerNodes) {
    DefaultMutableTreeNode clusterNode;
    if (userPlannerNodes) {
      this.clusterList = loadClusters();
      Iterator<ClusterConf> clusterConfIterator = this.clusterList.iterator();
      while (clusterConfIterator.hasNext()) {
        ClusterConf cluster = clusterConfIterator.next();
        clusterNode = new DefaultMutableTreeNode(cluster, false);
        parentNode.add(clusterNode);
      }
    } else {
      ClusterConfIterator iterator = ClusterConfManager.getInstance().getDefaultClusterConfs();
      while (iterator.hasNext()) {
        ClusterConf cluster = iterator.getNext();
        clusterNode = new DefaultMutableTreeNode(cluster, false);
        parentNode.add(clusterNode);
      }
    }
  }
  

  /**
   * Never returns null; the result is empty when nothing, or only group nodes, are selected.
   */
  private AbstractList<ClusterConf> getSelectedClusters()
  {
    ArrayList<ClusterConf> clusterConfs = new ArrayList();
    TreePath[] tps = this.clusterTree.getSelectionModel().getSelectionPaths();
    if (tps == null) {
      return clusterConfs;
    }
    for (TreePath tp : tps) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)tp.getLastPathComponent();
      Object obj = node.getUserObject();
      if ((obj instanceof ClusterConf)) {
        ClusterConf cc = (ClusterConf)obj;
        clusterConfs.add(cc);
      }
    }
    
    return clusterConfs;
  }
  
  public ClusterConf getCurrentCluster() {
    return this.currentCluster;
  }
  
  /**
   * Does nothing unless a current cluster is set and the parent is a ClusterConfigPanel
   * (instanceof is also false for null); otherwise it forwards the new and old cluster to
   * replaceCluster.
   */
  private void fireClusterChanged(ClusterConf newCluster, ClusterConf old, boolean staySelected)
  {
    if ((this.currentCluster == null) || (this.parentPanel == null) || (!(this.parentPanel instanceof ClusterConfigPanel))) {
      return;
    }
    ((ClusterConfigPanel)this.parentPanel).replaceCluster(newCluster, old);
  }
  
  /**
   * Guarded the same way as fireClusterChanged; passes the edited flag on to the parent's
   * refreshCluster.
   */
  private void notifyClusterSelected(ClusterConf selectedCluster, boolean edited) {
    if ((this.currentCluster == null) || (this.parentPanel == null) || (!(this.parentPanel instanceof ClusterConfigPanel))) {
      return;
    }
    ((ClusterConfigPanel)this.parentPanel).refreshCluster(selectedCluster, edited);
  }
  
  /**
   * Clearing the selection first and then adding one path leaves exactly this node selected; each
   * of these steps fires the selection listener while it is attached. The default group is
   * expanded before the node is scrolled into view.
   */
  private void selectNode(DefaultMutableTreeNode node) {
    if (node == null) {
      return;
    }
    if ((this.clustersNode != null) && (this.clustersNode.getPath() != null)) {
      this.clusterTree.expandPath(new TreePath(this.clustersNode.getPath()));
    }
    this.clusterTree.getSelectionModel().clearSelection();
    TreePath path = new TreePath(node.getPath());
    this.clusterTree.getSelectionModel().addSelectionPath(path);
    this.clusterTree.scrollToNode(node, this.scrollPane);
  }
  
  /**
   * Depth-first order reaches the first user cluster first: with user clusters A and B and default
   * cluster D it selects A, and with no user clusters it selects D. If there is no cluster at all,
   * nothing changes.
   */
  public void selectFirstCluster() {
    Enumeration e = this.rootNode.depthFirstEnumeration();
    while (e.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
      Object obj = node.getUserObject();
      if ((obj instanceof ClusterConf)) {
        selectNode(node);
        this.currentCluster = ((ClusterConf)obj);
        notifyClusterSelected(this.currentCluster, false);
        return;
      }
    }
  }
  
  /**
   * Returns early unless obj is in clusterList, so only user-defined clusters from the last build
   * can be selected; both the guard and the node match use equals.
   */
  public void selectCluster(Object obj, boolean edited) {
    if ((this.clusterList == null) || (!this.clusterList.contains(obj))) {
      return;
    }
    Enumeration e = this.rootNode.depthFirstEnumeration();
    while (e.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
      Object userObj = node.getUserObject();
      if ((userObj instanceof ClusterConf)) {
        ClusterConf clusterConf = (ClusterConf)userObj;
        if (clusterConf.equals((ClusterConf)obj)) {
          selectNode(node);
          this.currentCluster = ((ClusterConf)obj);
          notifyClusterSelected(this.currentCluster, edited);
          return;
        }
      }
    }
  }
  
  /**
   * Exact name match over both groups, returning the first hit in depth-first order, so a user
   * cluster wins over a default cluster with the same name; a null or empty name gives null.
   */
  public DefaultMutableTreeNode findNode(String name) {
    if (StringUtils2.isNotEmpty(name)) {
      Enumeration e = this.rootNode.depthFirstEnumeration();
      while (e.hasMoreElements()) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
        Object obj = node.getUserObject();
        if ((obj instanceof ClusterConf)) {
          ClusterConf clusterConf = (ClusterConf)obj;
          if (clusterConf.getName().compareTo(name) == 0) {
            return node;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Copy is allowed only when at most one cluster is selected and the current cluster reports
   * itself copyable; two or more selected clusters disable it.
   */
  private boolean canCopy()
  {
    AbstractList<ClusterConf> selection = getSelectedClusters();
    if ((selection != null) && (selection.size() <= 1)) {
      return (this.currentCluster != null) && (this.currentCluster.isCopyable());
    }
    return false;
  }
  
  private boolean canDelete() {
    AbstractList<ClusterConf> selection = getSelectedClusters();
    if (selection == null) {
      return false;
    }
    return hasDeletableClusters(selection);
  }
  
  /**
   * Delete is enabled if at least one selected cluster is deletable; deleteClusters then skips the
   * clusters that are not.
   */
  private boolean hasDeletableClusters(AbstractList<ClusterConf> selection) {
    if (selection == null) {
      return false;
    }
    boolean b = false;
    for (ClusterConf clusterConf : selection) {
      if (clusterConf.isDeletable()) {
        b = true;
        break;
      }
    }
    return b;
  }
  
  /**
   * Unrecognised commands do nothing, but the buttons are refreshed after every command.
   */
  public void actionPerformed(ActionEvent e)
  {
    String command = e.getActionCommand();
    switch (command) {
    case "new": 
      createCluster();
      break;
    case "remove": 
      deleteClusters();
      break;
    case "copy": 
      copyCluster();
      break;
    case "collapse_all": 
      // This policy collapses every node, including the group nodes that the toolbar's own
      // collapse policy keeps open.
      TreeUtils2.collapseAll(this.clusterTree, this.scrollPane, new TreeUtils2.TreeCollapsePolicy()
      {
        public boolean canCollapse(DefaultMutableTreeNode node) {
          return true;
        }
      });
      break;
    case "expand_all": 
      TreeUtils2.expandAll(this.clusterTree, new TreeUtils2.NodeFilter()
      {
        @Override
        public boolean accept(DefaultMutableTreeNode node) {
          return true;
        }
      });
      break;
    }
    updateButtons();
  }
  
  /**
   * The new name is derived from the current name, with the manager's uniqueness check as
   * validator. When the manager returns a copy, the tree is rebuilt from freshly loaded clusters
   * and the copy is selected with changed set to true.
   */
  private void copyCluster()
  {
    if (this.currentCluster == null) {
      return;
    }
    final ClusterConfManager confManager = ClusterConfManager.getInstance();
    StringUtils2.NameValidator validator = new StringUtils2.NameValidator()
    {
      @Override
      public boolean isNameAvailable(String name) {
        return confManager.isUniqueClusterName(name);
      }
    };
    String newName = StringUtils2.getUniqueName(this.currentCluster.getName(), validator, true);
    

    ClusterConf cluster = confManager.copyClusterConf(this.parentPanel, this.currentCluster, newName);
    if (cluster != null) {
      refreshTreeSelect(cluster, true);
    }
  }
  
  /**
   * Acts only when the parent is a ClusterConfigPanel. It collects the names of the deletable
   * selected clusters and records whether the stored cluster configuration name is among them.
   */
  private void deleteClusters() {
    AbstractList<ClusterConf> selection = getSelectedClusters();
    ArrayList<String> clusters = new ArrayList();
    boolean deleteCurrentCluster = false;
    String currentConf = ExperimentJobs.getStoredClusterConfName();
    if ((this.parentPanel instanceof ClusterConfigPanel))
    {
      for (ClusterConf clusterConf : selection) {
        if (clusterConf.isDeletable()) {
          clusters.add(clusterConf.getName());
          if (clusterConf.getName().compareTo(currentConf) == 0) {
            deleteCurrentCluster = true;
          }
        }
      }
      if (clusters.size() == 0) {
        HOptionPane.showTranslated(this, "Nothing to delete. Please select the cluster you want to delete.", "Nothing to Delete", 1);
        
        return;
      }
      

      String runWarningMessage = "One or more runs are launched on the selected cluster configuration.";
      String baseMessage = "Ok to delete ";
      String msg = baseMessage;
      // The warning is prefixed when any running or queued run uses one of the clusters. With two
      // clusters and no active runs the prompt reads "Ok to delete these 2 selected clusters?".
      if (hasRunsOnClusters(clusters)) {
        msg = runWarningMessage + baseMessage;
      }
      if (clusters.size() == 1) {
        msg = msg + "cluster '" + clusters.get(0) + "'";
      } else {
        msg = msg + "these " + clusters.size() + " selected clusters";
      }
      int n = HOptionPane.showMessageOfType(this, msg + "?", "Delete Cluster", 0, 3);
      
      // Any answer other than 0 cancels the deletion.
      if (n != 0)
        return;
      // Names are joined with spaces inside braces: clusters a and b give
      // "remove_cluster_configurations [get_cluster_configurations {a b} ]". The tree is not
      // changed here; nodes are removed in handleGuiEvent for type 171.
      String cmd = "remove_cluster_configurations [get_cluster_configurations {" + String.join(" ", clusters) + "} ]";
      TclCommandManager.getInstance().evalAndPrint(cmd);
      
      // When the stored configuration was among those deleted, the current cluster's name is
      // written to the CLUSTER_CONF_NAME property.
      if (deleteCurrentCluster) {
        ColorScheme cs = ColorScheme.getInstance();
        ClusterConf conf = getCurrentCluster();
        if (conf != null) {
          cs.setProperty("CLUSTER_CONF_NAME", conf.getName());
        }
      }
    }
  }
  
  /**
   * Rebuilds the tree first. It then looks up the current cluster's name when one is set, so the
   * given name is used only when no cluster is current; a match becomes current and is reported
   * with edited set to false.
   */
  public void selectClusterByName(String name) {
    rebuildTree();
    DefaultMutableTreeNode n = null;
    if (this.currentCluster == null) {
      n = findNode(name);
    } else {
      n = findNode(this.currentCluster.getName());
    }
    if (n != null) {
      selectNode(n);
      this.currentCluster = ((ClusterConf)n.getUserObject());
      notifyClusterSelected(this.currentCluster, false);
    }
    revalidate();
    updateButtons();
  }
  
  /**
   * A create_cluster_configuration command is built from the dialog's fields only when the dialog
   * reports finished. Name, submit and kill commands go in braces and the type goes unbraced; the
   * tree is updated later through handleGuiEvent.
   */
  private void createCluster() {
    AddClusterConfigDialog dialog = new AddClusterConfigDialog(this, null);
    dialog.showCentered();
    if (dialog.isFinished()) {
      String cmd = "create_cluster_configuration -name {" + dialog.getConfigName() + "} -submit_cmd { " + dialog.getSubmitCommand() + " } -kill_cmd { " + dialog.getKillCommand() + " } -type " + dialog.getConfigType();
      
      TclCommandManager.getInstance().evalSafely(cmd);
    }
  }
  
  @Override
  public void handleGuiEvent(GuiEvent event)
  {
    int type = event.getType();
    Object src = event.getObject();
    // For type 170 a ClusterConf source is appended to clusterList and the user group, then
    // selected by name; that selection rebuilds the whole tree from freshly loaded clusters.
    if (type == 170) {
      if ((src instanceof ClusterConf)) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode((ClusterConf)src, false);
        this.clusterList.add((ClusterConf)src);
        this.userClustersNode.add(node);
        this.treeModel.nodeStructureChanged(this.userClustersNode);
        selectClusterByName(((ClusterConf)src).getName());
      }
      
    }
    else if (type == 171) {
      // For type 171 the source may be a name or a ClusterConf; the matching node is found by name
      // and removed from clusterList and from the user group.
      DefaultMutableTreeNode node = null;
      if ((src instanceof String))
      {
        node = findNode((String)src);
      } else if ((src instanceof ClusterConf)) {
        node = findNode(((ClusterConf)src).getName());
      }
      if (node != null) {
        this.clusterList.remove((ClusterConf)node.getUserObject());
        this.userClustersNode.remove(node);
        this.treeModel.nodeStructureChanged(this.userClustersNode);
      }
    }
    else if (type == 172) {
      // For type 172 the cluster is selected by name when the name is non-empty.
      String clusterName = null;
      if ((src instanceof String)) {
        clusterName = (String)src;
      } else if ((src instanceof ClusterConf)) {
        clusterName = ((ClusterConf)src).getName();
      }
      if (StringUtils2.isNotEmpty(clusterName)) {
        selectClusterByName(clusterName);
      }
    }
  }
  
  /**
   * Undoes the listener registration made in the constructor and drops the panel's references, so
   * the panel should not be used after this call.
   */
  public void cleanup() {
    if (this.clusterTree != null) {
      this.clusterTree.removeAll();
      this.clusterTree.removeTreeSelectionListener(this.selectionListener);
      this.clusterTree.removeMouseListener(this.popupListener);
    }
    if (this.scrollPane != null) {
      this.scrollPane.removeAll();
    }
    ClusterConfManager.getInstance().removeListener(this);
    this.parentPanel = null;
    this.clusterList = null;
    this.currentCluster = null;
    this.clusterTree = null;
    this.treeModel = null;
    this.rootNode = null;
    this.clustersNode = null;
    this.scrollPane = null;
  }
  
  /**
   * Removing the listener before adding it keeps it from being registered twice. Only the current
   * tree gets it, and rebuildTree reattaches only the panel's own selection listener.
   */
  public void addSelectionListener(TreeSelectionListener listener) {
    if (this.clusterTree != null) {
      TreeSelectionModel selectionModel = this.clusterTree.getSelectionModel();
      selectionModel.removeTreeSelectionListener(listener);
      selectionModel.addTreeSelectionListener(listener);
    }
  }
  
  /**
   * Uses the default renderer but clears the icon, so each node shows only the text of its user
   * object.
   */
  private static class CellRenderer extends DefaultTreeCellRenderer {
    public CellRenderer() {}
    
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      setIcon(null);
      return this;
    }
  }
  

  /**
   * An empty list gives false at once; otherwise it scans every project's runs and returns true on
   * the first running or queued run whose cluster name is in the list.
   */
  private boolean hasRunsOnClusters(ArrayList<String> clusters)
  {
    if (clusters.size() == 0) {
      return false;
    }
    Iterator<?> projects = PlanAhead.getInstance().getProjects().iterator();
    
    while (projects.hasNext()) {
      ProjectManager pm = (ProjectManager)projects.next();
      for (Experiment run : pm.getRunMgr().getRuns()) {
        if ((run.isRunning()) || (run.isQueued()))
        {
          String cluster = run.getClusterConfName();
          if ((cluster != null) && 
            (clusters.contains(cluster)))
          {
            return true;
          }
        }
      }
    }
    return false;
  }
}
