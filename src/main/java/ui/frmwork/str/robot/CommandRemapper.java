/*
 * Redirects robot commands to the UI elements that carry them, using three static lookup tables
 * that the static initializer fills once. remapCommand and remapText replace a command key or an
 * option text with an alias from settingsRemap. remapCommandList expands a key into the menu path
 * stored in menuPathMap. navigateTo drives the HRobot through menus, settings dialogs, option
 * buttons and trees for keys and option paths found in treePathMap. The tables mix Resource2 and
 * String keys and values, and each lookup helper returns a hit only when the stored value has the
 * type it expects, so one table can serve several lookups; successful substitutions are logged
 * through RobotScriptWriter.logMessage.
 */
package ui.frmwork.str.robot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTree;

import ui.frmwork.resource.Resource2;
import ui.resources.BuildSettings;
import ui.resources.Messages;
import ui.resources.Net;
import ui.resources.PAResource;
import ui.resources.PAResource2;
import ui.resources.PAResource3;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.tree.TreeUtils2;

/**
 * Remap command names.
 * Command keys and option texts are remapped to their current resources,
 * to menu paths and to settings tree paths.
 */
public class CommandRemapper {
  /**
   * Aliases for command keys and option texts. A Resource2 value is returned by findSettingsAlias
   * for a Resource2 key. A String value is returned by lookupSettingsText when looked up by text
   * or by command key. Each lookup ignores entries whose value has the other type.
   */
  private static final Map<Object, Object> settingsRemap;
  /**
   * Maps a command key to the ordered list of Resource2 items that leads to it. Every list ends
   * with the key itself, preceded by the menu entries on the way; for example, REPORT_TIMING maps
   * to REPORTS, TIMING, REPORT_TIMING.
   */
  private static final Map<Object, Object> menuPathMap;
  /**
   * Resource2 keys map to the Resource2 that handleCommandMapping acts on or logs, or to null.
   * String option paths map to the tree path or check box label that navigateTo uses. A key
   * present with a null value still counts as mapped in handleCommandMapping.
   */
  private static final Map<Object, Object> treePathMap;

