package ui.navigator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.report.actions.ReportActions;
import ui.analysis.outline.base.FileNode;
import ui.outline.nodes.FolderNode;
import ui.outline.nodes.ReportNode;
import ui.c.l.summarymodel.SummaryNode;
import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.FileItem;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.designs.MainViewManager;
import ui.core.resources.messages.Messages;

/**
 * Tree panel of the report navigator.
 */
public class ReportNavigatorTree extends SearchPanel {
  protected NavigatorTree navigatorTree;
  private NavigatorTreeModel treeModel;

  public ReportNavigatorTree(MainViewManager designViewManager) {
    super(Messages.ReportNavigatorTreePanel_REPORT_NAVIGATOR_TREE);
    init();
  }

  /**
   * Creates the panel and its controls.
   */
  protected void init() {
    // Padding goes only on one side; the remaining sides get zero.
    setBorder(ComponentUtils.createEmptyInsetsBorder(0, 5, 0, 0));
    // The tree must exist before getTree() below, which returns the field as it is.
    createNavigatorTree();
    NavigatorTree tree = getTree();
    ScrollPane scrollPane = new ScrollPane(tree);
    // There is no horizontal scroll bar, so the width comes only from the preferred size set
    // below.
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    Dimension scrollPaneSize = scrollPane.getPreferredSize();
    // Adds a fixed 25 pixels to the preferred width to leave room for the vertical scroll bar. For
    // example, a 200 px wide tree asks for 225 px.
    int scrollBarWidth = 25;
    scrollPane.setPreferredSize(new Dimension(scrollPaneSize.width + scrollBarWidth, scrollPaneSize.height));
    scrollPane.setBorder(ComponentUtils.createEmptyBorder());
    add(scrollPane, BorderLayout.CENTER);
  }

