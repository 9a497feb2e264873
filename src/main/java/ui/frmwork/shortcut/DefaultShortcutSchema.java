/*
 * Supplies the default keyboard shortcut schema. buildShortcuts first fills a command-to-stroke
 * map, leaving out whole groups when either AppEnvironment mode flag (isVivadoLab or
 * isVitisOrPdmMode) is true. It then walks every StandardCommand and CommandId value and passes
 * each enabled command that has a non-empty key, together with its mapped stroke, to a
 * ShortcutMapBuilder, which getShortcutBuilder later exposes. registerDefaultShortcuts uses a
 * second builder to register string-keyed view actions, grouped by command category. afterInit
 * lets the base class finish and then queues editor shortcut setup on the Swing event thread.
 */
package ui.frmwork.shortcut;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import ui.dlg.compatible.IpTreePopup;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandCategory;
import ui.frmwork.cmd.StandardCommand;
import ui.core.actions.ids.ActionId;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.codeedit.EditorActions;
import ui.views.systembuilder.CommentBlockController;
import ui.views.systembuilder.SystemBuilderView;

/**
 * Allocates default short cuts for a set of commands
 */

public class DefaultShortcutSchema extends ShortcutSchemaBase {

  public static final String VERSION = "10.2.0";
  /**
   * Computed once, when the class loads, by appending " Default" to the product name; the
   * constructor passes it to the base class as the schema name.
   */
  private static final String defaultSchemaName = AppEnvironment.getProductName() + " Default";
  /**
   * Created anew by each buildShortcuts call, so it stays null until buildShortcuts has run, and
   * getShortcutBuilder returns it as is.
   */
  private ShortcutMapBuilder shortcutBuilder;


  public DefaultShortcutSchema() {
    super(defaultSchemaName);
  }

