/*
 * Builds a filterable flow tree from a FlowTreeModel for the given view manager. It turns clicks
 * on nodes into stage updates, expand toggles and right-click context menus. The constructor
 * builds the tree with initTree, wraps it in a scroll pane, then subscribes to the event bus.
 * handleTclEvent expands stage nodes when a design or hardware session opens, and calls update
 * after a project change. update keeps the expanded rows across a model rebuild, and cleanup
 * unsubscribes before it releases the tree and model. Hovering a row repaints the full row,
 * highlights eligible nodes and publishes the node's description as HTML to AppEnvironment
 * listeners.
 */
package ui.views.T.actions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.JXTree;
import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.rollover.RolloverProducer;
import org.jdesktop.swingx.rollover.TreeRolloverController;
import org.jdesktop.swingx.rollover.TreeRolloverProducer;

import ui.data.experiment.Experiment;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.CommandId;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.events.EventType;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.menu.RunActions;
import ui.project.Design;
import ui.resources.PAResource;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.tree.FilterableTree;
import ui.utils.swing.theme.ThemeColors;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.T.actions.FlowTreeModel.CommandStageNode;
import ui.views.T.actions.FlowTreeModel.DesignNode;
import ui.views.T.actions.FlowTreeModel.FlowNode;
import ui.views.T.actions.FlowTreeModel.PlainCommandNode;
import ui.views.T.actions.FlowTreeModel.StageNode;
import ui.views.designs.flownav.plaf.FlowNavigatorCustomTreeUI;
import ui.views.flownav.render.BaseNodeRenderer;
import ui.views.flownav.render.FlowNodeRenderer;

/**
 * Search panel that owns the flow tree and handles bus events; the tree also serves as the panel's
 * filter controller.
 */
class FlowNavigatorTreePanel extends SearchPanel implements TclEventListener {

  // ////////////////////////////////////////////////////////////////////////
  // Members
  // ////////////////////////////////////////////////////////////////////////

  private FilterableTree tree;

  /**
   * View manager that supplies the project, the model's data and the context for each action built
   * for the menus.
   */
  private MainViewManager host;

  /**
   * Model behind the tree; update rebuilds it in place and cleanup releases it.
   */
  private FlowTreeModel treeModel;

  /**
   * True from the end of construction until the first update call, which expands the top level
   * once and then clears it.
   */
  private boolean initialized;

  /**
   * Created lazily by getRolloverHighlighter and kept, so repeated calls reuse one predicate.
   */
  private HighlightPredicate highlightPredicate;

  /**
   * Created lazily alongside the predicate, so each call to getRolloverHighlighter returns the
   * same instance.
   */
  private AbstractHighlighter highlighter;

  /**
   * Order matters: the tree must exist before it is wrapped, and the bus subscriptions come last
   * so no event reaches a half-built panel. DESIGN_NEW is scoped to the host's project, while the
   * other two subscriptions pass null as the source.
   */
  public FlowNavigatorTreePanel(MainViewManager viewMgr) {
    super(PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE);

    host = viewMgr;

    setBorder(ComponentUtils.createEmptyBorder());

    initTree();

    FilterableTree tree = this.tree;
    ScrollPane scrollPane = new ScrollPane(tree);
    // Only vertical scrolling is offered; rows wider than the view are not reachable by horizontal
    // scrolling.
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    // leave some extra width beside the tree
    Dimension preferredSize = scrollPane.getPreferredSize();
    // For example, a preferred width of 200 becomes 225, and the height is unchanged.
    scrollPane.setPreferredSize(new Dimension(preferredSize.width + 25, preferredSize.height));

    scrollPane.setBorder(ComponentUtils.createEmptyBorder());
    add(scrollPane, BorderLayout.CENTER);

    // Marks construction as done, so the first update call also expands the top level.
    initialized = true;

    // listen for updates
    EventBus bus = EventBus.getInstance();
    bus.subscribe(EventType.DESIGN_NEW, host.getProject(), this);
    bus.subscribe(EventType.HW_SESSION_OPEN, null, this);
    bus.subscribe(EventType.PROJECT_CHANGE, null, this);
  }

