/*
 * Defines the built-in application commands as enum constants, each holding a category, a label, a
 * command key, an optional resource and an optional icon type. Every Command query is answered
 * from these fields: names come from the label, with the category label as a prefix; description
 * and tool tip come from the resource; icons come from the icon type, or are null when there is
 * none. The static lookups walk values() in declaration order and return the first constant that
 * matches, or null.
 */
package ui.frmwork.cmd;

import javax.swing.Icon;

import ui.frmwork.resource.Resource2;
import ui.resources.Net;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;
import ui.e.icon.Icons;

/**
 * Built-in application commands definitions.
 */
public enum StandardCommand implements Command {

  UNSELECT_ALL(CommandCategory.VIEW, "Unselect All", "unselect_all", Net.RDICommands_UNSELECT_ALL, Icons.UNSELECT),

  UNDO(CommandCategory.EDIT, "Undo", "undo", Net.RDICommands_UNDO, Icons.UNDO),
  REDO(CommandCategory.EDIT, "Redo", "redo", Net.RDICommands_REDO, Icons.REDO),
  CUT(CommandCategory.EDIT, "Cut", "edit_cut", Net.RDICommands_CUT, Icons.CUT),
  COPY(CommandCategory.EDIT, "Copy", "edit_copy", Net.RDICommands_COPY, Icons.COPY),
  PASTE(CommandCategory.EDIT, "Paste", "edit_paste", Net.RDICommands_PASTE, Icons.PASTE),
  FIND(CommandCategory.EDIT, "Find...", "find", Net.RDICommands_FIND, Icons.FIND),
  DELETE(CommandCategory.EDIT, "Delete", "global_delete", Net.RDICommands_DELETE, Icons.DELETE),
  EDITOR_DUMP_XREF_INFO(CommandCategory.EDIT, "Dump Cross Reference Info", "dump_xref",
      Net.RDICommands_DUMP_EDITOR_XREF_INFO),

  SAVE_FILE(CommandCategory.FILE, "Save File", "save_file", Net.RDICommands_SAVE_FILE, Icons.SAVE),
  SAVE_ALL_FILES(CommandCategory.FILE, "Save All Files...", "save_all_files", Net.RDICommands_SAVE_ALL_FILES),
  SAVE_FILE_AS(CommandCategory.FILE, "Save File As...", "save_file_as", Net.RDICommands_SAVE_FILE_AS),

  PROPERTIES(CommandCategory.EDIT, "Properties...", "edit_properties", Net.RDICommands_PROPERTIES),

  SAVE_LAYOUT_AS(CommandCategory.LAYOUT, "Save Layout As...", "save_layout_as", Net.RDICommands_SAVE_LAYOUT_AS),
  RESET_LAYOUT(CommandCategory.LAYOUT, "Reset Layout", "reset_layout", Net.RDICommands_RESET_LAYOUT),
  /**
   * Shares the label "Undo" with UNDO, so findByLabel("Undo") returns UNDO, which is declared
   * first; the full names still differ ("Layout | Undo" versus "Edit | Undo").
   */
  UNDO_LAYOUT(CommandCategory.LAYOUT, "Undo", "undo_layout", Net.RDICommands_UNDO_LAYOUT),
  REDO_LAYOUT(CommandCategory.LAYOUT, "Redo", "redo_layout", Net.RDICommands_REDO_LAYOUT),

  RUN_SCRIPT(CommandCategory.TOOLS, "Run Tcl Script...", "run_script", Net.RDICommands_RUN_SCRIPT),
  CUSTOMIZE_COMMANDS(CommandCategory.TOOLS, "Customize Commands...", "customize_commands", Net.RDICommands_CUSTOM_COMMANDS),
  OPTIONS(CommandCategory.TOOLS, "Options...", "options", Net.RDICommands_OPTIONS),
  SETTINGS(CommandCategory.TOOLS, "Settings...", "settings", Net.RDICommands_SETTINGS, Icons.PROJECT_SETTINGS),

  // State commands
  TOGGLE_TCL_DESCRIPTION_AREA_DISPLAY(CommandCategory.NO_SHORTCUT, "Show Description", "toggle_tcl_description_area",
      Net.RDICommands_TOGGLE_DESCRIPTION_AREA_DISPLAY, Icons.INFORMATION),

  /**
   * This constant and the next share both the label and the resource of
   * TOGGLE_TCL_DESCRIPTION_AREA_DISPLAY, so findByLabel and findByResource resolve to that earlier
   * constant; only findByKey or fromName can reach these two.
   */
  TOGGLE_ATTR_DESCRIPTION_AREA_DISPLAY(CommandCategory.NO_SHORTCUT, "Show Description", "toggle_attr_description_area",
      Net.RDICommands_TOGGLE_DESCRIPTION_AREA_DISPLAY, Icons.INFORMATION),

