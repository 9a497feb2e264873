package ui.utils.swing.tree;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.QuickTreeFilterField;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

import ui.data.SelectableObject;
import ui.dlg.base.FilterController;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.tree.ui.FilterableTreeUI;

/**
 * Tree UI component that supports filtering via a text field that specifies a filter term.
 */
public class FilterableTree extends JXTree implements TreeExpansionListener, FilterController, ResourceHolder, STRComponent {
  /**
   * Created on first use by getOrCreateFilterField. The superclass constructor already calls the
   * overridden setModel, so this field exists before init2 runs.
   */
  private TreeFilterField filterField;
  /**
   * Expanded paths are stored as node toString values, not node references, so they survive
   * swapping between the source model and the filtered model.
   */
  private List<String[]> expandedPaths = new ArrayList<>();
  private boolean filteringEnabled = true;

  private Resource2 m_resource;

  private MouseEvent lastMouseEvent;
  private TreePath pendingExpandPath;
  private TreePath pendingCollapsePath;
  private KeyEvent lastKeyEvent;
  private AWTEvent lastEvent;
  private boolean mouseOnlyPending;
  public Runnable m_strRunnable; // Commit callback given to initSTRComponentListener

  /**
   * The superclass constructor runs the overridden setModel before field initializers, so
   * expandedPaths and filteringEnabled are assigned only after it.
   */
  public FilterableTree(Resource2 appResource) {
    init2(appResource);
  }

  public FilterableTree(String name, Resource2 appResource) {
    this(appResource);
    // This runs after init2, so an explicit name replaces any name taken from the resource.
    setName(name);
  }

  public FilterableTree(String name, TreeModel newModel, Resource2 appResource) {
    this(newModel, appResource);
    setName(name);
  }

  public FilterableTree(TreeModel newModel, Resource2 appResource) {
    super(newModel);
    init2(appResource);
  }

  public TreeFilterField getOrCreateFilterField() {
    if (filterField == null) {
      filterField = createFilterField();
    }
    return filterField;
  }

  @Override
  public void addFilter2(Filter filter) {
    // When there is no display model, filtering is inactive and this call does nothing.
    if (getOrCreateFilterField().getDisplayTreeModel() != null) {  // use this as a model to detect whether filtering is active
      getOrCreateFilterField().getDisplayTreeModel().addFilter(filter);  // Tree Model addFilter
    }
  }

  @Override
  public void removeFilter2(Filter filter) {
    if (getOrCreateFilterField().getDisplayTreeModel() != null) {  // use this as a model to detect whether filtering is active
      getOrCreateFilterField().getDisplayTreeModel().removeFilter(filter);
    }
  }

  @Override
  public void clearFilters2() {
    if (getOrCreateFilterField().getDisplayTreeModel() != null) {
      getOrCreateFilterField().getDisplayTreeModel().clearFilters();
    }
  }

  /**
   * Preserve the current expanded setting of the tree, as the setting of the display tree flip-flops back and forth between the
   * source model and the filtered model, which can change the expanded/collapsed state.
   */
  public void saveExpandedState() {
    this.expandedPaths = collectExpandedPaths();
  }

  public void restoreExpandedState() {
    // An empty saved list leaves the current expansion untouched instead of collapsing everything.
    if (!this.expandedPaths.isEmpty()) {
      expandPaths(this.expandedPaths);
    }
  }

  /**
   * Install the filtering tree UI.
   */
  public void installFilterUI() {
    this.setUI(new FilterableTreeUI());
  }

  /**
   * If true, filtering enabled (reset tree to only displayed matching nodes)
   *
   * @param enable True to enabled
   */
  public void setFiltering(boolean enable) {
    filteringEnabled = enable;
  }

  /**
   * Only runs the default find behaviour if filtering is enabled.
   */
  @Override
  protected void doFind() {
    if (filteringEnabled) super.doFind();
  }