  private void initTree() {

    // The model reads from host, so host must already be assigned when this runs.
    treeModel = new FlowTreeModel(host);

    // Anonymous subclass that customises the UI delegate, path lookup, highlighter registration,
    // tooltips and rollover tracking.
    tree = new FilterableTree("Flow Navigator Tree",
                              treeModel,
                              PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE) {
      // Built on the first setUI call and reused on every later call, so a look-and-feel change
      // still installs the custom tree UI.
      public ComponentUI customUi;

      @Override
      public String getUIClassID() {
        return super.getUIClassID();
      }

      @Override
      public void setUI(TreeUI ui) {
        if (customUi == null) {
          customUi = new FlowNavigatorCustomTreeUI();
        }
        super.setUI(customUi);
      }

      // Walks down from sourceNode and matches parts[i] against the node at depth i, comparing
      // texts with "Open " removed. A path is returned only when every part matches. For example,
      // parts {"Designs", "Open Netlist"} matches a source node "Designs" that has a child
      // "Netlist". A mismatch or a missing child ends the walk and yields null.
      @Override
      public TreePath findPath(DefaultMutableTreeNode sourceNode, String[] parts) {
        final int size = parts.length;
        TreeNode[] nodes = new TreeNode[size];

        DefaultMutableTreeNode curNode = sourceNode;
        boolean found = false;
        // The loop stops early when findChild returns null for the next part.
        for (int i = 0; i < size && curNode != null; i++) {
          final Object nodeText = curNode.toString();
          if (nodeText == null ? parts[i] == null : stripOpenPrefix((String) nodeText)
              .equals(stripOpenPrefix(parts[i]))) {
            nodes[i] = curNode;

            if (i == size - 1) {
              found = true;
              break;
            }

            // Looks ahead for the next part among the current node's children; a null result ends
            // the loop with found still false.
            curNode = findChild(curNode, parts[i + 1]);
          } else {
            break;
          }
        }
        // nodes is filled only when every part matched, so a partial match never becomes a path.
        return (found) ? new TreePath(nodes) : null;
      }

      // Returns the first child whose text, with "Open " removed, equals childText with "Open "
      // removed, or null when no child matches.
      private DefaultMutableTreeNode findChild(DefaultMutableTreeNode parent, String childText) {
        final String filteredText = stripOpenPrefix(childText);

        DefaultMutableTreeNode child = null;
        for (Enumeration<?> e = parent.children(); e.hasMoreElements();) {
          DefaultMutableTreeNode cur = (DefaultMutableTreeNode) e.nextElement();
          if (stripOpenPrefix(cur.toString()).equals(filteredText)) {
            child = cur;
            break;
          }
        }

        return child;
      }

      // remove every "Open " from the text
      private String stripOpenPrefix(String text) {
        return text.replace("Open ", "");
      }

      // Removing first means that adding the same highlighter twice leaves a single copy
      // registered.
      @Override
      public void addHighlighter(Highlighter hl) {
        removeHighlighter(hl);
        super.addHighlighter(hl);
      }

      @Override
      public String getToolTipText(MouseEvent event) {
        // the tree itself shows no tooltips
        return null;
      }

      // Repaints full-width rectangles for both the old and the new rollover rows, so the row-wide
      // highlight is erased from the row left and drawn on the row entered.
      @Override
      protected TreeRolloverController<JXTree> createLinkController() {
        return new TreeRolloverController<JXTree>() {
          @Override
          protected void rollover(Point oldRollover, Point newRollover) {
            if (oldRollover != null) {
              // The closest row is used, so a point below the last row still maps to the last row.
              int row = ((JXTree) component).getClosestRowForLocation(oldRollover.x,
                  oldRollover.y);
              Rectangle cellBounds = ((JXTree) component).getRowBounds(row);
              if (cellBounds != null) {
                // Widened to the whole tree width because the highlight spans the full row, not
                // only the rendered cell.
                cellBounds.x = 0;
                cellBounds.width = ((JXTree) component).getWidth();
                ((JXTree) component).repaint(cellBounds);
              }
            }
            if (newRollover != null) {
              int row = ((JXTree) component)
                  .getClosestRowForLocation(newRollover.x, newRollover.y);
              Rectangle cellBounds = ((JXTree) component).getRowBounds(row);
              if (cellBounds != null) {
                cellBounds.x = 0;
                cellBounds.width = ((JXTree) component).getWidth();
                ((JXTree) component).repaint(cellBounds);
              }
            }
          }
        };
      }

      @Override
      protected RolloverProducer createRolloverProducer() {
        // mouse presses do not change the rollover point
        return new TreeRolloverProducer() {
          @Override
          public void mousePressed(MouseEvent e) {
            // do nothing
          }

          // Stores the raw mouse point instead of a cell; the highlight predicate then tests that
          // point against each row's bounds.
          @Override
          protected void updateRolloverPoint(JComponent component, Point rolloverPoint) {
            rollover.x = rolloverPoint.x;
            rollover.y = rolloverPoint.y;
          }
        };
      }
    };
    // Keeps the view from scrolling when a node expands.
    tree.setScrollsOnExpand(false);
    // Acts on mouse release: the left button updates stage state or toggles expansion, and the
    // right button opens a context menu.
    tree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
          FlowNode node = getNodeAtEvent(e);
          if (node != null) {
            // A locked node only toggles between expanded and collapsed. An unlocked node asks the
            // host to update its state and is then expanded if it was collapsed, but it is never
            // collapsed here.
            if (node.isLocked()) {
              TreePath path = new TreePath(node.getPath());
              if (tree.isCollapsed(path)) {
                expandNode(node);
              } else {
                tree.collapsePath(path);
              }
            } else {
              node.updateState(host);

              TreePath path = new TreePath(node.getPath());
              if (tree.isCollapsed(path)) {
                expandNode(node);
              }
            }
          }

          // the click was handled here, so drop any selection
          tree.clearSelection();

          // Revalidates because expanding a node or changing its state can change row sizes.
          tree.revalidate();
        } else if (SwingUtilities.isRightMouseButton(e)) {
          // Uses the closest row, so a right click beside a row still targets it; only the four
          // node kinds that have menus open one.
          FlowNode node = getNodeForLocation(e);
          if (node instanceof StageNode || node instanceof CommandStageNode
              || node instanceof DesignNode || node instanceof PlainCommandNode) {
            showPopupMenu(e, node);
          }
        }
      }
    });

    // One listener tracks both movement and exit, so the hover description is cleared when the
    // pointer leaves the tree.
    HoverListener hoverListener = new HoverListener();
    tree.addMouseListener(hoverListener);
    tree.addMouseMotionListener(hoverListener);

    // With zero, no click count toggles a node, which leaves expand and collapse to the mouse
    // listener above.
    tree.setToggleClickCount(0);
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    // Single selection; left clicks clear it anyway after they are handled.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setBackground(getBackgroundColor());
    FlowNodeRenderer renderer = new FlowNodeRenderer(host);
    // A zero row height lets each row take its renderer's preferred height.
    tree.setRowHeight(0);
    tree.setCellRenderer(renderer);
    tree.getOrCreateFilterField().setKeepAllChildren(true);
    tree.setRolloverEnabled(true);
    tree.addHighlighter(getRolloverHighlighter());

    tree.setFiltering(false);

    // Expands the top level, which shows the stages under the hidden root.
    tree.expandTopLevel();

    // register the tree for tooltips
    ToolTipManager.sharedInstance().registerComponent(tree);
  }

  private Color getBackgroundColor() {
    return ThemeColors.getTreeBackground();
  }

  /**
   * Only the custom UI can report where the expand handle is; under any other UI the point counts
   * as outside it.
   */
  private boolean isInExpandControl(FlowNode node, Point p) {
    TreeUI treeUi = tree.getUI();
    if (treeUi instanceof FlowNavigatorCustomTreeUI) {
      FlowNavigatorCustomTreeUI customUi = (FlowNavigatorCustomTreeUI) treeUi;

      TreePath pathForExto = new TreePath(node.getPath());
      boolean someFlag = customUi.isLocationInExpandControl(pathForExto, p.x, p.y);
      return someFlag;
    } else {
      return false;
    }
  }

  /**
   * Expands the path only when it is not already expanded.
   */
  private void expandNode(FlowNode node) {
    TreePath path = new TreePath(node.getPath());
    if (!tree.isExpanded(path)) {
      tree.expandPath(new TreePath(node.getPath()));
    }
  }

  /**
   * A row is highlighted when the rollover point stored in the tree's "swingx.rollover" client
   * property lies inside the row's bounds and canHighlight accepts the row's node.
   */
  private Highlighter getRolloverHighlighter() {
    if (highlightPredicate == null) {
      highlightPredicate = new HighlightPredicate() {

        // flag used to avoid recursive calls in computing row bounds
        private boolean eval = false;

        @Override
        public boolean isHighlighted(Component renderer, ComponentAdapter adapter) {
          JComponent comp = adapter.getComponent();
          if (comp != null && comp.isEnabled()) {
            Point p = (Point) comp.getClientProperty("swingx.rollover");

            if (p == null) {
              return false;
            }
            // A negative coordinate is treated as meaning there is no rollover.
            if ((p.getX() < 0) || (p.getY() < 0)) {
              return false;
            }
            // A call that re-enters while row bounds are being computed returns false.
            if (!eval) {
              eval = true;
              Rectangle cellBounds = tree.getRowBounds(adapter.row);
              eval = false;

              return cellBounds != null && cellBounds.contains(p);
            }
          }
          return false;
        }
      };
    }
    if (highlighter == null) {
      highlighter = new AbstractHighlighter(highlightPredicate) {
        @Override
        protected Component doHighlight(Component component, ComponentAdapter adapter) {
          // The cast assumes every renderer component is a BaseNodeRenderer, which draws its own
          // hover state.
          BaseNodeRenderer cell = (BaseNodeRenderer) component;
          cell.setRollover(true);
          return component;
        }

        @Override
        protected boolean canHighlight(Component component, ComponentAdapter adapter) {
          // After cleanup the tree is null, so no row is highlighted.
          if (tree == null) {
            return false;
          }
          TreePath path = tree.getPathForRow(adapter.row);
          if (path != null) {
            Object lastPathComponent = path.getLastPathComponent();
            // A stage node highlights only when it is neither the current stage nor locked, and a
            // command stage node only when it has no designs. Any other node, or a row with no
            // path, highlights.
            if (lastPathComponent instanceof StageNode) {
              StageNode modeNode = (StageNode) lastPathComponent;
              return !modeNode.isCurrentStage() && !modeNode.isLocked();
            }

            if (lastPathComponent instanceof CommandStageNode) {
              CommandStageNode csn = (CommandStageNode) lastPathComponent;
              return csn.getDesignCount() == 0;
            }
          }
          return true;
        }
      };
    }

    return highlighter;
  }

  /**
   * Design and plain command nodes get stage items, command stage nodes get common items, and
   * stage nodes get both, split by a separator. The menu is shown only when it holds at least one
   * menu element.
   */
  private void showPopupMenu(MouseEvent e, FlowNode node) {
    JPopupMenu stageMenu = new ResourcePopupMenu();
    if (node instanceof DesignNode) {
      addStageMenuItems(node.getStage(), stageMenu);
    } else if (node instanceof CommandStageNode) {
      addCommonMenuItems(node.getStage(), stageMenu);
    } else if (node instanceof StageNode) {
      addStageMenuItems(node.getStage(), stageMenu);
      stageMenu.addSeparator();
      addCommonMenuItems(node.getStage(), stageMenu);
    } else if (node instanceof PlainCommandNode) {
      addStageMenuItems(node.getStage(), stageMenu);
    }
    if (stageMenu.getSubElements().length > 0) {
      ComponentUtils.showPopupAtEvent(stageMenu, tree, e);
    }
  }

  /**
   * Adds the new, open (results analysis only), reload, close and open-in-new-window actions in
   * that order. Each action is added only when GuiActions returns a non-null item.
   */
  private void addCommonMenuItems(DesignStage mode, JPopupMenu popup) {
    ResourceMenuItem newAction = GuiActions.createAction(getNewAction(mode), host);
    if (newAction != null) {
      popup.add(newAction);
    }
    if (mode.equals(DesignStage.RESULTS_ANALYSIS)) {
      popup.add(createOpenMenu());
    }

    ResourceMenuItem reloadAction = GuiActions.createAction(getReloadAction(mode), host);
    if (reloadAction != null) {
      popup.add(reloadAction);
    }

    JMenuItem closeAction = GuiActions.createAction(getCloseAction(mode), host);
    // When the stage has more than one open view, the close item is relabelled simply "Close".
    Collection<?> designs = host.getPlan(mode).getViews();
    if (closeAction != null && designs != null && designs.size() > 1) {
      closeAction.setText("Close");
    }
    // The separator below is added even when none of the items above were added.
    if (closeAction != null) {
      popup.add(closeAction);
    }

    popup.addSeparator();

    ResourceMenuItem openInNewWindow = GuiActions
        .createAction(getOpenInNewWindowAction(mode), host);
    if (openInNewWindow != null) {
      popup.add(openInNewWindow);
    }
  }

  /**
   * Starts with the stage's settings action, then adds run, design-ahead, simulation or
   * block-design items according to the stage. Launch and reset items appear only when the project
   * has the matching run.
   */
  private void addStageMenuItems(DesignStage mode, JPopupMenu popup) {
    ResourceMenuItem settingsItem = GuiActions.createAction(getSettingsAction(mode), host);
    if (settingsItem != null) {
      popup.add(settingsItem);
    }

    // Netlist planning works with the synthesis run.
    if (mode.equals(DesignStage.NETLIST_PLANNING)) {
      Experiment run = host.getProject().getSynthRun();
      if (run != null) {
        RunActions launchRunsAction = new RunActions(host.getDesignView(), run);

        ResourceMenuItem launchRunsItem = launchRunsAction.createLaunchRunsItem();
        launchRunsItem.setText("Launch Synthesis Run...",
                               PAResource.FlowNavigatorTreePanel_LAUNCH_SYNTHESIS_RUN);
        popup.add(launchRunsItem);

        ResourceMenuItem resetRunItem = launchRunsAction.createResetRunsItem();
        resetRunItem.setText("Reset Synthesis Run", PAResource.FlowNavigatorTreePanel_RESET_SYNTHESIS_RUN);
        popup.add(resetRunItem);
        popup.addSeparator();
        popup.add(launchRunsAction.createLaunchNextStepItem());
        popup.add(launchRunsAction.createLaunchStepToMenu());
        popup.add(launchRunsAction.createResetToPreviousItem());
        popup.addSeparator();
      }

      // The icon is removed so the item matches the icon-less items around it.
      ResourceMenuItem designAheadMenuItem = GuiActions.createAction(CommandId.DESIGN_AHEAD_SYNTH,
                                                                     host);
      if (designAheadMenuItem != null) {
        designAheadMenuItem.setIcon(null);
        popup.add(designAheadMenuItem);
      }

    }
    // Starts a new if-chain; results analysis works with the implementation run.
    if (mode.equals(DesignStage.RESULTS_ANALYSIS)) {
      Experiment run = host.getProject().getImplRun();
      if (run != null) {
        RunActions launchRunsAction = new RunActions(host.getDesignView(), run);

        ResourceMenuItem launchRunsItem = launchRunsAction.createLaunchRunsItem();
        launchRunsItem.setText("Launch Implementation Run...", PAResource.FlowNavigatorTreePanel_LAUNCH_IMPLEMENTATION_RUN);
        popup.add(launchRunsItem);

        ResourceMenuItem resetRunItem = launchRunsAction.createResetRunsItem();
        resetRunItem.setText("Reset Implementation Run", PAResource.FlowNavigatorTreePanel_RESET_IMPLEMENTATION_RUN);
        popup.add(resetRunItem);
        popup.addSeparator();
        popup.add(launchRunsAction.createLaunchNextStepItem());
        popup.add(launchRunsAction.createLaunchStepToMenu());
        popup.add(launchRunsAction.createResetToPreviousItem());
        popup.addSeparator();
      }
      ResourceMenuItem designAheadMenuItem = GuiActions.createAction(CommandId.DESIGN_AHEAD_IMPL,
                                                                     host);
      if (designAheadMenuItem != null) {
        designAheadMenuItem.setIcon(null);
        popup.add(designAheadMenuItem);
      }
    } else if (mode.equals(DesignStage.SIMULATION)) {
      popup.addSeparator();

      ResourceMenuItem relaunchAction = GuiActions.createAction(CommandId.SIMULATION_RELAUNCH,
                                                                host);
      if (relaunchAction != null) {
        popup.add(relaunchAction);
      }

      popup.addSeparator();
      // Appends the simulator's run entries to this same popup.
      SimulatorUtils.populateRunMenu(popup, host.getDesignView(), true);
    } else if (mode.equals(DesignStage.IP_INTEGRATOR)) {
      ResourceMenuItem importBdFileMenuItem = GuiActions.createAction(CommandId.IMPORT_BD_DESIGN,
                                                                      host);
      if (importBdFileMenuItem != null) {
        popup.add(importBdFileMenuItem);
      }
    }
  }

  /**
   * The submenu is disabled when ResultMenus supplies no items.
   */
  private ResourceMenu createOpenMenu() {
    ResourceMenu openMenu = new ResourceMenu("Open "
        + DesignStage.RESULTS_ANALYSIS.getDesignName(),
                                                   PAResource.FlowNavigatorTreePanel_OPEN);
    ArrayList<ResourceMenuItem> items = ResultMenus.createNonSynthMenuItems(host);
    openMenu.setEnabled((items.size() > 0));
    for (ResourceMenuItem item : items) {
      openMenu.add(item);
    }
    return openMenu;
  }

  /**
   * Maps a stage to its new-design command, or to null for any other stage.
   */
  private CommandId getNewAction(DesignStage mode) {
    if (mode.equals(DesignStage.RTL_PLANNING)) {
      return CommandId.NEW_RTL_DESIGN;
    } else if (mode.equals(DesignStage.NETLIST_PLANNING)) {
      return CommandId.NEW_NETLIST_DESIGN;
    } else if (mode.equals(DesignStage.IO_EMPTY_PLANNING)) {
      return CommandId.OPEN_IO_DESIGN;
    }
    return null;
  }

  /**
   * Maps a stage to its open-in-new-window command, or to null for any other stage.
   */
  private CommandId getOpenInNewWindowAction(DesignStage mode) {
    if (mode.equals(DesignStage.PROJECT_MANAGER)) {
      return CommandId.OPEN_IN_NEW_WINDOW_PROJECT;
    } else if (mode.equals(DesignStage.IO_EMPTY_PLANNING)) {
      return CommandId.OPEN_IN_NEW_WINDOW_IO;
    } else if (mode.equals(DesignStage.RTL_PLANNING)) {
      return CommandId.OPEN_IN_NEW_WINDOW_RTL;
    } else if (mode.equals(DesignStage.NETLIST_PLANNING)) {
      return CommandId.OPEN_IN_NEW_WINDOW_NETLIST;
    } else if (mode.equals(DesignStage.RESULTS_ANALYSIS)) {
      return CommandId.OPEN_IN_NEW_WINDOW_IMPL;
    } else if (mode.equals(DesignStage.IP_INTEGRATOR)) {
      return CommandId.OPEN_IN_NEW_WINDOW_IPI;
    }
    return null;
  }

  /**
   * Maps a stage to its close command, or to null for any other stage.
   */
  private CommandId getCloseAction(DesignStage mode) {
    if (mode.equals(DesignStage.RTL_PLANNING)) {
      return CommandId.CLOSE_RTL_DESIGN;
    } else if (mode.equals(DesignStage.NETLIST_PLANNING)) {
      return CommandId.CLOSE_NETLIST_DESIGN;
    } else if (mode.equals(DesignStage.RESULTS_ANALYSIS)) {
      return CommandId.CLOSE_IMPL_DESIGN;
    } else if (mode.equals(DesignStage.IO_EMPTY_PLANNING)) {
      return CommandId.CLOSE_IO_DESIGN;
    } else if (mode.equals(DesignStage.SIMULATION)) {
      return CommandId.SIMULATION_CLOSE;
    } else if (mode.equals(DesignStage.IP_INTEGRATOR)) {
      return CommandId.CLOSE_IP_INTEGRATOR;
    } else if (mode.equals(DesignStage.PROGRAM_DEBUG)) {
      return CommandId.CLOSE_HARDWARE_DESIGN;
    }
    return null;
  }

  /**
   * Maps a stage to its reload command, or to null for any other stage.
   */
  private CommandId getReloadAction(DesignStage mode) {
    if (mode.equals(DesignStage.RTL_PLANNING)) {
      return CommandId.RELOAD_RTL_DESIGN;
    } else if (mode.equals(DesignStage.NETLIST_PLANNING)) {
      return CommandId.RELOAD_NETLIST_DESIGN;
    } else if (mode.equals(DesignStage.RESULTS_ANALYSIS)) {
      return CommandId.RELOAD_IMPL_DESIGN;
    } else if (mode.equals(DesignStage.IO_EMPTY_PLANNING)) {
      return CommandId.RELOAD_IO_DESIGN;
    }
    return null;
  }

  /**
   * Program and debug uses device image settings when the project supports them, and falls back to
   * bitstream settings, also when there is no project.
   */
  private CommandId getSettingsAction(DesignStage mode) {
    if (mode.equals(DesignStage.RTL_PLANNING)) {
      return CommandId.ELABORATION_SETTINGS;
    } else if (mode.equals(DesignStage.NETLIST_PLANNING)) {
      return CommandId.SYNTH_SETTINGS;
    } else if (mode.equals(DesignStage.RESULTS_ANALYSIS)) {
      return CommandId.IMPL_SETTINGS;
    } else if (mode.equals(DesignStage.SIMULATION)) {
      return CommandId.SIMULATION_SETTINGS;
    } else if (mode.equals(DesignStage.PROGRAM_DEBUG)) {
      if ((host.getProject() != null) && (host.getProject().supportsDeviceImage())) {
        return CommandId.GENERATE_DEVICE_IMAGE_SETTINGS;
      }
      return CommandId.BITSTREAM_SETTINGS;
    }
    return null;
  }

  /**
   * Prefers the exact node under the point. Failing that, it uses the closest row, but only when
   * that row is a stage node and the point is not on its expand handle, so clicking the handle
   * does not change stage.
   */
  private FlowNode getNodeAtEvent(MouseEvent e) {
    Object node = tree.getNodeAt(e.getX(), e.getY());
    if (node != null && node instanceof FlowNode) {
      return (FlowNode) node;
    }
    node = getNodeForLocation(e);
    if (node instanceof StageNode) {
      // ignore clicks on the expand handle
      if (isInExpandControl((FlowNode) node, e.getPoint())) {
        return null;
      }
      return (FlowNode) node;
    }
    return null;
  }

  /**
   * Uses the closest path, so a point off every row still resolves to the nearest row. Returns
   * null for an empty tree or a node that is not a FlowNode.
   */
  private FlowNode getNodeForLocation(MouseEvent e) {
    TreePath path = tree.getClosestPathForLocation(e.getX(), e.getY());
    if (path == null) {
      return null;
    }
    Object node = path.getLastPathComponent();
    if (node != null && node instanceof FlowNode) {
      return (FlowNode) node;
    }
    return null;
  }

  @Override
  public FilterController getFilterController() {
    return tree;
  }

  public FilterableTree getTree() {
    return tree;
  }

  /**
   * Saves the expansion, rebuilds the model, then restores the expansion, so a rebuild keeps the
   * layout the user left. On the first call after construction it also expands the top level.
   */
  public void update() {
    tree.saveExpandedState();
    treeModel.update();
    tree.restoreExpandedState();
    if (initialized) {
      refreshTree();
      initialized = false;
    }
    tree.repaint();
  }

  private void refreshTree() {
    tree.expandTopLevel();
  }

  // ////////////////////////////////////////////////////////////////////////
  // Event Bus
  // ////////////////////////////////////////////////////////////////////////

  /* (non-Javadoc)
   * @see ui.frmwork.events.TclEventListener#handleTclEvent(ui.frmwork.events.TclEvent)
   */
  @Override
  public void handleTclEvent(TclEvent event) {
    // DESIGN_NEW takes the stage from the new design's mode and expands that stage's subtree.
    EventType eventType = (EventType) event.getType();
    switch (eventType) {
      case DESIGN_NEW:
        DesignStage mode = DesignStage.fromResultsKind(new Design(host.getProject(),
                                                                  event.getFirstDataPtr())
                                                           .getDesignMode());

        FlowNode node = treeModel.findStageNode(mode);
        if (node != null) {
          tree.expandRecursively(node);
        }
        break;

      case HW_SESSION_OPEN:
        // Opening a hardware session reveals the program and debug stage.
        node = treeModel.findStageNode(DesignStage.PROGRAM_DEBUG);
        if (node != null) {
          tree.expandRecursively(node);
        }
        break;

      case PROJECT_CHANGE:
        // Only the post event triggers update, so the tree is rebuilt once the project change has
        // been applied.
        if (event.isPostEvent()) {
          update();
        }
        break;
      default:
        // ignore
    }
  }

  /**
   * Unsubscribes first, so no event can reach the panel after the tree and model are cleared; the
   * panel is unusable after this.
   */
  @Override
  public void cleanup() {
    EventBus bus = EventBus.getInstance();
    bus.unsubscribe(this);

    tree = null;

    treeModel.cleanup();
    treeModel = null;
    super.cleanup();
  }

  // ////////////////////////////////////////////////////////////////////////
  // Tooltip Handling
  // ////////////////////////////////////////////////////////////////////////

  /**
   * Handler for a hover request on the FlowTreeModel tree.
   */
  public static class HoverListener extends MouseAdapter {

    @Override
    public void mouseMoved(MouseEvent e) {
      // The cast assumes this listener is attached only to a FilterableTree.
      FilterableTree tree = (FilterableTree) e.getComponent();

      int row = tree.getRowForLocation(e.getX(), e.getY());
      // When the pointer is off every row, listeners get an empty notification that clears the
      // shown description.
      if (row < 0) {
        AppEnvironment.notifyListenersEmpty();
        return;
      }

      TreePath path = tree.getPathForRow(row);
      if (path == null) {
        AppEnvironment.notifyListenersEmpty();
        return;
      }

      // Assumes every row holds a FlowNode with a description.
      FlowNode node = (FlowNode) path.getLastPathComponent();
      String description = node.getDescription();

      // convert the description to HTML, breaking lines on '\n' and
      // converting the first '/' to '&#47;'
      String html = "<HTML>" +
          description.replaceAll("\n", "<BR>").replaceFirst("/", "&#47;")
          + "</HTML>";

      if (StringUtils2.isNotEmpty(html)) {
        AppEnvironment.notifyListeners(html);
      }
    }

    /**
     * Clears the description when the pointer leaves the tree.
     */
    @Override
    public void mouseExited(MouseEvent e) {
      AppEnvironment.notifyListenersEmpty();
    }
  }

}
