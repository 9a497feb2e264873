package ui.views.fileset;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.design.Node2;
import ui.data.design.DesignGraph;
import ui.data.design.ElementIter;
import ui.data.design.FileSet;
import ui.data.design.GraphManager;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.project.ProjectManager;
import ui.utils.check.FileUtils3;
import ui.utils.AppEnvironment;
import ui.views.designtree.BaseDesignNode;
import ui.views.designtree.ConfigNode;
import ui.views.designtree.ContainerNode;
import ui.views.designtree.EmptyFolderNode;
import ui.views.designtree.FolderNode;
import ui.views.designtree.LeafFolderNode;
import ui.views.designtree.ReferenceFolderNode;
import ui.frmwork.events.GuiEvent;

/**
 * Builds the hierarchy view of the file sets.
 */
public class HierarchyViewBuilder extends SourceTreeModel {
  /**
   * This flag also backs isMissingMode.
   */
  private boolean building = false;
  private boolean hasSelection = false;
  private boolean truncated = false;

  public HierarchyViewBuilder(ProjectManager project) {
    super(project);

    // build the initial tree
    onTreeChanged();
  }

  @Override
  public ViewSection getSection() { return ViewSection.HIER; }
  
  /**
   * A selection is needed when a missing element was seen or the tree was cut short by the node
   * limit.
   */
  public boolean needsSelection() { return hasSelection || isTruncated(); }

  @Override
  public synchronized void rebuildTree() {
    // Only the invalid event is posted here; fireStructureChanged posts the matching valid event.
    GuiEvent evt = new GuiEvent(221, project, getSection());
    evt.invalidate();
    project.postEvent(evt);

    hasSelection = false;
    clearTree();
  }

  @Override
  protected synchronized void clearTree() {
    super.clearTree();
    hasSelection = false;
  }

  @Override
  public void onTreeChanged() {

    // don't update a populated treeModel
    if (getRootNode().getChildCount() > 0) {
      return;
    }
    
    // create any required model elements
    boolean wasBusy = fileSet.hasBusyFileSets();
    createModel();

    try {
      // Tree model notifications run on the event dispatch thread. invokeAndWait blocks until they
      // are done, so the empty-root check below sees the finished tree.
      if (SwingUtilities.isEventDispatchThread()) {
        fireStructureChanged();
      } else {
        SwingUtilities.invokeAndWait( () -> { fireStructureChanged(); } );
      }

    } catch (InterruptedException e) {
      AppEnvironment.logException(e);
      return;

    } catch (InvocationTargetException e) {
      AppEnvironment.logException(e);
      return;
    }

    // rebuild if the tree is still empty and a file set that was busy has
    // finished (not in missing mode)
    if (wasBusy && !fileSet.hasBusyFileSets() && !isMissingMode() && 
         getRootNode().getChildCount() == 0) {
      onTreeChanged();
    }
  }

  // fire update with invokeAndWait()
  private synchronized void fireStructureChanged() {
    // The event is created before the structure change and posted as valid only after it.
    GuiEvent evt = new GuiEvent(221, project, getSection());

    nodeStructureChanged(root);

    if (GraphManager.isDebugEnabled()) {
      AppEnvironment.printLine("nodeStructureChanged(postHierUpdate) UPDATE " + 
        getSection().getName() + " thread = " + 
        Thread.currentThread().getName());
      AppEnvironment.printLine(getSection().getName() + " selectable count = " + 
        nodeMap.size());
    }

    evt.markValid();
    project.postEvent(evt);
  }

  @Override
  public boolean isMissingMode() { return building; }

  /**
   * While loading is on, checkNodeLimit skips counting and addFeatureNode keeps only missing
   * leaves and folders that have kept children.
   */
  public void setLoading(boolean enable) {
    if (enable != building) {
      building = enable;
    }
  }

  //*************************************************************************
  // handle node limits
  //*************************************************************************

  public boolean isTruncated() { return truncated; }