  /**
   * Initialize class fields.
   *
   * @param resource The AppResource.
   */
  private void init2(Resource2 resource) {
    addTreeExpansionListener(this);
    setResource(resource);
    setRowHeight(LookAndFeelFonts.getTreeRowHeight());

    STRLog.attachListener(this);
  }

  //--------------------------------------------------------------------------------------------------------------------
  //  Expanding / De-expanding Nodes
  //--------------------------------------------------------------------------------------------------------------------

  /**
   * Expand tree paths to match those stored in a list of parent node paths.
   *
   * @param savedPaths The list of parent node paths.
   */
  private void expandPaths(List<String[]> savedPaths) {
    // The root must be a DefaultMutableTreeNode, or this cast fails.
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();

    if (savedPaths != null) {
      // Everything is collapsed first, so only saved paths end up expanded. Saved paths whose
      // names no longer resolve are skipped.
      collapseAll(); // Collapse all the tree path from its sub-nodes

      for (String[] path : savedPaths) {
        // Find the tree path with save text path list
        TreePath treePath = findPath(root, path);
        if (treePath != null) {
          this.expandPath(treePath);
        }
      }
    }
  }

  /**
   * Get all the paths to nodes which are in an expanded state.
   *
   * @return The list of tree path components (sequence of node names going from the root down to the expanded nodes.)
   */
  public List<String[]> collectExpandedPaths() {
    List<String[]> result = new ArrayList<>();

    if (getModel() == null) return result;

    // First obtain the list of expanded paths as TreePaths
    TreeNode[] pathNodes = ((DefaultMutableTreeNode) getModel().getRoot()).getPath();
    // getExpandedDescendants returns null when the root is not expanded. The loop guard turns that
    // into an empty list.
    Enumeration expandedNodes = getExpandedDescendants(new TreePath(pathNodes));

    // Now convert each to a string value as defined by the tree node's toString() method.
    while (expandedNodes != null && expandedNodes.hasMoreElements()) {
      TreePath currPath = (TreePath) expandedNodes.nextElement();
      result.add(pathToStrings(currPath));
    }

    return result;
  }

  /**
   * Return the set of string values found from a tree path.
   *
   * @param path The path to "stringify".
   * @return The corresponding string array.
   */
  public String[] pathToStrings(TreePath path) {
    int size = path.getPathCount();
    String[] result = new String[size];
    for (int i = 0; i < size; i++) {
      // Sibling nodes with equal toString values give equal arrays. On restore, findChild resolves
      // such an array to the first of those siblings.
      result[i] = ((DefaultMutableTreeNode) path.getPathComponent(i)).toString();
    }
    return result;
  }

  /**
   * Find the tree path from the root node of the tree that matches the one specified by the string array of path component
   * values.
   *
   * @param root The current tree root.
   * @param path The path whose tree equivalent is sought.
   */
  public TreePath findPath(DefaultMutableTreeNode root, String[] path) {
    // path[0] is matched against the root itself. For example, {"Root", "A", "B"} yields a
    // three-node TreePath only if each name matches in turn. An empty array returns null.
    int pathLength = path.length;
    DefaultMutableTreeNode currentNode = root;
    TreeNode[] treePathNodes = new TreeNode[pathLength];
    boolean found = false;

    // Search path element by path element ...
    for (int i = 0; i < pathLength; i++) {
      // findChild returned null, meaning no child carried the next name, so there is no match.
      if (currentNode == null) break;  // Reached a leaf node without finding a full match

      String currentNodeName = currentNode.toString();
      String nodeName = path[i];

      // A null name matches only a node whose toString is null.
      if ((currentNodeName == null) ? (nodeName == null) : currentNodeName.equals(nodeName)) {
        // Matched the node at position i; save in the path
        treePathNodes[i] = currentNode;

        // If we reached the last path component and still have found a match, we must be done!
        if (i == pathLength - 1) {
          found = true;
          break;

        } else {
          // See if current node has a child which matches the next path segment...
          currentNode = findChild(currentNode, path[i + 1]);
        }
      } else {
        break;
      }
    }

    return (found) ? new TreePath(treePathNodes) : null;
  }