  /**
   * Builds the command shortcuts in two passes: a Command-keyed map of preferred strokes, then
   * registration through a new ShortcutMapBuilder. Deprecation warnings are suppressed because the
   * old InputEvent masks such as CTRL_MASK are used. Adding distinct single-bit masks equals
   * OR-ing them, e.g. CTRL_MASK + SHIFT_MASK is 2 + 1 = 3.
   */
  @Override
  @SuppressWarnings("deprecation")
  protected void buildShortcuts() {

    // Keyed by command, so commands that share a stroke (plain F7, Ctrl+S, Ctrl+E) each keep their
    // own entry, and a second put for the same command would replace the first. The capacity
    // argument is only a sizing hint.
    Map<Command, KeyStroke> strokes = new HashMap<Command, KeyStroke>(CommandId.values().length);

    // Each guarded group below uses this same two-flag condition. When either flag is true, those
    // commands get no map entry, so the registration loop reads a null stroke for them.
    if(!AppEnvironment.isVivadoLab() && !AppEnvironment.isVitisOrPdmMode()){
      strokes.put(CommandId.ADD_SOURCES, keyStrokeOf(KeyEvent.VK_A, InputEvent.ALT_MASK));
      strokes.put(CommandId.OPEN_SRCS, keyStrokeOf(KeyEvent.VK_O, InputEvent.ALT_MASK));
      strokes.put(CommandId.SRC_ENABLE, keyStrokeOf(KeyEvent.VK_EQUALS, InputEvent.ALT_MASK));
      strokes.put(CommandId.SRC_DISABLE, keyStrokeOf(KeyEvent.VK_MINUS, InputEvent.ALT_MASK));
      strokes.put(CommandId.SRC_REIMPORT, keyStrokeOf(KeyEvent.VK_8, InputEvent.ALT_MASK + InputEvent.SHIFT_MASK));
      strokes.put(CommandId.IMPORT_ALL_SRCS, keyStrokeOf(KeyEvent.VK_I, InputEvent.ALT_MASK));
      strokes.put(CommandId.SET_SRC_LIB, keyStrokeOf(KeyEvent.VK_L, InputEvent.ALT_MASK));
    }
    
    // Edit Command
    strokes.put(StandardCommand.COPY, keyStrokeOf(KeyEvent.VK_C, InputEvent.CTRL_MASK));
    strokes.put(StandardCommand.CUT, keyStrokeOf(KeyEvent.VK_X, InputEvent.CTRL_MASK));
    strokes.put(StandardCommand.PASTE, keyStrokeOf(KeyEvent.VK_V, InputEvent.CTRL_MASK));
    // A modifier value of 0 means the bare key, pressed with no modifier.
    strokes.put(StandardCommand.DELETE, keyStrokeOf(KeyEvent.VK_DELETE, 0));
    strokes.put(StandardCommand.FIND, keyStrokeOf(KeyEvent.VK_F, InputEvent.CTRL_MASK));
    strokes.put(StandardCommand.SHOW_PROPERTY_EDITOR, keyStrokeOf(KeyEvent.VK_J, InputEvent.CTRL_MASK));

    if(!AppEnvironment.isVivadoLab() && !AppEnvironment.isVitisOrPdmMode()){
      
      strokes.put(CommandId.EDITOR_FIND_USAGES , keyStrokeOf(KeyEvent.VK_U, InputEvent.CTRL_MASK + InputEvent.ALT_MASK)); // for Code Editor
      strokes.put(CommandId.EDITOR_GO_TO_DEFINITION, keyStrokeOf(KeyEvent.VK_D, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK)); // for Code Editor
      strokes.put(CommandId.FIND_IN_FILES, keyStrokeOf(KeyEvent.VK_F, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK));
      strokes.put(CommandId.REPLACE_IN_FILES, keyStrokeOf(KeyEvent.VK_R, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK));
    }

    strokes.put(CommandId.TCL_CONSOLE_WINDOW, keyStrokeOf(KeyEvent.VK_T, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK));

    if(!AppEnvironment.isVivadoLab() && !AppEnvironment.isVitisOrPdmMode()) {
      strokes.put(CommandId.SHOW_CONNECTIVITY, keyStrokeOf(KeyEvent.VK_T, InputEvent.CTRL_MASK));
      strokes.put(CommandId.FED_TOGGLE_ROUTING_RESOURCES, keyStrokeOf(KeyEvent.VK_D, InputEvent.CTRL_MASK));
      strokes.put(CommandId.SHOW_HIERARCHY, keyStrokeOf(KeyEvent.VK_F6, 0));
      strokes.put(CommandId.GOTO_SOURCE, keyStrokeOf(KeyEvent.VK_F7, 0));
      // GOTO_SOURCE, GOTO_XDC_SOURCE and GOTO_INSTANTIATION all get plain F7. The map allows this
      // because each command is its own key; how overlapping strokes are resolved is left to the
      // builder and the schema.
      strokes.put(CommandId.GOTO_XDC_SOURCE, keyStrokeOf(KeyEvent.VK_F7, 0));
      strokes.put(CommandId.GOTO_INSTANTIATION, keyStrokeOf(KeyEvent.VK_F7, 0));
      strokes.put(CommandId.GOTO_DEFINITION, keyStrokeOf(KeyEvent.VK_F7, InputEvent.SHIFT_MASK));
    }

    // View Command
    strokes.put(CommandId.ZOOM_IN, keyStrokeOf(KeyEvent.VK_EQUALS, InputEvent.CTRL_MASK));
    strokes.put(CommandId.ZOOM_OUT, keyStrokeOf(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK));
    strokes.put(CommandId.ZOOM_FIT, keyStrokeOf(KeyEvent.VK_0, InputEvent.CTRL_MASK));
    strokes.put(CommandId.ZOOM_AREA, keyStrokeOf(KeyEvent.VK_R, InputEvent.CTRL_MASK));

    strokes.put(CommandId.PAN_SELECTION, keyStrokeOf(KeyEvent.VK_F9, InputEvent.CTRL_MASK));
    strokes.put(CommandId.FIT_SELECTION, keyStrokeOf(KeyEvent.VK_F9, 0));
    strokes.put(CommandId.FIT_HIGHLIGHT, keyStrokeOf(KeyEvent.VK_F9, InputEvent.SHIFT_MASK));

    strokes.put(StandardCommand.PROPERTIES, keyStrokeOf(KeyEvent.VK_E, InputEvent.CTRL_MASK));
    // PROPERTIES and PROPERTIES_WINDOW both get Ctrl+E, one from each command enum.
    strokes.put(CommandId.PROPERTIES_WINDOW, keyStrokeOf(KeyEvent.VK_E, InputEvent.CTRL_MASK));

    strokes.put(StandardCommand.UNDO, keyStrokeOf(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
    strokes.put(StandardCommand.REDO, keyStrokeOf(KeyEvent.VK_Z, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK));
    strokes.put(StandardCommand.UNSELECT_ALL, keyStrokeOf(KeyEvent.VK_F12, 0));

    strokes.put(CommandId.SCHEMATIC, keyStrokeOf(KeyEvent.VK_F4, 0));
    strokes.put(CommandId.HIGHLIGHT_DEFAULT_COLOR, keyStrokeOf(KeyEvent.VK_H, InputEvent.CTRL_MASK));
    strokes.put(CommandId.UNHIGHLIGHT_ALL, keyStrokeOf(KeyEvent.VK_K, InputEvent.CTRL_MASK));
    strokes.put(CommandId.MARK_DEFAULT_COLOR, keyStrokeOf(KeyEvent.VK_M, InputEvent.CTRL_MASK));
    strokes.put(CommandId.UNMARK_SELECTION, keyStrokeOf(KeyEvent.VK_M, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK));

    if(!AppEnvironment.isVivadoLab() && !AppEnvironment.isVitisOrPdmMode()) {
      strokes.put(CommandId.UNPLACE, keyStrokeOf(KeyEvent.VK_U, InputEvent.CTRL_MASK));
      // ADD_NET gets its stroke only when the licence check passes; otherwise it has no map entry.
      if (AppEnvironment.isLicensed()) {
        strokes.put(CommandId.ADD_NET, keyStrokeOf(KeyEvent.VK_N, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK));
      }
      strokes.put(CommandId.ROUTE, keyStrokeOf(KeyEvent.VK_N, InputEvent.CTRL_MASK + InputEvent.ALT_MASK));
      strokes.put(CommandId.SWAP_LOCATIONS, keyStrokeOf(KeyEvent.VK_W, InputEvent.CTRL_MASK));

      strokes.put(CommandId.RUN_SYNTHESIS, keyStrokeOf(KeyEvent.VK_F11, 0));
    }

    strokes.put(StandardCommand.RESET_LAYOUT, keyStrokeOf(KeyEvent.VK_F5, 0));
    
    if(!AppEnvironment.isVivadoLab() && !AppEnvironment.isVitisOrPdmMode()) {
      strokes.put(CommandId.TOGGLE_VIEW_NAV, keyStrokeOf(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
    }
    
    // The navigator toggle gets Ctrl+Q only when isVitisAnalyzer is true, while TOGGLE_VIEW_NAV
    // holds the same stroke only when both mode flags are false.
    if(AppEnvironment.isVitisAnalyzer()) {
      strokes.put(ActionId.TOGGLE_NAVIGATOR_WINDOW, keyStrokeOf(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
    }

    strokes.put(StandardCommand.SAVE_FILE, keyStrokeOf(KeyEvent.VK_S, InputEvent.CTRL_MASK));
    
    if(!AppEnvironment.isVivadoLab() && !AppEnvironment.isVitisOrPdmMode()) {
      strokes.put(CommandId.SAVE_DESIGN, keyStrokeOf(KeyEvent.VK_S, InputEvent.CTRL_MASK));

      // RSB keys
      strokes.put(CommandId.SAVE_RSB_DESIGN, keyStrokeOf(KeyEvent.VK_S, InputEvent.CTRL_MASK));
      strokes.put(CommandId.VALIDATE_RSB_DESIGN, keyStrokeOf(KeyEvent.VK_F6, 0));
      strokes.put(CommandId.OPEN_HIERARCHY_BLOCK, keyStrokeOf(KeyEvent.VK_F4, 0));
      strokes.put(CommandId.AUTO_CONNECT_PORTS, keyStrokeOf(KeyEvent.VK_T, InputEvent.CTRL_MASK));
      strokes.put(CommandId.ROTATE_RSB_BLOCK_RIGHT, keyStrokeOf(KeyEvent.VK_R, InputEvent.CTRL_MASK));
      strokes.put(CommandId.EXPAND_RSB_BLOCK, keyStrokeOf(KeyEvent.VK_EQUALS, InputEvent.SHIFT_MASK));
      strokes.put(CommandId.COLLAPSE_RSB_BLOCK, keyStrokeOf(KeyEvent.VK_MINUS, InputEvent.SHIFT_MASK));

      strokes.put(CommandId.OPEN_SOURCE, keyStrokeOf(KeyEvent.VK_N, InputEvent.CTRL_MASK));
      strokes.put(CommandId.OPEN_FILE, keyStrokeOf(KeyEvent.VK_O, InputEvent.CTRL_MASK));
      
      strokes.put(CommandId.SELECT_PRIMITIVES, keyStrokeOf(KeyEvent.VK_S, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK));

    }

    strokes.put(CommandId.PRINT, keyStrokeOf(KeyEvent.VK_P, InputEvent.CTRL_MASK));

    if(!AppEnvironment.isVivadoLab() && !AppEnvironment.isVitisOrPdmMode()) {
      // Simulation Commands
      strokes.put(CommandId.SIMULATION_LIVE_RESTART, keyStrokeOf(KeyEvent.VK_F5, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK));
      strokes.put(CommandId.SIMULATION_LIVE_STEP, keyStrokeOf(KeyEvent.VK_F8, 0));
      strokes.put(CommandId.SIMULATION_LIVE_BREAK, keyStrokeOf(KeyEvent.VK_F5, 0));
      strokes.put(CommandId.SIMULATION_LIVE_RUN_ALL, keyStrokeOf(KeyEvent.VK_F3, 0));
      // SHIFT_DOWN_MASK is the extended modifier form, unlike the older masks used elsewhere;
      // KeyStroke.getKeyStroke(int, int) accepts either kind.
      strokes.put(CommandId.SIMULATION_LIVE_RUN_FOR_TIME, keyStrokeOf(KeyEvent.VK_F2, InputEvent.SHIFT_DOWN_MASK));
    }
    
    // TimingWaveformModel Commands
    strokes.put(StandardCommand.WAVEFORM_SAVE_CONFIGURATION, keyStrokeOf(KeyEvent.VK_S, InputEvent.CTRL_MASK));
    strokes.put(StandardCommand.WAVEFORM_RENAME_OBJECT, keyStrokeOf(KeyEvent.VK_F2, 0));

    // Folded-text commands reuse Ctrl+= and Ctrl+-, which ZOOM_IN and ZOOM_OUT also hold, as well
    // as Ctrl+Shift+= and Ctrl+Shift+-.
    strokes.put(CommandId.EXPAND_ALL_FOLDED_TEXT, keyStrokeOf(KeyEvent.VK_EQUALS, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK));
    strokes.put(CommandId.COLLAPSE_ALL_FOLDED_TEXT, keyStrokeOf(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK));
    strokes.put(CommandId.EXPAND_CURRENT_FOLDED_TEXT, keyStrokeOf(KeyEvent.VK_EQUALS, InputEvent.CTRL_MASK));
    strokes.put(CommandId.COLLAPSE_CURRENT_FOLDED_TEXT, keyStrokeOf(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK));

    // Each call creates a fresh builder, which replaces any previous one held in shortcutBuilder.
    shortcutBuilder = new ShortcutMapBuilder(this);
    // Merging both enums into one HashSet drops any command that appears in both, and the set
    // gives no fixed iteration order.
    HashSet<Command> cmds = new HashSet<Command>();
    cmds.addAll(Arrays.asList(StandardCommand.values()));
    cmds.addAll(Arrays.asList(CommandId.values()));
    for(Command cmd : cmds){
      // A command with an empty key, or one that isShortcutEnabled rejects, is skipped entirely.
      // An enabled command that is absent from strokes is still passed on, with a null stroke.
      if(StringUtils2.isNotEmpty(cmd.getKey()) && isShortcutEnabled(cmd))
        shortcutBuilder.addShortcut(strokes.get(cmd), cmd);
    }
    // Secondary strokes are added after the loop. ZOOM_IN also gets Ctrl+Shift+= and
    // Ctrl+Shift+Plus, ZOOM_OUT gets Ctrl+Shift+-, and PAN_LEFT/PAN_RIGHT get Ctrl+Left/Right.
    // These calls run regardless of isShortcutEnabled and the mode flags.
    shortcutBuilder.addShortcut(keyStrokeOf(KeyEvent.VK_EQUALS, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), CommandId.ZOOM_IN);
    shortcutBuilder.addShortcut(keyStrokeOf(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), CommandId.ZOOM_OUT);
    shortcutBuilder.addShortcut(keyStrokeOf(KeyEvent.VK_PLUS, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), CommandId.ZOOM_IN);
    shortcutBuilder.addShortcut(keyStrokeOf(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK), CommandId.PAN_LEFT);
    shortcutBuilder.addShortcut(keyStrokeOf(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK), CommandId.PAN_RIGHT);
  }

  /**
   * Narrows the base check: a command also needs a category that is not internal, so internal
   * commands get no default shortcut even when they are mapped above. getCategory must not return
   * null here, since isInternal is called on its result.
   */
  @Override
  protected boolean isShortcutEnabled(Command cmd) {
    return super.isShortcutEnabled(cmd) && !cmd.getCategory().isInternal();
  }

  /**
   * Runs the base post-init first. It then posts EditorActions.initShortcuts to the Swing event
   * queue with invokeLater, so the setup runs later on the event thread, after the current event
   * finishes, not inside this call.
   */
  @Override
  protected void afterInit() {
    super.afterInit();
    SwingUtilities.invokeLater(() -> EditorActions.initShortcuts());
  }

  /**
   * Registers view-level actions by string action key. Each addAction/addActionShortcut call takes
   * the action key, a display name, and whatever desc and key were assigned last, so the order of
   * those assignments decides which category each action lands in. Actions added through addAction
   * get no stroke here.
   */
  @Override
  @SuppressWarnings("deprecation")
  protected void registerDefaultShortcuts() {
    ShortcutMapBuilder map = new ShortcutMapBuilder(this);
    String key = "";
    String desc = "";
    KeyStroke stroke = null;

    // Only the isVivadoLab flag is tested in this method, unlike buildShortcuts, which also tests
    // isVitisOrPdmMode.
    if(!AppEnvironment.isVivadoLab()){
      desc = CommandCategory.DEVICE.getLabel();
      key = CommandCategory.DEVICE.getShortcut();
      if (AppEnvironment.isLicensed()) {
        map.addCommand(CommandId.ADD_NETS_MODE, desc, key);
      }
      desc = CommandCategory.PACKAGE.getLabel();
      key = CommandCategory.PACKAGE.getShortcut();
      map.addAction("togglepackageview", "Toggle Top and Bottom Views", desc, key);
      map.addAction("showpnpairs", "Show Differential I/O pairs", desc, key);
      desc = CommandCategory.DESIGN_RUNS.getLabel();
      key = CommandCategory.DESIGN_RUNS.getShortcut();
      desc = CommandCategory.NETLIST.getLabel();
      key = CommandCategory.NETLIST.getShortcut();
      map.addAction("autoscroll_to_selection", "Scroll to selected objects", desc, key);
    }
    // Properties actions are registered in every mode.
    desc = CommandCategory.PROPERTIES.getLabel();
    key = CommandCategory.PROPERTIES.getShortcut();
    map.addAction("backward", "Previous object", desc, key);
    map.addAction("forward", "Next object", desc, key);
    map.addAction("autoupdate", "Automatic update", desc, key);
    map.addAction("select", "Select object", desc, key);
    
    if(!AppEnvironment.isVivadoLab()){
      desc = CommandCategory.IO_PORTS.getLabel();
      key = CommandCategory.IO_PORTS.getShortcut();
      desc = CommandCategory.SCHEMATIC.getLabel();
      key = CommandCategory.SCHEMATIC.getShortcut();
      map.addAction("previousview", "Previous schematic", desc, key);
      map.addAction("nextview", "Next schematic", desc, key);
      map.addAction("expandinside", "Expand all logic inside selected cell", desc, key);
      map.addAction("collapseinside", "Collapse all logic inside selected cell", desc, key);
      map.addAction("expandoutside", "Expand all logic outside selected cell", desc, key);
      map.addAction("collapseoutside", "Collapse all logic outside selected cell", desc, key);
      map.addAction("autohidepins", "Toggle Autohide pins for selected cell", desc, key);
      map.addAction("addToSchematic", "Add selected elements to schematic", desc, key);
      // Plain Delete is bound here to the schematic remove action, while buildShortcuts also maps
      // plain Delete to StandardCommand.DELETE.
      map.addActionShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "remove", "Remove selected elements from schematic", desc, key);
      map.addAction("refresh", "Regenerate schematic", desc, key);
      map.addAction("expand2flops", "Expand Cone To Flops or I/Os", desc, key);
      map.addAction("expand2prims", "Expand Cone To Leaf Cells", desc, key);
      map.addAction("expand2targetInsts", "Expand Cone between selected cells", desc, key);
      // stroke is reused: each assignment is consumed by the addActionShortcut call that follows
      // it.
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0);
      map.addActionShortcut(stroke, "magnifybuspin", "Magnify", desc, key);
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK);
      map.addActionShortcut(stroke, "cycleselection", "Select All Leaf Cells in Schematic", desc, key);
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK);
      map.addActionShortcut(stroke, "selectall", "Select All", desc, key);
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_MASK);
      map.addActionShortcut(stroke, "nextpage ", "Goto Next Page", desc, key);
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_MASK);
      map.addActionShortcut(stroke, "previouspage ", "Goto Previous Page", desc, key);
      desc = CommandCategory.IPI.getLabel();
      key = CommandCategory.IPI.getShortcut();
      // These two calls pass literal category label and key strings rather than desc and key.
      map.addAction("Push into block", "Push into block", "IP Integrator", "_system_builder");
      map.addAction("Pop to parent block", "Pop up one level", "IP Integrator", "_system_builder");
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK);
      map.addActionShortcut(stroke,SystemBuilderView.CONNECT_MODE_KEY, "Connect Mode", desc, key);
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK);
      map.addActionShortcut(stroke, IpTreePopup.SHOW_IP_DETAILS_KEY, "Show IP Details", desc, key);
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      map.addActionShortcut(stroke, SystemBuilderView.MOVE_DOWN_KEY, "Move down selected item", desc, key);
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      map.addActionShortcut(stroke, SystemBuilderView.MOVE_UP_KEY, "Move up selected item", desc, key);
      // selectall is registered again on Ctrl+A, this time with the IPI category's desc and key.
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK);
      map.addActionShortcut(stroke, "selectall", "Select All", desc, key);  
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK);
      map.addActionShortcut(stroke, CommentBlockController.increaseSizeAction, "Increase text size of selected comment", desc, key);
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK);
      map.addActionShortcut(stroke, CommentBlockController.decreaseSizeAction, "Decrease text size of selected comment", desc, key);
      
      
      
      //TODO: Fix conflicting shortcut
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK);
      map.addActionShortcut(stroke, "create_rsb_port_item", "Create port", desc, key);
      
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK);
      map.addActionShortcut(stroke, "crearte_rsb_intf_port_item", "Create interface port", desc, key);
      
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK);
      map.addActionShortcut(stroke, SystemBuilderView.ADD_IP_ACTION, "Add IP", desc, key);
      
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
      map.addActionShortcut(stroke, SystemBuilderView.SYSTEM_TREE_POPUP_ACTION, "Search", desc, key);

    }

    desc = CommandCategory.OTHER.getLabel();
    key = CommandCategory.OTHER.getShortcut();
    // keyStrokeFromString parses the AWT text form: lower-case modifiers followed by the VK_ name
    // without its prefix, so "control G" means Ctrl plus VK_G. A string it cannot parse yields
    // null.
    stroke = keyStrokeFromString("alt SLASH");
    map.addActionShortcut(stroke, "search", "Search", desc, key);
    stroke = keyStrokeFromString("control MINUS");
    map.addActionShortcut(stroke, "collapse_all", "Collapse All", desc, key);
    stroke = keyStrokeFromString("control EQUALS");
    map.addActionShortcut(stroke, "expand_all", "Expand All", desc, key);
    stroke = keyStrokeFromString("control G");
    map.addActionShortcut(stroke, "groupbytype", "Group by Type", desc, key);
  }

  public ShortcutMapBuilder getShortcutBuilder() {
    return shortcutBuilder;
  }

  /**
   * Thin wrapper over KeyStroke.getKeyStroke(int, int), so the stroke fires on key press rather
   * than on release.
   */
  private static KeyStroke keyStrokeOf(int keyCode, int modifier) {
    return KeyStroke.getKeyStroke(keyCode, modifier);
  }

  private static KeyStroke keyStrokeFromString(String stroke) {
    return KeyStroke.getKeyStroke(stroke);
  }

}