  TOGGLE_DESCRIPTION_AREA_DISPLAY(CommandCategory.NO_SHORTCUT, "Show Description", "toggle_description_area",
      Net.RDICommands_TOGGLE_DESCRIPTION_AREA_DISPLAY, Icons.INFORMATION),

  // Text Editor commands
  TRIM_TRAILING_WHITESPACE(CommandCategory.TEXT_EDITOR, "Trim Trailing Whitespace", "trim_trailing_whitespace",
      Net.RDICommands_TRIM_TRAILING_WHITESPACE),
  TRIM_LEADING_WHITESPACE(CommandCategory.TEXT_EDITOR, "Trim Leading Whitespace", "trim_leading_whitespace",
      Net.RDICommands_TRIM_LEADING_WHITESPACE),
  TRIM_LEADING_AND_TRAILING_WHITESPACE(CommandCategory.TEXT_EDITOR, "Trim Leading and Trailing Whitespace",
      "trim_leading_and_trailing_whitespace", Net.RDICommands_TRIM_TRAILING_AND_LEADING_WHITESPACE),
  TAB_TO_SPACE(CommandCategory.TEXT_EDITOR, "TAB to Space", "tab_to_space", Net.RDICommands_TAB_TO_SPACE),
  SPACE_TO_TAB(CommandCategory.TEXT_EDITOR, "Space to TAB", "space_to_tab", Net.RDICommands_SPACE_TO_TAB),

  // Waveform configuration related commands
  WAVEFORM_NEW_CONFIGURATION(CommandCategory.FILE, "New Waveform Configuration", "waveform_new_configuration",
      Net.RDICommands_WAVEFORM_NEW_CONFIGURATION, Icons.WAVEFORM),
  WAVEFORM_OPEN_CONFIGURATION(CommandCategory.FILE, "Open Waveform Configuration...", "waveform_open_configuration",
      Net.RDICommands_WAVEFORM_OPEN_CONFIGURATION),
  WAVEFORM_SAVE_CONFIGURATION(CommandCategory.FILE, "Save Waveform Configuration", "waveform_save_configuration",
      Net.RDICommands_WAVEFORM_SAVE_CONFIGURATION, Icons.SAVE),
  WAVEFORM_SAVE_CONFIGURATION_AS(CommandCategory.FILE, "Save Waveform Configuration As...",
      "waveform_save_configuration_as", Net.RDICommands_WAVEFORM_SAVE_CONFIGURATION_AS),
  WAVEFORM_RENAME_OBJECT(CommandCategory.SIMULATION, "Rename", "waveform_rename_object",
      Net.RDICommands_WAVEFORM_RENAME_OBJECT),

  // World view commands
  SHOW_WORLD_VIEW("Show World View", "show_world_view", Net.RDICommands_SHOW_WORLD_VIEW),
  /**
   * Built with a constructor that takes no category, so the category stays OTHER and getFullName
   * returns just "Hide World View".
   */
  HIDE_WORLD_VIEW("Hide World View", "hide_world_view", Net.RDICommands_HIDE_WORLD_VIEW),

  // Property editor view
  SHOW_PROPERTY_EDITOR(CommandCategory.TOOLS, "Property Editor", "property_editor",
      Net.RDICommands_PROPERTY_EDITOR),

  // Debug views
  SHOW_GENERIC_TREE_TABLE_VIEW(CommandCategory.DEBUG, "Generic Tree Table...", "generic_tree_table_view",
      (Resource2) null, Icons.REPORT),

  /**
   * With a null resource, getDescription returns "", the tool tip is built without a description,
   * and findByResource never matches this constant.
   */
  SHOW_HTML_VIEW(CommandCategory.DEBUG, "HTML Viewer...", "html_view", (Resource2) null, Icons.INFO_FILE);

  private String label;
  /**
   * Returns one of the built-in application commands by name.
   * 
   * @param name
   *          the name of the command to return as name of enum
   * @return the built-in application command
   */
  public static StandardCommand fromName(String name) {
    // Matches the exact constant name (for example "UNDO", not the key "undo"); Enum.valueOf
    // throws IllegalArgumentException for an unknown name and NullPointerException for null.
    return Enum.valueOf(StandardCommand.class, name);
  }