  static {
    // Filled through an anonymous HashMap subclass whose instance initializer runs the puts. When
    // a key is put twice, the later value replaces the earlier one.
    settingsRemap = new HashMap<Object, Object>() {{
      put(Net.RDICommands_OPTIONS, Net.RDICommands_SETTINGS);
      put(BuildSettings.PACommandNames_GENERAL_SETTINGS, Net.RDICommands_SETTINGS);
      put(BuildSettings.PACommandNames_PROJECT_SETTINGS, Net.RDICommands_SETTINGS);
      put(ui.resources.Strings2.SignalsView_MEMORY_BYTE_PLANNER, ui.resources.Strings2.SignalsView_OPEN_BYTE_PLANNER);
      put(PAResource3.PackagePinsView_EDIT_IO_PLACEMENT_FOR_MEMORY_CONTROLLERS, PAResource3.PackagePinsView_OPEN_BYTE_PLANNER);
      // String keys are reachable only through lookupSettingsText, which matches the option text
      // first, so this bracketed flow path is rewritten as a whole string.
      put("[, Project Manager, Project Settings]", "[, Project Manager, Settings]");
      put("PAResourceItoN.IPCoreView_IP_CATALOG_SEARCH_FIELD", "PAResourceAtoD.CoreTreeTablePanel_CORE_TREE_TABLE_SEARCH_FIELD");

      // Plain text renames: an option text equal to the key is returned as the new text.
      put("Create New Project", "Create Project");
      put("Project Settings", "Settings");
      put("Package_options", "Package_settings");
      // Resource2 keys with String values are found by lookupSettingsText through the command key
      // when the text itself has no entry. findSettingsAlias ignores them because the value is not
      // a Resource2.
      put(PaResource.DeviceView_OPTIONS, "Device_settings");
      put(ui.resources.Strings2.SchematicView_OPTIONS, "Schematic_settings");
      put(Messages.WaveformView_WAVEFORM_OPTIONS, "Waveform Viewer_settings");
      put(PAResource2.InstanceTreeView_VIEW_OPTIONS, "Hierarchy_settings");
      // Resource2 to Resource2 alias: remapCommand replaces the dialog item key with the one given
      // as the value.
      put(PAResource.GetObjectsDialog_WITH_PATTERN, PAResource.GetObjectsDialog_SPECIFY_OF_OBJECTS_OPTION);
      put(PaResource.DualListNameChooserDialog_FIND_NAMES_OF_TYPE, PAResource.GetObjectsDialog_FIND);
      put(PAResource3.ProjectSettingsIPRepositoryPanel_ADD_REPOSITORY, ui.resources.Strings2.SettingsProjectIPRepositoryPage_ADD_REPOSITORY);
      put(PAResource3.ProjectSettingsGeneralPage_CHOOSE_DEVICE_FOR_YOUR_PROJECT, ui.resources.Strings2.SettingsProjectGeneralPage_CHOOSE_DEVICE_FOR_YOUR_PROJECT);
      put(PAResource3.ProjectSettingsGeneralPage_TARGET_LANGUAGE, ui.resources.Strings2.SettingsProjectGeneralPage_TARGET_LANGUAGE);
      put(PAResource3.ProjectSettingsIPPage_IP_LOCATION, ui.resources.Strings2.SettingsProjectIPPage_IP_LOCATION);
      put(PAResource3.ProjectSettingsGeneralPage_DEFAULT_LIBRARY, ui.resources.Strings2.SettingsProjectGeneralPage_DEFAULT_LIBRARY);

      // PartChooser entries mapped to FPGAChooser and BoardChooser
      put(PAResource3.PartChooser_FAMILY_CHOOSER, PAResource.FPGAChooser_FAMILY);
      put(PAResource3.PartChooser_PARTS, PAResource.FPGAChooser_FPGA_TABLE);
      put(PAResource3.PartChooser_BOARDS, PaResource.BoardChooser_BOARD_TABLE);
      put(PAResource3.PartChooser_PRODUCT_CHOOSER, PAResource.FPGAChooser_CATEGORY);
      put(PAResource3.PartChooser_FAMILY_CHOOSER, PAResource.FPGAChooser_FAMILY);
      put(PAResource3.PartChooser_PART_PACKAGE_CHOOSER, PAResource.FPGAChooser_PACKAGE);
      put(PAResource3.PartChooser_PART_SPEED_CHOOSER, PAResource.FPGAChooser_SPEED);
      put(PAResource3.PartChooser_TEMP_CHOOSER, PAResource.FPGAChooser_TEMPERATURE);
      put(PAResource3.PartChooser_BOARD_VENDOR_CHOOSER, PaResource.BoardChooser_VENDOR);
      put(PAResource3.PartChooser_BOARD_DISPLAY_NAME_CHOOSER, PaResource.BoardChooser_NAME);
      put(PAResource3.PartChooser_BOARD_REV_CHOOSER, PaResource.BoardChooser_BOARD_REV);
      put(PAResource3.PartChooser_RESET_ALL_FILTERS, PAResource.FPGAChooser_RESET_ALL_FILTERS);
      // This pair is used only when the option text itself matches, because lookupSettingsText
      // tries the text before the command key.
      put("PAResourceOtoP.PartChooser_PARTS_SEARCH_FIELD", "PAResourceEtoH.FPGAChooser_FPGA_TABLE_SEARCH_FIELD");

      put(PAResource2.MainMenuMgr_REPORT, PAResource2.MainMenuMgr_REPORTS);
    }};

    // Each value is a fresh mutable list from listOf, which findMenuPath later returns without
    // copying.
    menuPathMap = new HashMap<Object, Object>() {{
      // Two-element path: the Project menu resource followed by the command.
      put(BuildSettings.PACommandNames_NEW_PROJECT, listOf(PAResource2.MainMenuMgr_PROJECT, BuildSettings.PACommandNames_NEW_PROJECT));
      put(BuildSettings.PACommandNames_OPEN_PROJECT, listOf(PAResource2.MainMenuMgr_PROJECT, BuildSettings.PACommandNames_OPEN_PROJECT));
      put(PAResource2.MainMenuMgr_OPEN_RECENT_PROJECT, listOf(PAResource2.MainMenuMgr_PROJECT, PAResource2.MainMenuMgr_OPEN_RECENT_PROJECT));
      put(BuildSettings.PACommandNames_OPEN_EXAMPLE_PROJECT, listOf(PAResource2.MainMenuMgr_PROJECT, BuildSettings.PACommandNames_OPEN_EXAMPLE_PROJECT));
      put(BuildSettings.PACommandNames_SAVE_PROJECT, listOf(PAResource2.MainMenuMgr_PROJECT, BuildSettings.PACommandNames_SAVE_PROJECT));
      put(BuildSettings.PACommandNames_SAVE_PROJECT_AS, listOf(PAResource2.MainMenuMgr_PROJECT, BuildSettings.PACommandNames_SAVE_PROJECT_AS));
      put(BuildSettings.PACommandNames_VIEW_LOG_FILE, listOf(PAResource2.MainMenuMgr_PROJECT, BuildSettings.PACommandNames_VIEW_LOG_FILE));
      put(BuildSettings.PACommandNames_VIEW_JOURNAL_FILE, listOf(PAResource2.MainMenuMgr_PROJECT, BuildSettings.PACommandNames_VIEW_JOURNAL_FILE));
      put(BuildSettings.PACommandNames_WRITE_PROJECT_TCL, listOf(PAResource2.MainMenuMgr_PROJECT, BuildSettings.PACommandNames_WRITE_PROJECT_TCL));
      put(BuildSettings.PACommandNames_ARCHIVE_PROJECT, listOf(PAResource2.MainMenuMgr_PROJECT, BuildSettings.PACommandNames_ARCHIVE_PROJECT));

      put(BuildSettings.PACommandNames_SAVE_DESIGN, listOf(PAResource2.MainMenuMgr_CONSTRAINTS, BuildSettings.PACommandNames_SAVE_DESIGN));
      put(BuildSettings.PACommandNames_SAVE_DESIGN_AS, listOf(PAResource2.MainMenuMgr_CONSTRAINTS, BuildSettings.PACommandNames_SAVE_DESIGN_AS));

      put(Net.RDICommands_WAVEFORM_NEW_CONFIGURATION, listOf(PAResource2.MainMenuMgr_SIMULATION_WAVEFORM, Net.RDICommands_WAVEFORM_NEW_CONFIGURATION));
      put(Net.RDICommands_WAVEFORM_OPEN_CONFIGURATION, listOf(PAResource2.MainMenuMgr_SIMULATION_WAVEFORM, Net.RDICommands_WAVEFORM_OPEN_CONFIGURATION));
      put(Net.RDICommands_WAVEFORM_SAVE_CONFIGURATION, listOf(PAResource2.MainMenuMgr_SIMULATION_WAVEFORM, Net.RDICommands_WAVEFORM_SAVE_CONFIGURATION));
      put(Net.RDICommands_WAVEFORM_SAVE_CONFIGURATION_AS, listOf(PAResource2.MainMenuMgr_SIMULATION_WAVEFORM, Net.RDICommands_WAVEFORM_SAVE_CONFIGURATION_AS));

      put(BuildSettings.PACommandNames_OPEN_CHECKPOINT, listOf(PAResource2.MainMenuMgr_CHECKPOINT, BuildSettings.PACommandNames_OPEN_CHECKPOINT));
      put(BuildSettings.PACommandNames_SAVE_CHECKPOINT, listOf(PAResource2.MainMenuMgr_CHECKPOINT, BuildSettings.PACommandNames_SAVE_CHECKPOINT));
      put(BuildSettings.PACommandNames_SAVE_CHECKPOINT_AS, listOf(PAResource2.MainMenuMgr_CHECKPOINT, BuildSettings.PACommandNames_SAVE_CHECKPOINT_AS));
      put(BuildSettings.PACommandNames_WRITE_CHECKPOINT, listOf(PAResource2.MainMenuMgr_CHECKPOINT, BuildSettings.PACommandNames_WRITE_CHECKPOINT));
      put(BuildSettings.PACommandNames_NEW_IP_LOCATION, listOf(PAResource2.MainMenuMgr_IP, BuildSettings.PACommandNames_NEW_IP_LOCATION));
      put(BuildSettings.PACommandNames_OPEN_IP_LOCATION, listOf(PAResource2.MainMenuMgr_IP, BuildSettings.PACommandNames_OPEN_IP_LOCATION));
      put(BuildSettings.PACommandNames_PACKAGER_OPEN_COMPONENT, listOf(PAResource2.MainMenuMgr_IP, BuildSettings.PACommandNames_PACKAGER_OPEN_COMPONENT));
      put(BuildSettings.PACommandNames_ADD_EXISTING_IP, listOf(PAResource2.MainMenuMgr_IP, BuildSettings.PACommandNames_ADD_EXISTING_IP));
      put(BuildSettings.PACommandNames_NEW_IP_LOCATION, listOf(PAResource2.MainMenuMgr_IP, BuildSettings.PACommandNames_NEW_IP_LOCATION));
      put(BuildSettings.PACommandNames_NEW_IP_LOCATION, listOf(PAResource2.MainMenuMgr_IP, BuildSettings.PACommandNames_NEW_IP_LOCATION));
      put(BuildSettings.PACommandNames_NEW_FILE, listOf(PAResource2.MainMenuMgr_TEXT_EDITOR, BuildSettings.PACommandNames_NEW_FILE));
      put(BuildSettings.PACommandNames_OPEN_FILE, listOf(PAResource2.MainMenuMgr_TEXT_EDITOR, BuildSettings.PACommandNames_OPEN_FILE));
      put(BuildSettings.PACommandNames_OPEN_SOURCE_FILE, listOf(PAResource2.MainMenuMgr_TEXT_EDITOR, BuildSettings.PACommandNames_OPEN_SOURCE_FILE));
      put(Net.RDICommands_SAVE_FILE, listOf(PAResource2.MainMenuMgr_TEXT_EDITOR, Net.RDICommands_SAVE_FILE));
      put(Net.RDICommands_SAVE_ALL_FILES, listOf(PAResource2.MainMenuMgr_TEXT_EDITOR, Net.RDICommands_SAVE_ALL_FILES));
      put(Net.RDICommands_SAVE_FILE_AS, listOf(PAResource2.MainMenuMgr_TEXT_EDITOR, Net.RDICommands_SAVE_FILE_AS));

      // Three-element paths go through a submenu, here REPORTS and then IO, before the report
      // command.
      put(BuildSettings.PACommandNames_REPORT_IO, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_IO, BuildSettings.PACommandNames_REPORT_IO));
      put(BuildSettings.PACommandNames_RUN_NOISE, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_IO, BuildSettings.PACommandNames_RUN_NOISE));

      put(BuildSettings.PACommandNames_CONFIG_BITSTREAM, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_CONFIG_BITSTREAM));
      put(BuildSettings.PACommandNames_IP_PACKAGER_WIZARD, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_IP_PACKAGER_WIZARD));
      put(BuildSettings.PACommandNames_PACKAGER_CREATE_INTERFACE_DEFINITION, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_PACKAGER_CREATE_INTERFACE_DEFINITION));
      put(BuildSettings.PACommandNames_PACKAGER_CREATE_PARAMETER_DEFINITION, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_PACKAGER_CREATE_PARAMETER_DEFINITION));
      put(BuildSettings.PACommandNames_ENABLE_PLATFORM_INTERFACES, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_ENABLE_PLATFORM_INTERFACES));
      put(BuildSettings.PACommandNames_DISABLE_PLATFORM_INTERFACES, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_DISABLE_PLATFORM_INTERFACES));
      put(BuildSettings.PACommandNames_ENABLE_PARTIAL_RECONFIGURATION, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_ENABLE_PARTIAL_RECONFIGURATION));
      put(BuildSettings.PACommandNames_PARTIAL_RECONFIGURATION_WIZARD, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_PARTIAL_RECONFIGURATION_WIZARD));
      put(Net.RDICommands_RUN_SCRIPT, listOf(PAResource2.MainMenuMgr_TOOLS, Net.RDICommands_RUN_SCRIPT));
      put(Net.RDICommands_PROPERTY_EDITOR, listOf(PAResource2.MainMenuMgr_TOOLS, Net.RDICommands_PROPERTY_EDITOR));
      put(BuildSettings.PACommandNames_ELF_FILE_ASSOCIATION, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_ELF_FILE_ASSOCIATION));
      put(BuildSettings.PACommandNames_WRITE_CONFIG_MEMORY_FILE, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_WRITE_CONFIG_MEMORY_FILE));
      put(BuildSettings.PACommandNames_SIMULATION_COMPILE_LIBRARIES, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_SIMULATION_COMPILE_LIBRARIES));

      put(BuildSettings.PACommandNames_DEBUG_WIZARD, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_DEBUG_WIZARD));
      put(BuildSettings.PACommandNames_AUTO_CONNECT_TARGET, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_AUTO_CONNECT_TARGET));
      put(BuildSettings.PACommandNames_OPEN_TARGET_WIZARD, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_OPEN_TARGET_WIZARD));
      put(BuildSettings.PACommandNames_DEBUG_WIZARD, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_DEBUG_WIZARD));
      put(BuildSettings.PACommandNames_PROGRAM_FPGA, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_PROGRAM_FPGA));
      put(BuildSettings.PACommandNames_ADD_CONFIG_MEMORY, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_ADD_CONFIG_MEMORY));
      put(BuildSettings.PACommandNames_CREATE_HARDWARE_TARGET, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_CREATE_HARDWARE_TARGET));
      put(BuildSettings.PACommandNames_RUN_TRIGGER, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_RUN_TRIGGER));
      put(BuildSettings.PACommandNames_TRIGGER_IMMEDIATE, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_TRIGGER_IMMEDIATE));
      put(BuildSettings.PACommandNames_CREATE_USER_DEFINED_DEBUG_PROBE, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_CREATE_USER_DEFINED_DEBUG_PROBE));

      put(BuildSettings.PACommandNames_TCL_STORE, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_TCL_STORE));
      put(Net.RDICommands_CUSTOM_COMMANDS, listOf(PAResource2.MainMenuMgr_TOOLS, Net.RDICommands_CUSTOM_COMMANDS, Net.RDICommands_CUSTOM_COMMANDS));
      put(BuildSettings.PACommandNames_LANGUAGE_TEMPLATES, listOf(PAResource2.MainMenuMgr_TOOLS, BuildSettings.PACommandNames_LANGUAGE_TEMPLATES));
      put(Net.RDICommands_OPTIONS, listOf(PAResource2.MainMenuMgr_TOOLS, Net.RDICommands_OPTIONS));

      // Timing constraints sit under Tools, then Timing, unlike the timing reports below, which
      // sit under Reports.
      put(BuildSettings.PACommandNames_TIMING_CONSTRAINTS_WINDOW, listOf(PAResource2.MainMenuMgr_TOOLS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_TIMING_CONSTRAINTS_WINDOW));

      put(BuildSettings.PACommandNames_REPORT_TIMING, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_REPORT_TIMING));
      put(BuildSettings.PACommandNames_REPORT_TIMING_SUMMARY, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_REPORT_TIMING_SUMMARY));
      put(BuildSettings.PACommandNames_CHECK_TIMING, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_CHECK_TIMING));
      put(BuildSettings.PACommandNames_REPORT_PULSE_WIDTH, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_REPORT_PULSE_WIDTH));
      put(BuildSettings.PACommandNames_CREATE_HISTOGRAM, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_CREATE_HISTOGRAM));
      put(BuildSettings.PACommandNames_REPORT_CLOCK_INTERACTION, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_REPORT_CLOCK_INTERACTION));
      put(BuildSettings.PACommandNames_REPORT_CDC, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_REPORT_CDC));
      put(BuildSettings.PACommandNames_REPORT_DATASHEET, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_REPORT_DATASHEET));
      put(BuildSettings.PACommandNames_CHECK_TIMING, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_CHECK_TIMING));
      put(BuildSettings.PACommandNames_REPORT_BUS_SKEW, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_REPORT_BUS_SKEW));
      put(BuildSettings.PACommandNames_REPORT_EXCEPTIONS, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_REPORT_EXCEPTIONS));
      put(BuildSettings.PACommandNames_GENERATE_REPORTS, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_GENERATE_REPORTS));
      put(BuildSettings.PACommandNames_OPEN_REPORT, listOf(PAResource2.MainMenuMgr_REPORTS, PAResource2.MainMenuMgr_TIMING, BuildSettings.PACommandNames_OPEN_REPORT));
    }};

    // Values here select the branch in handleCommandMapping or navigateTo. A key that has no
    // matching branch there is looked up but produces no action, and the call returns false.
    treePathMap = new HashMap<Object, Object>() {{
      // The mapped View resource appears only in the log line; the Fit Selection branch selects
      // View through its own constant.
      put(BuildSettings.PACommandNames_FIT_SELECTION, PAResource2.MainMenuMgr_VIEW);

      // All Show Nets keys map to the layer tree, which handleCommandMapping walks after opening
      // the device settings.
      put(BuildSettings.PACommandNames_SHOW_IO_NETS, PaResource.DeviceOptionsView_LAYER_TREE);
      put(BuildSettings.PACommandNames_FED_SHOW_UNROUTED_NETS, PaResource.DeviceOptionsView_LAYER_TREE);
      // Self-mappings give these keys a valid tree target, so they reach their command branch in
      // handleCommandMapping.
      put(BuildSettings.PACommandNames_CREATE_DEBUG_PORT, BuildSettings.PACommandNames_CREATE_DEBUG_PORT);
      put(BuildSettings.PACommandNames_CREATE_DEBUG_CORE, BuildSettings.PACommandNames_CREATE_DEBUG_CORE);
      // Both package view keys lead to the package options branches in handleCommandMapping.
      put(PAResource3.PackageView_SHOW_BOTTOM_VIEW, PAResource3.PackageOptions_SHOW_BOTTOM_VIEW);
      put(PAResource3.PackageView_SHOW_TOP_VIEW, PAResource3.PackageOptions_SHOW_BOTTOM_VIEW);
      put(PaResource.DeviceView_SHOW_NETS, PaResource.DeviceOptionsView_LAYER_TREE);

      // Handled by option path in handleCommandMapping; the value itself is used only in the log
      // line.
      put(Messages.HToolBar_SCROLL_TO_SELECTED_OBJECTS, PAResource2.MsgView_GROUP_MESSAGES_BY_ID);
      put(Messages.PropertiesView_AUTOMATICALLY_UPDATE, Messages.PropertiesView_AUTOMATICALLY_UPDATE);

      // World view keys map to the menu item resource that handleCommandMapping passes to
      // selectMenuItem.
      put(Messages.HCornerWorldViewButton_SHOW_WORLD_VIEW, Net.RDICommands_SHOW_WORLD_VIEW);
      put(Messages.HWorldViewOverview_SHOW_WORLD_VIEW, Net.RDICommands_SHOW_WORLD_VIEW);
      put(Messages.HWorldViewOverview_HIDE_WORLD_VIEW, Net.RDICommands_HIDE_WORLD_VIEW);

      // String keys are option paths looked up by navigateTo. The value is handed to the robot,
      // and the case label in navigateTo must spell the key exactly.
      put("Window Behavior", "[optionsRoot, Window Behavior]");

      // Every flow settings path leads to the same flow navigator node; navigateTo then picks the
      // project tree page separately for each case.
      put("project_settings", "[, Project Manager, Settings]");
      put("[, RTL Analysis, Elaboration Settings]", "[, Project Manager, Settings]");
      put("[, Simulation, Simulation Settings]", "[, Project Manager, Settings]");
      put("[, Synthesis, Synthesis Settings]", "[, Project Manager, Settings]");
      put("[, Implementation, Implementation Settings]", "[, Project Manager, Settings]");
      put("[, Program and Debug, Bitstream Settings]", "[, Project Manager, Settings]");

      // Project tree pages: navigateTo selects these only when no command key is given, except
      // Packager and Repository Manager.
      put("Packager", "[projectRoot, IP, Packager]");
      put("Simulation", "[projectRoot, Simulation]");
      put("Elaboration", "[projectRoot, Elaboration]");
      put("Synthesis", "[projectRoot, Synthesis]");
      put("Implementation", "[projectRoot, Implementation]");
      put("Bitstream", "[projectRoot, Bitstream]");
      put("IP", "[projectRoot, IP]");

      // Scopes
      put("Scope_VHDL Entity", "VHDL Entity");
      put("Scope_VHDL Block", "VHDL Block");
      put("Scope_VHDL Package", "VHDL Package");
      put("Scope_VHDL Process", "VHDL Process");
      put("Scope_Verilog Module", "Verilog Module");
      put("Scope_Verilog Package", "Verilog Package");
      put("Scope_Verilog Block", "Verilog Block");
      put("Scope_Verilog Task", "Verilog Task");
      put("Scope_Verilog Process", "Verilog Process");

      // Objects
      put("Objects_Input", "Input");
      put("Objects_Output", "Output");
      put("Objects_Inout", "Inout");
      put("Objects_Internal Signal", "Internal Signal");
      put("Objects_Constant", "Constant");
      put("Objects_Variable", "Variable");

      put("Strategies", "[optionsRoot, Run Strategies]");

      // Message grouping keys map to the check box labels that navigateTo clicks.
      put("Messages_groupFileMessages", "Group by File");
      put("Messages_groupDuplicateMessages", "Group by ID");

      put(ui.resources.Strings2.StrategyOptionsPanel_DELETE_STRATEGY, ui.resources.Strings2.SettingsDialog_OPTIONS_TREE);

      // Mapped to null: findTreePath finds nothing, but containsKey still holds, so
      // handleCommandMapping reports these keys as handled without acting.
      put(Messages.ReportNavigationHolder_PREVIOUS_SECTION, (Resource2) null);
      put(Messages.ReportNavigationHolder_NEXT_SECTION, (Resource2) null);

      put("Repository Manager", "[projectRoot, IP, Repository]");

      // The self-mapping routes the close command into the branch that treats a missing close
      // button as done.
      put(Messages.HPopupTitle_CLOSE, Messages.HPopupTitle_CLOSE);

      // Package
      put(PAResource3.PackageView_PLACE_PORTS, PAResource3.PackageOptions_PACKAGE_OPTIONS_VISIBILITY_TREE);
    }};
  }

  /**
   * Remap specific Resource2 to another replacement
   * @param ofs0 HRobot context
   * @param commandKey Resource2 that specifies the command
   * @return alternate resource, or original commandKey if no alternate
   */
  protected static Resource2 remapCommand(HRobot ofs0, Resource2 commandKey) {
    // A key that fails isValid goes back unchanged, without consulting the table.
    if (!ui.resources.help.Descriptions.isValid(commandKey)) return commandKey;

    // findSettingsAlias may select the IP repository tree node as a side effect before returning
    // the alias.
    Resource2 resource = findSettingsAlias(ofs0, commandKey);
    if (ui.resources.help.Descriptions.isValid(resource)) {
      RobotScriptWriter.logMessage("\nSubstituting '" + commandKey.getText() + "' for '"
                                 + resource.getText() + "'");
      return resource;
    }

    return commandKey;
  }

  /**
   * Remap specific Resource2 to multiple replacements
   * @param ofs0 HRobot context
   * @param commandKey Resource2 that specifies the command
   * @return command list, or null if no multiple-command mapping found
   */
  protected static List<Resource2> remapCommandList(HRobot ofs0, Resource2 commandKey) {
    // An invalid key gives null, the same result as a key with no menu path, so callers cannot
    // tell the two apart.
    if (!ui.resources.help.Descriptions.isValid(commandKey)) return null;

    // The list returned is the one stored in menuPathMap, so a caller that changes it changes
    // later lookups for the same key.
    List<Resource2> commandList = findMenuPath(ofs0, commandKey);
    if (ui.utils.collections.CollectionUtils.isNotEmpty(commandList)) {
      RobotScriptWriter.logMessage("\nSubstituting '" + commandKey.getText() + "' for '"
                                 + commandList + "'");
      return commandList;
    }

    return null;
  }

  /**
   * Remap option text; flow navigator design nodes get their "Open ..." form
   * @return remapped text, or original text if no mapping found
   */
  protected static String remapText(HRobot ofs0, Resource2 commandKey, String text) {
    // Text for which isNotEmpty is false is returned as given, with no lookup and no log.
    if (!StringUtils2.isNotEmpty(text)) return text;

    // Tries the text first, then the command key; only String values count.
    String remappedText = lookupSettingsText(commandKey, text);
    // The Open forms are tried only when no table entry matched and the command is the flow
    // navigator tree. The branches are checked in order and at most one applies. For example, "[,
    // Synthesis, Synthesized Design]" takes the second branch, and the replace call puts "Open
    // Synthesized Design" in place of the node name.
    if (!StringUtils2.isNotEmpty(remappedText) && commandKey == PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE) {
      if (text.contains(", I/O Design")) {
        remappedText = StringUtils2.replace(text, "I/O Design", "Open I/O Design");
      } else if (text.contains(", Synthesized Design")) {
        remappedText = StringUtils2.replace(text, "Synthesized Design", "Open Synthesized Design");
      } else if (text.contains(", Implemented Design")) {
        remappedText = StringUtils2.replace(text, "Implemented Design", "Open Implemented Design");
      } else if (text.contains(", Hardware Manager")) {
        remappedText = StringUtils2.replace(text, "Hardware Manager", "Open Hardware Manager");
      }
    }

    // If nothing matched, remappedText is still null and the original text comes back without a
    // log entry.
    if (StringUtils2.isNotEmpty(remappedText)) {
      RobotScriptWriter.logMessage("\nSubstituting '" + text + "' for '"
                                 + remappedText + "'");
      return remappedText;
    }

    return text;
  }

  /**
   * Select specified menu item or node, or menu + tree path
   * @param ofs0 HRobot on which to operate
   * @param commandKey Resource2 specifying command to be executed
   * @param optionPath option text or tree path key to be looked up
   * @return true if remap handled; false if further handling needed
   */
  protected static boolean navigateTo(HRobot ofs0, Resource2 commandKey, String optionPath, String menuLabel) {
    // rc carries the result of the last robot step; false tells the caller to handle the command
    // itself.
    boolean rc = false;

    // Handle menu selections specified using a command string
    if (commandKey != null) {
      // A command with its own tree mapping is tried first. The option path gets a chance only
      // when that returns false.
      rc = handleCommandMapping(ofs0, commandKey, optionPath);
      if (rc) return true;
    }

    // Handle Settings Dialog navigation
    if (StringUtils2.isNotEmpty(optionPath) && StringUtils2.isNotEmpty(lookupTreePath(optionPath))) {
      // Looked up a second time; this is the same String that the condition just tested.
      String treePath = lookupTreePath(optionPath);

      // Process pending events before navigating
      ofs0.flushEvents();

      // The case labels must equal treePathMap's String keys. An option path with a map entry but
      // no case reaches default, leaves rc false and still flushes events.
      switch (optionPath) {
        case "Window Behavior":
          // Selects Window Behavior in the options tree first. The Notifications step that follows
          // does not change rc.
          rc = ofs0.selectTreePath(ui.resources.Strings2.SettingsDialog_OPTIONS_TREE, treePath, 9, true);
          if (rc) {
            // Expand the options tree, then open Notifications by its button or else by its tree node
            JTree tree = ofs0.findTree(ui.resources.Strings2.SettingsDialog_OPTIONS_TREE, null);
            if (tree != null) {
              TreeUtils2.expandAll(tree, true);
              ofs0.flushEvents();
            }
            // The Notifications button is preferred; the tree node path is the fallback when no
            // such button is found.
            if (ofs0.findButton(null, "Notifications", true, true, true) != null) {
              ofs0.clickButton((Resource2) null, "Notifications");
            } else {
              ofs0.selectTreePath(ui.resources.Strings2.SettingsDialog_OPTIONS_TREE, "[optionsRoot, Window Behavior, Notifications]", 34, false);
            }
          }
          break;

        case "project_settings":  // Flow options with project settings
          // Not valid command if not specifed on same command
          if (commandKey == BuildSettings.PACommandNames_PROJECT_SETTINGS) {
            // Selects the flow navigator node that this key maps to, "[, Project Manager,
            // Settings]".
            rc = ofs0.selectTreePath(PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE, treePath, 1, false);
          }
          break;

        case "[, RTL Analysis, Elaboration Settings]":
          // Not valid command if not specifed on same command
          if (commandKey == PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE) {
            // Two steps: select the Settings node in the flow navigator, then the Elaboration page
            // in the project tree. The second step is skipped when the first fails, and rc is
            // false if either fails; the next four cases follow the same pattern with their own
            // pages.
            rc = ofs0.selectTreePath(PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE, treePath, 1, false);
            if (rc) {
              rc = ofs0.selectTreePath(ui.resources.Strings2.SettingsDialog_PROJECT_TREE, "[projectRoot, Elaboration]", 2, false);
            }
          }
          break;
        case "[, Simulation, Simulation Settings]":
          // Not valid command if not specifed on same command
          if (commandKey == PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE) {
            rc = ofs0.selectTreePath(PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE, treePath, 1, false);
            if (rc) {
              rc = ofs0.selectTreePath(ui.resources.Strings2.SettingsDialog_PROJECT_TREE, "[projectRoot, Simulation]", 1, false);
            }
          }
          break;
        case "[, Synthesis, Synthesis Settings]":
          // Not valid command if not specifed on same command
          if (commandKey == PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE) {
            rc = ofs0.selectTreePath(PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE, treePath, 1, false);
            if (rc) {
              rc = ofs0.selectTreePath(ui.resources.Strings2.SettingsDialog_PROJECT_TREE, "[projectRoot, Synthesis]", 3, false);
            }
          }
          break;
        case "[, Implementation, Implementation Settings]":
          // Not valid command if not specifed on same command
          if (commandKey == PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE) {
          rc = ofs0.selectTreePath(PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE, treePath, 1, false);
            if (rc) {
              rc = ofs0.selectTreePath(ui.resources.Strings2.SettingsDialog_PROJECT_TREE, "[projectRoot, Implementation]", 4, false);
            }
          }
          break;
        case "[, Program and Debug, Bitstream Settings]":  // Flow options with project settings
          // Not valid command if not specifed on same command
          if (commandKey == PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE) {
            rc = ofs0.selectTreePath(PAResource.FlowNavigatorTreePanel_FLOW_NAVIGATOR_TREE, treePath, 1, false);
            if (rc) {
              rc = ofs0.selectTreePath(ui.resources.Strings2.SettingsDialog_PROJECT_TREE, "[projectRoot, Bitstream]", 5, false);
            }
          }
          break;

        case "Simulation":
        case "Elaboration":
        case "Synthesis":
        case "Implementation":
        case "Bitstream":
        case "IP":
          // Only handled when no command is specified
          if (commandKey != null) break;
          // Selects the page, such as "[projectRoot, Simulation]", in the project tree of the
          // settings dialog.
          rc = ofs0.selectTreePath(ui.resources.Strings2.SettingsDialog_PROJECT_TREE, treePath, 6, true);
          if (rc && optionPath.equals("IP")) {
            // Expand IP node
            ofs0.expandTreePath(ui.resources.Strings2.SettingsDialog_PROJECT_TREE, treePath, 6);
          }
          break;
        case "Packager":
          // Packager is handled whether or not a command key is given.
          rc = ofs0.selectTreePath(ui.resources.Strings2.SettingsDialog_PROJECT_TREE, treePath, 8, false);
          break;

        case "Scope_VHDL Entity":
        case "Scope_VHDL Block":
        case "Scope_VHDL Package":
        case "Scope_VHDL Process":
        case "Scope_Verilog Module":
        case "Scope_Verilog Package":
        case "Scope_Verilog Block":
        case "Scope_Verilog Task":
        case "Scope_Verilog Process":
          // Only handled when no command is specified
          if (commandKey != null) break;
          // Select the Scope settings button
          rc = setOptionState(ofs0, "Scope_settings", true);
          // Here treePath is a check box label; for example, "Scope_VHDL Entity" gives "VHDL
          // Entity". The settings button is opened first and closed again only after the click
          // succeeds.
          if (rc) {
            rc = ofs0.clickCheckBox((Resource2)null, treePath);
          }
          if (rc) {
            // Deselect the Scope settings button again
            setOptionState(ofs0, "Scope_settings", false);
          }
          break;
        case "Objects_Input":
        case "Objects_Output":
        case "Objects_Inout":
        case "Objects_Internal Signal":
        case "Objects_Constant":
        case "Objects_Variable":
          // Only handled when no command is specified
          if (commandKey != null) break;
          // Select the Objects settings button
          rc = setOptionState(ofs0, "Objects_settings", true);
          // Same pattern as the Scope case, with labels such as "Input" for "Objects_Input".
          if (rc) {
            rc = ofs0.clickCheckBox((Resource2)null, treePath);
          }
          if (rc) {
            // Deselect the Objects settings button again
            setOptionState(ofs0, "Objects_settings", false);
          }
          break;

        case "Strategies":
          // Only handled when no command is specified
          if (commandKey != null) break;
          rc = ofs0.selectTreePath(ui.resources.Strings2.SettingsDialog_OPTIONS_TREE, treePath, 7, false);
          break;

        case "Messages_groupFileMessages":
        case "Messages_groupDuplicateMessages":
          // Only handled when no command is specified
          if (commandKey != null) break;
          // Select the Messages settings button
          rc = setOptionState(ofs0, "Messages_settings", true);
          // For example, "Messages_groupDuplicateMessages" clicks the "Group by ID" check box.
          if (rc) {
            rc = ofs0.clickCheckBox((Resource2)null, treePath);
          }
          if (rc) {
            // Deselect the Messages settings button again
            setOptionState(ofs0, "Messages_settings", false);
          }
          break;

        case "Repository Manager":
          // Also handled when a command key is present.
          rc = ofs0.selectTreePath(ui.resources.Strings2.SettingsDialog_PROJECT_TREE, treePath, 7, false);
          break;

        default:
          break;
      }
      // Logged only on success; for example, "Mapped 'IP' to '[projectRoot, IP]'".
      if (rc) {
        RobotScriptWriter.logMessage("\nMapped '" + optionPath + "' to '" + treePath + "'");
      }

      // Process pending events
      ofs0.flushEvents();

      // Returns here even when rc is false, so a matched option path never reaches the final
      // return.
      return rc;
    }

    return false;
  }

  /**
   * Performs the UI steps for a command key whose treePathMap value is a Resource2. The branch is
   * chosen by comparing commandKey by reference with each constant, so only the same constant
   * instance matches. Returns true when the steps succeeded, or when the key is in treePathMap
   * without a Resource2 value. Returns false otherwise, including when no branch fits the key and
   * the option path.
   */
  private static boolean handleCommandMapping(HRobot ofs0, Resource2 commandKey, String optionPath) {
   boolean rc = false;

    if (!ui.resources.help.Descriptions.isValid(commandKey)) return false;

    if (ui.resources.help.Descriptions.isValid(findTreePath(commandKey))) {
      // Handle nodes that have been remapped to tree paths
      Resource2 resource = findTreePath(commandKey);

      // Opens the package settings button, switches to the General tab and clicks the check box.
      // rc comes from the click, not from selectTab, and the settings button is closed only when
      // the click succeeded.
      if (commandKey == PAResource3.PackageView_SHOW_BOTTOM_VIEW) {
        // Open the Package settings and select the General tab
        rc = setOptionState(ofs0, "Package_settings", true);
        if (rc) {
          ofs0.selectTab(PAResource3.PackageOptions_TABBED_PANE, PAResource3.PackageOptions_GENERAL, "General", 1);
          rc = ofs0.clickCheckBox(PAResource3.PackageOptions_SHOW_BOTTOM_VIEW, "Show Bottom View");
          if (rc) {
            setOptionState(ofs0, "Package_settings", false);
          }
        }
      } else if (commandKey == PAResource3.PackageView_SHOW_TOP_VIEW) {
        // Open the Package settings and select the General tab
        rc = setOptionState(ofs0, "Package_settings", true);
        if (rc) {
          ofs0.selectTab(PAResource3.PackageOptions_TABBED_PANE, PAResource3.PackageOptions_GENERAL, "General", 1);
          rc = ofs0.clickCheckBox(PAResource3.PackageOptions_SHOW_BOTTOM_VIEW, "Show Bottom View");
          if (rc) {
            setOptionState(ofs0, "Package_settings", false);
          }
        }
      } else if (commandKey == BuildSettings.PACommandNames_FIT_SELECTION && (!StringUtils2.isNotEmpty(optionPath) || !optionPath.equals("Fit Selection"))) {
        // Fit Selection is executed from the View menu unless explicitly specified
        rc = ofs0.selectMenu(PAResource2.MainMenuMgr_VIEW, "View");
        if (rc) {
          rc = ofs0.selectMenuItem(BuildSettings.PACommandNames_FIT_SELECTION, "Fit Selection");
        }
      } else if (commandKey == BuildSettings.PACommandNames_CREATE_DEBUG_PORT && StringUtils2.isNotEmpty(optionPath) && optionPath.equals("Debug_create_debug_port")) {
        // Reached only for the exact option path "Debug_create_debug_port": clicks the Create
        // button, then picks the menu item. Any other option path leaves rc false, and so does the
        // debug core branch below.
        rc = ofs0.clickButton(PaResource.DebugView_CREATE, "Debug_Create");
        if (rc) {
          rc = ofs0.selectMenuItem(BuildSettings.PACommandNames_CREATE_DEBUG_PORT, "Create Debug Port...");
        }
      } else if (commandKey == BuildSettings.PACommandNames_CREATE_DEBUG_CORE && StringUtils2.isNotEmpty(optionPath) && optionPath.equals("Debug_create_debug_core")) {
        rc = ofs0.clickButton(PaResource.DebugView_CREATE, "Debug_Create");
        if (rc) {
          rc = ofs0.selectMenuItem(BuildSettings.PACommandNames_CREATE_DEBUG_CORE, "Create Debug Core...");
        }
      } else if (commandKey == BuildSettings.PACommandNames_PROJECT_SETTINGS) {
        rc = ofs0.selectMenuItem(resource, "Settings...");
      } else if (commandKey == PaResource.DeviceView_SHOW_NETS || commandKey == BuildSettings.PACommandNames_SHOW_IO_NETS || commandKey == BuildSettings.PACommandNames_FED_SHOW_UNROUTED_NETS) {
        // Show Nets is handled by first opening device options, and then hierarchically selecting tree checkbox sub-items
        rc = setOptionState(ofs0, "Device_settings", true);
        // Nets is selected for all three keys. The I/O Net or Unrouted Net child is added only for
        // those two keys, and DeviceView_SHOW_NETS stops at Nets.
        if (rc) {
          rc = ofs0.selectTreePath(PaResource.DeviceOptionsView_LAYER_TREE, "[Layers, Design, Nets]", 2, true);
          if (rc) {
            if (commandKey == BuildSettings.PACommandNames_SHOW_IO_NETS) {
              rc = ofs0.selectTreePath(PaResource.DeviceOptionsView_LAYER_TREE, "[Layers, Design, Nets, I/O Net]", 3, false);
            } else if (commandKey == BuildSettings.PACommandNames_FED_SHOW_UNROUTED_NETS) {
              rc = ofs0.selectTreePath(PaResource.DeviceOptionsView_LAYER_TREE, "[Layers, Design, Nets, Unrouted Net]", 3, false);
            }
            if (rc) {
              setOptionState(ofs0, "Device_settings", false);
            }
          }
        }
      } else if (commandKey == Messages.HToolBar_SCROLL_TO_SELECTED_OBJECTS) {
        // The toolbar "Scroll to selected objects" is handled as a setting option instead of toolbar button
        if (StringUtils2.isNotEmpty(optionPath)) {
          // Each option path opens its own settings button. An unknown or empty option path leaves
          // rc false.
          if (optionPath.equals("Sources_autoscroll_to_selection")) {
            rc = setOptionState(ofs0, "Sources_settings", true);
            if (rc) {
              rc = ofs0.clickCheckBox(PAResource2.MsgView_GROUP_MESSAGES_BY_ID, "Scroll to selected objects");
            }
            if (rc) {
              setOptionState(ofs0, "Sources_settings", false);
            }
          } else if (optionPath.equals("Device Constraints_autoscroll_to_selection")) {
            rc = setOptionState(ofs0, "Device Constraints_settings", true);
            if (rc) {
              rc = ofs0.clickCheckBox(Messages.HToolBar_SCROLL_TO_SELECTED_OBJECTS, "Scroll to selected objects");
            }
            if (rc) {
              setOptionState(ofs0, "Device Constraints_settings", false);
            }
          } else if (optionPath.equals("Package Pins_autoscroll_to_selection")) {
            rc = setOptionState(ofs0, "Package Pins_settings", true);
            if (rc) {
              rc = ofs0.clickCheckBox(Messages.HToolBar_SCROLL_TO_SELECTED_OBJECTS, "Scroll to selected objects");
            }
            if (rc) {
              setOptionState(ofs0, "Package Pins_settings", false);
            }
          }
        }
      } else if (commandKey == Messages.HWorldViewOverview_SHOW_WORLD_VIEW || commandKey == Messages.HCornerWorldViewButton_SHOW_WORLD_VIEW) {
        // Opens View, then picks the item given by the mapped resource rather than by the command
        // key.
        rc = ofs0.selectMenu(PAResource2.MainMenuMgr_VIEW, "View");
        if (rc) {
          rc = ofs0.selectMenuItem(resource, "Show World View");
        }
      } else if (commandKey == Messages.HWorldViewOverview_HIDE_WORLD_VIEW) {
        rc = ofs0.selectMenu(PAResource2.MainMenuMgr_VIEW, "View");
        if (rc) {
          rc = ofs0.selectMenuItem(resource, "Hide World View");
        }
      } else if (commandKey == Messages.PropertiesView_AUTOMATICALLY_UPDATE) {
        // Opens the Properties settings, clicks the check box, and closes the settings only on
        // success.
        rc = setOptionState(ofs0, "Properties_settings", true);
        if (rc) {
          rc = ofs0.clickCheckBox(Messages.PropertiesView_AUTOMATICALLY_UPDATE, "Automatically update");
        }
        if (rc) {
          setOptionState(ofs0, "Properties_settings", false);
        }
      } else if (commandKey == PAResource3.PackageView_PLACE_PORTS) {
        // Execute check box action
        rc = setOptionState(ofs0, "Package_settings", true);
        if (rc) {
          // Find and toggle the first check box
          rc = ofs0.setTreeCheckBox(PAResource3.PackageOptions_PACKAGE_OPTIONS_VISIBILITY_TREE, "[, , ]", 1, false, true, ui.utils.data.state.CheckState.True);
        }
        // The package settings are closed again only when the check box was set.
        if (rc) {
          setOptionState(ofs0, "Package_settings", false);
        }
      } else if (commandKey == Messages.HPopupTitle_CLOSE) {
        // Treat as handled when no close button is found
        AbstractButton button = ofs0.findButton(commandKey, null, false, false, true);
        // A found button leaves rc false, so closing it is left to the caller.
        if (button == null) {
          rc = true;
        }
      }

      // Logging and the event flush happen only for a successful mapping with a non-null resource.
      if (rc && resource != null) {
        RobotScriptWriter.logMessage("\nMapped '" + commandKey.getText() + "' to '"
                                   + resource.getText() + "'");

        // Process pending events
        ofs0.flushEvents();
      }

      return rc;
    }

    // Avoid this processing if command is mapped, but doesn't have a tree mapping
    if (treePathMap.containsKey(commandKey)) {
      // The key is present with a value that is not a Resource2, such as the report section keys
      // mapped to null, and is reported as handled with no action.
      return true;
    }

    return false;
  }

  /**
   * Returns the Resource2 alias for a Resource2-valued entry; returns null for String values or a
   * missing entry.
   */
  private static Resource2 findSettingsAlias(HRobot ofs0, Resource2 commandKey) {
    if (!ui.resources.help.Descriptions.isValid(commandKey)) return null;
    Object mappedObject = settingsRemap.get(commandKey);
    if (mappedObject != null) {
      if (mappedObject instanceof Resource2) {
        Resource2 resource = (Resource2)mappedObject;
        // IP repository page needs its tree node selected first
        if (resource.toString().contains("PAResourceQtoS.SettingsProjectIPRepositoryPage")) {
          // Side effect of the lookup: the Repository node is selected first, and its result is
          // ignored, so the alias is returned either way.
          ofs0.selectTreePath(ui.resources.Strings2.SettingsDialog_PROJECT_TREE, "[projectRoot, IP, Repository]", 7, false);
        }
        return resource;
      }
    }
    return null;
  }

  /**
   * Returns the stored list for the key; returns null for invalid keys, missing keys or non-list
   * values. The raw List cast relies on listOf having built every value.
   */
  private static List<Resource2> findMenuPath(HRobot ofs0, Resource2 commandKey) {
    if (!ui.resources.help.Descriptions.isValid(commandKey)) return null;
    Object mappedObject = menuPathMap.get(commandKey);
    if (mappedObject != null) {
      if (mappedObject instanceof List) {
        return (List)mappedObject;
      }
    }
    return null;
  }

  /**
   * Only Resource2 values count. String and null values give null, which handleCommandMapping then
   * checks with containsKey.
   */
  private static Resource2 findTreePath(Resource2 commandKey) {
    if (!ui.resources.help.Descriptions.isValid(commandKey)) return null;
    Object mappedObject = treePathMap.get(commandKey);
    if (mappedObject != null) {
      if (mappedObject instanceof Resource2) {
        return (Resource2)mappedObject;
      }
    }
    return null;
  }

  /**
   * Find either script key or resource key
   */
  private static String lookupSettingsText(Resource2 commandKey, String text) {
    // A text match wins over a command key match; for example, text "Project Settings" gives
    // "Settings" whatever the command key is.
    if (!StringUtils2.isNotEmpty(text)) return null;
    Object mappedObject = settingsRemap.get(text);
    // The command key is consulted only when the text has no entry at all. A text entry whose
    // value is not a String still blocks this fallback and gives null.
    if (mappedObject == null && commandKey != null) {
      mappedObject = settingsRemap.get(commandKey);
    }
    if (mappedObject != null) {
      if (mappedObject instanceof String) {
        return (String)mappedObject;
      }
    }
    return null;
  }

  /**
   * Returns the String value for an option path. Returns null for empty text, a missing entry or a
   * non-String value.
   */
  private static String lookupTreePath(String text) {
    if (!StringUtils2.isNotEmpty(text)) return null;
    Object mappedObject = treePathMap.get(text);
    if (mappedObject != null) {
      if (mappedObject instanceof String) {
        return (String)mappedObject;
      }
    }
    return null;
  }

  /**
   * Brings the toggle button with this text to the requested state. Returns false when no such
   * button is found, true without a click when it is already in that state, and otherwise the
   * result of the click. For example, an already selected "Scope_settings" with makeSelected true
   * returns true and clicks nothing.
   */
  private static boolean setOptionState(HRobot ofs0, String text, boolean makeSelected) {
    boolean rc = true;

    AbstractButton button = ofs0.findButton(null, text, true, true, false);
    // Locate item in presented options
    if (button == null) {
      rc = false;
    } else if (button.isSelected() != makeSelected) {
      // Ensure item in state requested
      rc = ofs0.clickButton((Resource2) null, text);
    }

    return rc;
  }

  // Builds a mutable list of the given resources
  private static List<Resource2> listOf(Resource2... elements)
  {
    // Sized to the argument count. The returned ArrayList is mutable and does not refer to the
    // varargs array.
    List<Resource2> list = new ArrayList<>(elements.length);
    for (Resource2 elem : elements) list.add(elem);
    return list;
  }
}
