/*
 * Shows the design's netlist hierarchy in a filterable, draggable tree inside a dockable view, and
 * keeps row highlighting in step with a selection model shared with other views. Children load
 * lazily: expanding a node the model cannot yet expand is vetoed, a background worker loads it,
 * and then the worker expands the path again. Selection events from other sources queue objects in
 * pendingNodes, and a later event resolves them to tree nodes, revealing missing ones on a
 * background worker before scrolling to them. busyTask is shared state that allows one worker at a
 * time, and each worker's done() first checks that it is still the current worker before it
 * touches the tree. cleanup stops any worker and removes every listener the constructor
 * registered.
 */
package ui.views;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.swing.JideButton;
import com.jidesoft.tree.FilterableTreeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.PlanAheadTab;
import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.ahier.Net;
import ui.data.common.NoneObject;
import ui.data.design.FileSet;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.DataTransferUtils.SelectionTransferable;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.DebugNetMenu;
import ui.menu.InstanceContextMenu;
import ui.menu.PblockMenuActions;
import ui.menu.ResourceMenu;
import ui.menu.ResourcePopupMenu;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.BrowserTree;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public final class NetlistView extends DockableView implements GuiEventListener, TclEventListener {

   /**
    * Netlist model that supplies the TreeModel, maps selectable objects to tree nodes, and loads
    * or reveals children on demand.
    */
   transient NetlistTreeView treeModel;
   /**
    * May be null; when it is null the constructor skips the loc-constraint subscriptions and the
    * context menu and tooltips skip their placement items. cleanup also sets it to null.
    */
   private transient FloorplanSession locConstraints;
   /**
    * Shared selection that the renderer uses for highlighting and that the context menu and auto
    * scroll read.
    */
   private transient SelectionModel2 selection;

   NetlistTree tree;
   private JScrollPane scrollPane;
   private SearchPanel treePanel;
   /**
    * Objects from outside selection events that wait to be located in the tree; additions stop at
    * MAX_NODES, the list is cleared after each resolve pass, and cleanup sets it to null.
    */
   private ArrayList<SelectableObject> pendingNodes;
   private JideButton autoScrollButton;
   private transient ProjectDesignWindow context;
   private transient ProjectManager projectState;
   /**
    * Reentrancy guard: a collapse that fires while the model is being told about a collapse does
    * not call collapseNode again.
    */
   private boolean collapsing = false;
   /**
    * The single running background worker, or null when idle; stopFind nulls it, and a worker
    * whose done() finds a different value leaves the tree alone.
    */
   transient BackgroundWorker busyTask;
   /**
    * Nodes whose children are still loading; the renderer gives these rows the busy icon.
    */
   ArrayList<DefaultMutableTreeNode> expandingNodes = new ArrayList<>();

   /**
    * Builds a new netlist view
    *
    * @param value the owning design window.
    */
   public NetlistView(ProjectDesignWindow value) {
      super(ViewType2.NETLIST, value);

      // All model references come from the owning window and must be set before the tree and its
      // listeners are built below.
      context = value;
      locConstraints = context.getProjectData();
      treeModel = context.getProjectState(); // Netlist model
      selection = context.getProjectDataJ();
      projectState = context.getProject();

      TreeModel model = treeModel.getTreeModel();

      // Every expand or collapse state change is wrapped in adjustSuspend(true) and
      // adjustSuspend(false) calls around the super call.
      tree = new NetlistTree(model, PAResource2.NetlistTreeView_NETLIST_TREE) {
         @Override
         protected void setExpandedState(TreePath path, boolean state) {
            adjustSuspend(true);
            super.setExpandedState(path, state);
            adjustSuspend(false);
         }
      };

      tree.setSearchEnabled(false);
      tree.bindHandler(selection, this);
      tree.setSelectionModel(new NetlistSelectionModel());
      tree.setCellRenderer(new NetlistTreeCellRenderer());
      tree.setLargeModel(true);

      tree.addTreeWillExpandListener(new TreeWillExpandListener() {
         @Override
         public void treeWillExpand(final TreeExpansionEvent event) throws ExpandVetoException {
            // Lazy loading: when the model cannot expand the path yet, the expansion is always
            // vetoed, and a worker loads the children and expands the path again afterwards.
            if (!treeModel.isExpandable(event.getPath())) {
               // A second unloaded expansion during a running worker is refused outright; it is
               // not queued, so the user must expand again later.
               if (busyTask != null) {
                  throw new ExpandVetoException(event, "Busy");
               }
               final TreePath path = event.getPath();
               final DefaultMutableTreeNode lastPathComponent = (DefaultMutableTreeNode)event.getPath().getLastPathComponent();

               // doInBackground loads the children off the event thread; done() refreshes the
               // node's structure, clears the busy marks, and then calls expandPath, which
               // re-enters this listener.
               busyTask = new BackgroundWorker("Expand Tree Nodes") {
                  @Override
                  public Object doInBackground() {
                     treeModel.expandNode(lastPathComponent);
                     return null;
                  }

                  @Override
                  public void done() {
                     // A worker that stopFind cancelled or replaced sees a different busyTask and
                     // skips the refresh and the re-expansion.
                     if ((busyTask == null) || (busyTask != this)) {
                        return;
                     }

                     tree.refreshNode(lastPathComponent);
                     busyTask = null;
                     expandingNodes.remove(lastPathComponent);
                     tree.expandPath(path);
                  }
               };
               // The node is marked before start so its row shows the busy icon while loading.
               expandingNodes.add(lastPathComponent);
               busyTask.start();
               throw new ExpandVetoException(event, "Busy");
            }
         }

         @Override
         public void treeWillCollapse(final TreeExpansionEvent event) {
         }
      });

      // Notify the netlist model when a node collapses
      tree.addTreeExpansionListener(new TreeExpansionListener() {
         @Override
         public void treeExpanded(TreeExpansionEvent e) {
         }

         @Override
         public void treeCollapsed(TreeExpansionEvent event) {
            // The flag stays set during collapseNode, so nested collapse events do not notify the
            // model again.
            if (!collapsing) {
               collapsing = true;
               treeModel.collapseNode((DefaultMutableTreeNode)event.getPath().getLastPathComponent());
               collapsing = false;
            }
         }

      });
      tree.setDragEnabled(true);

      scrollPane = new ScrollPane(tree);
      scrollPane.setMinimumSize(new Dimension(100, 100));

      ComponentUtils.clearBordersRecursive(scrollPane);

      // The search panel uses the tree itself as its filter controller, so the panel's filter
      // field filters these tree rows.
      add(treePanel = new SearchPanel(PAResource2.NetlistTreeView_NETLIST_TREE) {
         {
            add(scrollPane);
         }

         @Override
         public FilterController getFilterController() {
            return tree;
         }
      });

      // createToolBar assigns viewHelper, so it must run before viewHelper is added at the top of
      // the view.
      createToolBar();
      add(viewHelper, BorderLayout.NORTH);

      // Each listener registered from here down is removed again in cleanup.
      selection.addListener(this);

      if (locConstraints != null) {
         EventBus eventBus = EventBus.getInstance();
         eventBus.subscribe(EventType.LOC_CONSTRAINT_ADD, locConstraints, this);
         eventBus.subscribe(EventType.LOC_CONSTRAINT_REMOVE, locConstraints, this);
         locConstraints.addGuiEventListener(this);
      }
      context.getProjectLite().addListener(this);
      projectState.addEventListener(this);
      treeModel.addListener(this);

      pendingNodes = new ArrayList<SelectableObject>(4);

      installListeners();

      tree.setDragEnabled(true);
      // A drag exports the selected tree items as a SelectionTransferable; the HashSet merges
      // duplicates, and no selection yields an empty set.
      tree.setTransferHandler(new TransferHandler() {
         public int getSourceActions(JComponent component) {
            return COPY_OR_MOVE;
         }

         protected Transferable createTransferable(JComponent component) {
            FilterTree tree = (FilterTree)component;
            Set<SelectableObject> transObjs = new HashSet<SelectableObject>();

            if (tree.getSelectionPaths() != null) {
               TreePath[] treePaths = tree.getSelectionPaths();

               for (TreePath treePath : treePaths) {
                  transObjs.add(tree.getItemForPath(treePath));
               }
            }

            return new SelectionTransferable(transObjs);
         }

         protected void exportDone(JComponent source, Transferable data, int action) {
         }
      });

      JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
      if (verticalScrollBar != null) {
         // Move the scroll bar off zero now and reset it once the tree is shown.
         verticalScrollBar.setValue(1);
         SwingUtilities.invokeLater(()->{verticalScrollBar.setValue(0);}); 
      }
   }

   /**
    * Stops any outstanding background work.
    */
   public void cancelBusyTask() {
      // Joins the worker with a zero timeout and leaves busyTask and expandingNodes as they are;
      // stopFind also clears both.
      if (busyTask != null) {
         busyTask.joinThreadTimeout(0L);
      }
   }

   /**
    * Installs listeners on the tree.
    */
   private void installListeners() {
      tree.addMouseListener(new MouseAdapter() {
         public void mousePressed(MouseEvent e) {
            // handleClick runs before the menu is built so that the selection, which decides the
            // menu, includes the clicked row.
            if (SwingUtilities.isRightMouseButton(e)) {
               tree.handleClick(e);
               showContextMenu(e);
            }
         }

         public void mouseClicked(MouseEvent e) {
            // A double left click runs the go-to-definition command only when the window finds it
            // and reports it executable.
            if (ComponentUtils.isDoubleLeftClick(e)) {
               CommandHandler handler = context.findCommand(CommandId.GOTO_DEFINITION);

               if ((handler != null) && handler.isExecutable()) {
                  handler.execute();
               }
            }
         }
      });

      // Tooltip text is only a display name for two cases: an instance the model does not report
      // as a visible item but that has a placed site, or a net not reported visible whose parent
      // instance is not the top view; otherwise null.
      tree.setTextProvider(new FilterTree.TextProvider() {
         public String getTextAt(MouseEvent event) {
            final SelectableObject selectableObject = tree.getItemAt(event);

            if (selectableObject == null) {
               return null;
            }

            if (selectableObject.getObjectType() == ObjectType.INSTANCE) {
               CellInstance instance = (CellInstance)selectableObject;

               // The site lookup needs the placement API from locConstraints, so without
               // constraints instances get no tooltip.
               if (!treeModel.isVisibleItem((HierItem)instance) && (locConstraints != null)
                     && (instance.getSite(locConstraints.getPlaceApi()) != null)) {
                  return treeModel.getDisplayName((HierItem)instance);
               }
            } else if (selectableObject instanceof Net) {
               Net netProxy = (Net)selectableObject;

               if (!treeModel.isVisibleItem(netProxy) && !treeModel.getParentInstance((HierItem)netProxy).equals(treeModel.getTopView())) {
                  return treeModel.getDisplayName(netProxy);
               }
            }
            return null;
         }
      });
   }

   /**
    * Creates the tree's toolbar.
    *
    * @return the toolbar panel that was added.
    */
   private ToolBarPanel createToolBar() {
      // viewHelper and host come from the base view; the collapse-all button and schematic command
      // are bound to this tree and its scroll pane.
      viewHelper = new ToolBarPanel(ViewType2.NETLIST, host);
      viewHelper.addCollapseAllButtonFor(tree, scrollPane, this, "_netlist_view");
      viewHelper.addCommandToComponent(CommandId.SCHEMATIC, scrollPane, "_netlist_view");
      
      ActionListener scrollToSelectedListener = new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (isAutoScrollEnabled()) {
               final SelectionModel2 selModel = selection;
               if (selModel.getSelectionCount() == 0) {
                  return;
               }

               SelectableObject selObject = selModel.getLeadObject();
               if (scrollToObject(selObject)) {
                  return;
               }

               for (SelectableObject selectedObject : selModel.getSelectedObjectsList()) {
                  if (scrollToObject(selectedObject)) {
                     return;
                  }
               }
            }
         }
      };

      ArrayList<JComponent> autoScrollComps = new ArrayList<JComponent>();
      // The check box starts selected, so auto scroll is on for a new view.
      autoScrollCheck = new CheckBox(new AutoScrollAction(), (Resource2)null);

      autoScrollCheck.setSelected(true);
      autoScrollComps.add(autoScrollCheck);

      viewHelper.addPopupButton(autoScrollComps);

      refreshHelper();
      return viewHelper;
   }

   protected boolean isAutoScrollEnabled() {
      // Precedence: the toolbar button if present, then the check box, and true before either
      // exists.
      if (autoScrollButton != null) {
         return autoScrollButton.isSelected();
      } else if (autoScrollCheck != null) {
         return autoScrollCheck.isSelected();
      } else {
         return true;
      }
   }

   /**
    * Returns true only when the model has a node for the object; callers try the lead object first
    * and then each selected object until one succeeds.
    */
   private boolean scrollToObject(SelectableObject netlistObject) {
      if (netlistObject != null) {
         NetlistTreeView.NetNode node = treeModel.findTreeNode(netlistObject);

         if (node != null) {
            tree.scrollToNode(node, scrollPane);
            return true;
         }
      }
      return false;
   }

   private CheckBox autoScrollCheck; // Scroll to selected objects option

   /**
    * Handles drawing the tree's background color.
    *
    * @param g the graphics context.
    */
   public void paintComponent(Graphics g) {
      // The viewport background is reset on every paint, so a changed window colour appears on the
      // next repaint.
      Color bkgColor = layoutStore.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND);

      scrollPane.getViewport().setBackground(bkgColor);
      super.paintComponent(g);
   }

   /**
    * Builds and shows the context menu.
    *
    * @param event the original mouse event.
    */
   private void showContextMenu(MouseEvent event) {
      final SelectionModel2 selectionModel = selection;
      // Only instance, primitive, netlist, net and net-proxy objects are passed to the menu
      // builders, while the scope flags come from the selection's single reported type.
      ArrayList<SelectableObject> selObjects =
         selectionModel.getSelectedOfTypes(new ObjectType2[] {ObjectType.INSTANCE, ObjectType.PRIMITIVES, ObjectType.NETLIST,
                                           ObjectType.NET, ObjectType.NET_PROXY});
      ObjectType2 type = selectionModel.getSelectedType();
      boolean instanceScope = (type == ObjectType.INSTANCE) || (type == ObjectType.PRIMITIVES);
      boolean netScope = (type == ObjectType.NET) || (type == ObjectType.NET_PROXY);
      boolean netlistScope = type == ObjectType.NETLIST;

      JPopupMenu popup = new ResourcePopupMenu();

      DebugNetMenu debugNetMenu = new DebugNetMenu(context, selObjects);
      popup.add(debugNetMenu.propertiesItem());

      popup.add(debugNetMenu.connectPinsPortsItem());

      // Routing and net deletion items appear only for net or net-proxy scope, when the root cell
      // has no security and placement constraints exist.
      if (netScope && !treeModel.hasSecurity(treeModel.getRootCell()) && (locConstraints != null)) {
         popup.addSeparator();
         popup.add(debugNetMenu.routeItem());
         popup.add(debugNetMenu.unrouteItem());
         popup.add(debugNetMenu.fixRoutingItem());
         popup.add(debugNetMenu.unfixRoutingItem());
         popup.add(debugNetMenu.fedEnterAssignRoutingModeItem());
         popup.add(debugNetMenu.fedExitAssignRoutingModeItem());
         popup.add(debugNetMenu.reportNetRouteStatusItem());
         popup.addSeparator();
         popup.add(debugNetMenu.deleteNetsItem());
         popup.addSeparator();
      }

      // For a rectangle selection, each rectangle is mapped to its region through a HashSet, so a
      // region with three selected rectangles yields one menu entry.
      if ((type == ObjectType.PBLOCK) || (type == ObjectType.PBLOCK_RECT)) {
         ArrayList<SelectableObject> list = selectionModel.getSelectedOfType(ObjectType.PBLOCK);
         Collection<SelectableObject> rectList =  (Collection<SelectableObject>)selectionModel.getSelectedOfType(ObjectType.PBLOCK_RECT);

         if (type == ObjectType.PBLOCK) {
            popup.addSeparator();
            addRegionMenuItems(popup, list);
         } else {
            popup.addSeparator();

            Collection<SelectableObject> list2 = new HashSet<SelectableObject>();

            for (SelectableObject obj : rectList) {
               list2.add(((PblockRect)obj).getRegion());
            }

            addRegionMenuItems(popup, list2);
         }
      }

      // Uses NET and BUS_NET here, unlike netScope above, which uses NET and NET_PROXY.
      if ((type == ObjectType.NET) || (type == ObjectType.BUS_NET)) {
         DebugNetMenu.addDebugNetItems(treeModel, debugNetMenu, popup);
         popup.add(debugNetMenu.selectNetDriverPinItem());
      }

      // Add instance-specific items.
      boolean netListItems = false;

      popup.addSeparator();

      InstanceContextMenu instanceMenu = new InstanceContextMenu(context, treeModel, selObjects);

      // Instance scope sets netListItems, which later suppresses the generic net items; unplace,
      // swap and delete also need an unsecured root cell and constraints.
      if (instanceScope) {
         netListItems = true;
         if (!treeModel.hasSecurity(treeModel.getRootCell()) && (locConstraints != null)) {
            popup.add(debugNetMenu.unplaceItem());
            popup.add(debugNetMenu.swapLocationsItem());
            popup.add(debugNetMenu.deleteCellsItem());
         }
         instanceMenu.populateMenu2(popup);
         popup.addSeparator();
      } else if (netlistScope) {
         popup.add(new ResourceMenu("Floorplanning", PAResource2.NetlistTreeView_FLOORPLANNING, instanceMenu.getAssignPblockItem(),
                                              instanceMenu.drawPblockModeItem(), instanceMenu.setPblockSizeModeItem(),
                                              instanceMenu.newPblockItem()));

         popup.addSeparator();
      }

      popup.add(debugNetMenu.schematicItem());

      if (locConstraints != null) {
         popup.add(debugNetMenu.showConnectivityItem());
      }

      popup.add(debugNetMenu.showHierarchyItem());

      // Every scope except instance scope ends with the generic net items.
      if (!netListItems) {
         popup.addSeparator();
         debugNetMenu.addNetItems(popup);
      }

      if ((type == ObjectType.NETLIST) || (type == ObjectType.INSTANCE) || (type == ObjectType.NET)
            || (type == ObjectType.BUS_NET)) {
         instanceMenu.populateIfAssigned(popup);
      }

      // The popup is shown at the mouse event's position on the tree.
      ComponentUtils.showPopupAtEvent(popup, tree, event);
   }
   
   /**
    * Processes gui events.
    *
    * @param event the gui event instance.
    */
   public void handleGuiEvent(GuiEvent event) {
      // Dispatches on the event's numeric type: some codes repaint, one queues selected objects,
      // one resolves the queue, and two save or restore expanded paths.
      switch (event.getType()) {
         case 2:
         case 85:
            repaint();
            break;

         case 1: {
                Object source = event.getSource();

               // Skips events raised by this tree so the view does not chase its own selections,
               // and skips everything when auto scroll is off or the queue is full.
               if ((pendingNodes.size() < MAX_NODES) && (source != tree) && isAutoScrollEnabled()) {
                  Collection<SelectableObject> objects = (Collection<SelectableObject>)event.getObject();

                  for (SelectableObject object : objects) {
                     ObjectType2 objectType = object.getObjectType();

                        if (pendingNodes.size() >= MAX_NODES) {
                           break;
                        }

                        if (objectType == ObjectType.NET) {
                           ui.data.netlist.Net net = (ui.data.netlist.Net)object;

                     // A bus bit queues its bus first and then the bit, so the parent bus node
                     // precedes the bit; nothing is added when that bus is already queued.
                     if (Net.isBusBit(net)) {
                              BusNet net2 = Net.getBus(net);

                              if (!pendingNodes.contains(net2)) {
                                 pendingNodes.add(net2);
                                 pendingNodes.add(net);
                              }
                           } else {
                              pendingNodes.add(object);
                           }
                        } else if ((objectType == ObjectType.INSTANCE) || (objectType == ObjectType.BUS_NET)
                                   || (objectType == ObjectType.NETLIST) || (objectType == ObjectType.PRIMITIVES)
                              || (objectType == ObjectType.NETS)) {
                        pendingNodes.add(object);
                     }
                  }
               }
               break;
            }

         case 7:
            // findTreeNodes copies unresolved objects into its own list before the queue is
            // cleared, so clearing does not affect a started worker.
            findTreeNodes();

            pendingNodes.clear();
            refreshHelper();
            repaint();
            break;

         case 41:
            // Saving the expanded paths is followed by stopping any worker, so no worker changes
            // the tree until the paths are restored.
            tree.saveExpandedPaths();
            stopFind();
            break;

         case 42:
            tree.restoreExpandedPaths();
            break;
      }
   }

   public FilterTree getTree() {
      return tree;
   }
   
   /**
    * Processes tcl events, which for this view is 'repaint'.
    *
    * @param event the event instance.
    */
   public void handleTclEvent(TclEvent event) {
      // Only the two loc-constraint event types cause a repaint, matching the subscriptions made
      // in the constructor.
      EventType type = (EventType)event.getType();

      switch (type) {
         case LOC_CONSTRAINT_ADD:
         case LOC_CONSTRAINT_REMOVE:
            repaint();
            break;

         default:
            break;
      }
   }

   private void stopFind() {
      if (busyTask != null) {
         // Nulling busyTask makes the cancelled worker's done() return early.
         busyTask.joinThreadTimeout(0L);
         busyTask = null;
      }
      // Clears the busy marks, since the cancelled expansion worker will not remove its node.
      expandingNodes.clear();
   }

   /**
    * Locates the queued objects in two phases: nodes that already exist are made visible at once,
    * and the rest are revealed by a background worker.
    */
   private void findTreeNodes() {
      final int size = pendingNodes.size();

      // Returns without work when the queue is empty, has reached MAX_NODES (100), a worker is
      // running, or the model has no children; the caller clears the queue either way.
      if ((size == 0) || (size >= MAX_NODES) || (busyTask != null) || !treeModel.hasChildren()) {
         return;
      }

      final ArrayList<SelectableObject> unresolved = new ArrayList<SelectableObject>();
      final ArrayList<DefaultMutableTreeNode> parentNodes = new ArrayList<DefaultMutableTreeNode>();

      int index = 0;
      NetlistTreeView.NetNode firstNode = null;

      for (SelectableObject object : pendingNodes) {
         // Objects with no node yet are deferred to the worker.
         DefaultMutableTreeNode node = treeModel.findTreeNode(object);

         if (node == null) {
            unresolved.add(object);
            continue;
         }

         TreeNode[] path = node.getPath();
         TreePath path2 = new TreePath(path);

         if (firstNode == null) {
            firstNode = (NetlistTreeView.NetNode)node;
         }

         tree.makeVisible(path2);

         // Stop after MAX_NODES nodes
         if (index++ > MAX_NODES) {
            break;
         }
      }

      // Scrolls to the first found node and then to the lead selected object, so the lead object's
      // row wins whenever it has a node.
      if (firstNode != null) {
         scrollToNode(firstNode);
         scrollToSelectedNode();
      }

      if (unresolved.size() == 0) {
         return;
      }

      // doInBackground reveals each still-missing object and records its parent, so done() knows
      // which nodes gained children.
      busyTask = new BackgroundWorker("Find Tree Nodes") {
         @Override
         public Object doInBackground() {
            for (SelectableObject object : unresolved) {
               DefaultMutableTreeNode node = treeModel.findTreeNode(object);

               // An object that gained a node since the first phase is skipped.
               if (node != null) {
                  continue;
               }

               node = treeModel.revealObject(object);

               if (node != null) {
                  parentNodes.add((DefaultMutableTreeNode)node.getParent());
               }
            }
            return null;
         }

         @Override
         public void done() {
            if ((busyTask == null) || (busyTask != this)) {
               return;
            }

            // Cleared before the tree updates so a new resolve pass can start from done() onwards.
            busyTask = null;

            // Structure refreshes make the revealed children visible in the tree before their
            // paths are expanded below.
            for (DefaultMutableTreeNode node : parentNodes) {
               tree.refreshNode(node);
            }

            DefaultMutableTreeNode firstNode = null;
            int index = 0;

            for (SelectableObject object : unresolved) {
               DefaultMutableTreeNode node = treeModel.findTreeNode(object);

               if (node == null) {
                  // An object still lacking a node is revealed again here on the event thread.
                  node = treeModel.revealObject(object);
               }

               if (node == null) {
                  continue;
               }

               if (firstNode == null) {
                  firstNode = node;
               }

               TreeNode[] path = node.getPath();
               TreePath path2 = new TreePath(path);

               tree.makeVisible(path2);

               if (index++ > MAX_NODES) {
                  break;
               }
            }

            if (firstNode != null) {
               scrollToNode(firstNode);
               scrollToSelectedNode();
            }
            // Updates the toolbar state after the tree changes.
            refreshHelper();
         }
      };

      busyTask.start();
   }

   private void scrollToNode(DefaultMutableTreeNode node) {
      tree.scrollToNode(node, scrollPane);
   }

   /**
    * A lead object without a tree node leaves the scroll position unchanged.
    */
   private void scrollToSelectedNode() {
      SelectableObject object = selection.getLeadObject();
      NetlistTreeView.NetNode node = treeModel.findTreeNode(object);

      if (node != null) {
         scrollToNode(node);
      }
   }

   /**
    * Returns a flag indicating whether this view has any content.
    * <p>
    *
    * @see ui.views.DockableView#isEmpty()
    */
   public boolean isEmpty() {
      // Reports emptiness from the netlist model, not from the tree's rows.
      return treeModel.isEmpty();
   }

   /**
    * @see ui.views.DockableView#refreshHelper()
    */
   public void refreshHelper() {
      // Refreshes the toolbar's own components before the base view's refresh.
      viewHelper.refreshAll();
      super.refreshHelper();
   }

   /**
    * Cleans up references held by this instance.
    *
    * @see ui.views.DockableView#cleanup()
    */
   public void cleanup() {
      // Stopping the worker first means its done() finds busyTask null and does not touch the tree
      // after it is released below.
      stopFind();

      if (locConstraints != null) {
         locConstraints.removeGuiEventListener(this);
      }
      EventBus.getInstance().unsubscribe(this);
      locConstraints = null;

      projectState.removeEventListener(this);
      selection.removeListener(this);
      context.getProjectLite().removeListener(this);
      // treeModel is null-checked here, though the earlier calls assume projectState, selection
      // and context are set.
      if (treeModel != null) treeModel.removeListener(this);
      pendingNodes = null;

      tree.cleanup();
      // Detaching the model disconnects the tree from the netlist model's events before the
      // reference is dropped.
      tree.setModel(null);
      tree = null;

      super.cleanup();
   }

   @Override
   public boolean isInActiveTab() {
      // True only when the host is a PlanAheadTab that does not report itself inactive.
      return (getHost() != null) && (getHost() instanceof PlanAheadTab)
            && !((PlanAheadTab)getHost()).isInactive();
   }

   @Override
   public void setDockableFrame(DockableFrame value) {
      return;
   }

   /**
    * Scroll bar units added when the horizontal bar first appears.
    */
   private final static int ROW_SCROLL_AMOUNT = 15;

   /**
    * Cap on queued objects and on how many nodes a resolve pass expands.
    */
   private final static int MAX_NODES = 100;

   /**
    * The netlist tree component's row renderer.
    */
   private class NetlistTreeCellRenderer extends TreeUtils2.StyledCellRenderer {
      /**
       * Returns the renderer for each tree row.
       *
       * @param tree the tree instance.
       * @param value the tree node.
       * @param selected a flag indicating whether the node is selected.
       * @param expanded a flag indicating whether the node is expanded.
       * @param leaf a flag indicating whether the node is a leaf node.
       * @param row the node's row index.
       * @param hasFocus a flag indicating whether the tree has focus.
       * @return the renderer component.
       */
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                                    int row, boolean hasFocus) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
         SelectableObject object = (SelectableObject)node.getUserObject();

         // Selection is read from the shared model instead of the tree's argument, so highlighting
         // follows the global selection.
         selected = selection.isSelected(object);

         super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

         // Icon precedence: the busy icon, then the window's icon for the object, then the
         // renderer's default icon.
         Icon icon = getIcon();
         Icon newIcon = getUserIcon(value);

         if (newIcon != null) {
            icon = newIcon;
         }

         // Scroll the tree down by one row when the horizontal scroll bar appears
         if (AppEnvironment.isIaj() && (scrollPane != null)) {
            JScrollBar horzBar = scrollPane.getHorizontalScrollBar();

            // scrolledForHorizontal makes the shift happen once each time the horizontal bar
            // appears, and resets when the bar hides; this is done only when
            // AppEnvironment.isIaj() is true.
            if (horzBar.isVisible() && !scrolledForHorizontal) {
               JScrollBar vertBar = scrollPane.getVerticalScrollBar();
               int newScroll = vertBar.getValue() + ROW_SCROLL_AMOUNT;
               vertBar.setValue(newScroll);
               scrolledForHorizontal = true;
            } else if (!horzBar.isVisible() && scrolledForHorizontal) {
               scrolledForHorizontal = false;
            }
         }

         if (expandingNodes.contains(node)) {
            icon = Icons.BUSY.getIcon();
         }

         setIcon(icon);
         return this;
      }

      public Icon getUserIcon(Object value) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
         SelectableObject selectableObject = (SelectableObject)node.getUserObject();

         // Rows holding a NoneObject keep the renderer's default icon.
         if (selectableObject instanceof NoneObject) {
            return null;
         }

         return context.getIcon(selectableObject, true);
      }

      /**
       * Returns "<hidden>" for a HierItem that the model reports as a visible item, and null to
       * keep the default text.
       */
      public String getDisplayLabel(SelectableObject object) {
         if (object instanceof HierItem) {
            if (treeModel.isVisibleItem((HierItem)object)) {
               return "<hidden>";
            }
         }
         return null;
      }

      protected void customizeStyledLabel(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
                                          boolean hasFocus) {
         super.customizeStyledLabel(tree, value, selected, expanded, leaf, row, hasFocus);

         DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
         SelectableObject selectableObject = (SelectableObject)node.getUserObject();
         String label = getDisplayLabel(selectableObject);

         if (label != null) {
            setText(label);
         }

         // Appends the bit count, so a bus of 8 bits reads "name (8)"; the gray parenthesis style
         // is applied afterwards.
         if (selectableObject instanceof BusNet) {
            setText(getText() + " (" + ((BusNet)selectableObject).getBitCount() + ")");
         }

         ComponentUtils.addGrayParenStyle(this);
      }
   }

   /**
    * Returns UNKNOWN when there is no project, no active design source, or a source without
    * content.
    */
   private FileSet.ConstraintsType getDesignState() {
      if (projectState != null) {
         FileSet fileSet = projectState.getActiveDesignSource();

         if ((fileSet != null) && fileSet.hasContent()) {
            return fileSet.getConstraintsType();
         }
      }
      return FileSet.ConstraintsType.UNKNOWN;
   }

   /**
    * Region actions are built for the given regions and added to the menu in one call.
    */
   private void addRegionMenuItems(JPopupMenu menu, Collection<SelectableObject> regions) {
      PblockMenuActions menuActions = new PblockMenuActions(context, regions);

      menuActions.populateMenu3(menu);
   }

   /**
    * Set after the renderer shifts the view for a visible horizontal bar; cleared when the bar
    * hides.
    */
   private boolean scrolledForHorizontal;

   /**
    * Tree selection model bound to the shared selection.
    */
   class NetlistSelectionModel extends BrowserTree {
      /**
       * Creates a new selection model instance.
       */
      public NetlistSelectionModel() {

         // Built in the constructor after tree is assigned, so the tree passed here is not null.
         super(tree, selection);
      }

      /**
       * Reports a row as selected only if the tree has a path for it.
       *
       * @param row the row to check.
       * @return true if the row is selected; false otherwise.
       */
      public boolean isRowSelected(int row) {
         // Rows with no path report unselected instead of being passed to the base class.
         if ((tree != null) && (tree.getPathForRow(row) != null)) {
            return super.isRowSelected(row);
         } else {
            return false;
         }
      }

      /**
       * Sets the selection, saving and restoring the expanded paths around it
       * when none are saved yet.
       *
       * @see javax.swing.tree.TreeSelectionModel#setSelectionPaths(TreePath[])
       */
      public void setSelectionPaths(TreePath[] paths) {
         // Expanded paths are saved and restored around the selection change only when none are
         // saved already, so paths saved by another caller stay in place.
         boolean suspended = false;

         if (tree != null) {
            if (!tree.hasExpandedPaths()) {
               tree.saveExpandedPaths();
               suspended = true;
            }

            super.setSelectionPaths(paths);

            if (suspended) {
               tree.restoreExpandedPaths();
            }
         }
      }
   }

   /**
    * An action that scrolls the tree to the selected objects.
    */
   private class AutoScrollAction extends AbstractAction {
      /**
       * Creates a new action instance.
       */
      public AutoScrollAction() {
         putValue(NAME, "Scroll to selected objects");
         putValue(ACTION_COMMAND_KEY, "autoscroll_to_selection");
         putValue(SHORT_DESCRIPTION, "Scroll to selected objects");

         // The long description is looked up from the toolbar's scroll-to-selected resource.
         putValue(AbstractAction.LONG_DESCRIPTION, Descriptions.get(ToolBarPanel.scrollToSelectedResource));
      }

      /**
       * Invoked when the action is performed.
       *
       * @param e the source event.
       */
      public void actionPerformed(ActionEvent e) {
         // Runs only while the check box is selected; like the toolbar listener, it tries the lead
         // object first and then each selected object.
         if ((autoScrollCheck != null) && autoScrollCheck.isSelected()) {
            SelectionModel2 session = context.getProjectDataJ();

            if (session.getSelectionCount() == 0) {
               return;
            }

            SelectableObject object = session.getLeadObject();

            if (scrollToObject(object)) {
               return;
            }

            for (SelectableObject selectedObject : session.getSelectedObjectsList()) {
               if (scrollToObject(selectedObject)) {
                  return;
               }
            }
         }
      }
   }

   class NetlistTree extends FilterTree {
      public NetlistTree(TreeModel model, Resource2 style) {
         super(model, style);
      }

      /**
       * Returns -1 when the model has no node; otherwise JTree's getRowForPath, which is also -1
       * while an ancestor is collapsed.
       */
      public int indexOfItem(final SelectableObject object) {
         DefaultMutableTreeNode node = NetlistView.this.treeModel.findTreeNode(object);

         if (node == null) {
            return -1;
         }

         TreeNode[] path = node.getPath();
         TreePath path2 = new TreePath(path);

         return getRowForPath(path2);
      }

      /** @see FilterTree#createFilterField */
      protected FilterField createFilterField() {
         // The filtered display model overrides updateTree with an empty body, so tree model
         // events passed to that method do not update it.
         return new FilterField() {
            protected FilterableTreeModel createDisplayTreeModel(TreeModel model) {
               return new FilterableTreeModel(model) {
                  protected void updateTree(TreeModelEvent e) {
                  }
               };
            }
         };
      }

      /**
       * Selection handling is switched off while the model announces the structure change and
       * switched on again afterwards.
       */
      void refreshNode(DefaultMutableTreeNode node) {
         setSelectionActive(false);
         NetlistView.this.treeModel.notifyStructureChanged(node);
         setSelectionActive(true);
      }
   }
}