  private void checkNodeLimit() {
    // The flag is reset on every check and always stays false in missing mode.
    truncated = false;
    if (isMissingMode()) {
      return;
    }

    // The count runs across all file sets. Each visible root counts one, and each child of an
    // element with instances counts one. For example, with max 3, one root with 3 children reaches
    // a count of 4, which sets truncated.
    int max = FeatureFlags.getMaxTreeNodes();
    int count = 0;
    project.getDesignGraph();
    boolean noRef = FeatureFlags.getInstance().getBoolean("project.hsv.hideReferenceRoots");
    for (FileSet fs : fileSet.getFileSets()) {
      DesignGraph g = fileSet.getGraph(fs);
      if (g == null) {
        continue;
      }

      // walk the direct modules lists
      Deque<Node2> stack = new ArrayDeque<>();
      ElementIter it = g.getRootNodesIter();
      for (Node2 n : it) {
        // Hidden reference roots are not counted, in line with addFileSet, which skips them.
        if (noRef && n.isReferenceRoot()) {
          continue;
        }

        // push direct open instances
        if (n.getInstanceCount() > 0) {
          // Roots are appended at the tail and children pushed at the head. The order only changes
          // where counting stops, not which elements are reached.
          stack.add(n);
        }

        if (++count > max) {
          truncated = true;
          return;
        }
      }

      while (stack.size() > 0) {
        Node2 n = stack.pop();
        // There is no visited set, so a child reached through several parents is counted once for
        // each.
        it = g.getChildrenNodesIter(n.getId());
        while (it.hasNext()) {
          Node2 child = it.nextElement();
          if (++count > max) {
            truncated = true;
            return;
          }

          // push open instances
          if (child.getInstanceCount() > 0) {
            stack.push(child);
          }
        }
      }
    }
  }

  //*************************************************************************
  // create model elements (hierarchy based and file set based)
  //*************************************************************************

  @Override
  protected synchronized void createModel() {
    // The limit is checked first so that addFeatureNode sees the current truncated state.
    checkNodeLimit();
    super.createModel();
  }

