/*
 * Builds the context-menu items for selected ports, port buses and port interfaces in a design
 * window, and runs the actions behind them. onInit creates each custom item, wires its listener to
 * a private action method and sets its enabled or visible state from the selection at that moment.
 * The getters hand out these stored items, while other getters create command items through the
 * inherited helpers. Actions that change several ports open a group with runForProject on the
 * Transaction command manager and close it with endCommandGroup after the loop. Property resets
 * run inside a ProgressDialog, and the static term-type helpers clear terminations that a new
 * direction no longer allows.
 */
package ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.bdcmd.PortCommands;
import ui.bdcmd.Transaction;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.ahier.Terminal;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.device.diff.DiffPairType;
import ui.data.device.InTermType;
import ui.data.device.iobank.IOStandard;
import ui.data.device.OutTermType;
import ui.data.device.packaging.PackagePin;
import ui.data.netlist.DiffPairSplitter;
import ui.data.signal.BitIterator;
import ui.data.signal.BusBitSignal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalInterface;
import ui.data.signal.SignalTree;
import ui.dlg.base.ProgressDialog;
import ui.dlg.ports.MakeDiffPairDialog;
import ui.dlg.ports.PortsConfigDialog;
import ui.dlg.ports.SelectInterfaceDialog;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.views.tclobject.TclObjectView;

