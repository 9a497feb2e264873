/*
 * Shows the design's ports as a tree table and keeps it in step with port changes. The tree is
 * built top-down from the netlist's top interface under an "All ports" root row: each interface
 * row holds its sub-interface rows, then its bus rows with their bit rows, then a "Scalar ports"
 * row with its single signals. The negative side of a differential pair never gets a row. nodeMap
 * links each interface to its Scalar ports holder; the on...Added and on...Removed handlers patch
 * single rows and then refreshNodes gives every holder a new signal iterator. The inner table
 * picks a renderer and editor for each column by its title, writes cell edits through the model
 * and shows edit errors in a balloon next to the cell, while the panel turns drops into port
 * commands.
 */
package ui.views.signals;

import com.google.common.primitives.Ints;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.NumberCellRenderer;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ui.data.ahier.Hierarchy;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.TclCommandManager;
import ui.bdcmd.PortCommands;
import ui.bdcmd.Transaction;
import ui.data.DataTransferUtils.SelectionTransferable;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.DataNode;
import ui.data.common.NativeWrapper;
import ui.data.common.NoneObject;
import ui.data.device.InTermType;
import ui.data.device.OffChipTerm;
import ui.data.device.SlewType;
import ui.data.device.diff.DiffPairType;
import ui.data.device.OutTermType;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.BusBitSignal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalInterface;
import ui.data.signal.SignalTree;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.dlg.ports.ParenStyleCellRenderer;
import ui.dlg.ports.PortNameCellEditor;
import ui.dlg.ports.PropertyValueCellEditor;
import ui.dlg.ports.SignalCellEditor;
import ui.dlg.ports.TermTypeEditor;
import ui.dlg.ports.TermTypeRenderer;
import ui.dlg.ports.VoltageLevelCellEditor;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.menu.PortContextMenu;
import ui.menu.ResourceMenuItem;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.tooltip.TooltipBalloon.BalloonStyle;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.TableCellEditors.ButtonPanelRenderer;
import ui.views.DataLoader.SignalLoader;
import ui.views.FloorplanView;
import ui.views.propertyeditor.TableCells.CheckBoxCellRenderer;
import ui.views.propertyeditor.TableCells.CheckBoxEditor;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.SpinnerCellEditor;
import ui.views.signals.PinAssignment.IoStdEditor;
import ui.views.signals.PinAssignment.PackagePinEditor;
import ui.views.signals.SignalTreeModel.SignalColumn;
import ui.e.icon.Icons;

public class SignalTreePanel extends ScrollableTreePanel {

  /**
   * Source of the session, design and project used by the lookups below; set once in the
   * constructor.
   */
  private transient FloorplanView floorplanView;
  /** Maps signal interfaces to their signal nodes */
  protected transient HashMap<SignalInterface, NoneObject> nodeMap;
  /** Root node containing all ports in the design */
  protected transient DataNode allPortsNode;

  /** Represents the design ports tree */
  public SignalTreePanel(FloorplanView floorplanView) {
    super(floorplanView, true, Strings2.SignalTreePanel_SIGNAL_TREE_TABLE);
    String title = "Signal Tree Table";
    // Every tree lookup goes through the view's session, so a view without one is refused before
    // the model and drag-and-drop support are set up.
    if (floorplanView.getSession() == null) {
      throw new IllegalStateException("SignalTreePanel needs a Floorplan");
    }

    this.floorplanView = floorplanView;
    // nodeMap has to exist before any row is added, because addScalarPorts writes into it.
    nodeMap = new HashMap<SignalInterface, NoneObject>();
    createModel();
    setDragEnabled2(true);
    // Drops end in getDropCandidatesFor and onDrop below.
    installDropTargets(true);
    JTableUtils.installAutoResize(table3);
  }
  
  /**
   * Saves which rows are expanded so that rebuildTree can restore them afterwards; call this
   * before rebuildTree.
   */
  public void pauseUpdates() {
    treeModel.pushExpandedState();
  }
  
  public void rebuildTree() {
    treeModel.clear();
    populateTree();
    // Restores the expanded rows pushed by pauseUpdates, so it relies on a matching earlier push.
    treeModel.popExpandedState();
  }

  /** Only works if the device has been set */
  public void populateTree() {
    // The model and nodeMap are cleared together, so no holder entry survives for a row that is
    // gone.
    treeModel.clear();
    nodeMap.clear();
    // With no signal tree the panel stays empty; otherwise the build starts at the top interface.
    if (source.getDesign().getNetlist().getSigTree() != null) {
      rebuildFrom(source.getDesign().getNetlist().getSigTree().getTopInterface());
    }
  }

  /**
   * Shows the given ports, each as a top-level row, in place of the design's port tree. The scope
   * is the hierarchy the ports belong to; null stands for the top.
   */
  public void setSignals(Hierarchy scope, Iterator<?> signals) {
    // Each signal is added with a null parent, so it becomes a top-level row. addSignalNode still
    // skips negative differential sides, and no Scalar ports holders are registered, so nodeMap
    // stays empty.
    treeModel.clear();
    nodeMap.clear();
    while (signals.hasNext()) {
      addSignalNode(null, (Signal2) signals.next());
    }
  }

  /** The design whose ports the tree shows. */
  public FloorplanDesign getSession() {
    // Returns the view's floorplan, which the renderer and editors below query for validity and
    // device data.
    return floorplanView.getFloorplan();
  }