  /**
   * Return the MutableTreeNode child of a node that matches a particular name.
   *
   * @param parent   The parent node to search.
   * @param nodeName The name of the node to look for.
   * @return The matching child, or null if it was not found.
   */
  private DefaultMutableTreeNode findChild(DefaultMutableTreeNode parent, String nodeName) {
    DefaultMutableTreeNode result = null;
    Enumeration children = parent.children();
    while (children.hasMoreElements()) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
      // The first child with the name wins, and the search stops there.
      if (child.toString().equals(nodeName)) {
        result = child;
        break;
      }
    }
    return result;
  }

  /**
   * Get the tree node corresponding to a specific location.
   *
   * @param x Horizontal location.
   * @param y Vertical location.
   * @return The tree node at that location.
   */
  public Object getNodeAt(int x, int y) {
    // Returns null when no row is at the location, for example below the last row.
    TreePath path = getPathForLocation(x, y);

    if (path == null) {
      return null;
    } else {
      return path.getLastPathComponent();
    }
  }

  /**
   * Expand the nodes below a specific tree node.
   *
   * @param parent The parent node.
   * @param expand If false, the whole subtree is expanded; if true, only the first child's subtree and the parent.
   */
  public void setSubtreeExpanded(DefaultMutableTreeNode parent, boolean expand) {
    // The flag is inverted: false expands the whole subtree, and true expands only the first
    // child's subtree plus the parent.
    if (!expand) {
      // Simply drill down to the leaf nodes along all paths. Trace across recursively.
      expandRecursively(parent);

    } else {
      // Only the first child is expanded recursively
      int childrenCount = parent.getChildCount();
      // Caps the loop at the first child.
      if (childrenCount > 1) {
        childrenCount = 1;
      }
      for (int i = 0; i < childrenCount; i++) {
        DefaultMutableTreeNode currentChildNode = (DefaultMutableTreeNode) parent.getChildAt(i);
        if (currentChildNode.getAllowsChildren()) {
          expandRecursively(currentChildNode);
        }
      }

      // Now expand the parent
      TreePath parentPath = new TreePath(parent.getPath());
      if (!isExpanded(parentPath)) {
        expandPath(parentPath);
      }
    }
  }

  /**
   * Expand all nodes to the lowest point recursively.
   *
   * @param node The parent node for nodes to be expanded.
   */
  public void expandRecursively(DefaultMutableTreeNode node) {
    // Expand all children first (to leaf nodes)
    int childrenCount = node.getChildCount();
    // Children are expanded before their parent. Leaves whose node disallows children are skipped.
    for (int i = 0; i < childrenCount; i++) {
      DefaultMutableTreeNode currentChildNode = (DefaultMutableTreeNode) node.getChildAt(i);
      if (currentChildNode.getAllowsChildren()) {
        expandRecursively(currentChildNode);
      }
    }

    // Now expand current node
    TreePath currentNodePath = new TreePath(node.getPath());
    // The isExpanded check avoids firing expansion events for paths that are already open.
    if (!isExpanded(currentNodePath)) {
      expandPath(currentNodePath);
    }
  }

  /**
   * Expand the nodes at the top level (provided the root node was visible)
   */
  public void expandTopLevel() {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
    // Expanding a path that ends in a leaf has no effect in JTree, so leaf children are harmless
    // here.
    for (int i = 0; i < root.getChildCount(); i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
      expandPath(new TreePath(child.getPath()));
    }
  }

  /**
   * Expand the shallowest collapsed non-leaf nodes.
   */
  public void expandShallowest() {
    // Determine the shallowest depth, starting from an upper bound of 10.
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
    // Path counts include the root, so a child of the root has count 2. If no collapsed non-leaf
    // node is shallower than 10, nodes at count 10 are expanded. For example, with the root open
    // and child A collapsed, the depth is 2 and A is expanded.
    int minDepth = minCollapsedDepth(root, 10);

    // Expand all paths at that depth
    expandAtDepth(root, minDepth);
  }

  /**
   * Return the minimum path length for all nodes that are non-leaf and collapsed.
   *
   * @return The minimum depth found, at most the given depth.
   */
  private int minCollapsedDepth(DefaultMutableTreeNode node, int depth) {
    // Only expanded children are searched further, so descendants of a collapsed node never count.
    int minDepth = depth;

    for (int i = 0; i < node.getChildCount(); i++) {
      DefaultMutableTreeNode currChild = (DefaultMutableTreeNode) node.getChildAt(i);
      if (!currChild.isLeaf()) {

        // Found a non-leaf child node.
        TreePath currChildPath = new TreePath(currChild.getPath());

        if (isCollapsed(currChildPath)) {
          // Match the node's depth, and update minimum depth.
          int currChildPathCount = currChildPath.getPathCount();
          if (currChildPathCount < minDepth) {
            minDepth = currChildPathCount;
          }

        } else {
          // Have a non-leaf expanded path.  Need to look at each of its children.
          minDepth = minCollapsedDepth(currChild, minDepth);
        }
      }
    }

    return minDepth;
  }

  /**
   * Expand all the paths at a certain depth.
   *
   * @param root      The root from which to search.
   * @param skipDepth The depth at which nodes are expanded.
   */
  private void expandAtDepth(DefaultMutableTreeNode root, int skipDepth) {
    // Recurses through every non-leaf node, expanded or not, until it reaches the target path
    // count.
    for (int i = 0; i < root.getChildCount(); i++) {
      DefaultMutableTreeNode currNode = (DefaultMutableTreeNode) root.getChildAt(i);
      if (!currNode.isLeaf()) {
        // Expand it if it is at the depth we are looking for.
        TreePath currNodePath = new TreePath(currNode.getPath());
        if (currNodePath.getPathCount() == skipDepth) {
          TreePath rootPath = new TreePath(currNode.getPath());
          expandPath(rootPath);

        } else {
          // Not yet gotten to depth of path, so next contend with each of its children.
          expandAtDepth(currNode, skipDepth);
        }
      }
    }
  }

  /**
   * Expand all collapsed descendants.
   *
   * @param node The node whose descendants to checks.
   */
  private void expandCollapsedDescendants(DefaultMutableTreeNode node) {
    // Check out each child
    for (int i = 0; i < node.getChildCount(); i++) {
      DefaultMutableTreeNode currChild = (DefaultMutableTreeNode) node.getChildAt(i);
      if (!currChild.isLeaf()) {
        // Found a non-leaf child node.
        TreePath currChildPath = new TreePath(currChild.getPath());
        if (isExpanded(currChildPath)) {
          // All collapsed descendants must be be found here (since children are expanded).
          expandCollapsedDescendants(currChild);
        } else {
          // If the child is not expanded, then we expand, regardless of its descendants, if any.
          expandPath(currChildPath);
        }
      }
    }
  }

  //--------------------------------------------------------------------------------------------------------------------
  //  Collapsing Deepest End Points
  //--------------------------------------------------------------------------------------------------------------------

  /**
   * Collapse the deepest expanded nodes in the tree.
   */
  public void collapseDeepest() {
    // Starting from 0 means an all-collapsed tree gives depth 0. No path has count 0, so nothing
    // is collapsed. The root's own state is never considered.
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();

    // Determine the deepest expanded depth, starting from 0.
    int maxDepth = maxExpandedDepth(root, 0);

    // Collapse all paths at that depth
    collapseAtDepth(root, maxDepth);
  }

  /**
   * Return the maximum path length for all nodes that are non-leaf and expanded.
   *
   * @return The maximum depth found.
   */
  private int maxExpandedDepth(DefaultMutableTreeNode node, int depth) {
    // For example, with root, then A expanded (count 2), then B expanded (count 3), the result is
    // 3.
    int maxDepth = depth;

    for (int i = 0; i < node.getChildCount(); i++) {
      DefaultMutableTreeNode currChild = (DefaultMutableTreeNode) node.getChildAt(i);
      if (!currChild.isLeaf()) {
        // Found a non-leaf child node.
        TreePath currChildPath = new TreePath(currChild.getPath());
        if (isExpanded(currChildPath)) {
          // Match the node's depth, and update maximum depth.
          int currChildPathCount = currChildPath.getPathCount();
          if (currChildPathCount > maxDepth) {
            maxDepth = currChildPathCount;
          }
          // Have a non-leaf expanded path.  Need to look at each of its children.
          maxDepth = maxExpandedDepth(currChild, maxDepth);
        }
      }
    }
    return maxDepth;
  }

  /**
   * Collapse all the paths at a certain depth.
   *
   * @param root     The root from which to search.
   * @param maxDepth The depth where to check to collapse.
   */
  private void collapseAtDepth(DefaultMutableTreeNode root, int maxDepth) {
    for (int i = 0; i < root.getChildCount(); i++) {
      DefaultMutableTreeNode currNode = (DefaultMutableTreeNode) root.getChildAt(i);
      if (!currNode.isLeaf()) {
        // Collapse it if it is at the depth we are looking for.
        TreePath currNodePath = new TreePath(currNode.getPath());
        // Nodes above the target depth are searched even when collapsed, but only expanded nodes
        // at that depth are collapsed.
        if (currNodePath.getPathCount() == maxDepth && isExpanded(currNodePath)) {
          collapsePath(currNodePath);
        } else {
          // Not yet gotten to depth of path, so next contend with each of its children.
          collapseAtDepth(currNode, maxDepth);
        }
      }
    }
  }

  /**
   * Collapse all sub-tree paths of a parent whose paths are all collapsed.
   * <p/>
   * Recursive version.
   *
   * @param parent The parent to check.
   */
  private void collapseEmptyParents(DefaultMutableTreeNode parent) {
    boolean allChildrenAreLeaves = true; // until proven otherwise

    for (int i = 0; i < parent.getChildCount(); i++) {
      // Get the current node.
      DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) parent.getChildAt(i);

      if (!currentNode.isLeaf()) {
        // Found a non-leaf child; examine it to see if were are done.
        allChildrenAreLeaves = false;
        if (!isExpanded(new TreePath(currentNode.getPath()))) {
          DefaultMutableTreeNode currentNodeParent = (DefaultMutableTreeNode) currentNode.getParent();
          if (!currentNodeParent.equals(getModel().getRoot())) {
            collapsePath(new TreePath(currentNodeParent.getPath()));
          }
        } else {
          collapseEmptyParents(currentNode);
        }
      }
    }

    if (allChildrenAreLeaves) {
      // If were have found a set of first generation parents, collapse them still.
      collapsePath(new TreePath(parent.getPath()));
    }
  }

  protected TreeFilterField createFilterField() {
    return new TreeFilterField();
  }

  @Override
  public void setModel(TreeModel newModel) {
    // The tree shows the filter field's display model, so getModel returns the filtered wrapper
    // and not the model passed in. Null goes straight to the superclass.
    if (newModel != null) {
      TreeFilterField filterField = getOrCreateFilterField();
      if (filterField != null) {
        filterField.setTreeModel(newModel);
        newModel = filterField.getDisplayTreeModel(); // Return tree model for display!
      }
    }
    super.setModel(newModel);
  }

  @Override
  public void setFilterEnabled(boolean apply) {
    // Editing is stopped before the model changes. If the editor refuses to stop, the edit is
    // cancelled instead.
    if (isEditing()) {
      if (!getCellEditor().stopCellEditing())
        getCellEditor().cancelCellEditing();
    }

    FilterableTreeModel model = getOrCreateFilterField().getDisplayTreeModel();
    if (model != null) {
      // Save the expanded setting so it can be restored afterwards. The UI flip-flops back and forth between the source and filtered model, which modifies the expanded/collapsed state.
      saveExpandedState();

      model.setFiltersApplied(apply);

      restoreExpandedState();
    }
  }

  /**
   * Not supported by this tree.
   *
   * @param modelName The object to match
   * @return Always null
   */
  @Override
  public Collection<SelectableObject> findMatches(SelectableObject modelName) {
    return null;
  }

  @Override
  public void onPropertyChange(PropertyChangeEvent evt) {
    // Any value that is not a String counts as an empty filter.
    boolean isFilterUpdatedToNotEmpty = (evt.getNewValue() instanceof String && StringUtils2.isNotEmpty(((String) evt.getNewValue())));
    // Despite its name, this is true when the old value was a non-empty string.
    boolean wasFilterOldEmpty = (evt.getOldValue() instanceof String && StringUtils2.isNotEmpty(((String) evt.getOldValue())));
    // If filtering state changed
    if (isFilterUpdatedToNotEmpty != wasFilterOldEmpty) {
      // Saves on the change from empty to non-empty, and restores on the change from non-empty to
      // empty. A change between two non-empty filters does neither.
      if (isFilterUpdatedToNotEmpty) saveExpandedState();
      else restoreExpandedState();
    }

    if (isFilterUpdatedToNotEmpty) {
      // The save above runs first, so the saved state is the one from before filtering.
      expandAll(); // Always expand the tree no matter what when applying filter to the model
    }
  }

  /**
   * Returns: the number of nodes matching the current filter.
   *
   * @return Matching nodes count
   */
  @Override
  public int getMatchCount() {
    // Counts over the display model, so nodes removed by the filters are not counted, while the
    // root itself can be.
    int result = 0;
    TreeFilterField filterField = getOrCreateFilterField();
    FilterableTreeModel model = (filterField != null) ? filterField.getDisplayTreeModel() : null;
    Object root = (model != null) ? model.getRoot() : null;
    if (root != null) {
      result = countMatches(root);
    }
    return result;
  }

  /**
   * Returns the number of nodes below the specified starting (parent) node which match the current filter.
   *
   * @param parent The starting node whose match and those of its children are to be counted.
   * @return The number of matching nodes (including the parent node) below that node.
   */
  private int countMatches(Object parent) {
    assert (parent != null);

    int matchCount = 0;
    TreeFilterField filterField = getOrCreateFilterField();
    assert (filterField != null);

    // Check the parent for a match.
    if (filterField.matchesText(filterField.convertElementToString(parent))) {
      matchCount++;
    }

    // Now check out each child
    FilterableTreeModel model = filterField.getDisplayTreeModel();
    assert (model != null);
    // Recursion depth equals tree depth. Every displayed node is visited once.
    for (int i = 0; i < model.getChildCount(parent); i++) {
      matchCount += countMatches(model.getChild(parent, i));
    }

    return matchCount;
  }

  @Override
  public Resource2 getResource() {
    return m_resource;
  }

  @Override
  public void setResource(Resource2 resource) {
    m_resource = resource;
    // The resource name is used only while the tree has no name of its own.
    if (resource != null && !StringUtils2.isNotEmpty(getName())) {
      setName(resource.getComponentName());
    }
  }

  @Override
  public void initSTRComponentListener(Runnable onCommit) {
    m_strRunnable = onCommit; // Kept to delegate a mouse action to generate a script command later

    addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        // Every path through this handler starts from cleared pending state.
        clearPendingEvents();

        if (ComponentUtils.isRightClickOrPopup(e)) {
          // Run after this mousePressed so the right-click selection is already done
          SwingUtilities.invokeLater(() -> {
            clearPendingEvents();

            // Save last known mouse event
            lastMouseEvent = e;

            STRLog.runAfterCommit(onCommit, false);
            clearPendingEvents(); //  Reset the lastMouseEvent because we don't want to affect next key shortcut selection action
          });
          return;

        }

        // A null path means no node row is under the mouse. This covers the expand control and
        // empty space alike.
        boolean isExpandControlClicked = getPathForLocation(e.getX(), e.getY()) == null;
        if (isExpandControlClicked) return;  // Only delegate when clicking on valid tree node value

        // Double left clicks are handled in mouseClicked
        if (ComponentUtils.isDoubleLeftClick(e)) {
          clearPendingEvents();
          return;
        }

        // Save last known mouse event
        lastMouseEvent = e;

        STRLog.runAfterCommit(onCommit, false);
        clearPendingEvents(); //  Reset the lastMouseEvent because we don't want to affect next key shortcut selection action
      }

      @Override
      public void mouseClicked(MouseEvent e) {
        if (!ComponentUtils.isDoubleLeftClick(e)) return; // Not our event

        boolean isExpandControlClicked = getPathForLocation(e.getX(), e.getY()) == null;
        if (isExpandControlClicked) return; // Only delegate when clicking on valid tree node value

        // Save last known mouse event
        lastMouseEvent = e;

        STRLog.runAfterCommit(onCommit, false);
      }
    });

    addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        // Only Enter, Escape and vertical arrow keys are recorded
        if (!ComponentUtils.isEnterKeyCode(e) && !ComponentUtils.isEscapeKey(e) && !ComponentUtils.isVerticalArrowKey(e)) {
          clearPendingEvents();
          return; // Not our event to handle, fast exit
        }

        clearPendingEvents();
        STRLog.commitFocusedField();

        String command = null;
        if (ComponentUtils.isEnterKeyCode(e)) {
          // Enter and Escape are logged at once, using their own command builders.
          command = RobotScriptWriter.applyEnterChecked(FilterableTree.this, true);
        } else if (ComponentUtils.isEscapeKey(e)) {
          command = RobotScriptWriter.applyEscapeChecked(FilterableTree.this, true);
        } else {
          // Arrow keys are committed after the selection has moved
          SwingUtilities.invokeLater(() -> {
            clearPendingEvents();
            lastKeyEvent = e;
            STRLog.runAfterCommit(onCommit, false);
            clearPendingEvents();
          });
        }
        if (StringUtils2.isNotEmpty(command)) {
          STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command, null));
          clearPendingEvents();
        }
      }
    });
  }

  /**
   * Obtain the robot command delegated by the component.<br> <i>Attention: the recorded user action events are cleared after
   * the command has been built, so this method is meant to be called once per user action.</i>
   *
   * @return Robot command
   */
  @Override
  public String getRobotCommand() {
    String command = null;

    // Priority order is expand, then collapse, then mouse-only, then selection. After the clear
    // below, a second call gives a selection command with null events.
    if (pendingExpandPath != null) {
      command = RobotScriptWriter.expandTree2(FilterableTree.this, pendingExpandPath);
    } else if (pendingCollapsePath != null) {
      command = RobotScriptWriter.collapseTree2(FilterableTree.this, pendingCollapsePath);
    } else if (mouseOnlyPending) {
      command = RobotScriptWriter.dragTree2(FilterableTree.this, lastMouseEvent);
    } else {
      command = RobotScriptWriter.selectTree2(FilterableTree.this, lastMouseEvent, lastKeyEvent);
    }

    clearPendingEvents();

    return command;
  }

  private void clearPendingEvents() {
    lastMouseEvent = null;
    pendingExpandPath = null;
    pendingCollapsePath = null;
    lastKeyEvent = null;
    mouseOnlyPending = false;
  }

  /** Records Ctrl+A as a command before normal event processing.
   * @param input    The AWTEvent instance
   */
  @Override
  public void processEvent(AWTEvent input) {
    // ONLY USE *lastEvent* for treeExpanded/treeCollapsed and handleExpandControlClick
    lastEvent = input;

    if (!(input instanceof KeyEvent)) {
      super.processEvent(input);
      return;
    }
    KeyEvent e = (KeyEvent) input;

    // Handle Ctrl+A keystroke event
    if (ComponentUtils.isCtrlDown(e) && e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_A) {
      STRLog.commitFocusedField();

      // VK_A equals 'A', so this passes 'a'.
      String command = RobotScriptWriter.typeControlKey2(FilterableTree.this, Character.toLowerCase((char) e.getKeyCode()));
      if (StringUtils2.isNotEmpty(command)) {
        STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command, null));
      }
    }

    super.processEvent(input);
  }

  /**
   * Handle tree expanded event received from the tree JTree component
   *
   * @param e Tree expansion event
   */
  @Override
  public void treeExpanded(TreeExpansionEvent e) {
    // Expansions not caused by a mouse press, such as keyboard or programmatic ones, are not
    // recorded.
    if (lastEvent == null || !(lastEvent instanceof MouseEvent) || !ComponentUtils.isMousePressed((MouseEvent) lastEvent)) return;

    // The -1 coordinates are not read by handleExpandControlClick.
    handleExpandControlClick(e.getPath(), -1, -1);
    // Cleared so one press records only one expansion.
    lastEvent = null;
  }

  /**
   * Handle tree collapsed event received from the tree JTree component
   *
   * @param e Tree expansion event
   */
  @Override
  public void treeCollapsed(TreeExpansionEvent e) {
    if (lastEvent == null || !(lastEvent instanceof MouseEvent) || !ComponentUtils.isMousePressed((MouseEvent) lastEvent)) return;

    handleExpandControlClick(e.getPath(), -1, -1);
    lastEvent = null;
  }

  /**
   * Records an expand or collapse of a path and commits it as a command.
   *
   * @param path The path that was expanded or collapsed
   * @param x    X location of the click
   * @param y    Y location of the click
   */
  public void handleExpandControlClick(TreePath path, int x, int y) {
    clearPendingEvents();

    // Decides expand or collapse from the path's state at call time. From treeExpanded or
    // treeCollapsed, the path has already been toggled.
    boolean isToExpandPath = isExpanded(path);
    if (isToExpandPath) pendingExpandPath = path;
    else pendingCollapsePath = path;

    STRLog.runAfterCommit(m_strRunnable, false);
    clearPendingEvents(); //  Reset the pending paths because we don't want to affect the next action
  }


  @Override
  public void setModel2(Object input) {
    setModel((TreeModel) input);
  }

  @Override
  public QuickFilterField getFilterField() {
    return getOrCreateFilterField();
  }

  public class TreeFilterField extends QuickTreeFilterField {
    public TreeFilterField() {
      // Interior nodes can match, not just leaves.
      setMatchesLeafNodeOnly(false); // Check all nodes in the tree path
      // Children of a matching node stay visible.
      setKeepAllChildren(true);
    }

    public boolean matchesText(String valueStr) {
      // A null value never matches. The value is lowercased only when the search is not
      // case-sensitive.
      return valueStr != null && compare(isCaseSensitive() ? valueStr : valueStr.toLowerCase(), getSearchingText());
    }

    @Override
    public String convertElementToString(Object element) {
      // Uses the renderer's text, so matching follows what the user sees. The row and flags passed
      // are fixed values.
      Component comp =
              FilterableTree.this.getCellRenderer().getTreeCellRendererComponent(FilterableTree.this, element, false, false, false, 0, false);
      return (comp instanceof JLabel) ? (((JLabel) comp).getText()) : super.convertElementToString(element);
    }

    @Override
    public void applyFilter(String searchingText) {
      // Applying a filter swaps the displayed tree, so expansion is saved before and restored
      // after.
      saveExpandedState();

      super.applyFilter(searchingText);

      restoreExpandedState();
    }
  }
}
