/*
 * Lets the user pick the pins, ports or interface endpoints to wire to the item selected in a
 * block design view, then makes those connections. The constructor works out the starting
 * endpoint, the mode and the list of driver pins from the current selection. It also records every
 * view's scroll position and zoom, then builds a tree model grouped by port type, by container and
 * by owner. The dialog body wraps that model in either a checkbox tree or a single-selection tree.
 * Check changes or selection events fill selectedPins, which enables the OK button. On submit,
 * either the automation dialog takes over or the connect commands run in a progress task. Submit
 * and cancel both put back the saved views and the initial selection.
 */
package ui.views.systembuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.addr.Automation;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifIter;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.ConnectionCollector;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.EndpointCollector;
import ui.data.addr.Net;
import ui.data.addr.ObjectSnapshot;
import ui.data.addr.Pin;
import ui.data.addr.PinIterator;
import ui.data.addr.Port;
import ui.data.addr.Port.PortType;
import ui.data.common.CommonOptionSet;
import ui.data.common.NoneObject;
import ui.dlg.base.FilterController;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.BrowserTree;
import ui.utils.data.state.CheckState;
import ui.utils.collections.tuples.Pair2;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.utils.swing.tree.tristate.TreeRenderers.FolderCellRenderer;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;

/**
 * Listens to GUI events so that selection changes are picked up in interface mode. Listens to Tcl
 * events so that removed objects are dropped from the initial selection.
 */
public class ConnectPinsDialog extends StandardDialog2 implements GuiEventListener, TclEventListener {
   private Component parentComponent;
   private FilterTree pinsTree;
   private DefaultTreeModel treeModel;
   private SearchPanel scrollPanel;
   private JPanel mainPanel;
   private CheckBox hideInterfacePinsBox;
   private boolean hideInterfacePins;
   private ArrayList<SelectableObject> initialObjects; // items selected when the dialog was opened
   private ArrayList<SelectableObject> selectedPins; // checked pins that will be connected
   // check states of the tree paths
   private Map<TreePath, Object> pinStates = new HashMap<>();
   private static String connectTitle = "Make Connection";
   private transient BlockDesignView context;
   private transient BlockDesign builder;
   /**
    * Starts as the root container and is replaced by the design of the active view. When it is not
    * the root, its ports and interface items are added to the root's in every candidate list.
    */
   private transient BlockContainer sharedScope;
   private transient DesignItem endpoint; // can be null
   /**
    * Driver ports without a net, collected in interface mode. When there is more than one, the
    * titles, the warning text and the connect loop switch to their multi-driver forms.
    */
   private transient ArrayList<Port> driverPins = new ArrayList<>();
   private ToolBarPanel toolbar;
   /**
    * Chooses the single-selection FilterTree body instead of the tristate checkbox tree. It also
    * lets collectSelectablePins take Endpoint or Port selections.
    */
   private boolean interfaceMode = false;
   /**
    * Saved per view at construction, so savePinState can restore each view's zoom and scroll after
    * the dialog has changed the project selection.
    */
   transient HashMap<SystemBuilderView, Pair2<Point /*scroll pos*/, Float/*zoom*/>> pinPositions = new HashMap<>();
   /**
    * Set by buildTree whenever a pin is grouped, so checkNoConnections warns only when there are
    * no pins and the root has no children.
    */
   private boolean hasPins = false;