  /**
   * Forces the tree to update.
   */
  public void refreshTree() {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (navigatorTree != null) {
          // Runs later on the event dispatch thread. Cached cell sizes are invalidated before
          // revalidate(), so the new layout uses fresh row sizes.
          navigatorTree.invalidateCellSizeCache();
          navigatorTree.revalidate();
          navigatorTree.repaint();
        }
      }
    });
  }

  @Override
  public FilterController getFilterController() {
    return navigatorTree;
  }

  /**
   * @return the reportNavigatorTree
   */
  public NavigatorTree getTree() {
    return navigatorTree;
  }

  /**
   * Create the report navigator tree.
   */
  private void createNavigatorTree() {
    // getModel() creates the model lazily, so the tree and this panel share one model instance.
    navigatorTree = new NavigatorTree("Report Navigator Tree", getModel(), getResource());
  }

  /**
   * Selects the first group node in the model
   */
  public ReportNode selectFirstReportNode() {
    // The search is breadth-first, so the shallowest ReportNode wins, and among equal depths the
    // earlier sibling wins.
    ReportNode first = findFirstGroupNode(getModel().getRootNode());
    if (first != null) {
      // The tree selection is set even in read-only mode. selectGroupNode() returns early there,
      // so expansion and activation happen only when the navigator is editable.
      navigatorTree.selectPath(first.getTreePath());
      selectGroupNode(first);
    }
    return first;
  }


  /**
   * Reloads the tree model and, unless read-only, restores the previous
   * expansion state and selection.
   */
  public void rebuild() {

    // make sure model is there
    if (getModel() == null) {
      return;
    }

    // collect information
    File selected = getSelectedFile();
    ArrayList<File> expandedFiles = collectExpandedFiles();

    // save current expansion state
    navigatorTree.saveExpandedState();

    // configure the navigator tree & reload
    navigatorTree.update();
    getModel().rebuild();

    // restore expansion state if not in read-only mode
    if (!ReportActions.isReadOnly()) {
      // The order matters. First everything is expanded, then the saved state is restored, then
      // libfile nodes are reopened, and the selection comes last, after all expansion changes. In
      // read-only mode the tree stays as reload() left it and nothing is selected.
      navigatorTree.expandAll();
      navigatorTree.restoreExpandedState();
      reexpandFiles(expandedFiles);
      selectFile(selected);
    }
  }

  /**
   * Passes the given summary to the tree model.
   */
  public void installKeyHandlers(SummaryNode activeSummary) {
    if (getModel() == null) {
      return;
    }
    getModel().handleItem(activeSummary);
  }

  /**
   * Collect the files of expanded (non-leaf) libfile nodes.
   * @return Array of report node Files for expanded libfile nodes
   */
  private ArrayList<File> collectExpandedFiles() {
    ArrayList<File> expandedFiles = new ArrayList<File>();
    // getExpandedDescendants() returns null when the root path is not expanded, and the loop
    // condition checks for that.
    for (Enumeration<?> e = navigatorTree.getExpandedDescendants(new TreePath(getModel().getRootNode().getPath())); e != null && e
        .hasMoreElements();) {
      TreePath path = (TreePath) e.nextElement();
      // Only non-leaf FileNodes marked as libfile are recorded.
      if (!getModel().isLeaf(path.getLastPathComponent()) && path.getLastPathComponent() instanceof FileNode) {
        if (((FileNode) path.getLastPathComponent()).isLibFile()) {
          expandedFiles.add(((FileNode) path.getLastPathComponent()).getFile());
        }
      }
    }
    return expandedFiles;
  }

  /**
   * Expand any libfile nodes for the given array of libfiles to expand.
   * If the number of files to expand is zero, nothing is done.
   * @param expandedFiles Array of files that were previously expanded
   */
  private void reexpandFiles(ArrayList<File> expandedFiles) {
    if (expandedFiles.size() == 0) {
      return;
    }
    // The loop does not stop at the first hit, so every node whose File is in the list is expanded
    // recursively. File.equals() compares abstract pathnames and does not touch the file system.
    for (Enumeration<?> e = getModel().getRootNode().breadthFirstEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      if (node instanceof FileNode) {
        if (((FileNode) node).getFile() != null) {
          if (expandedFiles.contains(((FileNode) node).getFile())) {
            navigatorTree.expandRecursively(node);
          }
        }
      }
    }
  }

  /**
   * Select the file in the model & tree. If 'file' is null, the first
   * report node is selected instead.
   * @param file File to select
   */
  private void selectFile(File file) {
    if (file != null) {
      // If the file is no longer in the tree, nothing is selected and there is no fallback to the
      // first report node.
      DefaultMutableTreeNode node = findNodeByFile(getModel().getRootNode(), file);
      if (node instanceof FileNode) {
        navigatorTree.selectPath(((FileNode) node).getTreePath());
      }
    } else {
      selectFirstReportNode();
    }
  }

  /**
   * @param root
   * @return the first ReportNode if found
   */
  private ReportNode findFirstGroupNode(DefaultMutableTreeNode root) {
    if (root == null) {
      return null;
    }
    for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      if (node instanceof ReportNode) {
        return (ReportNode) node;
      }
    }
    return null;
  }

  /**
   * Breadth-first search for the first ReportNode whose FileItem equals the report. Nodes without
   * a FileItem are skipped. Returns null for a null root or when there is no match.
   */
  private ReportNode findGroupNodeByReport(DefaultMutableTreeNode root, FileItem report) {
    if (root == null) {
      return null;
    }
    for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      if (node instanceof ReportNode) {
        if (((ReportNode) node).getFileItem() != null) {
          if (((ReportNode) node).getFileItem().equals(report)) {
            return (ReportNode) node;
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns null when nothing is selected or when the selected node is not a FileNode.
   */
  private File getSelectedFile() {
    File file = null;
    TreePath selectedPath = navigatorTree.getSelectionModel().getSelectionPath();
    if (selectedPath != null) {
      Object object = selectedPath.getLastPathComponent();
      if (object instanceof FileNode) {
        file = ((FileNode) object).getFile();
      }
    }
    return file;
  }

  /* ---------------
   * Helper methods
   * ---------------
   */

  /**
   * @return the treeModel
   */
  protected NavigatorTreeModel getModel() {
    // Created on first use. createNavigatorTree() calls this during construction, so the field is
    // set once the constructor returns.
    if (treeModel == null) {
      treeModel = new NavigatorTreeModel();
    }
    return treeModel;
  }

  // Selects the group node of the given report
  public void selectReport(FileItem report) {
    ReportNode groupNode = findGroupNodeByReport(treeModel.getRootNode(), report);
    if (groupNode != null) {
      selectGroupNode(groupNode);
    }
  }

  private void selectGroupNode(final ReportNode groupNode) {
    if (groupNode == null) {
      return;
    }

    // In read-only mode nothing is expanded, selected or activated.
    if (ReportActions.isReadOnly()) {
      return;
    }

    // expand and/or select group node
    navigatorTree.setSubtreeExpanded(groupNode, true);
    selectPath(groupNode.getPath());

    // Activation is queued on the event dispatch thread, so it runs after the expansion and
    // selection above have been processed.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        groupNode.activate();
      }
    });
  }

  /**
   * Common utility for selecting a path, but only if the navigator is editable.
   * @param pathToSelect Tree path to select and scroll to.
   */
  private void selectPath(TreeNode[] pathToSelect) {
    if (ReportActions.isReadOnly()) {
      return;
    }
    TreePath treePath = new TreePath(pathToSelect);
    navigatorTree.selectPath(treePath);
    navigatorTree.scrollPathToVisible(treePath);
  }

  // Returns null if a report isn't selected.
  FileItem getSelectedReport() {
    FileItem report = null;
    TreePath treePath = navigatorTree.getSelectionModel().getSelectionPath();
    if (treePath != null && treePath.getLastPathComponent() instanceof FileNode) {
      ReportNode groupNode = findGroupAncestor((FileNode) treePath.getLastPathComponent());
      if (groupNode != null) {
        report = groupNode.getFileItem();
      }
    }
    return report;
  }

  /**
   * Walks up through FileNode parents to the nearest ReportNode. The walk ends with null at the
   * root, at a GroupNode parent, or at any parent that is not a FileNode.
   */
  private ReportNode findGroupAncestor(FileNode node) {
    if (node == null) {
      return null;
    }

    if (node instanceof ReportNode) {
      return (ReportNode) node;
    }

    TreeNode parent = node.getParent();
    // The GroupNode test comes before the FileNode test, so a GroupNode parent ends the walk even
    // if it is also a FileNode.
    if (parent instanceof FolderNode) {
      return null;
    } else if (parent == null) {
      return null;
    } else if (parent instanceof FileNode) {
      return findGroupAncestor((FileNode) parent);
    }

    return null;
  }

  void selectObject(ReportBase object) {
    // Does nothing if the object is not in the tree, or in read-only mode because of selectPath().
    DefaultMutableTreeNode node = findNodeByObject(treeModel.getRootNode(), object);
    if (node != null) {
      selectPath(node.getPath());
    }
  }

  /**
   * Refreshes the node of the given object
   * @param obj
   */
  void setSelectedObject(Object obj) {
    // stop if no selection
    if (obj == null) {
      navigatorTree.refreshNode(null);
      return;
    }

    // get node to select
    DefaultMutableTreeNode node = null;
    // If obj is neither type, or matches no node, nothing is refreshed.
    if (obj instanceof ReportBase) {
      node = findNodeByObject(treeModel.getRootNode(), (ReportBase) obj);
    } else if (obj instanceof FileItem) {
      node = findGroupNodeForReport(treeModel.getRootNode(), (FileItem) obj);
    }

    // set selection
    if (node != null) {
      TreePath selectedNodePath = new TreePath(node.getPath());
      // Only a node that is not already selected is refreshed; a selected match leads to
      // refreshNode(null).
      if (!navigatorTree.getSelectionModel().isPathSelected(selectedNodePath)) {
        navigatorTree.refreshNode((FileNode) selectedNodePath.getLastPathComponent());
      } else {
        navigatorTree.refreshNode(null);
      }
    }
  }


  /**
   * Returns a tree node from the supplied List of nodes whose object
   * matches that of obj
   * @param root
   * @param obj find this object then return the corresp. TreeNode
   * @return null if no tree node containing obj is found.
   */
  private DefaultMutableTreeNode findNodeByObject(DefaultMutableTreeNode root, ReportBase obj) {
    if (root == null) {
      return null;
    }
    for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      // Breadth-first, so the shallowest match wins. The comparison calls equals() on the node's
      // object, so a null obj never matches.
      if (node instanceof FileNode) {
        if (((FileNode) node).getReport() != null) {
          if (((FileNode) node).getReport().equals(obj)) {
            return node;
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns a tree group node for the supplied report
   * @param root
   * @param fileItem
   * @return null if no group node can be found for the supplied report
   */
  private DefaultMutableTreeNode findGroupNodeForReport(DefaultMutableTreeNode root, FileItem fileItem) {
    if (root == null) {
      return null;
    }
    for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      if (node instanceof ReportNode) {
        if (((ReportNode) node).getFileItem() != null) {
          if (((ReportNode) node).getFileItem().equals(fileItem)) {
            return node;
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns a tree node from the supplied List of nodes whose File
   * matches that of the supplied 'file' parameter
   * @param root
   * @param file find this File, then return the corresp. TreeNode
   * @return null if no tree node containing file is found.
   */
  private DefaultMutableTreeNode findNodeByFile(DefaultMutableTreeNode root, File file) {
    if (root == null) {
      return null;
    }
    for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      // Breadth-first, so the shallowest match wins. A null file never matches, because equals()
      // is called on the node's File.
      if (node instanceof FileNode) {
        if (((FileNode) node).getFile() != null) {
          if (((FileNode) node).getFile().equals(file)) {
            return node;
          }
        }
      }
    }
    return null;
  }


  public void expandAll() {
    navigatorTree.expandAll();
  }

  /**
   * Expand shallowest collapsed not-leaf nodes in the tree.
   */
  public void expandNextLevel() {
    navigatorTree.expandShallowest();
  }

  /**
   * Collapse the deepest expanded not-leaf nodes in the tree.
   */
  public void collapseNextLevel() {
    navigatorTree.collapseDeepest();
  }

  /**
   * Collapse all subtrees from this node.
   */
  public void collapseAll() {
    navigatorTree.collapseAll();
  }

  public void refreshNodes() {
    navigatorTree.expandTopLevel();
  }

  void setGroupByLocation(boolean groupByLocation) {
    // Ignored while no model exists. The callers rebuild afterwards to apply the new grouping.
    if (treeModel != null) {
      treeModel.setGroupByDir(groupByLocation);
    }
  }

}
