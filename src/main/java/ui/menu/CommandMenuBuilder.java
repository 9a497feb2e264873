/*
 * Builds Swing menu items and menus for a design view's commands. createItem, createItemFor and
 * createCheckItem ask the view for the command's handler and return null when it has none.
 * Otherwise buildItem or buildCheckItem has configureItem copy the handler's state and shortcut
 * onto a new item, wire its click to the handler, and apply any handler label. The named factory
 * methods each choose one command id, and the menu methods group such items. A second path,
 * tclItem with objectQuery, makes items that evaluate a Tcl command on chosen objects and do not
 * go through a handler.
 */
package ui.menu;

import ui.frmwork.resource.Resource2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ui.AppWindow;
import ui.bdcmd.Transaction;
import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.shortcut.ShortcutManager;
import ui.resources.PAResource3;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

public class CommandMenuBuilder
{
  protected ProjectDesignWindow view;
  protected FloorplanDesign model;
  protected AppWindow resources;

  /**
   * Objects the menu was opened for; may be null, so read it through getSelection rather than
   * directly.
   */
  private Collection<? extends ui.data.SelectableObject> selection;
  
  /**
   * Taken from the Tcl command manager singleton; the cast in the constructor requires that
   * singleton to be a Transaction, otherwise construction throws ClassCastException.
   */
  protected Transaction designContext;
  
  /**
   * Builder with no selection, so tclItem items made by it are always disabled.
   */
  public CommandMenuBuilder(ProjectDesignWindow view)
  {
    this(view, null);
  }
  
  /**
   * Takes the model and host from the view before storing the selection; init4 runs last, once
   * every field is set.
   */
  public CommandMenuBuilder(ProjectDesignWindow view, Collection<? extends ui.data.SelectableObject> sel)
  {
    super();
    this.model = view.getProjectData();
    this.view = view;
    this.resources = view.getHost2();
    this.designContext = (Transaction)TclCommandManager.getInstance();
    this.selection = sel;
    init4();
  }
  
  public Collection<? extends ui.data.SelectableObject> getSelection()
  {
    // Never returns null, so callers such as tclItem can pass the result straight to objectQuery
    // and iterate it.
    return selection != null ? selection : Collections.<ui.data.SelectableObject>emptySet();
  }
  
  // Hook for subclasses to supply a different icon
  protected Icon iconFor(Icons i){ return i.getIcon(); }
 
  private void init4() {
  }
  
  /**
   * Adds this builder as a listener on the model's selection; the constructor does not call this,
   * so it happens only when a caller or subclass invokes it.
   */
  protected void register() {
    model.getSelection().addListener(this); 
  }
  
  protected ResourceMenuItem createItem(Command command) {
    // A null handler means the view does not support the command here; callers get null and
    // addItem skips it.
    CommandHandler handler = view.findCommand(command);
    if (handler == null) return null;
    return buildItem(view, command, handler);
  }
  
  /**
   * Static form of createItem for callers that have a view but no builder instance.
   */
  public static ResourceMenuItem createItemFor(ProjectDesignWindow view, Command command) {
    CommandHandler handler = view.findCommand(command);
    if (handler == null) return null;
    return buildItem(view, command, handler);
  }
  
  /**
   * Same handler lookup as createItem, but the result is a check box item, so configureItem also
   * sets its toggled state.
   */
  protected JCheckBoxMenuItem createCheckItem(Command command) {
    CommandHandler handler = view.findCommand(command);
    if (handler == null) return null;
    return buildCheckItem(view, command, handler);
  }
  
  private static ResourceMenuItem buildItem(PlanaheadTab view, Command command, CommandHandler handler) {
    ResourceMenuItem item = new ResourceMenuItem(command);
    configureItem(view, item, command, handler);
    // Applied after configureItem, so a label from the handler replaces the item's default text;
    // with a null label the default text stays.
    if (handler.getLabel() != null) item.setText(handler.getLabel());
    return item;
  }
  
  private static JCheckBoxMenuItem buildCheckItem(PlanaheadTab view, Command command, CommandHandler handler) {
    JCheckBoxMenuItem item = new ResourceCheckBoxMenuItem(command, false);
    configureItem(view, item, command, handler);
    if (handler.getLabel() != null) item.setText(handler.getLabel());
    return item;
  }