  // build the hierarchy nodes of a file set
  @Override
  protected void addFileSet(final FileSet fs) {
    // ip file sets are not shown here
    if (isIpKind(fs)) {
      return;
    }

    // manage non-design file sets
    if (!fs.getFileSetType().isDesignSrcs()) {
      if (!fs.getFileSetType().isSimulation()) {
        buildLibraryNodes(fs);
        return;
      }
    }

    ConfigNode libNode = getLibraryGroup(fs.getFileSetType());
    DesignGraph g = fileSet.getGraph(fs);
    if (g == null) {
      return;
    }

    if (GraphManager.isDebugEnabled()) {
      AppEnvironment.printLine("build begin " + getSection().getName() + 
        " (hier model) " + g.getName() + " thread = " + 
        Thread.currentThread().getName());
    }

    // use a file set node for simulation sets or duplicate tops
    ContainerNode setNode = null;
    // Simulation sets, and any set when a top is duplicated, get their own set node to hold their
    // nodes.
    if (isSimulationKind(fs) || hasDuplicateTop()) {
      setNode = createFileSetNode(libNode, fs);
    }

    // add any syntax errors to a group under the parent (file set) node
    BaseDesignNode parentNode = (setNode != null) ? setNode : libNode;
    SrcFileIter it = g.getSourcesWithErrorsIter();
    if (it.hasNext()) {
      for (SrcFile svf : it) {
        if (!isNodeVisible(svf)) {
          continue;
        }
        addSourceNode(getSyntaxErrorGroup(parentNode), svf, false, false);
      }
    }

    // add any referenced (src) include files
    it = g.getReferencedIncludeFileIter();
    if (it.hasNext()) {
      addDesignFiles(parentNode, it, true);
    }

    // add any globals
    it = g.getGlobalIncludeFileIter();
    if (it.hasNext()) {
      for (SrcFile svf : it) {
        if (!isNodeVisible(svf)) {
          continue;
        }
        addSourceNode(getGlobalIncludeGroup(parentNode), svf, false, false);
      }
    }

    // add the files of the file set that are not referenced in the graph
    it = g.getSourcesUnreferencedInGraphIter();
    if (it.hasNext()) {
      for (SrcFile svf : it) {
        if (!isNodeVisible(svf)) {
          continue;
        }
        BaseDesignNode base = addNonModuleFiles(parentNode);
        addSourceNode(base, svf, false, false);
      }
    }

    // get all entity (or module) nodes for the tree list
    ElementIter eleIt = g.getRootNodesIter();
    boolean noRef = FeatureFlags.getInstance().getBoolean("project.hsv.hideReferenceRoots");
    for (Node2 node : eleIt) {
      if (noRef && node.isReferenceRoot()) {
        continue;
      }

      // use platform folders in system mode
      BaseDesignNode base = parentNode;
      // Platform and system groups are used only in system view mode, and only for design source
      // sets.
      if (AppEnvironment.isSystemViewMode()) {
        if (fs.getFileSetType().isDesignSrcs()) {
          base = addPlatformGroup(parentNode, node);
        }
      }
      // parentNode is passed as the group parent, so disabled composite files are grouped under
      // the set rather than under module folders.
      addFeatureNode(g, node, base, parentNode);
    }

    // add all other design files not in the hierarchy
    it = g.getSourcesNotUsedInGraphIter();
    if (it.hasNext()) {
      addDesignFiles(parentNode, it, false);
    }

    // add any libraries or composite design files for this set
    attachLibraryNodes(fs, libNode, setNode);

    // If no active element was selected, the first child of the library group is selected.
    if (selectionNode == null && libNode.getChildCount() > 0) {
      selectionNode = (DefaultMutableTreeNode) libNode.getChildAt(0);
    }

    if (GraphManager.isDebugEnabled()) {
      AppEnvironment.printLine("build end " + getSection().getName() + 
        " (hier model) " + g.getName() + " thread = " + 
        Thread.currentThread().getName());
    }
  }

  private BaseDesignNode addPlatformGroup(BaseDesignNode parent, Node2 node) {
    BaseDesignNode base = parent;
    SrcFile f = node.getSrcFile();
    // Only block design files are read. If the read fails or the property is absent, the node
    // stays under the parent.
    if (f != null && f.getFileType().isBlockDesign()) {
      try {
        // pick the group from the design_src property of the file
        String type = FileUtils3.readProperty(f.getFile(), "design_src");
        if (type != null) {
          // The platform check comes first, so a value that contains both names is put under
          // PLATFORMS.
          if (type.contains("vsi_platform")) {
            base = getOrCreateGroup(parent, "PLATFORMS");
          }
          else if (type.contains("vsi_system")) {
            base = getOrCreateGroup(parent, "SYSTEMS");
          }
        }
      }
      catch (IOException e) {
        // the node stays under the parent
      }
    }
    return base;
  }

  //*************************************************************************
  // Use for the dynamic builder to expand the tree during tree builds
  //*************************************************************************

  public void expandNode(FolderNode fn) {
    // find the configNode for this node
    TreeNode tn = fn.getParent();
    // The walk stops at the nearest ConfigNode or ContainerNode; if it reaches the root without
    // finding one, nothing is expanded.
    while (!(tn instanceof ConfigNode) && !(tn instanceof ContainerNode)) {
      tn = tn.getParent();
      if (tn == null) {
        return;
      }
    }
    FileSet fs = null;
    // A ConfigNode stands for the default source set, while a ContainerNode holds its FileSet as
    // its user object.
    if (tn instanceof ConfigNode) {
      fs = fileSet.getDefaultSrcSet();
    }
    else {
      fs = (FileSet)((DefaultMutableTreeNode)tn).getUserObject();
    }
    if (fs == null) {
      return;
    }

    DesignGraph g = project.getDesigns().getGraph(fs);
    if (g == null) {
      // If the set has no graph, the graph of the first file set is used instead.
      if ((g = project.getDesigns().getGraph(fileSet.getFileSets().getFirst())) == null) {
        return;
      }
    }

    // The folder's user object must be a Node2.
    ElementIter eleIt = g.getChildrenNodesIter(((Node2)fn.getUserObject()).getId());
    boolean added = false;
    for (Node2 node : eleIt) {
      added = true;
      addFeatureNode(g, node, fn, (BaseDesignNode)tn);
    }
    if (added) {
      // update node after component build
      nodeStructureChanged(fn);
    }
  }