  /** Adds the row of a new port under its bus or interface. */
  public void addSignal(Signal2 sig) {
    // Takes the same path as an update: the new row is appended under its bus row or under the
    // Scalar ports row of its interface.
    onSignalUpdated(sig);
  }

  /** Removes the row of a deleted port. */
  public void removeSignal(Signal2 sig) {
    onSignalRemoved(sig);
  }

  public void onSignalUpdated(Signal2 sig) {
    // Bus bits go under their bus row; any other port goes under the Scalar ports holder of its
    // parent interface, which is found through nodeMap.
    if (sig.isBusBit()) {
      addSignalToBus(sig);
    }
    else {
      addSignalToPort(sig);
    }
    // Holders iterate their interface's signals, so each one gets a fresh iterator after the
    // change.
    refreshNodes();
  }

  public void onSignalRemoved(Signal2 sig) {
    // When getRowFor finds no row, for example for a negative differential side that never got
    // one, nothing changes and the holders are not refreshed.
    SignalTreeRow node = (SignalTreeRow) getRowFor(sig);
    if (node != null) {
      removeRow((TreeRow) node);
      refreshNodes();
    }
  }

  public void onBusAdded(SignalBus bus) {
    SignalInterface intf = bus.getParent();
    SignalTreeRow parnode;
    // The top interface has no row of its own, so a bus directly under it goes under the All ports
    // row; any other bus goes under its interface's row.
    if (intf.equals(source.getDesign().getNetlist().getSigTree().getTopInterface())) {
      parnode = (SignalTreeRow) getRowFor(allPortsNode);
    }
    else {
      parnode = (SignalTreeRow) getRowFor(intf);
    }
    // The insert index is the number of bus rows already under the parent; for example, with three
    // bus children the new bus is inserted at index 3.
    Integer idx = getDisplayedChildren(parnode).size();
    SignalTreeRow busNode = toNode(bus);
    addRowAt(parnode, busNode, idx);
    // Bits are added only after the bus row exists, so they can attach under it.
    addBusChildren(bus, busNode);
    refreshNodes();
  }

  public void onBusRemoved(SignalBus bus) {
    SignalTreeRow busNode = (SignalTreeRow) getRowFor(bus);
    if (busNode != null) {
      // The child rows are removed first, then the bus row itself.
      removeRowTree(busNode);
      removeRow((TreeRow) busNode);
      refreshNodes();
    }
  }

  public void onPortAdded(SignalInterface intf) {
    // The index is the count of interface rows already under the parent. A build puts
    // sub-interface rows before bus and Scalar ports rows, so with two interface rows already
    // there the new one is inserted at index 2.
    SignalTreeRow parnode = getPortNode(intf);
    Integer idx = getExpandableChildren(parnode).size();
    SignalTreeRow portNode = toNode(intf);
    addRowAt(parnode, portNode, idx);
    // Only a Scalar ports holder is created for the new interface. It is registered in nodeMap so
    // that later port additions can find it.
    addScalarPorts(intf, portNode);
    refreshNodes();
  }

  public void onPortRemoved(SignalInterface intf) {
    // The interface row is looked up before removePortNode drops the nodeMap entry and the holder
    // row; the interface row itself is removed after that.
    SignalTreeRow portNode = (SignalTreeRow) getRowFor(intf);
    removePortNode(intf);
    removeRow((TreeRow) portNode);
    refreshNodes();
  }

  public void resetColumns() {
    // The table's model is a JIDE wrapper; getActualTableModel unwraps it to reach the
    // SignalTreeModel.
    SignalTreeModel model = (SignalTreeModel) TableModelWrapperUtils.getActualTableModel(table3.getModel());
    // update the model
    model.rebuildColumns();
    // The table does not create columns from the model on its own (see the SignalTreeTable
    // constructor), so its columns are recreated explicitly after the model rebuilds them.
    table3.createDefaultColumnsFromModel();
  }

  @Override
  protected SortableTable createTable() {
    // Keeps the created table in table3, which the rest of the panel uses directly.
    return this.table3 = new SignalTreeTable(getResource());
  }

  private void createModel() {
    // The model starts with no rows; population fills it later.
    List<SignalTreeRow> rows = Collections.emptyList();
    setModel4(new SignalTreeModel(rows, floorplanView));
    // Needed here for the same reason as in resetColumns.
    table3.createDefaultColumnsFromModel();
  }

  /** Wraps the row in a tree node */
  protected SignalTreeRow toNode(Object row) {
    // Rows are wrapped by the underlying model, which is reached the same way as in resetColumns.
    SignalTreeModel model = (SignalTreeModel) TableModelWrapperUtils.getActualTableModel(table3.getModel());
    return model.wrapRow(row);
  }

  public void refresh() {
    // Same sequence as pauseUpdates followed by rebuildTree, so the expanded state survives the
    // rebuild.
    treeModel.pushExpandedState();
    populateTree();
    treeModel.popExpandedState();
  }

  /** Rebuilds tree from correct top node */
  private void rebuildFrom(SignalInterface top) {
    // A null parent makes addPortNodes create the All ports root row.
    addPortNodes(null, top);
    // After the build only the first level is shown expanded.
    collapseAll();
    expandFirstLevel();
  }