  /**
   * The initializer runs before each constructor body, so constructors that never assign category
   * keep OTHER.
   */
  private CommandCategory category = CommandCategory.OTHER;
  private String key;
  private Resource2 resource;

  /**
   * Left null by constructors without an icon argument; each icon getter checks for this and
   * returns null.
   */
  private Icons iconType;

  private StandardCommand(CommandCategory category, String label, String key,
      Resource2 resource, Icons iconType) {
    this.category = category;
    this.label = label;
    this.key = key;
    this.resource = resource;
    this.iconType = iconType;
  }

  private StandardCommand(CommandCategory category, String label, String key, Resource2 resource) {
    this.category = category;
    this.label = label;
    this.key = key;
    this.resource = resource;
  }

  /**
   * Used by constants with no category, so they keep OTHER while still carrying an icon.
   */
  private StandardCommand(String label, String key, Resource2 resource, Icons icnKey) {
    this.label = label;
    this.key = key;
    this.resource = resource;
    this.iconType = icnKey;
  }

  private StandardCommand(String label, String key, Resource2 resource) {
    this.label = label;
    this.key = key;
    this.resource = resource;
  }

  @Override
  public String getFullName() {
    return composeFullName(category, label);
  }

  /**
   * OTHER is the one category left out of the prefix: (EDIT, "Cut") gives "Edit | Cut", but
   * (OTHER, "Hide World View") gives "Hide World View".
   */
  public static String composeFullName(CommandCategory category, String label) {
    return category == CommandCategory.OTHER
        ? label
        : category.getLabel() + " | " + label;
  }

  @Override
  public String getDisplayName(boolean full) {
    // An empty or missing label yields "" for both forms, so getLabel, and through it findByLabel,
    // never sees null from a constant.
    if (!StringUtils2.isNotEmpty(label))
      return "";
    if (full) {
      return StringUtils2.toDisplayText(label);
    } else {
      return label;
    }
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public Resource2 getResource() {
    return resource;
  }

  @Override
  public String getDescription() {
    // Guards against the debug-view constants, whose resource is null.
    return resource == null ? "" : resource.getDescription();
  }

  @Override
  public String getLabel() {
    return getDisplayName(false);
  }

  @Override
  public String getToolTip() {
    // Combines the formatted display name, the key and the description; for a command without a
    // resource the description part is "".
    return ToolTipUtils.composeTip(getDisplayName(true), getKey(), getDescription());
  }

  private Icons findIconType() {
    return iconType;
  }

  @Override
  public Icon getIcon() {
    // All three icon getters go through findIconType, so a constant without an icon type yields
    // null for the default, large and small icon alike.
    Icons i = findIconType();
    if (i == null) {
      return null;
    }
    return i.getIcon();
  }

  @Override
  public Icons getIconType() {
    return findIconType();
  }

  @Override
  public Icon getLargeIcon() {
    Icons i = findIconType();
    if (i == null) {
      return null;
    }
    return i.getLargeIcon();
  }

  @Override
  public Icon getSmallIcon() {
    Icons i = findIconType();
    if (i == null) {
      return null;
    }
    return i.getSmallIcon();
  }

  /**
   * Returns the {@link Command} with the specified label.
   * 
   * @param label
   *          the label to find
   * @return the command with the specified label
   */
  public static Command findByLabel(String label) {

    // The comparison is exact and case-sensitive against the plain label, so "Find..." must
    // include its dots; a null label matches nothing and returns null.
    StandardCommand[] commands = StandardCommand.values();
    for (Command command : commands) {
      if (command.getLabel().equals(label)) {
        return command;
      }
    }
    return null;
  }

  /**
   * Returns the {@link StandardCommand} associated with a key.
   * 
   * @param key
   *          the key
   * @return the command with the specified key
   */
  public static Command findByKey(String key) {

    // Keys are compared exactly, for example "edit_copy" finds COPY; an unknown or null key
    // returns null.
    StandardCommand[] commands = StandardCommand.values();
    for (Command command : commands) {
      if (command.getKey().equals(key)) {
        return command;
      }
    }
    return null;
  }

  /**
   * Returns the {@link StandardCommand} associated with a {@link Resource2}.
   * 
   * @param resource
   *          the resource
   * @return the command with the specified resource
   */
  public static Command findByResource(Resource2 resource) {

    StandardCommand[] commands = StandardCommand.values();
    for (Command command : commands) {
      // The null check skips constants without a resource; where several constants share one
      // resource, the first declared wins.
      if (command.getResource() != null && command.getResource().equals(resource)) {
        return command;
      }
    }
    return null;
  }

  @Override
  public CommandCategory getCategory() {
    return category;
  }
}