  private void addFeatureNode(DesignGraph g, Node2 node,
                              BaseDesignNode parentNode, 
                              BaseDesignNode groupParent) {
    // Excluded elements are skipped unless they are forced.
    if (node.isExcluded() && !node.isForced()) {
      return;
    }

    // get the child nodes first to determine if entity folders need changes
    ElementIter childIt = null;
    // childIt stays null for elements without instances, so the truncation checks below treat
    // those elements as having no children.
    if (node.getInstanceCount() > 0) {
      childIt = g.getChildrenNodesIter(node.getId());
    }

    // add the leaf (entity) folders
    boolean refOnly = false;
    FolderNode fNode = null;
    SrcFile svf = node.getSrcFile();
    if (svf != null && svf.getFileType().isReference()) {
      // in truncation mode, limit reference nodes to their immediate levels
      if (truncated && childIt != null && childIt.hasNext()) {
        fNode = new LeafFolderNode(node);

      } else {
        ReferenceFolderNode ref = new ReferenceFolderNode(node);
        refOnly = ref.isReferenceOnly();
        fNode = ref;
      }
    // in truncation mode, limit the node count
    } else if (truncated && (childIt != null && childIt.hasNext())) {
      // When truncated, an element with children gets an empty folder and its children are not
      // added here; expandNode adds them on demand.
      fNode = new EmptyFolderNode(node);
    } else {
      fNode = new FolderNode(node);
    }

    if (!hasSelection && node.isMissing()) {
      hasSelection = true;
    }

    // get the children
    if (!truncated && node.getInstanceCount() > 0) {
      // childIt is non-null here because the instance count is positive.
      for (Node2 child : childIt) {
        addFeatureNode(g, child, fNode, groupParent);
      }
    }

    // if in 'missing only' mode, only include needed folders (directories)
    if (!isMissingMode() || (isMissingMode() && 
        ((fNode.isLeaf() && node.isMissing()) || (fNode.getChildCount() > 0)))) {
      addObjectNode(node, fNode);
      parentNode.add(fNode);

      // select the first active node
      if (node.isActive() && selectionNode == null) {
        selectionNode = fNode;
      }
    }

    // add the disabled files of a reference composite file under the
    // disabled group
    if (!isMissingMode() && groupParent != null && !refOnly) {
      if (svf != null && svf.getFileType().isReference() && 
          svf.hasCompositeExtension()) {
        for (SrcFile cFile : svf.getCompositeFile().createSrcFileIter()) {
          if (!isNodeVisible(cFile)) {
            continue;
          }
          if (!cFile.isEnabled()) {
            addSourceNode(getDisabledGroup(groupParent), cFile, false, false);
          }
        }
      }
    }
  }

  public void updateSelection(boolean post) {
    // With post false, the flag is recomputed from the registered nodes and becomes true on the
    // first missing Node2. With post true, it is simply set.
    if (!post) {
      hasSelection = false;
      for (SelectableObject so : nodeMap.keySet()) {
        if (so instanceof Node2) {
          if (((Node2)so).isMissing()) {
            hasSelection = true;
            return;
          }
        }
      } 
    } else {
      hasSelection = true;
    }
  }
}