  /** Builds the tree from the top node downward */
  private void addPortNodes(SignalTreeRow parent, SignalInterface top) {
    SignalTreeRow node;
    // At the root the row wraps allPortsNode rather than the top interface. Its children and count
    // are read from the session on each call, so they follow port changes without a rebuild.
    if (parent == null) {
      allPortsNode = new DataNode() {
        {
          objectType = ObjectType.PORTS;
          setName("All ports");
        }

        @Override
        public Collection<Signal2> getChildren() {
          return SignalTreePanel.this.floorplanView.getSession().getNetlist().getSigTree().getTopInterface().getFlatSignalCollection();
        }

        @Override
        public int getCount() {
          return SignalTreePanel.this.floorplanView.getSession().getNetlist().getSigTree().getTopInterface().getFlatSignalCount();
        }
      };
      node = toNode(allPortsNode);
    }
    else {
      node = toNode(top);
    }
    // Under each node the rows come in a fixed order: sub-interfaces (recursively), then buses,
    // then the Scalar ports holder. onPortAdded and onBusAdded compute their insert indexes from
    // this layout.
    addRowAfter(parent, node);

    // add subinterfaces
    Iterator<?> it = top.getInterfaces();
    while (it.hasNext()) {
      addPortNodes(node, (SignalInterface) it.next());
    }

    it = top.getBusIterator();
    while (it.hasNext()) {
      addBusNode(node, (SignalBus) it.next());
    }

    // put individual signals into another node
    SignalTreeRow scalarNode = addScalarPorts(top, node);
    it = top.getSignalIterator();
    // Adjusting is turned on for the whole batch of signal rows and off once after the last one,
    // as in addBusChildren.
    scalarNode.setAdjusting(true);
    while (it.hasNext()) {
      addSignalNode(scalarNode, (Signal2) it.next());
    }
    scalarNode.setAdjusting(false);
  }

  /**
   * Adds node to hold the top interface's individual signals
   */
  private SignalTreeRow addScalarPorts(SignalInterface top, SignalTreeRow parnode) {
    // The holder's iterator is set here and replaced by refreshNodes after each change. The holder
    // is keyed in nodeMap by its interface, so a second call for the same interface replaces the
    // earlier entry.
    NoneObject portNode = new NoneObject(ObjectType.PORTS, "Scalar ports");
    nodeMap.put(top, portNode);
    portNode.setIterator(top.getSignalIterator());
    SignalTreeRow node = toNode(portNode);
    addRowAfter(parnode, node);
    return node;
  }

  private void removePortNode(SignalInterface intf) {
    // Drops the nodeMap entry and that holder's row; the caller removes the interface's own row.
    NoneObject node = nodeMap.remove(intf);
    removeRow(getRowFor(node));
  }

  /** Returns the row of the interface's parent, or the all-ports row for a top-level interface */
  private SignalTreeRow getPortNode(SignalInterface intf) {
    SignalInterface parentIntf = intf.getParent();
    SelectableObject key = parentIntf;
    // Interfaces directly under the top map to the All ports row, because the top interface is
    // never wrapped in a row.
    if (parentIntf.equals(source.getDesign().getNetlist().getSigTree().getTopInterface())) {
      key = allPortsNode;
    }
    return (SignalTreeRow) getRowFor(key);
  }


  /**
   * Adds node for the bus and its children.
   */
  private void addBusNode(SignalTreeRow node, SignalBus bus) {
    // Buses that the signal tree excludes get no row, and neither do their bits.
    boolean hack = source.getDesign().getNetlist().getSigTree().isExcluded(bus);
    if (hack) {
      return;
    }

    SignalTreeRow child = toNode(bus);
    addRowAfter(node, child);
    addBusChildren(bus, child);
  }

  private void addBusChildren(SignalBus bus, SignalTreeRow parent) {
    Iterator<?> it = bus.getBitIterator();
    // Bits are added in iterator order. Each bit still passes through addSignalNode, so a negative
    // differential bit is skipped.
    parent.setAdjusting(true);
    while (it.hasNext()) {
      addSignalNode(parent, (Signal2) it.next());
    }
    parent.setAdjusting(false);
  }

  /** Adds a row for the signal unless it is the negative side of a differential pair */
  private void addSignalNode(SignalTreeRow parent, Signal2 signal) {
    // A negative side returns here without a row, so a differential pair shows as a single row.
    DiffPairType type = floorplanView.getSession().getNetlist().getSigTree().getDiffPairType(signal);
    if (type == DiffPairType.NEG) {
      return;
    }
    else {
      addRowAfter(parent, toNode(signal));
    }
  }

  protected Collection<SignalTreeRow> getExpandableChildren(SignalTreeRow node) {
    // Counts only interface rows; onPortAdded uses the size as its insert index.
    ArrayList<SignalTreeRow> intfs = new ArrayList<SignalTreeRow>();
    List<SignalTreeRow> children = node.getChildren();
    for (SignalTreeRow child : children) {
      if (child.isInterface()) {
        intfs.add(child);
      }
    }
    return intfs;
  }

  private void addSignalToPort(Signal2 sig) {
    SignalInterface parentIntf = sig.getParent();
    // The parent interface must already have a holder in nodeMap; the target is its Scalar ports
    // row, not the interface row.
    SignalTreeRow portnode = (SignalTreeRow) getRowFor(nodeMap.get(parentIntf));
    addRowAfter(portnode, toNode(sig));
  }

  private void addSignalToBus(Signal2 sig) {
    // A bus-bit signal that is not a BusBitSignal instance is left without a row.
    if (sig instanceof BusBitSignal) {
      BusBitSignal bit = (BusBitSignal) sig;
      SignalBus bus = bit.getBus();
      addRowAfter((SignalTreeRow) getRowFor(bus), toNode(bit));
    }
  }