   /**
    * Paths of nodes whose items are in selectedPins. They are checked once the tree exists, either
    * at the end of the constructor or at the end of a rebuild, and then cleared.
    */
   ArrayList<TreePath> pendingPaths = new ArrayList<>();
   /**
    * Creates the dialog for connecting the selected pin, interface or net.
    */
   public ConnectPinsDialog(BlockDesignView context) {
      super(context.getWindow(), connectTitle);
      this.initialObjects = new ArrayList<SelectableObject>();
      this.selectedPins = new ArrayList<SelectableObject>();
      parentComponent = context.getWindow();
      this.context = context;
      this.builder = this.context.getBlockDesign();
      this.sharedScope = this.builder.getRootContainer();
      // Every view's position is captured before any selection change the dialog may cause.
      for (SystemBuilderView view : this.context.getDesignPanel2().getSystemBuilderViews()) {
         Point p = view.getScrollPosition();
         Float f = view.getZoom();
         pinPositions.put(view, new Pair2<Point /*scroll pos*/, Float/*zoom*/>(p, f));
      }
      DockableView view = this.context.getDesignPanel2().getHolder();
      SelectableObject selection = this.context.getProjectDataJ().getSelectedItem();
      // The active view's design narrows the scope in which candidates are looked up.
      if (view instanceof SystemBuilderView) {
         sharedScope = ((SystemBuilderView)view).getDesign();
      }
      // A net with a source port starts from that port. A net without one is used itself and turns
      // on interface mode.
      if (selection instanceof Net) {
         Net net = (Net)selection;
         endpoint = net.getFirstSrcPort();
         if (endpoint == null) {
            endpoint = (DesignItem)net;
            interfaceMode = true;
         }
      } else if (selection instanceof Port || selection instanceof Endpoint) {
         endpoint = (DesignItem)selection;
         // In a nested scope, a pin whose block port belongs to that scope is replaced by the
         // block port, so candidates are computed from the scope boundary.
         if (!sharedScope.isRoot() && selection instanceof Pin) {
            BlockPort port = ((Pin)selection).getBlockPort();
            if (port != null && port.getParent().equals(sharedScope)) {
               // DesignItem is a BlockPort of a shared scope (the sharedScope is not root)
               endpoint = port;
            }
         }
         // Endpoints always use interface mode. For ports, the next check overrides this with
         // whether the port is a driver.
         interfaceMode = (endpoint instanceof Endpoint);
         if (endpoint instanceof Port) {
            interfaceMode = ((Port)endpoint).isDriver();
         }
         // Each driver port in the project that has no net joins driverPins. If the chosen driver
         // already has a net, the endpoint moves to the first unconnected driver found. Example: A
         // has a net, and B and C do not; the result is driverPins [B, C] and endpoint B, because
         // once the endpoint is B its own net is null.
         if (interfaceMode && endpoint instanceof Port) {
            for (SelectableObject obj : this.context.getProjectDataJ().getAllItems()) {
               if (obj instanceof Port) {
                  if (((Port)obj).isDriver()) {
                     // select current driver
                     if (((Port)obj).getNet() == null) {
                        driverPins.add((Port)obj); // multi-driver
                        if (((Port)endpoint).getNet() != null) {
                           endpoint = (DesignItem)obj;
                        }
                     }
                  }
               }
            }
         }
      }
      // Interface pins start hidden. The checkbox below is created from this value.
      hideInterfacePins = true;
      // This snapshot decides which tree items start checked, and savePinState restores it as the
      // project selection.
      initialObjects.addAll(this.context.getProjectDataJ().getSelectableItems());
      // The first build creates treeModel and runs with init true, so no check states are applied
      // yet; the paths to check stay in pendingPaths.
      buildTree();

      initDialog();
      getContentPane().setPreferredSize(ComponentUtils.scaledDimension(400, 400));
      // In interface mode the current selection is read into selectedPins right away.
      if (endpoint instanceof Endpoint) {
         // in interface mode
         collectSelectablePins();
      }
      updateOkButton();
      // Applies the check states gathered by the first build, now that pinsTree exists.
      for (TreePath path : pendingPaths) {
         pinsTree.setNodeState(path, CheckState.True);
      }
      pendingPaths.clear();
   }

   @Override
   public void cleanup() {
      super.cleanup();
      pinsTree.cleanup();
   }

   @Override
   protected String getTitleText() {
      // Several drivers take precedence. A single driver asks for a driver pin, and any other port
      // asks for the pins to connect.
      if (endpoint instanceof Port) {
         if (driverPins.size() > 1) {
            return "Select a driver pin for " + driverPins.size() + " selected pins.";
         }
         if (((Port)endpoint).isDriver()) {
            return "Select a driver pin for '" + endpoint.getFullName() + "'.";
         }
         return "Select pins to connect to '" + endpoint.getFullName() + "'.";
      }
      // Nets and endpoints get the interface wording.
      return "Select an interface pin to connect to '" + endpoint.getFullName() + "'.";
   }