public class PortContextMenu
  extends HighlightMenuBuilder
{
  /**
   * The configure and swap items are built in onInit only when the port menu is available.
   * Otherwise they stay null, so getConfigureIoPortsItem and getSwapIoPortsItem can return null.
   */
  private ResourceMenuItem configureIoPortsItem;
  private ResourceMenuItem addPblockRectItem;
  private ResourceMenuItem swapIoPortsItem;
  private ResourceMenuItem assignToInterfaceItem;
  private ResourceMenuItem makeDiffPairItem;
  private ResourceMenuItem splitDiffPairItem;
  private ResourceMenuItem resetPortPropertiesItem;
  private ResourceMenuItem resetInvalidPortPropertiesItem;

  /**
   * Constructor.
   * 
   * @param view The host design window for this menu.
   */
  public PortContextMenu(ProjectDesignWindow view,
                         Collection<SelectableObject> selectedItems)
  {
    super(view, selectedItems);
  }

  public PortContextMenu(ProjectDesignWindow view,
                         SelectableObject selectedItem)
  {
    // Wraps one object in a one-element selection so both constructors share the collection-based
    // path.
    super(view, Collections.<SelectableObject>singleton(selectedItem));
  }
  
  public ResourceMenuItem fixPortsItem() {
    return createItem(CommandId.FIX_PORTS);
  }

  public ResourceMenuItem unfixPortsItem() {
    return createItem(CommandId.UNFIX_PORTS);
  }

  private boolean isPortMenuAvailable()
  {
    return view.isPortMenuAvailable();
  }

  /************************************************************************/
  
  /**
   * Initialize the menu items.
   */
  @Override
  protected void onInit()
  {
    // The configure, pblock and swap items depend on the view allowing a port menu. Every item
    // from assignToInterfaceItem onward is built either way.
    if (isPortMenuAvailable()) {
      configureIoPortsItem = new ResourceMenuItem("Configure I/O Ports...",
                                                PAResource3.PortMenu_CONFIGURE_IO_PORTS);
      configureIoPortsItem.addActionListener(new ActionListener() {       
        @Override
        public void actionPerformed(ActionEvent evt)
        {
          configureIoPorts();
        }
      });
      // Each update call sets the state once, when the menu is built, from the selection at that
      // time, not when the item is clicked.
      updateConfigureIoPortsState();
      
      addPblockRectItem = createItem(CommandId.ADD_PBLOCK_RECT_MODE);

      swapIoPortsItem = new ResourceMenuItem("Swap I/O Ports",
                                           PAResource3.PortMenu_SWAP_IO_PORTS);
      swapIoPortsItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent evt)
        {
          swapIoPorts();
        }
      });
      initSwapIoPorts();
    }
    
    assignToInterfaceItem = new ResourceMenuItem("Assign to Interface...", PAResource3.PortMenu_ASSIGN_TO_INTERFACE);
    assignToInterfaceItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        assignToInterface();
      }
    });
    updateAssignToInterfaceState();
    
    makeDiffPairItem = new ResourceMenuItem("Make Diff Pair...", PAResource3.PortMenu_MAKE_DIFF_PAIR);
    makeDiffPairItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        makeDiffPair();
      }
    });
    updateMakeDiffPairState();
    
    splitDiffPairItem = new ResourceMenuItem("Split Diff Pair...", PAResource3.PortMenu_SPLIT_DIFF_PAIR);
    splitDiffPairItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        splitDiffPairs();
      }
    });
    updateSplitDiffPairState();

    resetPortPropertiesItem =
        new ResourceMenuItem("Reset Port Properties", PAResource3.PortMenu_RESET_PORT_PROPERTIES);
    resetPortPropertiesItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        resetPortProperties();
      }
    });
    updateResetPortState();
    
    resetInvalidPortPropertiesItem =
        new ResourceMenuItem("Reset Invalid Port Properties", PAResource3.PortMenu_RESET_INVALID_PORT_PROPERTIES);
    resetInvalidPortPropertiesItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        resetInvalidPortProperties();
      }
    });
    updateResetInvalidPortState();
  }

  /**
   * Splits the diff pairs whose positive ports are selected. With one candidate, a failure shows
   * its reason and stops. With several, failures are only counted. Example: 5 candidates with 2
   * failing gives 3 splits in one command group, then a warning saying 2 of the 5 could not be
   * split.
   */
  private void splitDiffPairs()
  {
    ArrayList<Signal2> ports = collectPorts();
    
    PortCommands cmds = new PortCommands();
    DiffPairSplitter splitter = new DiffPairSplitter();
    SignalTree st = view.getProjectState().getSigTree();

    StringList list = new StringList();

    ArrayList<Signal2> portsFinal = new ArrayList<>();
    for (Signal2 pos : ports) {
      // canSplit records its reasons in list, and the single-port branch shows the first of them.
      if (splitter.canSplit(st, pos, st.partnerOf(pos), list)) 
        portsFinal.add(pos);
      else if (ports.size() == 1) {
        HOptionPane.showTranslated(view.getWindow(), list.getFirstMessage().getText(), "Split Diff Pair", JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    // Reached when every one of several candidates failed, or when collectPorts found no positive
    // port at all.
    if (portsFinal.size() == 0) {
      HOptionPane.showTranslated(view.getWindow(), "Unable to split any of the selected Diff Pairs. " +
                                                   "Try splitting them individually for more detailed reasons.", "Split Diff Pair", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Both counts are taken before ports is replaced by the splittable subset.
    int total = ports.size();
    int failed = ports.size() - portsFinal.size();
    ports = portsFinal;

    // A command group is opened only for two or more splits; a single split runs on its own.
    boolean multiple = ports.size() > 1;

    Transaction cmdMgr = (Transaction) TclCommandManager.getInstance();
    if (multiple)
      cmdMgr.runForProject(view.getProject(), view.getProjectBase());

    for (Signal2 pos : ports) {
      // The partner is looked up again because portsFinal holds only the positive side of each
      // pair.
      Signal2 neg = st.partnerOf(pos);
      cmds.splitDiffPairRaw(view.getProject(), view.getProjectBase(), pos, neg);
    }

    if (multiple)
      TclCommandManager.getInstance().endCommandGroup();

    if (failed > 0) {
      String msg = "Unable to split " + failed + " of the " + total +
                   " selected diff pairs. " +
                   "Try splitting them individually for more detailed reasons.";
      HOptionPane.showTranslated(view.getWindow(), msg, "Split Diff Pair", JOptionPane.WARNING_MESSAGE);
    }
  }
  
  private boolean isPositivePort(SignalTree st, Signal2 p) 
  {
    return st.diffPairTypeOf(p) == DiffPairType.POS;
  }

  /**
   * Turns the selection into the set of positive diff-pair ports, using a shrinking work set. A
   * selected bus is replaced by its bits. A bus bit removes its bus and all sibling bits from the
   * work set, and its positive bits are added only if the bus itself was selected. So a lone bit
   * of an unselected bus contributes nothing, and a plain port is kept only if it is the positive
   * side. The HashSet drops duplicates, and the order of the returned list is not defined.
   */
  private ArrayList<Signal2> collectPorts()
  {
    SignalTree st = view.getProjectState().getSigTree();

    HashSet<SelectableObject> selectables = new HashSet<>(getSelection());
    HashSet<Signal2> ports = new HashSet<>();

    // Each pass removes the object it examined, so the loop ends. A bus is expanded once and then
    // removed.
    while (selectables.size() > 0) {
      SelectableObject obj = selectables.iterator().next();
      if (obj.getObjectType() == ObjectType.PORT) {
        Signal2 port = (Signal2)obj;
        if (port.isBusBit()) {
          SignalBus bus = st.busOf(port);
          Collection<Signal2> bits = bus.getBits();

          selectables.remove(bus);
          selectables.removeAll(bits);

          // getSelection is the original selection, not the work set, so this checks whether the
          // bus itself was selected.
          if (getSelection().contains(bus)) {
            for (Signal2 bit : bits) {
              if (isPositivePort(st, bit))
                ports.add(bit);
            }
          }
        }
        else if (isPositivePort(st, port)) {
          ports.add(port);
        }

        // Needed for plain ports; for a bus bit, removeAll above has already dropped it.
        selectables.remove(port);
      }
      else if (obj.getObjectType() == ObjectType.PORT_BUS) {
        SignalBus bus = (SignalBus)obj;
        // Putting the bits back sends them through the PORT branch, where the bus-membership check
        // then succeeds.
        selectables.addAll(bus.getBits());
        selectables.remove(bus);
      }
      else
        selectables.remove(obj);
    }

    return new ArrayList<>(ports);
  }
  
  /**
   * Depends only on pin planning and on no task running. The selection is not checked, and
   * splitDiffPairs reports when nothing can be split.
   */
  private void updateSplitDiffPairState()
  {
    boolean enabled = view.getProject().isPinPlanning();
    
    splitDiffPairItem.setEnabled(enabled && !AppEnvironment.isTaskRunning());
  }
  
  /**
   * Two selected buses of equal width enable the item. Any other non-zero number of buses disables
   * it, even alongside single ports. With no buses, exactly two ports must be selected. Outside
   * pin planning the item is hidden.
   */
  private void updateMakeDiffPairState()
  {
    boolean enabled = false;
    
    ArrayList<SignalBus> portBuses = collectSelectedPortBuses();
    if (portBuses.size() > 0)
    {
      if (portBuses.size() == 2)
      {
        SignalBus positiveBus = portBuses.get(0);
        SignalBus negativeBus = portBuses.get(1);
        // Only the widths are compared. Which bus counts as positive follows list order.
        enabled = positiveBus.getBusWidth() == negativeBus.getBusWidth();
      }
    }
    else
    {
      ArrayList<Signal2> ports = collectSelectedPorts();
      enabled = ports.size() == 2;
    }
    
    makeDiffPairItem.setEnabled(enabled);
    makeDiffPairItem.setVisible(view.getProject().isPinPlanning());
  }
  
  /**
   * Follows the same branches as updateMakeDiffPairState: two buses go to the bus form of the
   * dialog, otherwise the first two collected ports are passed in the order collectSelectedPorts
   * returns them. It depends on that enabled-state rule for exactly two entries.
   */
  private void makeDiffPair()
  {
    ArrayList<SignalBus> portBuses = collectSelectedPortBuses();
    if (portBuses.size() == 2)
    {
      MakeDiffPairDialog dialog = new MakeDiffPairDialog(view, portBuses.get(0), portBuses.get(1));
      dialog.showCentered();
    }
    else
    {
      ArrayList<Signal2> ports = collectSelectedPorts();
      MakeDiffPairDialog dialog = new MakeDiffPairDialog(view, ports.get(0), ports.get(1));
      dialog.showCentered();
    }
  }

  /**
   * After the user picks a parent interface, each selected port interface is checked. A parent
   * lying inside it, or a parent that already owns it, shows an error and nothing is changed. The
   * selection is then split into three lists by SignalInterface.partition, and each non-empty list
   * goes to its own PortCommands call.
   */
  private void assignToInterface() 
  {
    SelectInterfaceDialog dialog = new SelectInterfaceDialog(view, "Assign to Interface:");
    dialog.showCentered();
    if (dialog.isFinished()) 
    {
      SignalInterface parent = dialog.getSelectedInterface();

      // Check for circular or redundant assignment 
      for (SelectableObject obj : getSelection())
      {
        if (obj.getObjectType() != ObjectType.PORT_INTERFACE)
          continue;

        SignalInterface sif = (SignalInterface)obj;
        // A parent that lies inside the interface being moved would make the interface its own
        // ancestor.
        if (parent.isWithin(sif)) 
        {
          String msg = "Circular assignment for port interface '" + sif.getName() + "' ";
          HOptionPane.showTranslated(view.getWindow(), msg, "Assign to Interface", JOptionPane.ERROR_MESSAGE);      
          return;
        }
        
        if (sif.getParent().equals(parent))
        {
          String msg = "Interface '" + parent.getName() + "' " + 
              "is already the parent of '" + sif.getName() + "'";
          HOptionPane.showTranslated(view.getWindow(), msg, "Assign to Interface", JOptionPane.ERROR_MESSAGE);      
             return;
        }
      }
      
      if (getSelection().contains(parent)) 
      {
      }
      
      ArrayList<SignalInterface> ports = new ArrayList<>();
      ArrayList<SignalBus> ifaces = new ArrayList<>();
      ArrayList<Signal2> buses = new ArrayList<>();

      SignalInterface.partition(getSelection(), ports, ifaces, buses);
      
      ProjectManager project = view.getProject();
      
      // Example: with two non-empty lists, numGroups is 2 and both calls are grouped; with one,
      // its call runs ungrouped.
      int numGroups = 0;
      if (ports.size() > 0)  ++numGroups;
      if (ifaces.size() > 0) ++numGroups;
      if (buses.size() > 0)  ++numGroups;

      boolean multiple = numGroups > 1;
      
      PortCommands cmds = new PortCommands();
      
      Transaction cmdMgr = ((Transaction) TclCommandManager.getInstance());
      if (multiple)
        cmdMgr.runForProject(view.getProject(), view.getProjectBase());

      if (ports.size() > 0)  cmds.setParentOfInterfaces(project, view.getProjectBase(), parent, ports);
      if (ifaces.size() > 0) cmds.setParentOfBusPorts(project, view.getProjectBase(), parent, ifaces);
      if (buses.size() > 0)  cmds.setParentOfPorts(project, view.getProjectBase(), parent, buses);

      if (multiple)
        TclCommandManager.getInstance().endCommandGroup();
    }
  }
  
  /**
   * Disabled when collect finds no Signal2 or exactly one SignalInterface. Otherwise the item
   * needs a signal tree with at least one interface in its interface tree.
   */
  private void updateAssignToInterfaceState() {
    FloorplanSession session = view.getProjectData();
    List<Signal2> ports = FloorplanSession.collect(session,
        getSelection(), Signal2.class);
    List<SignalInterface> interfaces = FloorplanSession.collect(session,
        getSelection(), SignalInterface.class);
    if (ports.isEmpty() || interfaces.size() == 1) {
      assignToInterfaceItem.setEnabled(false);
    } else {
      SignalTree signalTree = session.getNetlistApi().getSigTree();
      // The null check keeps the item disabled when getSigTree returns null.
      boolean hasInterfaces = (signalTree != null) && (signalTree.getInterfaceTree().createSigIfcIter().hasNext());
      assignToInterfaceItem.setEnabled(hasInterfaces && !ports.isEmpty());
    }
  }
  
  private void swapIoPorts() {
  }
  
  private void initSwapIoPorts() {
    
  }
  
  /**
   * @return TRUE if at least one port, port bus or port interface is selected, false otherwise. */
  private boolean hasPortSelection()
  {
    for (SelectableObject obj : getSelection())
    {
      ObjectType2 type = obj.getObjectType();
      if (type == ObjectType.PORT || type == ObjectType.PORT_BUS || type == ObjectType.PORT_INTERFACE)
        return true;
    }
    return false;
  }
  
  /**
   * Directly selected ports come first, then the bits of each selected bus. The contains check
   * stops a bit that is selected both alone and through its bus from appearing twice.
   */
  private ArrayList<Signal2> collectSelectedPorts()
  {
    ArrayList<Signal2> ports = new ArrayList<>();
    
    for (SelectableObject obj : getSelection())
    {
      if (obj.getObjectType() == ObjectType.PORT)
        ports.add((Signal2)obj);
    }
    
    for (SignalBus portBus : collectSelectedPortBuses())
    {
      BitIterator bits = portBus.getBitIterator();
      while (bits.hasNext())
      {
        BusBitSignal port = bits.nextBit();
        if (!ports.contains(port))
          ports.add(port);
      }
    }
    
    return ports;
  }
  
  private ArrayList<SignalBus> collectSelectedPortBuses()
  {
    ArrayList<SignalBus> portBuses = new ArrayList<>();
    
    for (SelectableObject obj : getSelection())
    {
      if (obj.getObjectType() == ObjectType.PORT_BUS)
        portBuses.add((SignalBus)obj);
    }
    
    return portBuses;
  }
  
  /**
   * Package-pinned ports are left out. If every selected port is pinned, no dialog opens.
   */
  private void configureIoPorts()
  {
    ArrayList<Signal2> ports2 = new ArrayList<>();

    for (Signal2 port : collectSelectedPorts()) {
      if (PackagePin.isPackagePinned(model, port))
        continue;

      ports2.add(port);
    }

    if (ports2.size() == 0)
      return;

    new PortsConfigDialog(resources.getFrame(), model, ports2).showCentered();
  }

  /**
   * Updates the enabled state of the Configure I/O Ports item. If the design
   * is an I/O planner scratch design, then the item is disabled. Otherwise, the
   * item is enabled only if selected objects remain that are not package
   * pinned. */
  private void updateConfigureIoPortsState()
  {
    if (view.getProject().isScratchIoPlannerDesign())
    {
      configureIoPortsItem.setEnabled(false);
      return;
    }

    // The returned collection is pruned in place through Iterator.remove, so pinned objects are
    // dropped without a concurrent-modification error. Each element is cast to Signal2, so it must
    // hold only ports.
    Collection<?> objects = model.getNetlistApi().getSigTree()
        .getPlaceableObjects((FloorplanSession) model, (Object) getSelection());
    Iterator<?> iter = objects.iterator();
    while(iter.hasNext()) {
      if(PackagePin.isPackagePinned(model, (Signal2) iter.next())) {
        iter.remove();
      }
    }

    configureIoPortsItem.setEnabled(!objects.isEmpty());
  }

  public ResourceMenuItem getConfigureIoPortsItem()
  {
    return configureIoPortsItem;
  }

  public ResourceMenuItem getSwapIoPortsItem()
  {
    return swapIoPortsItem;
  }

  /**
   * Populates the popup menu for the context menu.
   * 
   * @param menu The popup menu to add the menu items to.
   */
  public void populatePopupMenu(JPopupMenu menu)
  {
    // menu items are not applicable for non-I/O planner designs
    if (!view.getProject().isPinPlanning())
      return;

    // Inside pin planning the submenu is always added, even when it ends up disabled.
    ResourceMenu directionMenu = new ResourceMenu("Set Direction", PAResource3.PortMenu_SET_DIRECTION);
    menu.add(directionMenu);

    ArrayList<Signal2> portsInput = new ArrayList<>();
    ArrayList<Signal2> portsOutput = new ArrayList<>();
    ArrayList<Signal2> portsInout = new ArrayList<>();

    // enable the items based on the individual selected ports
    for (SelectableObject obj : getSelection()) {
      // Only Signal2 objects count, so selected buses and interfaces are ignored. Each unfixed
      // port is listed under every direction it does not already have; an input port lands only in
      // the OUT and INOUT lists.
      if (obj instanceof Signal2) {
        Signal2 selPort = (Signal2) obj;
        if (!selPort.isDirectionFixed()) {
          if (!selPort.isInput())
            portsInput.add(selPort);
          if (!selPort.isOutput())
            portsOutput.add(selPort);
          if (!selPort.isInout())
            portsInout.add(selPort);
        }
      }
    }

    // disable the entire menu if no ports are applicable
    if (portsInput.size() + portsOutput.size() + portsInout.size() == 0 ||
        view.getProject().isScratchIoPlannerDesign()) {
      directionMenu.setEnabled(false);
    } else {
      addDirectionItem(directionMenu, Terminal.Direction.IN, portsInput);
      addDirectionItem(directionMenu, Terminal.Direction.OUT, portsOutput);
      addDirectionItem(directionMenu, Terminal.Direction.INOUT, portsInout);
    }
  }

  /**
   * The listener filters out package-pinned ports at click time and does nothing if none remain.
   * multiple is taken from the unfiltered list, so three ports with two pinned still open a group
   * around the one change.
   */
  private void addDirectionItem(ResourceMenu directionMenu, final Terminal.Direction dir,
      ArrayList<Signal2> obj) {
    String name = dir.label;
    // There is no resource, so the direction label doubles as the tooltip.
    ResourceMenuItem item = new ResourceMenuItem(name, (Resource2) null);
    ToolTipUtils.setTipRecursive(item, name);
    item.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        boolean multiple = obj.size() > 1;
        ArrayList<Signal2> objPin = new ArrayList<>();
        for (Signal2 port : obj) {
          if (!PackagePin.isPackagePinned(view.getProjectData(), port)) {
            objPin.add(port);
          }
        }

        if (objPin.size() == 0) {
          return;
        }

        Transaction cmdMgr = ((Transaction) TclCommandManager.getInstance());
        if (multiple)
          cmdMgr.runForProject(view.getProject(), view.getProjectBase());

        PortCommands cmds = new PortCommands();
        for (Signal2 sig : objPin) {
          // The term-type check runs right after each port's direction command, using the new
          // direction.
          cmds.renamePortAndDirection(view.getProject(), view.getProjectBase(), sig, null, dir);
          applyDirectionTermType(dir, sig, view.getProjectData());
        }

        if (multiple)
          TclCommandManager.getInstance().endCommandGroup();
        // The host is refreshed once, after all ports are handled.
        view.getHost2().refresh();
      }
    });
    // The item is disabled when no unfixed selected port could change to this direction.
    item.setEnabled(obj.size() > 0);
    directionMenu.add(item);
  }

  /**
   * This method encapsulates the termtype logic when setting direction.
   * 
   * @param dir - Direction to apply
   * @param sig - Signal2 to apply
   * @param data - Design to apply to
   * @return TRUE if a term type was reset
   */
  public static boolean applyDirectionTermType(final Terminal.Direction dir,
      Signal2 sig, final FloorplanDesign data) {

    boolean changed = false;
    IOStandard ioStd = data.getNetlistApi().getSigTree().getIoStandard(data, sig);
    // At most one edit happens. An input termination that the I/O standard rejects for the new
    // direction is cleared to NONE, and only if that case does not apply is the output termination
    // checked the same way. Example: a port with an input termination that its standard rejects
    // for OUT gets InTermType.NONE, the method returns true, and its output termination is left
    // unexamined.
    if(hasInTermType(sig, data) && !canApplyInTermType(dir, ioStd, data)) {
      changed = applyTermTypeEdit(InTermType.class, InTermType.NONE, Arrays.asList(sig), data);
    }
    else if(hasOutTermType(sig, data) && !canApplyOutTermType(dir, ioStd, data)) {
      changed = applyTermTypeEdit(OutTermType.class, OutTermType.NONE, Arrays.asList(sig), data);
    }
    return changed;
  }

  /**
   * These methods check if there is a value assigned for the term type
   * 
   * @param sig
   * @param data
   * @return TRUE if the signal has an IN/OUT term type value
   */
  private static boolean hasInTermType(final Signal2 sig, final FloorplanSession data) {
    InTermType value = data.getNetlistApi().getSigTree()
        .inTermTypeOf(data, sig);
    return value != InTermType.NONE;
  }
  
  private static boolean hasOutTermType(final Signal2 sig, final FloorplanSession data) {
    OutTermType value = data.getNetlistApi().getSigTree()
        .outTermTypeOf(data, sig);
    return value != OutTermType.NONE;
  }

  private static boolean canApplyInTermType(final Terminal.Direction dir, final IOStandard ioStd,
      final FloorplanSession data) {
    boolean value = data.getNetlistApi().getSigTree()
        .allowsInTerm(data, ioStd, dir);
    return value;
  }

  private static boolean canApplyOutTermType(final Terminal.Direction dir, final IOStandard ioStd,
      final FloorplanSession data) {
    boolean value = data.getNetlistApi().getSigTree()
        .allowsOutTerm(data, ioStd, dir);
    return value;
  }

  /**
   * This method contains a generic command execution for setting the
   * in/outterms property. It is used when updating the Direction property.
   * 
   * @return TRUE if the property has been edited.
   */
  static boolean applyTermTypeEdit(final Class<?> type, final Object value,
      final List<Signal2> objects, final FloorplanDesign model) {
    // Any class other than the two termination enums throws before a command is built.
    if (type != InTermType.class && type != OutTermType.class) {
      throw new IllegalArgumentException("TermTypeEditor requires an input of " +
                                         "InTermType.class or OutTermType.class");
    }

    // A value of the wrong class, or a null or empty port list, returns false without a command.
    // Exactly one of inTerm and outTerm is non-null, and every other setting passed to
    // configurePorts is null or false. The result is true whenever the command is issued.
    if (type.isInstance(value) && objects != null && !objects.isEmpty()) {
      InTermType inTerm = type == InTermType.class ?
                          (InTermType) value : null;
      OutTermType outTerm = type == OutTermType.class ?
                            (OutTermType) value : null;
      PortCommands cmds = new PortCommands();
      cmds.configurePorts(model, new ArrayList<Signal2>(objects), null, false, null, false, null, false,
                          null, inTerm, outTerm, null, false,
                          null, false);

      return true;
    }
    return false;
  }
  
  /**
   * For each selected port, resets every property that the Tcl object view reports as not
   * read-only, resettable and settable. An exception on one property is swallowed so the rest
   * still run.
   */
  private void resetPortProperties() {
    if (getSelection() != null) {
      final Collection<Signal2> target =
          FloorplanSession.collect(model, getSelection(), Signal2.class);
      if (!target.isEmpty()) {
        MessageDialogBase dialog = new MessageDialogBase(view.getConsoleFrame()) {
          @Override
          public String getTitle() {
            return "Reset Port Properties";
          }

          @Override
          public String getMessage() {
            return "Resetting...";
          }

          @Override
          public void execute() {
            super.execute();

            TclCommandManager cm = TclCommandManager.getInstance();
            // groupStarted records whether this method opened the group, so the finally block
            // closes only a group it began.
            boolean groupStarted = !cm.isInCommandGroup();
            if (groupStarted) {
              cm.beginCommandGroup();
            }

            try {
              // Get the global task status
              TaskStatus status = TclCommandManager.getCurrentStatus();

              status.setIndeterminate(true);
              status.setPercentComplete(0.0);

              // Create a tcl command view
              TclObjectView tclView = new TclObjectView(model.getProject());

              int num = 0;
              for (Signal2 port : target) {
                for (String name : tclView.propertyNames(port)) {
                  // A cancel returns partway through a port; the finally block still closes the
                  // group.
                  if (status.isCanceled())
                    return;
                  status.changeStatus("Resetting " + port.getName() + ": " +
                                      name);
                  if (!tclView.isReadOnly(port, name) &&
                      tclView.isResettable(port, name) &&
                      tclView.isSettable(port, name)) {
                    try {
                      tclView.resetProperty(port, name);
                    } catch (Exception e) {}
                  }
                }
                // Progress counts ports, not properties. With 4 ports, each finished port adds 25
                // percent.
                status.setPercentComplete(100.0 * ((double) ++num / (double) target.size()));
              }
            } finally {
              if (groupStarted) {
                cm.endCommandGroup();
              }
            }
          }

          @Override
          public boolean isCancelable() {
            return false;
          }
        };

        new ProgressDialog(dialog).start();
      }
    }
  }
  
  /**
   * Walks the ports like resetPortProperties, but resets a property only when its name maps to a
   * Signal2.Attribute that the signal tree reports as invalid for the port. A summary with the
   * number of resets follows.
   */
  private void resetInvalidPortProperties() {
    if (getSelection() != null) {
      final Collection<Signal2> target =
          FloorplanSession.collect(model, getSelection(), Signal2.class);
      if (!target.isEmpty()) {
        MessageDialogBase dialog = new MessageDialogBase(view.getConsoleFrame()) {
          // Reset to zero on each run and read by the summary message.
          private int invalidCount;

          @Override
          public String getTitle() {
            return "Reset Invalid Port Properties";
          }

          @Override
          public String getMessage() {
            return "Resetting...";
          }

          @Override
          public void execute() {
            super.execute();

            TclCommandManager cm = TclCommandManager.getInstance();
            boolean groupStarted = !cm.isInCommandGroup();
            if (groupStarted) {
              cm.beginCommandGroup();
            }

            invalidCount = 0;

            try {
              SignalTree signalTree =
                  model.getNetlistApi().getSigTree();

              // Get the global task status
              TaskStatus status = TclCommandManager.getCurrentStatus();

              status.setIndeterminate(true);
              status.setPercentComplete(0.0);

              // Create a tcl command view
              TclObjectView tclView = new TclObjectView(model.getProject());

              int num = 0;
              for (Signal2 port : target) {
                for (String name : tclView.propertyNames(port)) {
                  if (status.isCanceled())
                    return;
                  status.changeStatus("Checking " + port.getName() + ": " +
                                      name);
                  if (!tclView.isReadOnly(port, name) &&
                      tclView.isResettable(port, name) &&
                      tclView.isSettable(port, name)) {
                    Signal2.Attribute attribute = null;
                    // When fromString throws IllegalArgumentException, attribute stays null and
                    // the property is skipped.
                    try {
                      attribute = Signal2.Attribute.fromString(name);
                    } catch (IllegalArgumentException iae) {}

                    if (attribute != null &&
                        !signalTree.isValidAttribute(model, port, attribute)) {
                      invalidCount++;
                      status.changeStatus("Resetting " + port.getName() + ": " +
                                          name);
                      try {
                        tclView.resetProperty(port, name);
                      } catch (Exception e) {}
                    }
                  }
                }
                status.setPercentComplete(100.0 * ((double) ++num / (double) target.size()));
              }
            } finally {
              if (groupStarted) {
                cm.endCommandGroup();
              }
              // The summary is queued from the finally block, so it also appears after a cancel,
              // showing the count reached so far. Example: 1 gives the singular message, 3 gives
              // "Found 3 invalid properties.".
              SwingUtilities.invokeLater(() -> {
                String message;
                if (invalidCount == 0) {
                  message = "No invalid properties found.";
                } else if (invalidCount == 1) {
                  message = "Found 1 invalid property.";
                } else {
                  message = "Found " + invalidCount + " invalid properties.";
                }
                HOptionPane.showTranslated(null, message, getTitle(),
                                           JOptionPane.INFORMATION_MESSAGE);
              });
            }
          }

          @Override
          public boolean isCancelable() {
            return false;
          }
        };

        new ProgressDialog(dialog).start();
      }
    }
  }
  
  /**
   * Both reset items need no running task and at least one port, port bus or port interface
   * selected.
   */
  private void updateResetPortState()
  {
    resetPortPropertiesItem.setEnabled(!AppEnvironment.isTaskRunning() && hasPortSelection());
  }
  
  private void updateResetInvalidPortState()
  {
    resetInvalidPortPropertiesItem.setEnabled(!AppEnvironment.isTaskRunning() && hasPortSelection());
  }

  public ResourceMenuItem getAssignToInterfaceItem()
  {
    return assignToInterfaceItem;
  }

  public ResourceMenuItem getMakeDiffPairItem()
  {
    return makeDiffPairItem;
  }
  
  /**
   * Unlike the other getters, recomputes the enabled state first, so the task-running check is
   * current.
   */
  public ResourceMenuItem getSplitDiffPairItem() {
    updateSplitDiffPairState();
    return splitDiffPairItem;
  }

  public ResourceMenuItem getResetInvalidPortItem() {
    return resetInvalidPortPropertiesItem;
  }
  
  public ResourceMenuItem getResetPortItem() {
    return resetPortPropertiesItem;
  }

  public ResourceMenuItem getPlaceItem() {
    return createItem(CommandId.PLACE_PORTS_AREA_MODE);
  }

  public ResourceMenuItem getUnplaceItem() {
    return unplaceItem();
  }

  public ResourceMenuItem getPlacePortsItem() {
    return createItem(CommandId.AUTOPLACE_PORTS);
  }

  public ResourceMenuItem getUnplacePortsItem() {
    return unplaceItem();
  }

  public ResourceMenuItem getFixPortsItem() {
    return fixPortsItem();
  }

  public ResourceMenuItem getUnfixPortsItem() {
    return unfixPortsItem();
  }

  public ResourceMenuItem getSwapPortsItem() {
    return swapPinsItem();
  }

  public ResourceMenuItem getCopyItem() {
    return copyItem();
  }

  public ResourceMenuItem getCopyNamesItem() {
    return copyItem();
  }

  public ResourceMenuItem getExportItem() {
    return createItem(CommandId.EXPORT_PINOUT);
  }

  public ResourceMenuItem getReportItem() {
    return createItem(CommandId.REPORT_IO);
  }

  public ResourceMenuItem placeIoPortsItem() {
    return createItem(CommandId.AUTOPLACE_PORTS);
  }

  public ResourceMenuItem placeInBankItem() {
    return createItem(CommandId.PLACE_PORTS_BANK_MODE);
  }

  public ResourceMenuItem placeInAreaItem() {
    return createItem(CommandId.PLACE_PORTS_AREA_MODE);
  }

  public ResourceMenuItem placeSequentialItem() {
    return createItem(CommandId.SEQUENTIAL_PLACE_PORTS_MODE);
  }

  public void addExtraItems(JPopupMenu menu) {
    addItem(menu, getExportItem());
    addItem(menu, getReportItem());
  }

  public void addPortItems(JPopupMenu menu) {
    addItem(menu, getPlacePortsItem());
    addItem(menu, getUnplacePortsItem());
    addItem(menu, getFixPortsItem());
    addItem(menu, getUnfixPortsItem());
  }

  /**
   * Delegates to addExtraItems, so it adds the same export and report items.
   */
  public void populateExtraItems(JPopupMenu menu) {
    addExtraItems(menu);
  }

  public void populateViewItems(JPopupMenu menu) {
    addItem(menu, createItem(CommandId.FIT_SELECTION));
  }

  public void addDiffPairItems(JPopupMenu menu) {
    addItem(menu, createItem(CommandId.SWAP_PINS));
  }

}