  /**
   * Returns the bus rows among the children
   */
  private Collection<SignalTreeRow> getDisplayedChildren(SignalTreeRow node) {
    // Counts only bus rows; onBusAdded uses the size as its insert index.
    ArrayList<SignalTreeRow> buses = new ArrayList<SignalTreeRow>();
    List<SignalTreeRow> children = node.getChildren();
    for (SignalTreeRow child : children) {
      if (child.isBus()) {
        buses.add(child);
      }
    }
    return buses;
  }

  private void refreshNodes() {
    // An iterator cannot be restarted, so every registered holder gets a new one from
    // createSignalIter over the interface's current signals before the repaint.
    Iterator<SignalInterface> it = nodeMap.keySet().iterator();
    while (it.hasNext()) {
      SignalInterface intf = it.next();
      NoneObject node = nodeMap.get(intf);
      node.setIterator(intf.createSignalIter());
    }
    repaint();
  }

  @Override
  protected void populateExtraMenu(JPopupMenu menu) {
    ResourceMenuItem exportPortsItem;
    try {
      exportPortsItem = new ResourceMenuItem(CommandId.EXPORT_PINOUT, source);
    }
    catch (IllegalStateException ex) {
      // command not available: leave the item out
      exportPortsItem = null;
    }

    if (exportPortsItem != null) {
      menu.add(exportPortsItem);
      // The item is always added; only its visibility follows isExportAvailable at the time the
      // menu is built.
      exportPortsItem.setVisible(source.isExportAvailable());
    }
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {
    // All the context actions work on the same object list, taken from getAllObjects when the menu
    // is built.
    PortContextMenu cm = new PortContextMenu(source, getAllObjects());
    // Properties at top of menu
    menu.add(cm.propertiesItem());
    menu.add(cm.deleteItem());
    menu.addSeparator();

    String desc = "Expand Selected Rows";
    // The action's long description and the menu item's resource use the same Strings2 key.
    menu.add(new ResourceMenuItem(
                                  new AbstractAction() {
                                    {
                                      putValue(NAME, "Expand Selection");
                                      putValue(SHORT_DESCRIPTION, desc);
                                      putValue(LONG_DESCRIPTION, Descriptions.getDescription(
                                          Strings2.SignalTreePanel_EXPAND_SELECTED_ROWS));
                                    }

                                    @Override
                                    public void actionPerformed(ActionEvent ev) {
                                      table3.collapseSelectedRows();
                                    }
                                  },
      Strings2.SignalTreePanel_EXPAND_SELECTED_ROWS));
    menu.addSeparator();

    menu.add(cm.createPortInterfaceItem());
    menu.add(cm.createPortsItem());
    menu.add(cm.getAssignToInterfaceItem());
    menu.add(cm.unassignFromInterfaceItem());
    menu.addSeparator();

    menu.add(cm.getConfigureIoPortsItem());
    menu.add(cm.getResetInvalidPortItem());
    menu.add(cm.getResetPortItem());
    // Items added by populatePopupMenu appear here, between the reset items and the
    // differential-pair items.
    cm.populatePopupMenu(menu);

    menu.add(cm.getMakeDiffPairItem());
    menu.add(cm.getSplitDiffPairItem());

    menu.add(cm.autoplacePortsItem());
    menu.addSeparator();

    menu.add(cm.placePortsBankModeItem());
    menu.add(cm.placePortsAreaModeItem());
    menu.add(cm.sequentialPlacePortsModeItem());
    menu.addSeparator();

    menu.add(cm.unplaceItem());
    menu.add(cm.swapLocationsItem());
    menu.add(cm.fixPortsItem());
    menu.add(cm.unfixPortsItem());
    menu.add(cm.schematicItem());
    cm.populateExtraItems(menu);
    cm.populateViewItems(menu);
  }

  /**
   * Moves the dropped interfaces, bus ports and ports into the target interface.
   */
  @Override
  protected void onDrop(SelectableObject droptarget, Collection<SelectableObject> draggedObjects) {
    // Nothing is moved when the source cannot be modified.
    if (!source.canModify()) {
      return;
    }
    // getDropCandidatesFor returns null for any target that is not a port interface, so only
    // interfaces are expected here.
    SignalInterface seltarget = (SignalInterface) droptarget;
    ArrayList<Signal2> ports = new ArrayList<Signal2>();
    ArrayList<SignalBus> busports = new ArrayList<SignalBus>();
    ArrayList<SignalInterface> intfs = new ArrayList<SignalInterface>();
    // partition sorts the dragged objects into the three lists passed in.
    SignalInterface.partition(draggedObjects, intfs, busports, ports);

    // Counts how many of the three kinds are present. For example, two ports and one bus give two,
    // so their moves run as one group, while ports alone give one and run as a single ungrouped
    // command.
    int numNonEmptyBuckets = 0;
    if (ports.size() > 0) {
      ++numNonEmptyBuckets;
    }
    if (intfs.size() > 0) {
      ++numNonEmptyBuckets;
    }
    if (busports.size() > 0) {
      ++numNonEmptyBuckets;
    }
    boolean doGroup = numNonEmptyBuckets > 1;
    PortCommands portCmds = new PortCommands();
    Transaction  xaction = (Transaction) TclCommandManager.getInstance();
    if (numNonEmptyBuckets>0) {
      if (doGroup) {
        xaction.runForProject(source.getProject(), source.getProjectBase()); // start a command group for the commands below
      }
      // Interfaces move first, then bus ports, then ports.
      if (intfs.size() > 0) {
        portCmds.setParentOfInterfaces(floorplanView.getProject(), source.getProjectBase(), seltarget, intfs);
      }
      if (busports.size() > 0) {
        portCmds.setParentOfBusPorts(floorplanView.getProject(), source.getProjectBase(), seltarget, busports);
      }
      if (ports.size() > 0) {
        portCmds.setParentOfPorts(floorplanView.getProject(), source.getProjectBase(), seltarget, ports);
      }
      if (doGroup) {
        // Closes the group opened above, and only when one was opened.
        TclCommandManager.getInstance().endCommandGroup();
      }
    }
  }

  /** Returns the selected objects that can be moved into the given port interface */
  @Override
  protected Collection<SelectableObject> getDropCandidatesFor(SelectableObject sobj) {
    ArrayList<SelectableObject> dpobjs = new ArrayList<SelectableObject>(16);
    // Any target other than a port interface returns null rather than an empty list.
    if (sobj.getObjectType() != ObjectType.PORT_INTERFACE) {
      return null;
    }
    SignalInterface targintf = (SignalInterface) sobj;
    // Candidates come from the current selection, not from sobj, and each kind is read separately.
    ArrayList<SelectableObject> dppobjs = selectionState.getSelected(ObjectType.PORT);
    ArrayList<SelectableObject> dpiobjs = selectionState.getSelected(ObjectType.PORT_INTERFACE);
    ArrayList<SelectableObject> dpbobjs = selectionState.getSelected(ObjectType.PORT_BUS);
    ArrayList<SelectableObject> allobjs = selectionState.getSelected(ObjectType.PORTS);

    // check if move is valid
    for (SelectableObject obj : dppobjs) {
      Signal2 sig = (Signal2) obj;
      // Single ports qualify when they are not bus bits and are not already in the target; bus
      // bits are left out.
      if (!sig.isBusBit() && !targintf.equals(sig.getParent())) {
        dpobjs.add(sig);
      }
    }
    for (SelectableObject obj : dpbobjs) {
      SignalBus bus = (SignalBus) obj;
      // Buses already under the target are skipped.
      if (!targintf.equals(bus.getParent())) {
        dpobjs.add(bus);
      }
    }

    for (SelectableObject obj : dpiobjs) {
      SignalInterface intf = (SignalInterface) obj;
      // An interface is skipped if it is already a child of the target or is the target itself.
      if (!targintf.equals(intf.getParent()) && !targintf.equals(intf)) {
        dpobjs.add(intf);
      }
    }
    // Selected PORTS rows, such as Scalar ports or All ports, contribute all their child signals,
    // with no check against the target.
    for (SelectableObject obj : allobjs) {
      assert (obj instanceof DataNode);
      Iterator<?> it = ((DataNode) obj).getChildren().iterator();
      while (it.hasNext()) {
        obj = (SelectableObject) it.next();
        assert (obj instanceof Signal2 && !((Signal2) obj).isBusBit());
        dpobjs.add((Signal2) obj);
      }
    }
    return dpobjs;
  }

  @Override
  public void onCleanup() {
    // Drops all rows; nodeMap keeps its entries until the next populateTree or setSignals.
    treeModel.clear();
  }

  /**
   * Return a min and max delay reasonable for this row
   *
   * @return array of {min, max}
   */
  private Integer[] getDelayRange(int rowIndex) {
    // row index is not used
    Integer[] range = new Integer[2];
    FloorplanSession sess = floorplanView.getSession();
    SignalTree signalTree = sess.getNetlist().getSigTree();
    int min = signalTree.getMinDelay(sess);
    int max = signalTree.getMaxDelay(sess);
    // Values below zero fall back to 0 for the minimum and 255 for the maximum; for example, a min
    // of -1 and a max of 40 give {0, 40}.
    range[0] = min > -1 ? min : 0;
    range[1] = max > -1 ? max : 255;
    return range;
  }

   /**
   * Tree table showing the signals with their I/O settings
   */
  private class SignalTreeTable extends FilterableTreeTable implements SignalListProvider {

  private SignalTreeTable(Resource2 title) {
    super(title);
    // Columns are built only when createDefaultColumnsFromModel is called, as in createModel and
    // resetColumns.
    setAutoCreateColumnsFromModel(false);
    setTransferHandler(new TransferHandler() {
      @Override
      public int getSourceActions(JComponent c) {
        return TransferHandler.COPY_OR_MOVE;
      }

      @Override
      protected Transferable createTransferable(JComponent c) {
        Set<SelectableObject> ports = new HashSet<SelectableObject>(SignalTreePanel.this.getSelectedObjects());
        // Returning null from createTransferable means no drag starts.
        if (PackagePin.isTransferBlocked(floorplanView.getSession(), ports)) {
          return null;
        }
        String fixedStr;
        // The text form is built from the selection alone, before the session's collected signals
        // are added to the set that travels with it.
        fixedStr = SelectionTransferable.formatItems(ports);
        ports.addAll(floorplanView.getSession().collectSignals(ports));
        return new SelectionTransferable(fixedStr, ports);
      }
    });
  }

  @Override
  public String getLabel() {
    return "SIGNAL_TREE_COLUMNS";
  }

  @Override
  public int[] getInitialSelection() {
    List<Integer> indices = new ArrayList<Integer>();
    // The four columns selected at start; any that this table does not show come back as -1.
    indices.add(getColumnIndex(SignalColumn.OFFSET_CNTRL_COL));
    indices.add(getColumnIndex(SignalColumn.PRE_EMPHASIS_COL));
    indices.add(getColumnIndex(SignalColumn.EQUALIZATION_COL));
    indices.add(getColumnIndex(SignalColumn.LVDS_PRE_EMPHASIS_COL));
    // drop columns that are missing from this table
    indices.removeAll(Collections.singleton(-1));
    // For example, if only three of the four columns exist, the result holds three model indexes.
    return Ints.toArray(indices);
  }

  /**
   * Determine the model index corresponding to a given SignalColumn.
   *
   * @param id the SignalColumn id of interest
   * @return the model index of the column, or -1 if the table does not show it
   */
  private int getColumnIndex (SignalColumn id) {
    String colName = id.getTitle();
    // Scans the view columns by title and returns the model index, so the result still holds after
    // columns have been moved.
    for (int i = 0; i < this.getColumnCount(); i++) {
      String name = this.getColumnName(i);
      if (colName != null ? colName.equals(name) : name == null) {
        return this.convertColumnIndexToModel(i);
      }
    }
    return -1;
  }

  /**
   * Find a SignalColumn with the given title
   *
   * @param title Title of the column
   * @return Signal column that matches the title, null if not found
   */
  private SignalColumn findColumnByTitle(String title) {
    for (SignalColumn col : SignalColumn.values()) {
      // The first constant whose title matches wins.
      if (col.getTitle().equals(title)) {
        return col;
      }
    }
    return null;
  }

  @Override
  public TableCellRenderer createColumnRenderer(int col) {
    // Columns are recognized by their header title, not by their position.
    SignalColumn id = findColumnByTitle(getColumnName(col));
    switch (id) {
      case NAME_COL:
        StyledLabelRenderer renderer = new StyledLabelRenderer(SignalTreePanel.this) {
          @Override
          public Component getTableCellRendererComponent(JTable table,
                                                         Object value,
                                                         boolean isSelected,
                                                         boolean hasFocus,
                                                         int row,
                                                         int column) {
            // The base renderer fills in text and colors first; the rest only adds the icon and
            // the foreground.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            CellSpan cellspan = SignalTreeTable.this.getCellSpanAt(row, column);
            // For a cell covered by a span that starts in another model column, the plain base
            // rendering is returned.
            if (cellspan != null && cellspan.getColumn() != SignalTreeTable.this.convertColumnIndexToModel(column)) {
              return this;
            }
            assert (value instanceof SignalTreeRow);

            SignalTreeRow node = (SignalTreeRow) value;
            // Folder rows get bus icons and interface rows get interface icons; other rows keep
            // what the base render set.
            boolean isbusnode = node.isFolder();
            boolean isbitslice = node.isInterface();
            if (isbusnode || isbitslice) {
              boolean isbusplaced = false;
              // skip the placement check for large sets
              if (node.getChildrenCount() < 3000) {
                // A row counts as placed when it has signals and getBankIndices returns one entry
                // per signal. For example, 8 signals with 8 indices is placed and 8 with 5 is not;
                // a row with 3000 or more children is never shown as placed.
                Collection<Signal2> sigs = node.getSignals();
                int nsigs = sigs.size();
                int nplaced = floorplanView.getDesign().getNetlist().getSigTree().getBankIndices(
                    (FloorplanSession) floorplanView.getSession(), (Object) sigs).size();
                isbusplaced = (nsigs > 0 && nsigs == nplaced);
              }
              boolean expanded = node.isExpanded();
              setIcon(SignalTreeTable.this.getNodeIcon(isbusnode, isbitslice, isbusplaced, expanded).getIcon());
            }
            Color fc = isSelected ? table.getSelectionForeground() : table.getForeground();
            // Controller rows whose value the signal tree finds invalid are drawn in red, even
            // when selected.
            if (node.isController()) {
              FloorplanSession sess = SignalTreePanel.this.getSession();
              if (!sess.getNetlist().getSigTree().isValid(sess, (NativeWrapper) node.getValue2())) {
                fc = Color.red;
              }
            }
            setForeground(fc);
            return this;
          }
        };
        return renderer;
      case PACKAGE_PIN_COL:
        return new ComboBoxRenderer();
      case DIR_COL:
        return new ComboBoxRenderer();
      case DRIVE_STRENGTH_COL:
        return new ComboBoxRenderer();
      case VOH_COL:
        return new ComboBoxRenderer();
      case IO_STD_COL:
        return new ButtonPanelRenderer(new ParenStyleCellRenderer(SignalTreePanel.this, SignalTreePanel.this.getSession()));
      case SLEW_TYPE_COL:
        return new ComboBoxRenderer();
      case PULL_TYPE_COL:
        return new ComboBoxRenderer();
      case DC_BIAS_COL:
        return new ComboBoxRenderer();
      case IN_TERM_TYPE_COL:
        return new ButtonPanelRenderer(new TermTypeRenderer(SignalTreePanel.this, SignalTreePanel.this.getSession(), InTermType.class));
      case OUT_TERM_TYPE_COL:
        return new ButtonPanelRenderer(new TermTypeRenderer(SignalTreePanel.this, SignalTreePanel.this.getSession(), OutTermType.class));
      case OFFCHIPTERM_COL:
        return new ComboBoxRenderer();
      case OFFSET_CNTRL_COL:
        return new ComboBoxRenderer();
      case PRE_EMPHASIS_COL:
        return new ComboBoxRenderer();
      case EQUALIZATION_COL:
        return new ComboBoxRenderer();
      case DIFF_TERM_ADV_COL:
        return new ComboBoxRenderer();
      case LVDS_PRE_EMPHASIS_COL:
        return new ComboBoxRenderer();
      case FIXED_COL:
        return new CheckBoxCellRenderer();
      case SLR_COL:
        NumberCellRenderer ncr = new NumberCellRenderer();
        ncr.setHorizontalAlignment(SwingConstants.CENTER | SwingConstants.TRAILING);
        return ncr;
      case ODT_COL:
        return new ComboBoxRenderer();
      case OUTPUT_IMPEDANCE_COL:
        return new ComboBoxRenderer();
      default:
        // Columns without a dedicated renderer use BaseCellRenderer.
        return new BaseCellRenderer(SignalTreePanel.this);
    }
  }

  @Override
  public TableCellEditor createColumnEditor(int col) {
    // Uses the same title lookup as the renderer.
    SignalColumn id = findColumnByTitle(getColumnName(col));
    switch (id) {
      case NAME_COL:
        return new SignalCellEditor();
      case PACKAGE_PIN_COL:
        return new IoStdEditor(floorplanView);
      case DIR_COL:
        // Property editors get the signal type that SignalTreeRow maps from the column.
        return new PropertyValueCellEditor(SignalTreeRow.toSignalType(id));
      case DRIVE_STRENGTH_COL:
        return new PropertyValueCellEditor(SignalTreeRow.toSignalType(id));
      case VOH_COL:
        return new VoltageLevelCellEditor(floorplanView, SignalTreeRow.toSignalType(id));
      case IO_STD_COL:
        return new PackagePinEditor(floorplanView);
      case SLEW_TYPE_COL:
        return new PropertyValueCellEditor(SignalTreeRow.toSignalType(id));
      case PULL_TYPE_COL:
        return new PropertyValueCellEditor(SignalTreeRow.toSignalType(id));
      case DC_BIAS_COL:
        return new PropertyValueCellEditor(SignalTreeRow.toSignalType(id));
      case IN_TERM_TYPE_COL:
        return new TermTypeEditor(SignalTreePanel.this.getSession().getDevice(), InTermType.class);
      case OUT_TERM_TYPE_COL:
        return new TermTypeEditor(SignalTreePanel.this.getSession().getDevice(), OutTermType.class);
      case OFFCHIPTERM_COL:
        return new PropertyValueCellEditor(SignalTreeRow.toSignalType(id));
      case OFFSET_CNTRL_COL:
        return new PropertyValueCellEditor(SignalTreeRow.toSignalType(id));
      case PRE_EMPHASIS_COL:
        return new PropertyValueCellEditor(SignalTreeRow.toSignalType(id));
      case EQUALIZATION_COL:
        return new PropertyValueCellEditor(SignalTreeRow.toSignalType(id));
      case DIFF_TERM_ADV_COL:
        return new PropertyValueCellEditor(SignalTreeRow.toSignalType(id));
      case LVDS_PRE_EMPHASIS_COL:
        return new PropertyValueCellEditor(SignalTreeRow.toSignalType(id));
      case FIXED_COL:
        return new CheckBoxEditor();
      case ODT_COL:
        return new PropertyValueCellEditor(SignalTreeRow.toSignalType(id));
      case OUTPUT_IMPEDANCE_COL:
        return new PropertyValueCellEditor(SignalTreeRow.toSignalType(id));
      case DELAY_VALUE_COL:
        // The spinner asks for its range for each row and gets a fresh copy of the result of
        // getDelayRange.
        return new SpinnerCellEditor() {
          @Override
          public Integer[] getRange(int row, int col) {
            Integer[] range = getDelayRange(row);
            return Arrays.copyOf(range, range.length, Integer[].class);
          }
        };
      case DIFF_PAIR_COL:
        return new PortNameCellEditor();

      default:
        // Columns with no case here get no editor from this method.
        return null;
    }
  }

  @Override
  public List<Signal2> getSignalsAt(int selRow) {
    // The row is expected to be a SignalTreeRow; its signals are the ones under it.
    Row row = getRowAt(selRow);
    assert (row instanceof SignalTreeRow);
    SignalTreeRow node = (SignalTreeRow) row;
    return node.getSignals();
  }

  @Override
  public List<Integer> getIntValues(int selRow) {
    FloorplanSession sess = floorplanView.getSession();
    // This method and the three below resolve the row's signals with getSignalsAt and pass them,
    // with the session, to the signal tree.
    return sess.getNetlist().getSigTree().getIntValues(sess, getSignalsAt(selRow));
  }

  @Override
  public List<Integer> getBankIndices(int selRow) {
    FloorplanSession sess = floorplanView.getSession();
    return sess.getNetlist().getSigTree().getBankIndices(sess, getSignalsAt(selRow));
  }

  @Override
  public List<SlewType> getDevicePins(int row) {
    FloorplanSession session = floorplanView.getSession();
    return session.getNetlist().getSigTree().getSlewTypes(session, getSignalsAt(row));
  }

  @Override
  public List<OffChipTerm> getPackagePins(int selRow) {
    FloorplanSession sess = floorplanView.getSession();
    return sess.getNetlist().getSigTree().getOffChipTerms(sess, getSignalsAt(selRow));
  }

  @Override
  public TableCellEditor getCellEditor(int row, int col) {
    TableCellEditor editor = super.getCellEditor(row, col);
    // Editors that load data are filled with the row's signals before they are returned, so they
    // show the values of the row about to be edited.
    if (editor instanceof SignalLoader) {
      Row rowobj = getRowAt(row);
      assert (rowobj instanceof SignalTreeRow);
      List<Signal2> sigs = ((SignalTreeRow) rowobj).getSignals();
      ((SignalLoader) editor).load(sigs, source);
    }
    return editor;
  }

  @Override
  protected ISortableTableModel createSortableTableModel(TableModel model) {
    // With a row comparator set, the default sortable model is used.
    if (getRowComparator() != null) {
      return super.createSortableTableModel(model);
    }
    else {
      // Otherwise values are read through the underlying SignalTreeModel, by the row's index there
      // and the actual column, so sorting sees the values the model holds.
      return new SortableTreeTableModel(model) {
        protected Object getValueAt(Row row, int col) {
          if (row != null) {
            SignalTreeModel model = (SignalTreeModel) TableModelWrapperUtils.getActualTableModel(this);
            return model.getValueAt(model.getRowIndex((SignalTreeRow) row), SignalTreeTable.this.getActualColumnAt(col));
          }
          // A null row sorts with a null value.
          return null;
        }
      };
    }
  }

  @Override
  public void setValueAt(Object aValue, int row, int column) {
    // The edited column is identified by its title; the design is needed for pin assignment.
    SignalColumn id = findColumnByTitle(getColumnName(column));
    FloorplanDesign session = SignalTreePanel.this.getSession();
    if (id == SignalColumn.PACKAGE_PIN_COL) {
      try {
        // assignPlacement may replace the value to write. When it throws, the error is shown only
        // if its message has text, and the edit is dropped.
        aValue = PinAssignment.assignPlacement(getEditorComponent(), session, aValue, SignalTreePanel.this.getObjectAt(row));
      }
      catch (IllegalStateException ise) {
        if (StringUtils2.hasText(ise.getMessage())) {
          showCellError(row, column, ise.getMessage());
        }
        requestFocusInWindow(); // Return focus to table after error condition
        return;
      }
    }
    else if (id == SignalColumn.IO_STD_COL) {
      // nothing to do if the Io standard value has not changed
      Object currentValue = getValueAt(row, column);
      // A null new value counts as unchanged only when the current value is null too.
      boolean valueUnchanged = (aValue == null) ? currentValue == null : aValue.equals(currentValue);
      if (valueUnchanged) {
        return;
      }
    }
    try {
      // Any failure in the write is shown next to the cell instead of propagating.
      super.setValueAt(aValue, row, column);
    }
    catch (Exception ex) {
       showCellError(row, column, ex.getMessage());
    }
    finally {
      // Any open command group is closed whether the write succeeded or failed, so a failed edit
      // does not leave it open.
      if (TclCommandManager.getInstance().isInCommandGroup()) {
        TclCommandManager.getInstance().endCommandGroup();
      }
    }
    requestFocusInWindow(); // Return focus to table after error condition
  }

  /**
   * Use a balloon to display a message in a place close to the edited cell
   */
  private void showCellError(int row, int column, String message) {
    // An active edit is cancelled before the message is shown.
    if (isEditing()) {
      cellEditor.cancelCellEditing();
    }
    final Rectangle cell = getCellRect(row, column, false);
    Rectangle viewport = getVisibleRect();
    // Nothing is shown when the cell is scrolled out of view.
    if (viewport.intersects(cell)) {
      final HtmlTextPanel htmlPanel = new HtmlTextPanel(message);
      htmlPanel.setSize(new Dimension(600, 100));
      htmlPanel.setText(message);
      final TooltipBalloon balloon = new TooltipBalloon(htmlPanel);
      balloon.setStyle(BalloonStyle.ERROR);
      final MouseAdapter mouseAdapter = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          balloon.hide();
          htmlPanel.removeMouseListener(this);
        }
      };
      htmlPanel.addMouseListener(mouseAdapter);
      // The balloon is anchored at the horizontal center and bottom edge of the cell; for example,
      // a cell at x 100, y 40 with width 80 and height 20 puts it at (140, 60).
      balloon.show(this, (int) (cell.getCenterX()), ((int) cell.getY()) + (int) (cell.getHeight()));
      // The balloon closes on a click inside it or after 4000 ms, whichever comes first; both
      // paths remove the mouse listener.
      Timer hideTimer = new Timer(4000, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
          balloon.hide();
          htmlPanel.removeMouseListener(mouseAdapter);
        }
      });
      // A one-shot timer, so it fires only once.
      hideTimer.setRepeats(false);
      hideTimer.start();
    }
  }

  private Icons getNodeIcon(boolean isbusnode, boolean isbitslice, boolean isbusplaced, boolean expanded) {
    Icons icon = null;
    // Bus rows and interface rows each pick one of four icons from the expanded and placed flags;
    // a row flagged as both or neither gets null.
    if (isbusnode && !isbitslice) {
      if (expanded) {
        icon = isbusplaced ? Icons.PORT_COLLECTION_PLACED_OPENED : Icons.PORT_COLLECTION_OPENED;
      }
      else {
        icon = isbusplaced ? Icons.PORT_COLLECTION_PLACED_CLOSED : Icons.PORT_COLLECTION_CLOSED;
      }
    } else if (isbitslice && !isbusnode) {
      if (expanded) {
        icon = isbusplaced ? Icons.PORT_INTERFACE_PLACED_OPEN : Icons.PORT_INTERFACE_OPEN;
      }
      else {
        icon = isbusplaced ? Icons.PORT_INTERFACE_PLACED : Icons.PORT_INTERFACE;
      }
    }
    return icon;
  }
}

}