   @Override
   protected Component createBodyComponent() {
      String name = "Pins Tree";
      /* tree panel */
      if (!interfaceMode) {
         pinsTree = new PinsTree(Strings2.RSBSelectPinsDialog_PINS_TREE, treeModel);
         pinsTree.addStateChangeListener(new VetoableChangeListener() {
            @Override
            public void vetoableChange(PropertyChangeEvent e) {
               onPinVetoChange(e);
            }
         });
      } else {
         pinsTree = new FilterTree(treeModel, Strings2.RSBSelectPinsDialog_PINS_TREE) {
            @Override
            public void installSelectionModel() {
               setSelectionModel(new PinSelectionModel(this, context.getProjectDataJ()));
            }
         };
         pinsTree.setRootVisible(false);
         pinsTree.expandAll();
         pinsTree.setCellRenderer(new IconTreeCellRenderer());
         pinsTree.setShowsRootHandles(true);
         // Registers for GUI events so selection changes reach handleGuiEvent. submit and cancel
         // remove this listener again.
         this.context.getProjectDataJ().addListener(this);
      }
      this.pinsTree.bindHandler(this.context.getProjectDataJ(), this);
      // The instance initializer adds the scrolled tree, and the tree serves as the filter
      // controller, so the search box filters it.
      scrollPanel = new SearchPanel(Strings2.RSBSelectPinsDialog_PINS_TREE) {
         {
            add(new ScrollPane(pinsTree));
         }

         @Override
         public FilterController getFilterController() {
            return pinsTree;
         }
      };

      // setupToolbar hands scrollPanel to the search action, so it runs only after scrollPanel
      // exists.
      setupToolbar();
      JPanel panel = ComponentUtils.wrapWithHeader(toolbar, scrollPanel);
      mainPanel = new JPanel(new BorderLayout());
      mainPanel.add(panel, BorderLayout.CENTER);
      hideInterfacePinsBox = new CheckBox("Hide pins belonging to interfaces", hideInterfacePins, Strings2.RSBSelectPinsDialog_HIDE_PINS_BELONGING_TO_INTERFACES);
      // Toggling the box rebuilds the model, so pins that belong to interfaces appear or disappear
      // while expansion and checks are kept.
      hideInterfacePinsBox.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            hideInterfacePins = hideInterfacePinsBox.isSelected();
            refreshTree();
         }
      });
      // The box is shown only for port endpoints, because buildTree applies hideInterfacePins only
      // on the port path.
      if (endpoint instanceof Port) {
         mainPanel.add(hideInterfacePinsBox, BorderLayout.SOUTH);
      }
      return mainPanel;
   }

   private void setupToolbar() {
      // expands or collapses the whole tree; the root stays expanded when collapsing
      ActionListener l = new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // Both toolbar buttons share this listener. Any other command is ignored.
            if ("expand_all".equals(e.getActionCommand()) || "collapse_all".equals(e.getActionCommand())) {
               boolean expand = "expand_all".equals(e.getActionCommand());
               TreePath root = new TreePath(pinsTree.getModel().getRoot());
               TreeUtils2.expandCollapseAll(pinsTree, root, expand);
               // expandCollapseAll also collapses the hidden root, so the root is expanded again
               // to keep the top-level groups visible.
               if (!expand) {
                  pinsTree.expandPath(root);
               }
            }
         }
      };
      toolbar = new ToolBarPanel("RSBSelectPinsToolbar", null, null, 1);
      SearchPanel.createSearchAction(scrollPanel, toolbar, mainPanel, "_rsb_select_pin_dlg");
      /* collapse all */
      toolbar.createCollapseAllButton(l, mainPanel, "_rsb_select_pin_dlg");
      /* expand all */
      toolbar.createExpandAll(l, mainPanel, "_rsb_select_pin_dlg");
   }

   /**
    * Returns true after showing a warning when the last build produced no pins and no top-level
    * nodes. With more than one driver, the message names the driver count.
    */
   public boolean checkNoConnections() {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();
      if (!hasPins && root.getChildCount() == 0) {
         String msg = "There are no valid connections for '" + endpoint.getFullName() + "'";
         if (driverPins.size() > 1) {
            msg = "There is no valid driver pin for " + driverPins.size() + " selected pins";
         }
         HOptionPane.showTranslated(this.context.getWindow(), msg, connectTitle, JOptionPane.WARNING_MESSAGE);
         return true;
      }
      return false;
   }

   public DesignItem getEndpoint() {
      return this.endpoint;
   }
   /**
    * Expanded paths are saved before the nodes are replaced. buildTree itself restores the check
    * states, because init is false on later calls.
    */
   private void refreshTree() {
      pinsTree.saveExpandedPaths();
      this.buildTree();
      pinsTree.restoreExpandedPaths();
      updateOkButton();
   }

   @Override
   public void handleGuiEvent(GuiEvent event) {
      // On this GUI event type the selection is read again into selectedPins and the OK button is
      // updated.
      if (event.getType() == 7) {
         collectSelectablePins();
         updateOkButton();
      }
   }

   /**
    * Rebuilds selectedPins from the project selection. It skips the endpoint itself and keeps only
    * Endpoint or Port items for which the tree reports an index above zero.
    */
   private void collectSelectablePins() {
      selectedPins.clear();
      for (SelectableObject value : this.context.getProjectDataJ().getSelectableItems()) {
         // include Pins or Ports
         if (endpoint.equals(value)) {
            continue;
         }
         if (interfaceMode && (value instanceof Endpoint || value instanceof Port)) {
            // add selected items
            if (pinsTree.indexOfItem(value) > 0) {
               selectedPins.add(value);
            }
         }
      }
   }

   /**
    * OK is enabled only while at least one item is chosen.
    */
   private void updateOkButton() {
      getPrimaryButton().setEnabled((selectedPins.size() > 0));
   }

   /**
    * Fills two maps per PortType: portTypes maps each owner to its items, and groupItems holds
    * root-level items. It then rebuilds the children of the existing root from those maps.
    */
   private void buildTree() {
      // containers and pins are grouped by port type
      HashMap<PortType, HashMap<Object /*key*/, ArrayList<SelectableObject>>> portTypes = new HashMap<>();
      HashMap<PortType, ArrayList<SelectableObject>> groupItems = new HashMap<>();
      String name = "Ports";
      if (endpoint instanceof Endpoint) {
         name = "Interfaces";
      }

      // Labels the folder that holds the root-level items: "Ports" in port mode and "Interfaces"
      // for endpoints.
      NoneObject key = new NoneObject(ObjectType.NONE, name);
      boolean init = false;
      // Only the first call creates the model. Later calls reuse it and notify the tree.
      if (treeModel == null) {
         treeModel = new DefaultTreeModel(new SortableTreeNode(null));
         init = true;
      }
      // selectedPins and hasPins are reset here and refilled from initialObjects as the nodes are
      // rebuilt.
      pinStates.clear();
      this.selectedPins.clear();
      this.hasPins = false;
      if (endpoint instanceof Endpoint) {
         // collect the interface pins that can be connected and group them by owner
         HashMap<Object /*key*/, ArrayList<SelectableObject>> interfaceGroups = new HashMap<>();
         ArrayList<SelectableObject> groupEndpoints = new ArrayList<SelectableObject>();
         // Interface mode files everything under PortType.UNDEF.
         portTypes.put(PortType.UNDEF, interfaceGroups);
         groupItems.put(PortType.UNDEF, groupEndpoints);
         EndpointCollector endpoints = new EndpointCollector();
         
         ArrayList<DesignItem> interfaceItems = new ArrayList<>();
         // Interface items of the root, plus those of a nested shared scope, are the targets the
         // endpoint may reach.
         interfaceItems.addAll(this.builder.getRootContainer().getInterfaceItems());
         if (!sharedScope.isRoot()) {
            interfaceItems.addAll(this.sharedScope.getInterfaceItems());
         }
         builder.collectEndpoints((Endpoint)endpoint, builder.getRootContainer().getChildBlocks(), interfaceItems, endpoints);
         // collect pins and ports for the tree model
         BifIter it = endpoints.getIterator();
         while (it.hasNext()) {
            Endpoint endpoint = it.nextEndpoint();
            // A bus endpoint of a nested container is replaced by its inner endpoint. A root one
            // is listed in the top-level folder.
            if (endpoint instanceof BusEndpoint) {
               BusEndpoint busEndpoint = (BusEndpoint)endpoint;
               if (!busEndpoint.getParent().isRoot()) {
                  endpoint = busEndpoint.getEndpoint();
               } else {
                  groupEndpoints.add(busEndpoint);
               }
            }
            // BifPorts are grouped by owner, and a port reached twice is added once.
            if (endpoint instanceof BifPort) {
               BifPort bifPort = (BifPort)endpoint;
               ArrayList<SelectableObject> bifPins = interfaceGroups.get(bifPort.getOwner());
               if (bifPins == null) {
                  bifPins = new ArrayList<SelectableObject>();
                  interfaceGroups.put(bifPort.getOwner(), bifPins);
               }
               // check for duplicate
               if (!bifPins.contains(bifPort)) {
                  bifPins.add(bifPort);
               }
            }
         }
      } else {
         // Port mode groups each candidate by its port type. The maps for a type are created on
         // first use.
         ArrayList<Port> pins = computeCandidatePins();
         for (Port item : pins) {
            HashMap<Object /*key*/, ArrayList<SelectableObject>> pinGroups = portTypes.get(item.getPortType());
            if (pinGroups == null) {
               pinGroups = new HashMap<>();
               portTypes.put(item.getPortType(), pinGroups);
            }
            ArrayList<SelectableObject> groupPorts = groupItems.get(item.getPortType());
            if (groupPorts == null) {
               groupPorts = new ArrayList<SelectableObject>();
               groupItems.put(item.getPortType(), groupPorts);
            }
            // A block port of a nested container is replaced by its target pin. A root block port
            // that is not an interface pin goes into the top-level folder.
            if (item instanceof BlockPort) {
               BlockPort bp = (BlockPort)item;
               if (!bp.getParent().isRoot()) {
                  item = bp.getTarget();
               } else {
                  // BP of the design
                  boolean externalPort = !item.isInterfacePin();
                  if (externalPort) {
                     groupPorts.add(bp);
                  }
               }
            }
            // Pins are grouped by owner, and interface pins are skipped while hidden. hasPins is
            // set even when the pin is already listed.
            if (item instanceof Pin) {
               Pin pin = (Pin)item;
               boolean nonExternal = pin.isInterfacePin();
               if (hideInterfacePins && nonExternal) { // hide interface pins
                  continue;
               }
               ArrayList<SelectableObject> pins2 = pinGroups.get(pin.getOwner());
               if (pins2 == null) {
                  pins2 = new ArrayList<SelectableObject>();
                  pinGroups.put(pin.getOwner(), pins2);
               }
               this.hasPins = true;
               if (!pins2.contains(pin)) {
                  // check for duplicate
                  pins2.add(pin);
               }
            }
         }
      }
      SortableTreeNode root = (SortableTreeNode)treeModel.getRoot();
      if (root == null) {
         return;
      }
      // Old children are discarded and the whole structure is rebuilt from the maps.
      root.removeAllChildren();

      // Types are visited in enum order. A type with neither grouped nor top-level items gets no
      // node.
      for (PortType portType : PortType.values()) {
         HashMap<Object /*key*/, ArrayList<SelectableObject>> groupMap = portTypes.get(portType);
         ArrayList<SelectableObject> groupItems2 = groupItems.get(portType);
         if ((groupMap == null || groupMap.size() == 0) && (groupItems2 == null || groupItems2.size() == 0)) {
            continue;
         }
         SortableTreeNode typeNode = root;
         // In port mode each type gets a folder labelled "<label> type". In interface mode the
         // groups hang directly under the hidden root.
         if (endpoint instanceof Port) {
            NoneObject obj = new NoneObject(ObjectType.NONE, portType.getLabel()+" type");
            typeNode = new SortableTreeNode(obj);
            root.add(typeNode); // add non-leaf folder nodes as the root
         }

         // Top-level items go under the key folder. Items from the initial selection are recorded
         // as paths [root, type folder, key folder, item], or without the type folder when there
         // is none.
         if (groupItems2.size() > 0) {
            SortableTreeNode typeNode2 = new SortableTreeNode(key);
            for (SelectableObject item : groupItems2) {
               if (initialObjects.contains(item)) {
                  selectedPins.add(item);
               }
               SortableTreeNode n2 = new SortableTreeNode(item);
               typeNode2.add(n2);
               if (selectedPins.contains(item)) {
                  Object[] path = null;
                  if (root != typeNode) {
                     path = new Object[4];
                     path[0] = root;
                     path[1] = typeNode;
                     path[2] = typeNode2;
                     path[3] = n2;
                  } else {
                     path = new Object[3];
                     path[0] = root;
                     path[1] = typeNode2;
                     path[2] = n2;
                  }

                  TreePath treePath = new TreePath(path);
                  pendingPaths.add(treePath);
               }
            }
            typeNode.add(typeNode2);
         }
         // Shares container nodes among the owners of one type, so owners in the same container
         // end up under one branch.
         HashMap<Object, DefaultMutableTreeNode> folderNodes = new HashMap<>();
         for (Map.Entry<Object, ArrayList<SelectableObject>> entry : groupMap.entrySet()) {
            Object group = entry.getKey();
            ArrayList<SelectableObject> items = entry.getValue();
            if (items.isEmpty()) {
               continue;
            }

            // Group keys are owners taken from pins or BifPorts, and they are read as AnchorNode
            // to reach their parent and containers.
            AnchorNode folder = (AnchorNode)group;
            DefaultMutableTreeNode folderParent = null;
            if (folder.getParent().isRoot()) {
               // items of the root scope go directly under the type node
               folderParent = typeNode;
            }

            // Path layout is [root, type folder (if any), containers..., folder node, item]. A
            // folder with two containers gives an array of 5, and a root-scope folder 3 that never
            // uses offset; a type folder adds one to each.
            int extra = (root != typeNode) ? 1 : 0;
            Object[] contextItems = new Object[3 + extra];
            int offset = 1 + extra;
            if (folderParent == null) {
               // build the container path for items of nested scopes
               ArrayList<BlockContainerData> containers = folder.getContainers();
               // The array grows by one slot per container, and the containers are written from
               // offset onward. Example: two containers under a type folder give length 6,
               // containers at 2 and 3, folder at 4, item at 5.
               contextItems = new Object[containers.size()+3+extra];
               DefaultMutableTreeNode parent = typeNode;
               // default: group nodes by container
               for (BlockContainerData data : containers) {
                  DefaultMutableTreeNode node = folderNodes.get(data);
                  if (node == null) {
                     node = new SortableTreeNode(data);
                     parent.add(node);
                     folderNodes.put(data, node);
                  }
                  parent = folderNodes.get(data);
                  contextItems[offset++] = parent;
               }
               folderParent = parent;
            }
            
            // Only container folders are cached. Each owner key occurs once per map, so other
            // folders still get one node each.
            DefaultMutableTreeNode node = folderNodes.get(folder);
            if (node == null) {
               node = new SortableTreeNode(folder);
               if (folder instanceof BlockContainerData) {
                  folderNodes.put(folder, node);
               }
            }
            folderParent.add(node);
            contextItems[0] = root;
            contextItems[extra] = typeNode;
            contextItems[contextItems.length-2] = node;
            // The same path array is reused for each item; only its last slot changes for each
            // checked item.
            for (SelectableObject item : items) {
               if (initialObjects.contains(item)) {
                  selectedPins.add(item);
               }
               SortableTreeNode n2 = new SortableTreeNode(item);
               node.add(n2);
               if (selectedPins.contains(item)) {
                  contextItems[contextItems.length-1] = n2;
                  TreePath path = new TreePath(contextItems);
                  pendingPaths.add(path);
               }
            }
         }
      } // for port types
      // Sorts recursively so that folder labels come first and names follow natural order.
      root.sort();
      // On a rebuild the tree is told the structure changed. selectedPins is emptied and the paths
      // of the initial selection are checked again.
      if (!init) {
         treeModel.nodeStructureChanged((DefaultMutableTreeNode)treeModel.getRoot());
         selectedPins.clear();
         // restore the check state of the selected items
         for (TreePath path : pendingPaths) {
            pinsTree.setNodeState(path, CheckState.True);
         }
         pendingPaths.clear();
      }
   }

   /**
    * In port mode, starts from the connections valid for the endpoint and keeps only those that
    * are also valid for every other driver. Example: the endpoint allows {P, Q, R} and driver C
    * allows {Q, R, S}, which gives {Q, R}.
    */
   private ArrayList<Port> computeCandidatePins() {
      ConnectionCollector connections = new ConnectionCollector();
      ArrayList<BlockPort> modulePins = new ArrayList<BlockPort>();
      // Module ports of the root, plus those of a nested shared scope, take part in the search.
      modulePins.addAll(this.builder.getRootContainer().getPortItems());
      if (!sharedScope.isRoot()) {
         modulePins.addAll(this.sharedScope.getPortItems());
      }
      ArrayList<AnchorNode> anchorNodes = this.builder.getRootContainer().getChildBlocks();
      ArrayList<Port> candidates = new ArrayList<>();
      if (endpoint instanceof Port) {
         builder.collectConnections((Port)endpoint, anchorNodes, new ArrayList<Port>(), modulePins, connections);
         candidates.addAll(connections.getResults());
         // keep only the candidates that are valid for every selected driver pin
         for (Port pin : driverPins) {
            if (pin.equals(endpoint)) {
               continue;
            }
            connections.clear();
            builder.collectConnections(pin, anchorNodes, new ArrayList<Port>(), modulePins, connections);
            final ArrayList<Port> ports = connections.getResults();
            // The predicate removes each candidate missing from this driver's results, so the list
            // narrows to the intersection.
            candidates.removeIf(new Predicate() {
               public boolean isAllowed(Port item) {
                  return !ports.contains(item);
               }

               @Override
               public boolean test(Object tt) {
                  return isAllowed((Port)tt);
               }
            });
            // Once no candidate is left, the remaining drivers cannot add any, so the search
            // stops.
            if (candidates.size() == 0) {
               return candidates;
            }
         }
         return candidates;
      }
      // For a net, the candidates are the pins of each child block and the module ports that are
      // not yet on a net.
      if (endpoint instanceof Net) {
         // only collect unconnected (not tied to a net) pins
         for (AnchorNode node : anchorNodes) {
            PinIterator ports = node.getPins();
            while (ports.hasNext()) {
               Pin port = ports.nextPin();
               if (port.getNet() == null) {
                  candidates.add(port);
               }
            }
         }

         for (BlockPort port : modulePins) {
            if (port.getNet() == null) {
               candidates.add(port);
            }
         }
      }

      // Any other endpoint type yields an empty list.
      return candidates;
   }

   /**
    * Pushes initialObjects back as the project selection, then sets each view's zoom before its
    * scroll position, so the saved point is applied at the saved zoom.
    */
   private void savePinState() {
      context.getProjectDataJ().updateItems(initialObjects.iterator(), this);
      for (SystemBuilderView view : pinPositions.keySet()) {
         view.setZoom(pinPositions.get(view).getSecond().floatValue());
         view.setScrollPosition(pinPositions.get(view).getFirst());
      }
   }

   // tracks check state changes of pins and interfaces
   private void onPinVetoChange(PropertyChangeEvent event) {
      SelectableObject obj = null;
      if (event.getPropagationId() instanceof TreePath) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)((TreePath)event.getPropagationId()).getLastPathComponent();
         if (node.getUserObject() != null && node.getUserObject() instanceof SelectableObject) {
            obj = (SelectableObject)node.getUserObject();
         }
      }
      if (obj == null) {
         return;
      }
      if (obj instanceof Port || obj instanceof Endpoint) {
         if (event.getNewValue().equals(CheckState.True)) {
            if (!selectedPins.contains(obj)) {
               selectedPins.add(obj);
            }
         } else {
            selectedPins.remove(obj);
         }
         this.updateOkButton();
      }
   }

   // drops removed objects from the initial selection
   @Override
   public void handleTclEvent(TclEvent event) {
      EventType type = (EventType)event.getType();
      if (event.isNotPostEvent() && type.equals(EventType.RSB_REMOVE_OBJECT)) {
         ObjectSnapshot snapshot = new ObjectSnapshot(event.getFirstDataPtr(), false);
         BlockDesign.SelectionFilter filter = new BlockDesign.SelectionFilter(snapshot);
         ArrayList<SelectableObject> selectedItems = new ArrayList<SelectableObject>();
         for (SelectableObject obj : initialObjects) {
            if (filter.accepts(obj)) {
               selectedItems.add(obj);
            }
         }
         initialObjects.removeAll(selectedItems);
      }
   }

   /**
    * Connects the selected pins.
    */
   @Override
   public void submit() {
      // Stops following selection changes, then restores the selection and the views before the
      // dialog closes.
      this.context.getProjectDataJ().removeListener(this);
      savePinState();
      super.submit();
      // Stays subscribed during the connect, so removals it triggers still prune initialObjects.
      // The automation path and onFinished unsubscribe.
      EventBus.getInstance().subscribe(EventType.RSB_REMOVE_OBJECT, builder, this);
      Runnable refreshPinPositions = new Runnable() {
         @Override
         public void run() {
            savePinState();
         }
      };
      // check automation engine
      if (selectedPins.get(0) instanceof Endpoint && connectPins(context, (Endpoint)endpoint, (Endpoint)selectedPins.get(0), refreshPinPositions)) {
         // automation was used, return early
         EventBus.getInstance().unsubscribe(this);
         return;
      }
      Task connectTask = new Task() {
         @Override
         public String getTitle() {
            return ConnectPinsDialog.this.getTitle();
         }

         @Override
         public String getMessage() {
            return "Connecting...";
         }

         @Override
         public boolean isCancellable() {
            return false;
         }

         @Override
         public void run() {
            // With more than one pin or driver, the commands form one command group. onFinished
            // closes the group under the same condition.
            if (selectedPins.size() > 1 || driverPins.size() > 1) {
               TclCommandManager.getInstance().beginCommandGroup();
            }
            for (SelectableObject obj : selectedPins) {
               // A net is connected to the first selected pin only.
               if (endpoint instanceof Net) {
                  BlockDesignCommands.connectNamedNet(context.getProject(), builder, ((Net)endpoint).getFullName(), (Port)obj);
                  break; // only connect the first selected pin
               } 
               // Endpoint pairs use interface connections. Ports are connected from each driver,
               // or from the endpoint itself when there are no drivers.
               if (obj instanceof Endpoint) {
                  BlockDesignCommands.connectIntfNets(context.getProject(), builder, (Endpoint)endpoint, (Endpoint)obj);
               } else {
                  for (Port pin : driverPins) {
                     BlockDesignCommands.connectNets(context.getProject(), builder, builder.getRootContainer(), pin, (Port)obj);
                  }
                  if (driverPins.size() == 0) {
                     BlockDesignCommands.connectNets(context.getProject(), builder, builder.getRootContainer(), (Port)endpoint, (Port)obj);
                  }
               }
            }
         }

         @Override
         public void onFinished(int code) {
            // Runs after the connect task and undoes the subscription and the grouping started for
            // it, then restores the selection and the views.
            EventBus.getInstance().unsubscribe(ConnectPinsDialog.this);
            if (selectedPins.size() > 1 || driverPins.size() > 1) {
               TclCommandManager.getInstance().endCommandGroup();
            }
            savePinState();
         }

         @Override
         public boolean isShowingProgress() {
            return true;
         }

         @Override
         public boolean isCancelVisible() {
            return false;
         }

      };
      new ProgressDialog(parentComponent, connectTask).start();

   }

   /**
    * Returns true only when the engine can connect the pair and finds a connection, after showing
    * the automation dialog. False leaves the caller to connect manually.
    */
   public static boolean connectPins(BlockDesignView view, Endpoint from, Endpoint to, Runnable refresh) {
      // check automation engine
      Automation engine = view.getBlockDesign().getAutomation();
      if (engine.canConnect(from, to, new ArrayList<String>(), new ArrayList<String>())) {
         Pair2<String, CommonOptionSet> entry = engine.findConnection(from, to);
         if (entry != null) {
            AutomationDialog dlg = new AutomationDialog(view.getHost2(), view.getProject(), "Make Connection", view.getBlockDesign(), entry.getFirst(), from, entry.getSecond(), refresh);
            dlg.showCentered();
            return true;
         }
      }
      return false;
   }

   /**
    * Cancels the dialog.
    */
   @Override
   public void cancel() {
      // Same cleanup as submit: the listener is removed and the selection and views are restored.
      this.context.getProjectDataJ().removeListener(this);
      savePinState();
      super.cancel();
   }

   /**
    * Checkbox tree whose states live in pinStates, keyed by path. A null state is rejected, and
    * nodes without an entry read as False.
    */
   private class PinsTree extends TristateTree {
      private PinsTree(Resource2 resource, DefaultTreeModel model) {
         super(resource);
         setCellRenderer(new PinsTreeCellRenderer(this));
         setDefaultState(CheckState.False);
         setStateStore(new TreeStateStore() {
            @Override
            public Object getState(TreePath path) {
               return pinStates.get(path);
            }

            @Override
            public Object putState(TreePath path, Object state) {
               if (state == null) {
                  throw new NullPointerException("state is null");
               }
               return pinStates.put(path, state);
            }

            @Override
            public void clear() {
               pinStates.clear();
            }
         });
         setModel(model);
         expandAll();
         setRootVisible(false);
         setShowsRootHandles(true);
      }
   }

   /**
    * Keeps at most one selected path: setting paths clears the old selection first, and adding
    * paths replaces it.
    */
   private static class PinSelectionModel extends BrowserTree {
      public PinSelectionModel(FilterTree tree, SelectionModel2 model) {
         super(tree, model);
         selectionMode = DefaultTreeSelectionModel.SINGLE_TREE_SELECTION;
      }

      @Override
      public void setSelectionPaths(TreePath[] treePaths) {
         clearSelection();
         super.setSelectionPaths(treePaths);
      }

      @Override
      public void addSelectionPaths(TreePath[] treePaths) {
         // replaces the selection instead of extending it
         setSelectionPaths(treePaths);
      }
   }

   /**
    * Leaf items show the icon of their project renderer, and folder nodes fall back to the folder
    * icon.
    */
   private class PinsTreeCellRenderer extends FolderCellRenderer {
      public PinsTreeCellRenderer(TristateTree tree) {
         super(tree);
      }

      @Override
      public Icon getFolderIcon(Object value, boolean isLeaf, boolean expanded, int row) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
         return (node.getUserObject() instanceof SelectableObject) ? context.getRenderer((SelectableObject)node.getUserObject()).getIcon() : super.getFolderIcon(value, isLeaf, expanded, row);
      }

      @Override
      public String getLabelText(Object value, boolean selected, boolean expanded, int row) {
         return super.getLabelText(value, selected, expanded, row);
      }
   }

   /**
    * Draws the default cell, then swaps in the project icon for selectable items. NoneObject
    * folders keep the default icon.
    */
   @SuppressWarnings("serial")
   private class IconTreeCellRenderer extends TreeUtils2.StyledCellRenderer {
      /**
       * Returns the renderer of a given cell value.
       *
       * @param tree The tree
       * @param value The cell value
       * @param sel The selection state
       * @param expanded The expanded state
       * @param leaf The leaf state
       * @param row The row location
       * @param hasFocus The focus state
       */
      public @Override
      Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
         super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
         Icon icon = getIcon();
         Icon icon2 = getPinIcon(value);
         if (icon2 != null) {
            icon = icon2;
         }
         this.setIcon(icon);
         return this;
      }

      private Icon getPinIcon(Object value) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
         SelectableObject ps = (SelectableObject)node.getUserObject();
         if (ps instanceof NoneObject) {
            return null;
         }
         return context.getIcon(ps, true);
      }
   }

   /**
    * Sorts children in place and then recurses. Example: children "Ports" (a NoneObject), u10 and
    * u2 sort as Ports, u2, u10. Between two folder labels, the one starting with the UNDEF label
    * goes last.
    */
   private static class SortableTreeNode extends DefaultMutableTreeNode {
      public SortableTreeNode(Object obj) {
         super(obj);
      }

      @SuppressWarnings("unchecked")
      public void sort() {
         if (getChildCount() > 0) {
            NaturalOrderComparator comparator = new NaturalOrderComparator() {
               @Override
               public int compare(Object o1, Object o2) {
                  if (o1 instanceof SortableTreeNode && o2 instanceof SortableTreeNode) {
                     boolean item1Unspecified = ((SortableTreeNode)o1).getUserObject() instanceof NoneObject;
                     boolean item2Unspecified = ((SortableTreeNode)o2).getUserObject() instanceof NoneObject;
                     if (item1Unspecified && !item2Unspecified) {
                        return -1;
                     }
                     if (item2Unspecified && !item1Unspecified) {
                        return 1;
                     }
                     if (item1Unspecified && item2Unspecified) {
                        NoneObject itemA = (NoneObject)((SortableTreeNode)o1).getUserObject();
                        NoneObject itemB = (NoneObject)((SortableTreeNode)o2).getUserObject();
                        if (itemA != itemB) {
                           if (itemA.getName().startsWith(PortType.UNDEF.getLabel())) {
                              return 1;
                           }
                           if (itemB.getName().startsWith(PortType.UNDEF.getLabel())) {
                              return -1;
                           }
                        }
                     }
                  }
                  return super.compare(o1, o2);
               }
            };
            // Reorders the node's own children list. Callers notify the tree model afterwards.
            Collections.sort(children, comparator);
            Enumeration children = children();
            while (children.hasMoreElements()) {
               SortableTreeNode child = (SortableTreeNode)children.nextElement();
               child.sort();
            }
         }
      }
   }
}
