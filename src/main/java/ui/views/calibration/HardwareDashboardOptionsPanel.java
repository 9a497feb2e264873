/*
 * Shows a checkable tree of hardware windows for one dashboard and moves ILA waveforms between
 * dashboards when the same window is wanted in two places. LayerTreeModel builds the tree from the
 * current hardware server: under a hidden "Windows" root, one board node per device that has ILA
 * or chart support, holding ILA, VIO, HBM and chart nodes, with five window children under each
 * ILA. Checked state is read and set as slash-joined paths "board/node" or "board/node/window",
 * through getCheckedPaths and findNode. When a node's state changes in LayerTree, or when
 * confirmRelocation runs, waveform paths already held by other dashboards are found and the user
 * is asked. If the user agrees, each waveform is taken from its dashboard into the view manager's
 * pending windows, and getWaveformFrame or getWaveformFrames later collects it.
 */
package ui.views.calibration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.TclCommandManager;
import ui.data.SelectableObject;
import ui.data.labtools.DeviceIterator;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.LinkIterator;
import ui.data.labtools.Probe;
import ui.data.labtools.ProbeIterator;
import ui.data.labtools.chart.ChartData;
import ui.data.labtools.chart.ChartIterator;
import ui.data.labtools.chart.Device;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.vio.HwVio;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.data.state.CheckState;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.TabTitleBar;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.ViewEvent;
import ui.utils.swing.options.OptionsTree;
import ui.utils.swing.options.CheckTreeCellEditor;
import ui.utils.swing.options.CheckTreeCellRenderer;
import ui.utils.swing.options.CheckTreeModel;
import ui.utils.swing.options.CheckTreeNode;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType;
import ui.views.ViewType2;
import ui.views.ila.IlaCoreWaveformView;
import ui.views.workspace.HardwareViewManager;

/**
 * Dashboard Options panel
 */
public class HardwareDashboardOptionsPanel extends TextPanel {

  /**
   * Shared by the search action and both expand/collapse buttons, so all three toolbar actions are
   * registered under the same key.
   */
  private static final String DASHBOARD_OPTIONS_KEY = "_hardware_dashboard_options";
  /**
   * Label of the hidden root node, and also the first element of the node-name arrays built from
   * the project selection in buildLayout; findPath searches those arrays starting at the root.
   */
  private static final String WINDOWS_ROOT_NAME = "Windows";
  protected ProjectDesignWindow owner;
  private LayerTree layerTree;
  private LayerTreeModel treeModel;
  private ToolBarPanel toolbar;
  /**
   * May be null. When it is, the header and close button are left out, onNodeStateChanged skips
   * every relocation check, and toggleVisible and setRelocating do nothing.
   */
  private HardwareDashboardView dashboard;

  /**
   * Constructor
   * @param dashboard the target dashboard, may be null
   */
  public HardwareDashboardOptionsPanel(ProjectDesignWindow owner, HardwareDashboardView dashboard, Collection<String> windowPaths) {
    // windowPaths must not be null: buildLayout calls isEmpty on it. An empty collection switches
    // to selection-based expansion instead.
    this.owner = owner;
    this.dashboard = dashboard;

    buildLayout(windowPaths);
  }