  /**
   * Shared setup for plain and check items. The enabled, visible and toggled values are read from
   * the handler once, here, so a menu built earlier does not follow later changes in the handler.
   */
  private static void configureItem(PlanaheadTab view, JMenuItem item, Command command, final CommandHandler handler) {
    // Only items implementing ToggleState, such as the check box items from buildCheckItem, take
    // the handler's isAllowed value as their toggled state.
    if (item instanceof ToggleState)
      ((ToggleState)item).setToggled(handler.isAllowed());
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Each click runs the handler captured at build time, not a fresh lookup through the view.
        handler.execute();
      }    
    });
    item.setEnabled(handler.isExecutable());
    item.setVisible(handler.isVisibleState());
    // The shortcut is looked up by the command's key, so the menu shows the same accelerator the
    // shortcut manager assigns to that command.
    item.setAccelerator(ShortcutManager.getInstance().acceleratorFor(command.getKey()));
  }
  
  public ResourceMenuItem deleteItem()
  { 
    return createItem(StandardCommand.DELETE);
  }
  
  public ResourceMenuItem unplaceItem()
  { 
    return createItem(CommandId.UNPLACE);
  }

  public ResourceMenuItem addCellItem()
  {
    return createItem(CommandId.ADD_CELL);
  }

  public ResourceMenuItem deleteCellsItem()
  {
    return createItem(CommandId.DELETE_CELLS);
  }

  public ResourceMenuItem addNetItem()
  {
    return createItem(CommandId.ADD_NET);
  }
  
  public ResourceMenuItem deleteNetsItem()
  {
    return createItem(CommandId.DELETE_NETS);
  }
  
  public ResourceMenuItem reportNetRouteStatusItem()
  {
    return createItem(CommandId.REPORT_NET_ROUTE_STATUS);
  }

  public ResourceMenuItem addPortItem()
  {
    return createItem(CommandId.ADD_PORT);
  }

  public ResourceMenuItem deletePortsItem()
  {
    return createItem(CommandId.DELETE_PORTS);
  }

  public ResourceMenuItem connectPinsPortsItem()
  {
    return createItem(CommandId.CONNECT_PINS_PORTS);
  }

  public ResourceMenuItem unconnectPinsPortsItem()
  {
    return createItem(CommandId.UNCONNECT_PINS_PORTS);
  }
  
  public ResourceMenuItem lockLutInputPinsItem()
  {
    return createItem(CommandId.LOCK_LUT_INPUT_PINS);
  }
  
  public ResourceMenuItem reassignLutInputPinsItem()
  {
    return createItem(CommandId.REASSIGN_LUT_INPUT_PINS);
  }
  
  public ResourceMenuItem swapPinsItem()
  {
    return createItem(CommandId.SWAP_PINS);
  }
  
  public ResourceMenuItem movePinItem()
  {
    return createItem(CommandId.MOVE_PIN);
  }
  
  public ResourceMenuItem selectNetDriverPinItem()
  {
    return createItem(CommandId.SELECT_NET_DRIVER_PIN);
  }
  
  public ResourceMenuItem toggleInversionItem()
  {
    return createItem(CommandId.TOGGLE_INVERSION);
  }

  public ResourceMenuItem routeItem()
  {
    return createItem(CommandId.ROUTE);
  }
  
  public ResourceMenuItem unrouteItem()
  {
    return createItem(CommandId.UNROUTE);
  }
  
  public ResourceMenuItem fixRoutingItem()
  {
    return createItem(CommandId.FIX_ROUTING);
  }
  
  public ResourceMenuItem unfixRoutingItem()
  {
    return createItem(CommandId.UNFIX_ROUTING);
  }

  public ResourceMenuItem unrouteAllItem()
  {
    return createItem(CommandId.UNROUTE_ALL);
  }
  
  public ResourceMenuItem swapLocationsItem()
  {
    return createItem(CommandId.SWAP_LOCATIONS);
  }

  public ResourceMenuItem copyItem()
  {
    return createItem(StandardCommand.COPY);
  }
  
  public ResourceMenuItem pasteItem()
  {
    return createItem(StandardCommand.PASTE);
  }
  
  public ResourceMenuItem designAheadItem()
  {
    return createItem(CommandId.DESIGN_AHEAD);
  }
  
  public ResourceMenuItem propertiesItem()
  {
    return createItem(StandardCommand.PROPERTIES);
  }

  public ResourceMenuItem schematicItem()
  {
    return createItem(CommandId.SCHEMATIC);
  }

  public ResourceMenuItem panSelectionItem()
  {
    return createItem(CommandId.PAN_SELECTION);
  }
  
  public ResourceMenuItem fitSelectionItem()
  {
    return createItem(CommandId.FIT_SELECTION);
  }
  
  public ResourceMenuItem fitHighlightItem()
  {
    return createItem(CommandId.FIT_HIGHLIGHT);
  }
  
  public ResourceMenuItem fitMarkersItem()
  {
    return createItem(CommandId.FIT_MARKERS);
  }
  
  public ResourceMenuItem showWorldViewItem()
  {
    return createItem(StandardCommand.SHOW_WORLD_VIEW);
  }
  
  public ResourceMenuItem hideWorldViewItem()
  {
    return createItem(StandardCommand.HIDE_WORLD_VIEW);
  }
  
  public ResourceMenuItem unselectAllItem()
  {
    return createItem(StandardCommand.UNSELECT_ALL);
  }

  /**
   * Adds the three goto items between two separators; any goto command without a handler is left
   * out, but both separators are still added.
   */
  public void populateMenu(JPopupMenu menu) {
	  menu.addSeparator();
      addItem(menu, gotoSourceItem());
      addItem(menu, gotoInstantiationItem());
      addItem(menu, gotoDefinitionItem());
      menu.addSeparator();
  }
  
  private ResourceMenuItem gotoSourceItem() {
    return createItem(CommandId.GOTO_SOURCE);
  }
  
  public ResourceMenuItem gotoInstantiationItem() {
    return createItem(CommandId.GOTO_INSTANTIATION);
  }
  
  private ResourceMenuItem gotoDefinitionItem() {
    return createItem(CommandId.GOTO_DEFINITION);
  }

  public ResourceMenuItem gotoXdcSourceItem() {
    return createItem(CommandId.GOTO_XDC_SOURCE);
  }
  
  public ResourceMenuItem showConnectivityItem() {
    return createItem(CommandId.SHOW_CONNECTIVITY);
  }
  
  public ResourceMenuItem showHierarchyItem() {
    return createItem(CommandId.SHOW_HIERARCHY);
  }

  /**
   * Both Vorplex Graphics builders use the same title and resource, so a trace menu and a pin menu
   * look alike and differ only in their two commands.
   */
  public ResourceMenu vorplexGraphicsTraceMenu()
  {
    ResourceMenu vorplexGraphicsMenu = new ResourceMenu("Vorplex Graphics", PAResource3.PABaseMenu_VORPLEX_GRAPHICS);
    
    vorplexGraphicsMenu.add(createItem(CommandId.VORPLEX_GRAPHICS_TRACE_MODE));
    vorplexGraphicsMenu.add(createItem(CommandId.VORPLEX_GRAPHICS_DRAW_ALL));
    
    return vorplexGraphicsMenu;
  }

  public ResourceMenu vorplexGraphicsPinMenu()
  {
    ResourceMenu vorplexGraphicsMenu = new ResourceMenu("Vorplex Graphics", PAResource3.PABaseMenu_VORPLEX_GRAPHICS);
    
    vorplexGraphicsMenu.add(createItem(CommandId.VORPLEX_GRAPHICS_TRACE_PIN_UP));
    vorplexGraphicsMenu.add(createItem(CommandId.VORPLEX_GRAPHICS_TRACE_PIN_DOWN));
    
    return vorplexGraphicsMenu;
  }
  
  public ResourceMenuItem createPblocksItem()
  {
    return createItem(CommandId.CREATE_PBLOCKS);
  }

  public ResourceMenuItem drawPblockModeItem()
  {
      return createItem(CommandId.DRAW_PBLOCK_MODE);
  }

  public ResourceMenuItem setPblockSizeModeItem()
  {
      return createItem(CommandId.SET_PBLOCK_SIZE_MODE);
  }

  public ResourceMenuItem createPblocksMenuItem()
  {
      return createItem(CommandId.CREATE_PBLOCKS);
  }

  public ResourceMenuItem autocreatePblocksItem()
  {
    return createItem(CommandId.AUTOCREATE_PBLOCKS);
  }

  public ResourceMenuItem placePblocksItem()
  {
    return createItem(CommandId.PLACE_PBLOCKS);
  }

  public ResourceMenuItem clearPlacementItem()
  {
    return createItem(CommandId.CLEAR_PLACEMENT);
  }
  
  /**
   * Makes a new Floorplanning submenu; addFloorplanningItems appends the same four items, with the
   * separator before clear placement, to a menu the caller supplies and returns it.
   */
  public ResourceMenu floorplanningMenu()
  {
      ResourceMenu menu = new ResourceMenu("Floorplanning", PAResource3.PABaseMenu_FLOORPLANNING);

      menu.add(createPblocksMenuItem());
      menu.add(autocreatePblocksItem());
      menu.add(placePblocksItem());
      menu.addSeparator();
      menu.add(clearPlacementItem());

      return menu;
  }
  
  public ResourceMenu addFloorplanningItems(ResourceMenu menu)
  {
    menu.add(createPblocksMenuItem());
    menu.add(autocreatePblocksItem());
    menu.add(placePblocksItem());
    menu.addSeparator();
    menu.add(clearPlacementItem());

    return menu;
  }

  public ResourceMenuItem unmarkSelectionItem()
  {
    return createItem(CommandId.UNMARK_SELECTION);
  }
  
  public ResourceMenuItem hideMetricsItem()
  {
    return createItem(CommandId.HIDE_METRICS);
  }

  public ResourceMenuItem newPblockItem()
  {
    return createItem(CommandId.NEW_PBLOCK);
  }

  public ResourceMenuItem autoplacePortsItem()
  {
    return createItem(CommandId.AUTOPLACE_PORTS);
  }

  public ResourceMenuItem placePortsAreaModeItem()
  {
    return createItem(CommandId.PLACE_PORTS_AREA_MODE);
  }

  public ResourceMenuItem placePortsBankModeItem()
  {
    return createItem(CommandId.PLACE_PORTS_BANK_MODE);
  }

  public ResourceMenuItem sequentialPlacePortsModeItem()
  {
    return createItem(CommandId.SEQUENTIAL_PLACE_PORTS_MODE);
  }

  public ResourceMenuItem addNetsModeItem()
  {
    return createItem(CommandId.ADD_NETS_MODE);
  }

  public ResourceMenuItem fedEnterAssignRoutingModeItem()
  {
    return createItem(CommandId.FED_ENTER_ASSIGN_ROUTING_MODE);
  }
  
  public ResourceMenuItem fedExitAssignRoutingModeItem()
  {
    return createItem(CommandId.FED_EXIT_ASSIGN_ROUTING_MODE);
  }

  public ResourceMenuItem fedAssignRoutingItem()
  {
    return createItem(CommandId.FED_ASSIGN_ROUTING);
  }

  public ResourceMenuItem createPortInterfaceItem()
  {
    ResourceMenuItem item = createItem(CommandId.CREATE_PORT_INTERFACE);
    // The icon is removed after creation, so this item shows only its text.
    item.setIcon(null);
    return item;
  }

  public ResourceMenuItem prohibitSiteItem(Collection<ui.data.SelectableObject> objects)
  {
    ResourceMenuItem item = createItem(CommandId.SET_PROHIBIT);
    // Same SET_PROHIBIT command as setProhibitItem, but with the site icon; iconFor lets a
    // subclass pick a different icon.
    item.setIcon(iconFor(Icons.PROHIBIT_SITE));
    return item;
  }

  public ResourceMenuItem prohibitBelItem(Collection<? extends ui.data.SelectableObject> objects)
  {
    ResourceMenuItem item = createItem(CommandId.SET_PROHIBIT);
    item.setIcon(iconFor(Icons.PROHIBIT_BEL));
    return item;
  }

  public ResourceMenuItem setProhibitItem(Collection<ui.data.SelectableObject> objects)
  {
    return createItem(CommandId.SET_PROHIBIT);
  }
  
  public ResourceMenuItem clearProhibitItem(Collection<? extends ui.data.SelectableObject> objects)
  {
    return createItem(CommandId.CLEAR_PROHIBIT);
  }

  public ResourceMenuItem createPortsItem()
  {
    ResourceMenuItem item = createItem(CommandId.CREATE_PORTS);
    item.setIcon(null);
    return item;
  }

  public ResourceMenuItem unassignFromInterfaceItem()
  {
    return createItem(CommandId.UNASSIGN_FROM_INTERFACE);
  }

  public ResourceMenuItem dciCascadeCreateItem()
  {
    return createItem(CommandId.DCI_CASCADE_CREATE);
  }
  
  public ResourceMenuItem dciCascadeRemoveBanksItem()
  {
    return createItem(CommandId.DCI_CASCADE_REMOVE_BANKS);
  }
  
  public ResourceMenuItem findItem()
  {
    return createItem(StandardCommand.FIND);
  }

  /** An item that runs the Tcl command on the objects the menu was opened for; disabled when there are none. */
  protected ResourceMenuItem tclItem(String label, final String command) {
    // The query is built once, when the item is made, so a later change to the selection does not
    // alter what the item acts on.
    final String targets = objectQuery(getSelection());
    ResourceMenuItem item = new ResourceMenuItem(label, (Resource2) null);
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The command and the query are joined by one space, e.g. "select_objects [get_cells {a
        // b}]".
        TclCommandManager.getInstance().evalSafely(command + " " + targets);
      }
    });
    // An empty query means there are no objects, and the item is disabled rather than running the
    // command on nothing.
    item.setEnabled(!targets.isEmpty());
    return item;
  }

  /** The Tcl queries for the objects, one per object kind, e.g. "[get_cells {a b}] [get_nets {n}]". */
  public static String objectQuery(Collection<? extends ui.data.SelectableObject> objects) {
    // A LinkedHashMap keeps the kinds in the order they are first met: a net n1, a cell c1 and a
    // net n2 give "[get_nets {n1 n2}] [get_cells {c1}]". A null or empty collection gives "".
    java.util.Map<String, StringBuilder> byCommand = new java.util.LinkedHashMap<String, StringBuilder>();
    if (objects != null) {
      for (ui.data.SelectableObject object : objects) {
        // An object with no type is treated as a cell, and type names are lower-cased so that
        // "Clock Region" matches "clock region".
        String type = (object.getObjectType() != null) ? object.getObjectType().getName().toLowerCase() : "cell";
        String command = "get_cells";
        // The first substring that matches wins, so "clock region" must stay ahead of "clock", or
        // a clock region would go to get_clocks; a type matching none of them falls back to
        // get_cells.
        if (type.contains("net")) command = "get_nets";
        else if (type.contains("pin")) command = "get_pins";
        else if (type.contains("port")) command = "get_ports";
        else if (type.contains("bel")) command = "get_bels";
        else if (type.contains("site")) command = "get_sites";
        else if (type.contains("tile")) command = "get_tiles";
        else if (type.contains("pblock")) command = "get_pblocks";
        else if (type.contains("clock region")) command = "get_clock_regions";
        else if (type.contains("bank")) command = "get_iobanks";
        else if (type.contains("clock")) command = "get_clocks";
        // Creates the name list for a command the first time that kind appears, so each command
        // gets exactly one bracketed query.
        StringBuilder names = byCommand.get(command);
        if (names == null) {
          names = new StringBuilder();
          byCommand.put(command, names);
        }
        // Names are separated by single spaces, with no space before the first one.
        names.append(names.length() > 0 ? " " : "").append(object.getName());
      }
    }
    StringBuilder sb = new StringBuilder();
    for (java.util.Map.Entry<String, StringBuilder> entry : byCommand.entrySet()) {
      // Each group becomes "[command {names}]", and groups are separated by single spaces.
      sb.append(sb.length() > 0 ? " " : "").append("[").append(entry.getKey()).append(" {").append(entry.getValue()).append("}]");
    }
    return sb.toString();
  }

  /** Adds the item when there is one; a command the view has no handler for gives none. */
  protected static void addItem(JPopupMenu menu, JMenuItem item) {
    // Menu factories return null for commands the view has no handler for; this check keeps such
    // nulls out of the menu.
    if (item != null) {
      menu.add(item);
    }
  }

  /** A popup menu with the common edit items. */
  public JPopupMenu createMenu() {
    // Copy comes before delete; either is left out when the view has no handler for it.
    JPopupMenu menu = new ResourcePopupMenu();
    addItem(menu, copyItem());
    addItem(menu, deleteItem());
    return menu;
  }

  public ResourceMenuItem getFitSelectionItem() {
    return createItem(CommandId.FIT_SELECTION);
  }

  public ResourceMenuItem getPanSelectionItem() {
    return createItem(CommandId.PAN_SELECTION);
  }

  public ResourceMenuItem getPropertiesItem() {
    return createItem(StandardCommand.PROPERTIES);
  }

  public ResourceMenuItem getMetricsSettingsItem() {
    return createItem(CommandId.METRICS_WINDOW);
  }

}