  /**
   * Builds the toolbar before the tree container, because TreeContainer's constructor binds the
   * toolbar's search button. After that it builds the model and tree, clears all checks, and only
   * then applies the initial paths or selection.
   */
  private void buildLayout(Collection<String> windowPaths) {
    setLayout(new BorderLayout());

    // Create toolbar with search button
    buildToolbar();

    add(createTopPanel(), BorderLayout.NORTH);

    // The model fills itself from the current hardware server inside its constructor, so the tree
    // has its nodes before any path is resolved against it.
    treeModel = new LayerTreeModel(null);
    String treeName = "Layer Tree";
    layerTree = new LayerTree(treeModel, PAResource.HardwareDashboardOptionsPanel_LAYER_TREE);

    layerTree.setCellRenderer(new LayerTreeCellRenderer());
    // Editing goes through a check-tree editor that draws with the same renderer as display, so
    // labels look the same while a cell is being edited.
    layerTree.setCellEditor(new CheckTreeCellEditor(new LayerTreeCellRenderer()) {
      // No editing while the application is busy
      @Override
      public boolean isCellEditable(EventObject event) {
        if (AppEnvironment.isGuiBusy() || AppEnvironment.isTaskRunning()) {
          return false;
        }
        return super.isCellEditable(event);
      }
    });

    // Hide root
    layerTree.setRootVisible(false);

    // Hide checkboxes
    layerTree.setCheckboxesVisible(false);

    // Clears every check before the caller's paths are applied, so only the listed windows end up
    // checked.
    resetTree();

    // Use provided window paths, if available. Otherwise, map them from the project objects
    if (!windowPaths.isEmpty()) {
      // Each path has the form "board/node" or "board/node/window". Paths that match no node, for
      // example on a board that is no longer connected, are skipped without error.
      for (String path : windowPaths) {
        CheckTreeNode node = findNode(path);
        if (node != null) {
          node.setChecked(true);
        }
      }
    } else {
      // With no stored paths, each selected ILA core, VIO, HBM or chart device is mapped to the
      // node-name array {Windows, device name, object name}. Its row is expanded, but nothing is
      // checked in this branch.
      for (SelectableObject obj : owner.getProjectData().getSelection().getObjects()) {
        String [] paths = null;
        if (obj instanceof IlaCore) {
          paths = new String [] {WINDOWS_ROOT_NAME, ((IlaCore) obj).getHwDevice().getName(), obj.getName()};
        } else if (obj instanceof HwVio) {
          paths = new String [] {WINDOWS_ROOT_NAME, ((HwVio) obj).getHwDevice().getName(), obj.getName()};
        } else if (obj instanceof HbmDevice) {
          paths = new String [] {WINDOWS_ROOT_NAME, ((HbmDevice)obj).getHwDevice().getName(), obj.getName()};
        } else if (obj instanceof Device) {
          paths = new String [] {WINDOWS_ROOT_NAME, ((Device) obj).getHwDevice().getName(), obj.getName()} ;
        }

        // Selected objects of any other type have no place in the tree.
        if (paths == null) {
          continue;
        }

        // Make sure it's in the tree
        TreePath path = layerTree.findPath(treeModel.getRootNode(), paths);
        // findPath gives null when the object has no node, for example when its device was skipped
        // because its target is not connected.
        if (path != null) {
          layerTree.expandRow(true, layerTree.getRowForPath(path));
        }
      }
    }

    layerTree.expandAll();

    // Wrap tree
    TreeContainer container = new TreeContainer(layerTree);
    // The toolbar is placed as an optional header over the tree container. The flag is true only
    // when no dashboard was given.
    add(ComponentUtils.wrapWithHeaderOptional(toolbar, container, dashboard == null), BorderLayout.CENTER);

    // Set border with insets taken from the docking holder border
    int topInset = ComponentUtils.scaleFloat(9.0F);
    int bottomInset = ComponentUtils.scaleFloat(9.0F);
    // Both insets default to 9 scaled units. When the look and feel supplies the docking holder
    // border, its insets plus 3 are used instead; for example, a top inset of 6 gives 9.
    Border border = UIManager.getBorder("HWorkspaceDockingHolder.border");
    if (border != null) {
      Insets insets = border.getBorderInsets(this);
      if (insets != null) {
        topInset = insets.top + 3;
        bottomInset = insets.bottom + 3;
      }
    }
    // The empty outer border holds the vertical spacing, and the panel border is drawn inside it,
    // so the spacing lies outside the visible frame.
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(topInset, 0, bottomInset, 0), BorderFactory2.createPanelBorder()));
    setOpaque(false);
  }

  /**
   * Unchecks the root node, then repaints and expands every row. buildLayout calls it before
   * applying the initial checks.
   */
  private void resetTree() {
    treeModel.getRootNode().setChecked(false);
    layerTree.refresh();
    layerTree.expandAll();
  }

  /**
   * Create UI components that are top aligned
   * @return the panel
   */
  private JPanel createTopPanel() {

    // A BorderLayout wrapper keeps the header at its preferred height in the NORTH slot of the
    // panel.
    JPanel panel = new JPanel(new BorderLayout());
    // Header
    panel.add(createHeaderPanel(dashboard != null), BorderLayout.NORTH);

    return panel;
  }

  /**
   * Create and configure toolbar
   * @return the toolbar with buttons
   */
  private ToolBarPanel buildToolbar() {

    // Assigns the field as well as returning the toolbar, so getToolbar and getSearchButton can
    // build it on demand.
    toolbar = new ToolBarPanel("Contents", null, null, 0);

    // Create search action that will be used by search panel
    SearchPanel.createSearchAction(toolbar, this, DASHBOARD_OPTIONS_KEY);

    // Add expand/collapse buttons
    ExpandCollapseAction action = new ExpandCollapseAction();
    // Both buttons share one ExpandCollapseAction. The action expands only when the event's
    // command is "expand_all" and collapses for any other command.
    toolbar.addNamedButton("collapse_all", "Collapse All", PAResource.HardwareDashboardOptionsPanel_COLLAPSE_ALL, this, action, DASHBOARD_OPTIONS_KEY);
    toolbar.addNamedButton("expand_all", "Expand All", PAResource.HardwareDashboardOptionsPanel_EXPAND_ALL, this, action, DASHBOARD_OPTIONS_KEY);

    toolbar.refreshSeparators();

    return toolbar;
  }

  /**
   * With a header, returns a tab title bar whose close button calls toggleVisible. Without one,
   * returns an empty zero-size panel so the NORTH slot takes no height.
   */
  private Component createHeaderPanel(boolean hasHeader) {

    if (hasHeader) {
      String titleName = "Dashboard Options";
      String title = "Dashboard Options";
      PAResource resource = PAResource.HardwareDashboardOptionsPanel_DASHBOARD_OPTIONS;

      AbstractAction closeAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          toggleVisible();
        }
      };

      // Create header using tab title bar (for color)
      TabTitleBar header = new TabTitleBar(title);
      String closeText = "Close dashboard options";
      header.addActionButton(closeAction, PAResource.HardwareDashboardOptionsPanel_CLOSE_DASHBOARD_OPTIONS);
      return header;
    } else {
      JPanel blankSpace = new JPanel();
      blankSpace.setPreferredSize(new Dimension(0, 0));
      return blankSpace;
    }
  }

  /**
   * Asks the dashboard to show the options when this panel is hidden and to hide them when it is
   * visible. Without a dashboard the call has no effect.
   */
  protected void toggleVisible() {
    if (dashboard != null) {
      dashboard.setOptionsVisible(!isVisible());
    }
  }

  /**
   * Walks at most three levels below the root. A level-2 leaf yields "board/window" and a level-3
   * node yields "board/node/window", both built from the nodes' toString. Only nodes whose state
   * is exactly CheckState.True count; level-2 nodes that have children are never listed
   * themselves. For example, a checked wave child of ILA node hw_ila_1 on board B gives
   * "B/hw_ila_1/" followed by the wave display name.
   */
  public ArrayList<String> getCheckedPaths() {
    ArrayList<String> paths = new ArrayList<>();

    Enumeration<?> boardNodes = treeModel.getRootNode().children();
    while (boardNodes.hasMoreElements()) {
      CheckTreeNode boardNode = (CheckTreeNode) boardNodes.nextElement();
      Enumeration<?> windowNodes = boardNode.children();
      while (windowNodes.hasMoreElements()) {
        CheckTreeNode windowNode = (CheckTreeNode) windowNodes.nextElement();
        if (windowNode.isLeaf()) {
          if (windowNode.getCheckState().equals(CheckState.True)) {
            paths.add(boardNode + "/" + windowNode);
          }
        } else {
          Enumeration<?> nodes = windowNode.children();
          while (nodes.hasMoreElements()) {
            CheckTreeNode node = (CheckTreeNode) nodes.nextElement();
            if (node.getCheckState().equals(CheckState.True)) {
              paths.add(boardNode + "/" + windowNode + "/" + node);
            }
          }
        }
      }
    }

    return paths;
  }

  /**
   * Rebuilds the whole checked list on every call, so each lookup costs a full walk of the tree.
   */
  public boolean isPathChecked(String path) {
    return getCheckedPaths().contains(path);
  }

  /**
   * Looks up the toolbar button named "search", and getToolbar builds the toolbar first when the
   * field is still null. TreeContainer uses the result to bind searching to the tree.
   */
  private AbstractButton getSearchButton() {
    AbstractButton button = getToolbar().getButton("search");
    if (button == null) {
      buildToolbar();
    }

    return button;
  }

  private ToolBarPanel getToolbar() {
    if (toolbar == null) {
      buildToolbar();
    }

    return toolbar;
  }

  public CheckTreeModel getTreeModel() {
    return treeModel;
  }

  /**
   * The path needs at least two slash-separated parts; with one part, reading parts[1] throws. A
   * two-part path returns the level-2 node. A three-part path searches that node's children. If a
   * level-2 node matches but has no matching child, the search goes on through the other
   * same-named nodes and boards before returning null.
   */
  private CheckTreeNode findNode(String path) {
    String[] parts = StringUtils2.split(path, "/").toArray(new String[0]);
    String boardName = parts[0];
    String nodeName = parts[1];
    String windowName = parts.length > 2 ? parts[2] : "";

    Enumeration<?> boardNodes = treeModel.getRootNode().children();
    while (boardNodes.hasMoreElements()) {
      CheckTreeNode board = (CheckTreeNode) boardNodes.nextElement();
      if (!board.toString().equals(boardName)) {
        continue;  // Not correct board
      }

      Enumeration<?> deviceNodes = board.children();
      while (deviceNodes.hasMoreElements()) {
        CheckTreeNode node = (CheckTreeNode) deviceNodes.nextElement();
        if (!node.toString().equals(nodeName)) {
          continue;  // Not correct node
        }
        if (windowName.isEmpty()) {
          return node;
        }

        Enumeration<?> windowNodes = node.children();
        while (windowNodes.hasMoreElements()) {
          CheckTreeNode windowNode = (CheckTreeNode) windowNodes.nextElement();
          if (windowNode.toString().equals(windowName)) {
            return windowNode;   // This is it
          }
        }
      }
    }

    return null;
  }

  /**
   * Unknown paths are ignored. Known ones go through setNodeChecked, so listeners hear about the
   * change.
   */
  public void setPathChecked(String path, boolean checked) {
    CheckTreeNode node = findNode(path);
    if (node != null) {
      setNodeChecked(node, checked);
    }
  }

  /**
   * Sets the check through the model, which fires a Viewable event with old value !checked and new
   * value checked, then repaints the tree.
   */
  public void setNodeChecked(CheckTreeNode node, boolean checked) {
    treeModel.setNodeCheckedAndNotify(node, checked);
    layerTree.refresh();
  }

  public void refreshTree() {
    layerTree.refresh();
  }

  /**
   * Uncheck - may be for relocation
   * @param windowPath the window to remove
   */
  public void relocatePath(String windowPath) {
    // The dashboard is frozen before the uncheck fires its event and unfrozen afterwards, so the
    // dashboard sees the removal while frozen. A null dashboard skips both steps.
    setRelocating(true);
    setPathChecked(windowPath, false);
    setRelocating(false);
  }

  /**
   * Notify dashboard that window is being relocated
   * @param value true while relocating
   */
  private void setRelocating(boolean value) {
    if (dashboard != null) {
      dashboard.setFrozen(value);
    }
  }

  /**
   * Turning editing off only changes the tree's editability. Turning it on also rebuilds the model
   * from the current hardware and re-checks the dashboard's current window keys, all while the
   * dashboard is frozen. This branch reads the dashboard's window keys, so it needs a non-null
   * dashboard.
   */
  public void setEditableMode(boolean editable) {
    layerTree.setEditable(editable);

    if (editable) {
      setRelocating(true);

      // remember the current windows
      Collection<String> window_list = dashboard.getWindowKeys();

      // rebuild the tree
      treeModel.rebuild();

      // reset all first
      treeModel.getRootNode().setChecked(false);

      // re-check defaults
      if (!window_list.isEmpty()) {
        for (String window : window_list) {
          CheckTreeNode windowNode = findNode(window);
          if (windowNode != null) {
            windowNode.setChecked(true);
          }
        }
      }

      // now collapse/expand
      // Don't need to expand if deserializing project
      if (!TclCommandManager.getInstance().isSourcing()) {
        layerTree.collapseAll();
        layerTree.expandAll();
      }

      setRelocating(false);
    }
  }

  /**
   * Looks up a device by the name of the first board node and returns that device's target.
   * Returns null when the model or root is missing, when there are no boards, or when no device
   * has that name.
   */
  public HwTarget getRootSettings() {
    if (treeModel != null && (treeModel.getRootNode() != null) && (treeModel.getRootNode().getChildCount() != 0)) {
      HwDevice device = DeviceUtils.findDevice(treeModel.getChildAt(treeModel.getRootNode(), 0).toString());
      return device != null ? device.getTarget() : null;
    }
    return null;
  }

  /**
   * Removes the HBM's node from its board and repaints.
   */
  public void removeWaveform(HbmDevice hbm) {
    treeModel.removeWaveformNode(hbm);
    layerTree.refresh();
  }

  /**
   * Adds a node only when the HBM's board exists and has no child with the HBM's name, so repeated
   * calls do not create duplicates. addHbmNode appends, so the insertion event reports the last
   * child index.
   */
  public void addWaveform(HbmDevice hbm) {
    DefaultMutableTreeNode node = treeModel.findChildNode(treeModel.getRootNode(), hbm.getHwDevice().getName());
    if (node != null) {
      if (treeModel.findChildNode(node, hbm.getName()) == null) {
        if (node instanceof CheckTreeNode) {
          treeModel.addHbmNode((CheckTreeNode) node, hbm);
          treeModel.nodesWereInserted(node, new int[] { node.getChildCount() - 1 });
        }
      }
    }
  }

  /**
   * Clean up when we no longer need this object
   */
  @Override
  public void cleanup() {
    // The parent class is cleaned up first, then the tree, model and toolbar are released. After
    // this, any method that uses those fields must not be called.
    super.cleanup();   // Handle TextPanel cleanup first

    // Cleanup tree
    layerTree.cleanup();
    layerTree = null;

    // Release tree model
    treeModel = null;

    // Cleanup toolbar
    toolbar.cleanup();
    toolbar = null;

    removeAll();
  }

  /**
   * Tree of dashboard windows
   */
  public class LayerTree extends OptionsTree {
    /**
     * OptionsTree subclass whose expand/collapse hook checks, before the state change is applied,
     * whether a waveform must move here from another dashboard.
     */
    public LayerTree(TreeModel model, Resource2 label) {
      super(model, label);
    }

    /**
     * Labels are the raw node names. LayerTreeCellRenderer adds the type suffix at paint time, so
     * paths and lookups stay on the plain names.
     */
    @Override
    public String getNodeLabel(DefaultMutableTreeNode node, boolean showToolTip, boolean multiLine) {
      return node.toString();
    }

    /**
     * Checks for relocation only when a dashboard is set and expanding is true. There are two
     * cases: an ILA node or its wave child, and a board-level node. Any other node, and any dialog
     * result other than Cancel or No, ends in super, which applies the change.
     */
    @Override
    public void onNodeStateChanged(boolean expanding, int row) {
      if (dashboard == null || !expanding) {
        super.onNodeStateChanged(expanding, row);
        return;
      }

      CheckTreeNode node = getNodeAt(row);
      String name = node.toString();

      // An ILA node is recognised by its "hw_ila" name prefix, and a wave node by an exact match
      // with the wave display name.
      if (name.equals(DashboardWindowType.ILA_WAVE.getDisplayName()) || name.startsWith("hw_ila")) {
        // If this is the wave node or the ILA node itself, then see if this has been assigned to another dashboard
        boolean hasIla = name.startsWith("hw_ila");
        // Both branches give the same wave path. For ILA node hw_ila_1 under board B it is
        // "B/hw_ila_1/" plus the wave name; for a wave node it is built from its grandparent, its
        // parent and its own name.
        String fullPath = hasIla ? node.getParentNode() + "/" + name + "/" + DashboardWindowType.ILA_WAVE.getDisplayName() :
            node.getParentNode().getParentNode() + "/" + node.getParentNode() + "/" + name;

        // Loops over a copy of the view manager's dashboard list and skips this panel's own
        // dashboard.
        ArrayList<HardwareDashboardView> dashboards = new ArrayList<>(((HardwareViewManager) owner.getDesignPanel()).dashboards());
        for (HardwareDashboardView hDashboard : dashboards) {
          if (!hDashboard.equals(dashboard)) {
            if (hDashboard.containsWindow(fullPath)) {
              String message = "The waveform is being viewed in another dashboard. OK to relocate?";

              // ILA nodes get Yes/No/Cancel and wave nodes get OK/Cancel. JOptionPane's OK_OPTION
              // and YES_OPTION share the same value, so OK or Yes falls through to the relocation
              // below. Only the first other dashboard found holding the path is handled, because
              // of the break.
              int result = HOptionPane.showMessage(this, "The waveform for '" +
                  (hasIla ? name : node.getParentNode().toString()) + "' is being viewed in dashboard '" +
                  hDashboard.getTitle() + "'. OK to relocate?", "View Waveform", hasIla ? JOptionPane.YES_NO_CANCEL_OPTION : JOptionPane.OK_CANCEL_OPTION);
              // Cancel returns before super runs, so the state change is not applied.
              if (result == JOptionPane.CANCEL_OPTION) {
                return;
              }

              // For No on an ILA node, every child except the wave is checked, and the other
              // dashboard keeps its waveform.
              if (hasIla && result == JOptionPane.NO_OPTION) {
                // Check the other children
                Enumeration<?> children = node.children();
                while (children.hasMoreElements()) {
                  CheckTreeNode childNode = (CheckTreeNode) children.nextElement();
                  if (!childNode.toString().equals(DashboardWindowType.ILA_WAVE.getDisplayName())) {
                    setNodeChecked(childNode, true);
                  }
                }
                return;
              }

              // Relocate
              IlaCoreWaveformView waveform = hDashboard.takeWaveform(fullPath);
              if (waveform != null) {
                ((HardwareViewManager) owner.getDesignPanel()).addPendingWindow(fullPath, waveform);
              }

              hDashboard.getWindowList().setPathChecked(fullPath, false);
              hDashboard.getWindowList().layerTree.refresh();
              break;
            }
          }
        }
      } else if (node.getLevel() == 1) {
        // Board level
        ArrayList<String> fullPaths = new ArrayList<>();
        // For a board node, one wave path is built for each ILA child and mapped to the other
        // dashboard that holds it. Because the map is a HashMap, a path held by two other
        // dashboards keeps the one found last, and the names in the message appear in no fixed
        // order.
        HashMap<String, HardwareDashboardView> waveformList = new HashMap<>();

        Enumeration<?> children = node.children();
        while (children.hasMoreElements()) {
          DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
          name = child.toString();
          if (name.startsWith("hw_ila")) {
            // Build potential paths
            fullPaths.add(node + "/" + name + "/" + DashboardWindowType.ILA_WAVE.getDisplayName());
          }
        }

        ArrayList<HardwareDashboardView> dashboards = new ArrayList<>(((HardwareViewManager) owner.getDesignPanel()).dashboards());

        for (HardwareDashboardView hDashboard : dashboards) {
          // See if this dashboard is using any of the paths
          if (hDashboard.equals(dashboard)) {
            continue;
          }

          for (String fullPath : fullPaths) {
            if (hDashboard.containsWindow(fullPath)) {
              // Assign
              waveformList.put(fullPath, hDashboard);
            }
          }
        }

        // Any found?
        int size = waveformList.size();
        if (size > 0) {
          // Show ok/cancel message
          boolean first = true;
          StringBuilder builder = new StringBuilder();
          for (Map.Entry<String, HardwareDashboardView> entry : waveformList.entrySet()) {
            if (!first) {
              builder.append(", ");
            }

            first = false;
            String fullPath = entry.getKey();
            // The text between the first and last slash is the ILA name; for example
            // "B/hw_ila_1/W" gives hw_ila_1.
            builder.append("'").append(fullPath.substring(fullPath.indexOf('/') + 1, fullPath.lastIndexOf('/'))).append("'");
          }

          String message = "One or more waveforms are being viewed in another dashboard. OK to relocate?";

          int result = HOptionPane.showMessage(this, "The waveform" + (size > 1 ? "s" : "") + " for " + builder.toString()
              + " " + (size > 1 ? "are" : "is") + " being viewed another dashboard. OK to relocate?", "View Waveform",
              JOptionPane.YES_NO_CANCEL_OPTION);
          if (result == JOptionPane.CANCEL_OPTION) {
            return;
          }

          // For No, every non-ILA child and every non-wave child of each ILA is checked, so
          // the waveforms stay where they are.
          if (result == JOptionPane.NO_OPTION) {
            ArrayList<CheckTreeNode> relocateList = new ArrayList<>();
            // Check the children
            Enumeration<?> children2 = node.children();
            while (children2.hasMoreElements()) {
              CheckTreeNode childNode = (CheckTreeNode) children2.nextElement();
              if (childNode.toString().startsWith("hw_ila")) {
                Enumeration<?> children3 = childNode.children();
                while (children3.hasMoreElements()) {
                  CheckTreeNode childNode2 = (CheckTreeNode) children3.nextElement();
                  if (!childNode2.toString().equals(DashboardWindowType.ILA_WAVE.getDisplayName())) {
                    setNodeChecked(childNode2, true);
                  }
                }
              } else {
                setNodeChecked(childNode, true);
              }
            }
            return;
          }

          // Relocate
          for (Map.Entry<String, HardwareDashboardView> entry : waveformList.entrySet()) {
            HardwareDashboardView dash = entry.getValue();
            String path = entry.getKey();
            IlaCoreWaveformView waveform = dash.takeWaveform(path);
            if (waveform != null) {
              ((HardwareViewManager) owner.getDesignPanel()).addPendingWindow(path, waveform);
            }

            dash.getWindowList().setPathChecked(path, false);
            dash.getWindowList().layerTree.refresh();
          }
        }
      }

      // Applies the state change after any relocation. It is reached on OK or Yes and whenever
      // nothing needed confirming.
      super.onNodeStateChanged(expanding, row);
    }

    /**
     * Repaints through the outer panel's layerTree field, which holds this tree.
     */
    public void refresh() {
      layerTree.repaint();
    }
  }

  /**
   * Returns false only when the user cancels, and true otherwise. Checked wave paths held by other
   * dashboards are gathered; Yes moves them here as pending windows, and No unchecks them in this
   * panel so the other dashboards keep them.
   */
  public boolean confirmRelocation() {
    ArrayList<String> fullPaths = new ArrayList<>();
    ArrayList<String> checkedPaths = getCheckedPaths();
    HashMap<String, HardwareDashboardView> waveformList = new HashMap<>();

    // Build potential waveform paths
    for (String path : checkedPaths) {
      // Only paths whose last segment is the wave display name are candidates, for example
      // "B/hw_ila_1/" plus the wave name.
      if (path.endsWith(DashboardWindowType.ILA_WAVE.getDisplayName())) {
        fullPaths.add(path);
      }
    }

    if (fullPaths.isEmpty()) {
      return true; // All set
    }

    ArrayList<HardwareDashboardView> dashboards = new ArrayList<>(((HardwareViewManager) owner.getDesignPanel()).dashboards());

    for (HardwareDashboardView hDashboard : dashboards) {
      // See if this dashboard is using any of the paths
      if (hDashboard.equals(dashboard)) {
        continue;
      }

      for (String fullPath : fullPaths) {
        if (hDashboard.containsWindow(fullPath)) {
          // Assign
          waveformList.put(fullPath, hDashboard);
        }
      }
    }

    if (waveformList.isEmpty()) {
      return true; // All set
    }

    // Show ok/cancel message

    boolean first = true;
    int size = waveformList.size();
    StringBuilder builder = new StringBuilder();
    for (Map.Entry<String, HardwareDashboardView> entry : waveformList.entrySet()) {
      if (!first) {
        builder.append(", ");
      }

      first = false;
      String path = entry.getKey();
      // The substring between the first and last slash names the ILA in the message, as in the
      // board-level case of onNodeStateChanged.
      builder.append("'").append(path.substring(path.indexOf('/') + 1, path.lastIndexOf('/'))).append("'");
    }

    String message = "The waveform" + (size > 1 ? "s" : "") + " for " + builder.toString()
        + " " + (size > 1 ? "are" : "is") + " being viewed another dashboard. OK to relocate?";

    int result = HOptionPane.showMessage(this, message, "View Waveform", JOptionPane.YES_NO_CANCEL_OPTION);
    if (result == JOptionPane.CANCEL_OPTION) {
      return false;
    }

    // For No, the waveforms are unchecked here, inside a relocation freeze, and the other
    // dashboards keep them.
    if (result == JOptionPane.NO_OPTION) {
      for (Map.Entry<String, HardwareDashboardView> entry : waveformList.entrySet()) {
        relocatePath(entry.getKey());
      }
      return true;
    }

    // Relocate
    for (Map.Entry<String, HardwareDashboardView> entry : waveformList.entrySet()) {
      HardwareDashboardView dash = entry.getValue();
      String path = entry.getKey();
      IlaCoreWaveformView waveform = dash.takeWaveform(path);
      if (waveform != null) {
        ((HardwareViewManager) owner.getDesignPanel()).addPendingWindow(path, waveform);
      }

      dash.getWindowList().setPathChecked(path, false);
      dash.getWindowList().layerTree.refresh();
    }

    return true;
  }

  /**
   * Removes the pending view from the view manager as it returns it, so each relocated waveform
   * can be collected only once.
   */
  public IlaCoreWaveformView getWaveformFrame(String path) {
    return ((HardwareViewManager) owner.getDesignPanel()).removePendingWindow(path);
  }

  public boolean hasOpenWaveforms() {
    return ((HardwareViewManager) owner.getDesignPanel()).hasPendingWindows();
  }

  /**
   * Hands over all pending waveform views at once through the view manager's takePendingWindows.
   */
  public HashMap<String, IlaCoreWaveformView> getWaveformFrames() {
    return ((HardwareViewManager) owner.getDesignPanel()).takePendingWindows();
  }

  /**
   * Check-tree model rooted at a node labelled "Windows". It fills itself from the current
   * hardware server in its constructor and again on rebuild.
   */
  private static class LayerTreeModel extends CheckTreeModel {
    private HardwareDashboardView owner;

    public LayerTreeModel(HardwareDashboardView owner) {
      this.owner = owner;

      buildTree();
    }

    @Override
    protected CheckTreeNode createRoot() {
      // The root's label is the same "Windows" used in the selection-based node arrays in
      // buildLayout.
      return new CheckTreeNode<String>(WINDOWS_ROOT_NAME);
    }

    @Override
    public void rebuild() {
      // Children are cleared first because buildTree only appends; without this, every rebuild
      // would add duplicate boards.
      getRootNode().removeAllChildren();

      buildTree();

      super.rebuild();
    }

    /**
     * Leaves the tree empty when there is no current server. Only connected targets are read, and
     * devices with neither ILA support nor charts are skipped. Each remaining device gets a board
     * node, followed by its probe nodes and then its chart nodes. At the end, boards and the nodes
     * directly under them are sorted.
     */
    public void buildTree() {
      // Get list of devices to add to tree
      HwServer server = DeviceUtils.getCurrentServer();
      if (server == null) {
        return;
      }

      LinkIterator targets = server.getTargets();
      while (targets.hasNext()) {
        // For each connected target add its devices
        HwTarget target = targets.next();
        if (!target.isConnected()) {
          continue;
        }

        DeviceIterator devices = target.getDevices();
        while (devices.hasNext()) {
          // Add only ILA/chart devices
          HwDevice device = devices.next();
          if (!device.isIlaEnabled() && !device.hasChart()) {
            continue;
          }

          CheckTreeNode boardNode = addBoardNode(device);

          if (device.isIlaEnabled()) {
            // Register device
            DeviceUtils.registerDevice(device);

            // Add probes (ILAs, VIOs and HBMs)
            ProbeIterator probes = device.getProbes();
            while (probes.hasNext()) {
              Probe probe = probes.next();
              // Each probe adds at most one node. ILA is tested first, then VIO, then HBM, and a
              // kind counts only when its object is non-null.
              if (probe.hasIla() && probe.getIla() != null) {
                addIlaNode(boardNode, probe.getIla());
              } else if (probe.hasVio() && probe.getVio() != null) {
                addProbeNode(boardNode, probe.getVio());
              } else if (probe.hasHbm() && probe.getHbm() != null) {
                HbmDevice hbm = probe.getHbm();
                // An HBM is left out only when it is hidden and also not visible.
                if (hbm.isHidden() && !hbm.isVisible()) {
                  continue;  // hidden
                }
                addHbmNode(boardNode, probe.getHbm());
              }
            }
          }

          if (device.hasChart()) {
            ChartData data = device.getChartData();
            if (data != null) {
              ChartIterator charts = data.getIterator();
              while (charts.hasNext()) {
                addProbeNode(boardNode, charts.next());
              }
            }
          }
        }
      }

      // Sorts the board nodes, then the children of each board. The ILA window children are not
      // sorted at this step.
      getRootNode().sortChildren();
      Enumeration<?> e = getRootNode().children();
      while (e.hasMoreElements()) {
        DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
        if (child instanceof CheckTreeNode) {
          ((CheckTreeNode) child).sortChildren();
        }
      }
    }

    /**
     * Add a device node
     * @param device the Device to add
     */
    private CheckTreeNode addBoardNode(HwDevice device) {
      // The node's text is the device name, which findNode, findChildNode and getCheckedPaths all
      // match against.
      CheckTreeNode node = new CheckTreeNode<HwDevice>(device.getName(), null);
      getRootNode().add(node);
      return node;
    }

    /**
     * Add an ILA
     * @param parent the node that this applies to
     * @param ila the ILA core
     */
    private void addIlaNode(CheckTreeNode parent, IlaCore ila) {
      // Every ILA node gets the same five window children, added in this order: status, settings,
      // trigger, capture and wave.
      CheckTreeNode node = new CheckTreeNode<IlaCore>(ila.getName(), null);
      parent.add(node);

      // Add usual ILA children
      node.add(new CheckTreeNode<String>(DashboardWindowType.ILA_STATUS.getDisplayName(), null));
      node.add(new CheckTreeNode<String>(DashboardWindowType.ILA_SETTINGS.getDisplayName(), null));
      node.add(new CheckTreeNode<String>(DashboardWindowType.ILA_TRIGGER.getDisplayName(), null));
      node.add(new CheckTreeNode<String>(DashboardWindowType.ILA_CAPTURE.getDisplayName(), null));
      node.add(new CheckTreeNode<String>(DashboardWindowType.ILA_WAVE.getDisplayName(), null));
    }

    /**
     * Add a probe
     * @param parent the node that this applies to
     * @param vio the VIO
     */
    private void addProbeNode(CheckTreeNode parent, HwVio vio) {
      CheckTreeNode node = new CheckTreeNode<HwVio>(vio.getName(), null);
      parent.add(node);
    }

    /**
     * Add a probe
     * @param parent the node that this applies to
     * @param hbm the HBM
     */
    public void addHbmNode(CheckTreeNode parent, HbmDevice hbm) {
      // Public because addWaveform adds HBM nodes after the tree has been built.
      CheckTreeNode node = new CheckTreeNode<HbmDevice>(hbm.getName(), null);
      parent.add(node);
    }

    /**
     * Add a probe
     * @param parent the node that this applies to
     * @param device the chart device to add
     */
    private void addProbeNode(CheckTreeNode parent, Device device) {
      CheckTreeNode node = new CheckTreeNode<Device>(device.getName(), null);
      parent.add(node);
    }

    /**
     * Ignores a null HBM, a missing board, or a missing HBM node. Otherwise it removes the node
     * through the model.
     */
    public void removeWaveformNode(HbmDevice hbm) {
      if (hbm != null) {
        HwDevice device = hbm.getHwDevice();
        DefaultMutableTreeNode boardNode = findChildNode(getRootNode(), device.getName());
        if (boardNode != null) {
          DefaultMutableTreeNode childNode = findChildNode(boardNode, hbm.getName());
          if (childNode != null) {
            removeNodeFromParent(childNode);
          }
        }
      }
    }

    /**
     * Searches only the direct children and returns the first whose text equals the name exactly.
     * An empty or null name returns null.
     */
    public DefaultMutableTreeNode findChildNode(DefaultMutableTreeNode node, String name) {
      if (StringUtils2.isEmpty(name)) {
        return null;
      }

      Enumeration<?> children = node.children();
      while (children.hasMoreElements()) {
        DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
        if (child.toString().equals(name)) {
          return child;
        }
      }

      return null;
    }

    /**
     * Checks the first child exactly named equalTo under the first board whose name starts with
     * startsWith that has one, then stops. It sets the state directly and fires no event.
     */
    public void setChildChecked(String startsWith, String equalTo, boolean checked) {
      Enumeration<?> boardNodes = getRootNode().children();
      while (boardNodes.hasMoreElements()) {
        CheckTreeNode boardNode = (CheckTreeNode) boardNodes.nextElement();
        if (boardNode.toString().startsWith(startsWith)) {
          Enumeration<?> children = boardNode.children();
          while (children.hasMoreElements()) {
            CheckTreeNode child = (CheckTreeNode) children.nextElement();
            if (child.toString().equals(equalTo)) {
              child.setChecked(checked);
              return;
            }
          }
        }
      }
    }

    /**
     * The event reports old value !checked and new value checked, with an empty set, and is fired
     * even when the state did not change.
     */
    public void setNodeCheckedAndNotify(CheckTreeNode node, boolean checked) {
      node.setChecked(checked);
      fireCheckChanged(new ViewEvent(this, ViewEvent.Kind.Viewable, !checked, checked, new HashSet<>()));
    }
  }

  /**
   * Adds a gray parenthesised type to the plain node name. For example, hw_ila_1 with an empty
   * label shows "hw_ila_1 (ILA)", and with a label shows that label instead. VIO and HBM nodes
   * work the same way. Names containing XADC or SysMon get the SysMon view name.
   */
  public class LayerTreeCellRenderer extends CheckTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
        boolean expanded, boolean leaf, int row, boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      // Check type of node
      String name = getText();
      if (name.contains("hw_ila")) {
        String label = "";
        IlaCore ilaCore = DeviceUtils.findIla(name);
        if (ilaCore != null) {
          label = ilaCore.getLabel();
        }
        name += " (" + (label.isEmpty() ? "ILA" : label) + ")";
      } else if (name.contains("hw_vio")) {
        String label = "";
        HwVio vio = DeviceUtils.findVio(name);
        if (vio != null) {
          label = vio.getLabel();
        }
        name += " (" + (label.isEmpty() ? "VIO" : label) + ")";
      } else if (name.contains("hw_hbm")) {
        String label = "";
        HbmDevice hbm = DeviceUtils.findHbm(name);
        if (hbm != null) {
          label = hbm.getLabel();
        }
        name += " (" + (label.isEmpty() ? "HBM" : label) + ")";
      } else if (name.contains("XADC") || name.contains("SysMon")) {
        name += " (" + ViewType2.SYSMON.getName() + ")";
      }
      setText(name);
      ComponentUtils.addGrayParenStyle(this);
      return this;
    }

    @Override
    protected Icon getIcon(OptionsTree tree, boolean isExpanded, boolean isChecked, int row) {
      // Takes the icon from the tree's icon for the row, and returns null when there is no tree.
      return tree != null ? getIcon(tree.getIconAt(row)) : null;
    }
  }

  /**
   * Handles both toolbar buttons: "expand_all" expands every row, and any other command collapses
   * them.
   */
  private class ExpandCollapseAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent event) {

      // Expand/collapse button clicked
      if ("expand_all".equals(event.getActionCommand())) {
        layerTree.expandAll();
      } else {
        layerTree.collapseAll();
      }
    }
  }

  /**
   * Search panel that wraps the tree in a scroll pane and uses the tree as its filter controller.
   * It is built after buildToolbar, so the search button it binds already exists.
   */
  private class TreeContainer extends SearchPanel {
    private OptionsTree tree;
    public TreeContainer(OptionsTree tree) {
      super(tree.getResource());
      this.tree = tree;
      add(new JScrollPane(tree));

      // Bind the toolbar search button to this panel
      SearchPanel.bindSearchButton(getSearchButton(), this);
    }

    @Override
    public FilterController getFilterController() {
      return tree;
    }

    public void expandAll() {
      tree.expandAll();
    }

    public void collapseAll() {
      tree.collapseAll();
    }
  }
}
