/*
 * Defines the application's commands as enum constants, each given a category, and works out a
 * display label and a lower-case key from each constant's name once, when the constant is built.
 * toCommand turns a label, key or constant name back into a constant, and prefers a plain constant
 * over a DUP_ twin that has the same label. getLabel and getToolTip go through getDisplayName,
 * which can swap the stored label for a name taken from DesignStage. getFullName always joins the
 * category's label with the stored label. Icons are found on every call by searching the Icons
 * enum for the longest ending of the constant name.
 */
package ui.frmwork;

import java.util.Locale;

import javax.swing.Icon;

import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandCategory;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;
import ui.views.designs.DesignStage;
import ui.e.icon.Icons;

/**
 * The application commands that views, menus and toolbars register handlers for.
 * <p>
 * Each constant carries its category. The label is made from the constant name, with the
 * words in title case and a DUP_ prefix (a second menu entry for the same command) left out, and
 * the key is the constant name in lower case. The commands carry no resource and no icon, so the
 * description is empty and the icon getters return null.
 */
public enum CommandId implements Command {

  // File
  ADD_CELL(CommandCategory.FILE),
  ADD_CONFIG_MEMORY(CommandCategory.FILE),
  ADD_CONFIG_MEMORY_FR_NAV(CommandCategory.FILE),
  ADD_EXISTING_IP(CommandCategory.FILE),
  ADD_INCLUDE_FILES(CommandCategory.FILE),
  ADD_MODULE_TO_BD(CommandCategory.FILE),
  ADD_NET(CommandCategory.FILE),
  /**
   * Label "Add Nets Mode". The icon search tries ADD_NETS_MODE, then NETS_MODE, then MODE. None of
   * these ends in S, so no singular form is tried.
   */
  ADD_NETS_MODE(CommandCategory.FILE),
  ADD_NON_XILINX_DEVICE_TO_SVF(CommandCategory.FILE),
  ADD_PBLOCK_RECT_MODE(CommandCategory.FILE),
  ADD_PORT(CommandCategory.FILE),
  ADD_PROBES_TO_BASIC_COMPARE_SETUP(CommandCategory.FILE),
  ADD_PROBES_TO_WAVEFORM(CommandCategory.FILE),
  /**
   * The category comes from the constructor argument and not from the section heading above it.
   * This File-section constant is in SOURCES, so getFullName puts the SOURCES label in front of
   * "Add Reconfigurable Module".
   */
  ADD_RECONFIGURABLE_MODULE(CommandCategory.SOURCES),
  ADD_SELECCTED_DEVICE_TO_SVF(CommandCategory.FILE),
  ADD_SOURCES(CommandCategory.FILE),
  ADD_TO_PROJECT(CommandCategory.FILE),
  ADD_XILINX_DEVICE_TO_SVF(CommandCategory.FILE),
  ARCHIVE_PROJECT(CommandCategory.FILE),
  CLOSE_CHECKPOINT(CommandCategory.FILE),
  CLOSE_DESIGN(CommandCategory.FILE),
  CLOSE_HARDWARE_DASHBOARDS(CommandCategory.FILE),
  CLOSE_HARDWARE_DESIGN(CommandCategory.FILE),
  CLOSE_IMPL_DESIGN(CommandCategory.FILE),
  CLOSE_IO_DESIGN(CommandCategory.FILE),
  CLOSE_IP_INTEGRATOR(CommandCategory.FILE),
  CLOSE_NETLIST_DESIGN(CommandCategory.FILE),
  CLOSE_PROJECT(CommandCategory.FILE),
  CLOSE_RTL_DESIGN(CommandCategory.FILE),
  CLOSE_SERVER(CommandCategory.FILE),
  EXPORT_BD_TCL(CommandCategory.FILE),
  EXPORT_BITSTREAM_FILE(CommandCategory.FILE),
  EXPORT_CONSTRAINTS(CommandCategory.FILE),
  EXPORT_FOR_SIMULATION(CommandCategory.FILE),
  EXPORT_FOR_SYNTHESIS(CommandCategory.FILE),
  EXPORT_HARDWARE(CommandCategory.FILE),
  EXPORT_IBIS(CommandCategory.FILE),
  EXPORT_ILA_DATA(CommandCategory.FILE),
  EXPORT_LAB_EDITION(CommandCategory.FILE),
  EXPORT_NETLIST(CommandCategory.FILE),
  EXPORT_PBLOCKS(CommandCategory.FILE),
  EXPORT_PINOUT(CommandCategory.FILE),
  EXPORT_PLATFORM(CommandCategory.FILE),
  EXPORT_PLATFORM_POST_IMPL(CommandCategory.FILE),
  EXPORT_PLATFORM_POST_SYNTH(CommandCategory.FILE),
  EXPORT_PLATFORM_PRE_SYNTH(CommandCategory.FILE),
  EXPORT_SCHEMATIC(CommandCategory.FILE),
  EXPORT_SIMULATION(CommandCategory.FILE),
  /**
   * SRCS is in the acronym set, so the label is "Import All SRCS". The icon search tries
   * IMPORT_ALL_SRCS before IMPORT_ALL_SRC, and so on down to SRCS and then SRC.
   */
  IMPORT_ALL_SRCS(CommandCategory.FILE),
  IMPORT_BD_DESIGN(CommandCategory.FILE),
  IMPORT_ILA_DATA(CommandCategory.FILE),
  IMPORT_PLACEMENT(CommandCategory.FILE),
  IMPORT_PORTS(CommandCategory.FILE),
  IMPORT_SCHEMATIC(CommandCategory.FILE),
  IMPORT_SRC(CommandCategory.FILE),
  NEW_FILE(CommandCategory.FILE),
  NEW_HARDWARE_DASHBOARD(CommandCategory.FILE),
  NEW_IP_LOCATION(CommandCategory.FILE),
  NEW_NETLIST_DESIGN(CommandCategory.FILE),
  NEW_PBLOCK(CommandCategory.FILE),
  NEW_PROJECT(CommandCategory.FILE),
  NEW_RTL_DESIGN(CommandCategory.FILE),
  OPEN_BLOCK_DESIGN(CommandCategory.FILE),
  OPEN_CHECKPOINT(CommandCategory.FILE),
  OPEN_DESIGN_RUN_REPORTS(CommandCategory.FILE),
  OPEN_EXAMPLE_PROJECT(CommandCategory.FILE),
  OPEN_FILE(CommandCategory.FILE),
  OPEN_HARDWARE_DASHBOARD(CommandCategory.FILE),
  OPEN_HARDWARE_MANAGER(CommandCategory.FILE),
  OPEN_HIERARCHY_BLOCK(CommandCategory.FILE),
  OPEN_HIERARCHY_BLOCK_SIM(CommandCategory.FILE),
  /**
   * IMPL is not in the acronym set, so the label is "Open In New Window Impl".
   */
  OPEN_IN_NEW_WINDOW_IMPL(CommandCategory.FILE),
  OPEN_IN_NEW_WINDOW_IO(CommandCategory.FILE),
  OPEN_IN_NEW_WINDOW_IPI(CommandCategory.FILE),
  OPEN_IN_NEW_WINDOW_NETLIST(CommandCategory.FILE),
  OPEN_IN_NEW_WINDOW_PROJECT(CommandCategory.FILE),
  OPEN_IN_NEW_WINDOW_RTL(CommandCategory.FILE),
  OPEN_IO_DESIGN(CommandCategory.FILE),
  OPEN_IP_EXAMPLE_DESIGN(CommandCategory.FILE),
  OPEN_IP_LOCATION(CommandCategory.FILE),
  OPEN_LAYER_CONTROL(CommandCategory.FILE),
  OPEN_PROJECT(CommandCategory.FILE),
  OPEN_REPORT(CommandCategory.FILE),
  OPEN_REPORT_DRC(CommandCategory.FILE),
  OPEN_REPORT_POWER(CommandCategory.FILE),
  OPEN_SOURCE(CommandCategory.FILE),
  OPEN_SRCS(CommandCategory.FILE),
  OPEN_TIMING_SUMMARY(CommandCategory.FILE),
  OPEN_WAVEFORM(CommandCategory.FILE),
  RELOAD_IMPL_DESIGN(CommandCategory.FILE),
  RELOAD_IO_DESIGN(CommandCategory.FILE),
  RELOAD_NETLIST_DESIGN(CommandCategory.FILE),
  RELOAD_RTL_DESIGN(CommandCategory.FILE),
  /**
   * Key "save_checkpoint", which getKey and getHelpTopic both return.
   */
  SAVE_CHECKPOINT(CommandCategory.FILE),
  SAVE_CHECKPOINT_AS(CommandCategory.FILE),
  SAVE_DESIGN(CommandCategory.FILE),
  SAVE_DESIGN_AS(CommandCategory.FILE),
  SAVE_HARDWARE_DASHBOARD(CommandCategory.FILE),
  SAVE_PROJECT(CommandCategory.FILE),
  SAVE_PROJECT_AS(CommandCategory.FILE),
  SAVE_RSB_DESIGN(CommandCategory.FILE),
  SAVE_RSB_DESIGN_AS(CommandCategory.FILE),
  WRITE_CHECKPOINT(CommandCategory.FILE),
  WRITE_CONFIG_MEMORY_FILE(CommandCategory.FILE),
  /**
   * TCL is an acronym, so the label is "Write Project TCL".
   */
  WRITE_PROJECT_TCL(CommandCategory.FILE),

  // Edit
  COPY_CONSTRAINTS_SET(CommandCategory.EDIT),
  COPY_IP(CommandCategory.EDIT),
  COPY_SHARED_LOGIC_FILES(CommandCategory.EDIT),
  DELETE_CELLS(CommandCategory.EDIT),
  DELETE_NETS(CommandCategory.EDIT),
  DELETE_PORTS(CommandCategory.EDIT),
  EDIT_CONSTRAINTS_SETS(CommandCategory.EDIT),
  EDIT_IN_IP_PACKAGER(CommandCategory.EDIT),
  EDIT_PROBE_ENUMERATION(CommandCategory.EDIT),
  /**
   * Sits under the Edit heading but has the SOURCES category, which is what getFullName and
   * getCategory report.
   */
  EDIT_RECONFIGURABLE_MODULE(CommandCategory.SOURCES),
  EDIT_SIMULATION_SETS(CommandCategory.EDIT),
  EDIT_TIMING_CONSTRAINTS(CommandCategory.EDIT),
  FIND_IN_FILES(CommandCategory.EDIT),
  MOVE_FROM_RECONFIG_MODULE(CommandCategory.EDIT),
  MOVE_PIN(CommandCategory.EDIT),
  MOVE_TO_BOTTOM(CommandCategory.EDIT),
  MOVE_TO_DESIGN_SET(CommandCategory.EDIT),
  /**
   * Labels are built word by word, so this one is "Move To Down".
   */
  MOVE_TO_DOWN(CommandCategory.EDIT),
  MOVE_TO_RECONFIG_MODULE(CommandCategory.EDIT),
  MOVE_TO_SIM_SET(CommandCategory.EDIT),
  MOVE_TO_TOP(CommandCategory.EDIT),
  MOVE_TO_UP(CommandCategory.EDIT),
  REPLACE_IN_FILES(CommandCategory.EDIT),

  // View
  AUTO_ASSIGN_ADDRESS(CommandCategory.VIEW),
  AUTO_CONNECT_PORTS(CommandCategory.VIEW),
  AUTO_FILE_ORDER(CommandCategory.VIEW),
  AUTO_FIT_SELECTION(CommandCategory.VIEW),
  AUTO_UPDATE_HIER(CommandCategory.VIEW),
  COLLAPSE_ALL_RSB_BLOCK(CommandCategory.VIEW),
  COLLAPSE_RSB_BLOCK(CommandCategory.VIEW),
  DISPLAY_CUSTOM_NAME(CommandCategory.VIEW),
  DISPLAY_LONG_NAME(CommandCategory.VIEW),
  DISPLAY_SHORT_NAME(CommandCategory.VIEW),
  EXPAND_ALL_RSB_BLOCK(CommandCategory.VIEW),
  EXPAND_RSB_BLOCK(CommandCategory.VIEW),
  FIT_HIGHLIGHT(CommandCategory.VIEW),
  FIT_MARKERS(CommandCategory.VIEW),
  FIT_SELECTION(CommandCategory.VIEW),
  HIDE_ALL_IP_HIER(CommandCategory.VIEW),
  HIDE_HARD_IP_CONNECTIVITY(CommandCategory.VIEW),
  HIDE_IP_HIER(CommandCategory.VIEW),
  HIDE_METRICS(CommandCategory.VIEW),
  HIGHLIGHT_CYCLE_COLORS(CommandCategory.VIEW),
  HIGHLIGHT_DEFAULT_COLOR(CommandCategory.VIEW),
  MARK(CommandCategory.VIEW),
  MARK_CYCLE_COLORS(CommandCategory.VIEW),
  MARK_DEBUG_NET(CommandCategory.VIEW),
  MARK_DEFAULT_COLOR(CommandCategory.VIEW),
  PAN_LEFT(CommandCategory.VIEW),
  PAN_RIGHT(CommandCategory.VIEW),
  PAN_SELECTION(CommandCategory.VIEW),
  SELECT_AREA(CommandCategory.VIEW),
  SELECT_CLOCK_PATH(CommandCategory.VIEW),
  SELECT_NET_DRIVER_PIN(CommandCategory.VIEW),
  SELECT_PRIMITIVES(CommandCategory.VIEW),
  SHOW_ALL_IP_HIER(CommandCategory.VIEW),
  SHOW_ANSWER_RECORD(CommandCategory.VIEW),
  SHOW_ANSWER_RECORD_SRC(CommandCategory.VIEW),
  SHOW_BUNDLE_NETS(CommandCategory.VIEW),
  SHOW_BUS_PLOT(CommandCategory.VIEW),
  SHOW_CHANGE_LOG(CommandCategory.VIEW),
  SHOW_CHANGE_LOG_SRC(CommandCategory.VIEW),
  SHOW_CLOCK_CONNECTIONS(CommandCategory.VIEW),
  SHOW_COMPATIBLE_FAMILIES(CommandCategory.VIEW),
  SHOW_COMPATIBLE_SIMULATORS(CommandCategory.VIEW),
  SHOW_CONNECTIVITY(CommandCategory.VIEW),
  SHOW_DATA_SHEET(CommandCategory.VIEW),
  SHOW_DATA_SHEET_SRC(CommandCategory.VIEW),
  SHOW_HARD_IP_CONNECTIVITY(CommandCategory.VIEW),
  SHOW_HARD_IP_CONNECTIVITY_FOR_SELECTED_IP_GROUPS(CommandCategory.VIEW),
  SHOW_HIERARCHY(CommandCategory.VIEW),
  SHOW_IMPLEMENTED_DESIGN(CommandCategory.VIEW),
  SHOW_IO_DESIGN(CommandCategory.VIEW),
  SHOW_IO_NETS(CommandCategory.VIEW),
  SHOW_IP_HIER(CommandCategory.VIEW),
  SHOW_LICENSE_STATUS(CommandCategory.VIEW),
  SHOW_LOC_CONSTRAINTS(CommandCategory.VIEW),
  SHOW_NETLIST_DESIGN(CommandCategory.VIEW),
  SHOW_PRODUCT_GUIDE(CommandCategory.VIEW),
  SHOW_PRODUCT_GUIDE_SRC(CommandCategory.VIEW),
  SHOW_PRODUCT_WEBPAGE(CommandCategory.VIEW),
  SHOW_PRODUCT_WEBPAGE_SRC(CommandCategory.VIEW),
  SHOW_READ_ME(CommandCategory.VIEW),
  SHOW_READ_ME_SRC(CommandCategory.VIEW),
  /**
   * If a DesignStage has this constant as its target view, getDisplayName shows that stage's task
   * name instead of "Show RTL Design". GOTO_RTL_DESIGN then shows "Open " plus that stage's design
   * name.
   */
  SHOW_RTL_DESIGN(CommandCategory.VIEW),
  SHOW_VIVADO_VIEWER(CommandCategory.VIEW),
  TOGGLE_INVERSION(CommandCategory.VIEW),
  TOGGLE_PACKAGE_VIEW(CommandCategory.VIEW),
  TOGGLE_VIEW_NAV(CommandCategory.VIEW),
  UNHIGHLIGHT_ALL(CommandCategory.VIEW),
  UNHIGHLIGHT_SELECTION(CommandCategory.VIEW),
  UNMARK_ALL(CommandCategory.VIEW),
  UNMARK_DEBUG_NET(CommandCategory.VIEW),
  UNMARK_PATH_SELECTION(CommandCategory.VIEW),
  UNMARK_SELECTION(CommandCategory.VIEW),
  VIEW_INST_TEMPL(CommandCategory.VIEW),
  VIEW_JOURNAL_FILE(CommandCategory.VIEW),
  VIEW_LOG_FILE(CommandCategory.VIEW),
  ZOOM_AREA(CommandCategory.VIEW),
  ZOOM_FIT(CommandCategory.VIEW),
  ZOOM_IN(CommandCategory.VIEW),
  ZOOM_OUT(CommandCategory.VIEW),

  // Window
  ADDRESSEDITOR_WINDOW(CommandCategory.WINDOW),
  /**
   * The name has no underscore inside the first word, so that word is title-cased whole:
   * "Addressmaphtml Window".
   */
  ADDRESSMAPHTML_WINDOW(CommandCategory.WINDOW),
  /**
   * VIO is kept in upper case: "Add Probes To VIO Window".
   */
  ADD_PROBES_TO_VIO_WINDOW(CommandCategory.WINDOW),
  CLOCK_NETWORKS_RESULTS_WINDOW(CommandCategory.WINDOW),
  CLOCK_REGIONS_WINDOW(CommandCategory.WINDOW),
  CLOCK_UTILIZATION_RESULTS_WINDOW(CommandCategory.WINDOW),
  DEBUG_WINDOW(CommandCategory.WINDOW),
  DESIGN_ANALYSIS_RESULTS_WINDOW(CommandCategory.WINDOW),
  DESIGN_RUNS_WINDOW(CommandCategory.WINDOW),
  DEVICE_CONSTRAINTS_WINDOW(CommandCategory.WINDOW),
  DFV_HIERARCHY_BROWSER_WINDOW(CommandCategory.WINDOW),
  DRC_RESULTS_WINDOW(CommandCategory.WINDOW),
  FILESET_WINDOW(CommandCategory.WINDOW),
  FIND_IN_FILES_WINDOW(CommandCategory.WINDOW),
  FIND_RESULTS_WINDOW(CommandCategory.WINDOW),
  GENERIC_REPORTS_RESULTS_WINDOW(CommandCategory.WINDOW),
  HARDWARE_DDRMC_DASHBOARD_WINDOW(CommandCategory.WINDOW),
  HARDWARE_MIG_DASHBOARD_WINDOW(CommandCategory.WINDOW),
  HARDWARE_SIO_LINKS_WINDOW(CommandCategory.WINDOW),
  HARDWARE_SIO_REAL_TIME_SCANS_WINDOW(CommandCategory.WINDOW),
  HARDWARE_SIO_SCANS_WINDOW(CommandCategory.WINDOW),
  HARDWARE_SOFTMC_DASHBOARD_WINDOW(CommandCategory.WINDOW),
  HARDWARE_WINDOW(CommandCategory.WINDOW),
  HARD_IPS_WINDOW(CommandCategory.WINDOW),
  HFN_RESULTS_WINDOW(CommandCategory.WINDOW),
  HIGHLIGHT_WINDOW(CommandCategory.WINDOW),
  INCREMENTAL_REUSE_RESULTS_WINDOW(CommandCategory.WINDOW),
  IO_RESULTS_WINDOW(CommandCategory.WINDOW),
  IP_STATUS_RESULTS_WINDOW(CommandCategory.WINDOW),
  ISOLATIONEDITORHTML_WINDOW(CommandCategory.WINDOW),
  ITERATIVE_IMPL_REPORT_WINDOW(CommandCategory.WINDOW),
  ITERATIVE_IMPL_WINDOW(CommandCategory.WINDOW),
  LOG_WINDOW(CommandCategory.WINDOW),
  MARK_WINDOW(CommandCategory.WINDOW),
  MATHENGINE_WINDOW(CommandCategory.WINDOW),
  MESSAGE_WINDOW(CommandCategory.WINDOW),
  METHODOLOGY_RESULTS_WINDOW(CommandCategory.WINDOW),
  METRICS_WINDOW(CommandCategory.WINDOW),
  METRIC_RESULTS_WINDOW(CommandCategory.WINDOW),
  NDPA_WINDOW(CommandCategory.WINDOW),
  NETLIST_WINDOW(CommandCategory.WINDOW),
  NOC_CONNECTIVITY_WINDOW(CommandCategory.WINDOW),
  NOC_OBJECTS_WINDOW(CommandCategory.WINDOW),
  NOC_WINDOW(CommandCategory.WINDOW),
  PACKAGE_PINS_WINDOW(CommandCategory.WINDOW),
  PARTITION_CONFIGURATIONS_WINDOW(CommandCategory.WINDOW),
  PBF_WINDOW(CommandCategory.WINDOW),
  PHYSICAL_CONSTRAINTS_WINDOW(CommandCategory.WINDOW),
  PLATFORMSETUP_WINDOW(CommandCategory.WINDOW),
  PLATFORM_INTF_WINDOW(CommandCategory.WINDOW),
  PORTS_WINDOW(CommandCategory.WINDOW),
  POWER_OPTIMIZATION_RESULTS_WINDOW(CommandCategory.WINDOW),
  POWER_RESULTS_WINDOW(CommandCategory.WINDOW),
  PROBES_WINDOW(CommandCategory.WINDOW),
  PROPERTIES_WINDOW(CommandCategory.WINDOW),
  QOR_ASSESSMENTS_RESULTS_WINDOW(CommandCategory.WINDOW),
  QOR_SUGGESTIONS_RESULTS_WINDOW(CommandCategory.WINDOW),
  REPORTS_WINDOW(CommandCategory.WINDOW),
  RESOURCE_EST_WINDOW(CommandCategory.WINDOW),
  RTL_NETLIST_WINDOW(CommandCategory.WINDOW),
  SCRATCH_PAD_WINDOW(CommandCategory.WINDOW),
  SELECTION_WINDOW(CommandCategory.WINDOW),
  SIGNAL_TREE_WINDOW(CommandCategory.WINDOW),
  SIMULATION_DEFAULT_WAVEFORM_WINDOW(CommandCategory.WINDOW),
  SIMULATION_FRAMES_WINDOW(CommandCategory.WINDOW),
  SIMULATION_LOCALS_WINDOW(CommandCategory.WINDOW),
  SIMULATION_OBJECTS_WINDOW(CommandCategory.WINDOW),
  SIMULATION_PROTOCOL_INSTANCES_WINDOW(CommandCategory.WINDOW),
  SIMULATION_SCOPE_WINDOW(CommandCategory.WINDOW),
  SIMULATION_STACKS_WINDOW(CommandCategory.WINDOW),
  SSN_RESULTS_WINDOW(CommandCategory.WINDOW),
  SYSTEMTREE_WINDOW(CommandCategory.WINDOW),
  SYSTEM_BOARD_INTERFACE_WINDOW(CommandCategory.WINDOW),
  TCL_CONSOLE_WINDOW(CommandCategory.WINDOW),
  TIMING_CONSTRAINTS_WINDOW(CommandCategory.WINDOW),
  TIMING_RESULTS_WINDOW(CommandCategory.WINDOW),
  UTILIZATION_RESULTS_WINDOW(CommandCategory.WINDOW),
  VORPLEX_AIM_WINDOW(CommandCategory.WINDOW),
  VORPLEX_WINDOW(CommandCategory.WINDOW),

  // Flow
  GENERATE_COMPOSITE_FILE(CommandCategory.FLOW),
  GENERATE_DEVICE_IMAGE(CommandCategory.FLOW),
  GENERATE_DEVICE_IMAGE_SETTINGS(CommandCategory.FLOW),
  GENERATE_REPORTS(CommandCategory.FLOW),
  GENERATE_RSB_DESIGN(CommandCategory.FLOW),
  /**
   * Label "Generate RTL Kernel". The icon search tries GENERATE_RTL_KERNEL, then RTL_KERNEL, then
   * KERNEL.
   */
  GENERATE_RTL_KERNEL(CommandCategory.FLOW),
  LAUNCH_HARDWARE(CommandCategory.FLOW),
  LAUNCH_SYSGEN_DSP(CommandCategory.FLOW),
  LAUNCH_VITIS_IDE(CommandCategory.FLOW),
  LAUNCH_XHUB_DOWNLOADER(CommandCategory.FLOW),
  LAUNCH_XHUB_PROJECT_DOWNLOADER(CommandCategory.FLOW),
  RESET_COMPOSITE_FILE(CommandCategory.FLOW),
  RESET_HARDWARE_DASHBOARDS(CommandCategory.FLOW),
  RESET_IMPL_RUN(CommandCategory.FLOW),
  RESET_PCIE(CommandCategory.FLOW),
  RESET_SYNTH_RUN(CommandCategory.FLOW),
  RESET_TIMING(CommandCategory.FLOW),
  RUN_BITGEN(CommandCategory.FLOW),
  RUN_IMPLEMENTATION(CommandCategory.FLOW),
  RUN_NOC_COMPILER(CommandCategory.FLOW),
  RUN_NOISE(CommandCategory.FLOW),
  RUN_POWER_ESTIMATION(CommandCategory.FLOW),
  RUN_RTL_RESOURCE_ESTIMATION(CommandCategory.FLOW),
  RUN_SYNTHESIS(CommandCategory.FLOW),

  // Reports
  DUP_REPORT_BUS_SKEW(CommandCategory.REPORTS),
  /**
   * The DUP_ prefix is dropped from the label, so this constant and REPORT_CDC both have the label
   * "Report CDC". toCommand("Report CDC") returns REPORT_CDC. toCommand("dup_report_cdc") or
   * toCommand("DUP_REPORT_CDC") returns this constant.
   */
  DUP_REPORT_CDC(CommandCategory.REPORTS),
  DUP_REPORT_CLOCK_INTERACTION(CommandCategory.REPORTS),
  DUP_REPORT_CLOCK_NETWORKS(CommandCategory.REPORTS),
  DUP_REPORT_DATASHEET(CommandCategory.REPORTS),
  DUP_REPORT_EXCEPTIONS(CommandCategory.REPORTS),
  DUP_REPORT_PULSE_WIDTH(CommandCategory.REPORTS),
  DUP_REPORT_TIMING(CommandCategory.REPORTS),
  DUP_REPORT_TIMING_SUMMARY(CommandCategory.REPORTS),
  REPORT_BUS_SKEW(CommandCategory.REPORTS),
  /**
   * Declared after its DUP_ twin, so toCommand keeps scanning past the twin on a label match and
   * returns this constant.
   */
  REPORT_CDC(CommandCategory.REPORTS),
  REPORT_CLOCK_INTERACTION(CommandCategory.REPORTS),
  REPORT_CLOCK_NETWORKS(CommandCategory.REPORTS),
  REPORT_CLOCK_UTILIZATION(CommandCategory.REPORTS),
  REPORT_DATASHEET(CommandCategory.REPORTS),
  REPORT_DESIGN_ANALYSIS(CommandCategory.REPORTS),
  REPORT_DRC(CommandCategory.REPORTS),
  REPORT_EXCEPTIONS(CommandCategory.REPORTS),
  REPORT_HIGH_FANOUT_NETS(CommandCategory.REPORTS),
  REPORT_IO(CommandCategory.REPORTS),
  REPORT_IP_STATUS(CommandCategory.REPORTS),
  REPORT_METHODOLOGY(CommandCategory.REPORTS),
  REPORT_NET_ROUTE_STATUS(CommandCategory.REPORTS),
  REPORT_POWER_OPTIMIZATION(CommandCategory.REPORTS),
  REPORT_PULSE_WIDTH(CommandCategory.REPORTS),
  REPORT_QOR_ASSESSMENTS(CommandCategory.REPORTS),
  REPORT_QOR_SUGGESTIONS(CommandCategory.REPORTS),
  REPORT_TIMING(CommandCategory.REPORTS),
  REPORT_TIMING_SUMMARY(CommandCategory.REPORTS),

  // Tools
  ASSIGN_DEBUG_NET(CommandCategory.TOOLS),
  ASSIGN_INSTANCE_MODE(CommandCategory.TOOLS),
  AUTOCREATE_PBLOCKS(CommandCategory.TOOLS),
  AUTOPLACE_PORTS(CommandCategory.TOOLS),
  /**
   * Listed under Tools but in HW_MANAGER, which sets the prefix getFullName uses.
   */
  BBR_PROGRAMMING(CommandCategory.HW_MANAGER),
  BEL_CONST_MODE(CommandCategory.TOOLS),
  BITSTREAM_SETTINGS(CommandCategory.TOOLS),
  BOARD_STORE(CommandCategory.TOOLS),
  BOOT_DEVICE(CommandCategory.HW_MANAGER),
  BOTTOM_PACKAGE_VIEW(CommandCategory.TOOLS),
  CHANGE_EDITOR_STYLE(CommandCategory.TOOLS),
  CHECK_CUSTOMIZE_LICENSE(CommandCategory.TOOLS),
  CHECK_TIMING(CommandCategory.TOOLS),
  CLEAR_BBR_KEY(CommandCategory.HW_MANAGER),
  CLEAR_GLOBAL_INCLUDE(CommandCategory.TOOLS),
  CLEAR_PLACEMENT(CommandCategory.TOOLS),
  CLEAR_PROHIBIT(CommandCategory.TOOLS),
  CLEAR_USER_USER_PREFERENCES(CommandCategory.TOOLS),
  COMPILE_TSM(CommandCategory.TOOLS),
  CONFIG_BITSTREAM(CommandCategory.TOOLS),
  CONFIG_IBERT_GTR(CommandCategory.HW_MANAGER),
  CONFIG_TIMING(CommandCategory.TOOLS),
  CONNECT_NET(CommandCategory.TOOLS),
  CONNECT_PINS_PORTS(CommandCategory.TOOLS),
  CONNECT_PREFERRED_BOARD_INTERFACE(CommandCategory.TOOLS),
  CORE_GEN(CommandCategory.TOOLS),
  CREATE_BLOCK_CONTAINER(CommandCategory.TOOLS),
  CREATE_BLOCK_DESIGN(CommandCategory.TOOLS),
  CREATE_DEBUG_CORE(CommandCategory.TOOLS),
  CREATE_DEBUG_PORT(CommandCategory.TOOLS),
  CREATE_HARDWARE_DASHBOARDS(CommandCategory.HW_MANAGER),
  CREATE_HISTOGRAM(CommandCategory.TOOLS),
  CREATE_OUT_OF_CONTEXT_FILESET(CommandCategory.TOOLS),
  CREATE_PARTITION_DEFINITION(CommandCategory.TOOLS),
  CREATE_PBLOCKS(CommandCategory.TOOLS),
  CREATE_PORTS(CommandCategory.TOOLS),
  CREATE_PORT_INTERFACE(CommandCategory.TOOLS),
  CREATE_RECONFIG_MODULE(CommandCategory.TOOLS),
  CREATE_RSB_PARTITION(CommandCategory.TOOLS),
  CREATE_TEAM_BD(CommandCategory.TOOLS),
  CREATE_TESTBENCH(CommandCategory.TOOLS),
  CREATE_TIMING_CONSTRAINT(CommandCategory.TOOLS),
  CREATE_TOP_HDL(CommandCategory.TOOLS),
  CREATE_USER_DEFINED_DEBUG_PROBE(CommandCategory.TOOLS),
  CUSTOMIZE_CORE(CommandCategory.TOOLS),
  CUSTOMIZE_RSB_BLOCK(CommandCategory.TOOLS),
  CUSTOMIZE_RSB_PIN(CommandCategory.TOOLS),
  DCI_CASCADE_CREATE(CommandCategory.TOOLS),
  DCI_CASCADE_REMOVE_BANKS(CommandCategory.TOOLS),
  DEBUG_WIZARD(CommandCategory.TOOLS),
  DEFAULT_HARDWARE_DASHBOARDS(CommandCategory.HW_MANAGER),
  DEFINE_MODULE(CommandCategory.TOOLS),
  DESIGN_AHEAD(CommandCategory.TOOLS),
  DESIGN_AHEAD_IMPL(CommandCategory.TOOLS),
  DESIGN_AHEAD_SYNTH(CommandCategory.TOOLS),
  DEVICE_VIEW(CommandCategory.TOOLS),
  DIFF_BD_DESIGNS(CommandCategory.TOOLS),
  DISABLE_AUTO_RETRIGGER(CommandCategory.HW_MANAGER),
  DISCONNECT_NET(CommandCategory.TOOLS),
  DISCONNECT_RSB_HIER_PIN(CommandCategory.TOOLS),
  DISCONNECT_RSB_PIN(CommandCategory.TOOLS),
  DRAW_PBLOCK_MODE(CommandCategory.TOOLS),
  /**
   * CHECK_TIMING is declared earlier and has the same label "Check Timing". A label lookup
   * therefore returns CHECK_TIMING before the scan reaches this constant.
   */
  DUP_CHECK_TIMING(CommandCategory.TOOLS),
  DUP_CREATE_HISTOGRAM(CommandCategory.TOOLS),
  EFUSE_PROGRAMMING(CommandCategory.HW_MANAGER),
  ELABORATION_SETTINGS(CommandCategory.TOOLS),
  ELF_FILE_ASSOCIATION(CommandCategory.TOOLS),
  ENABLE_AUTO_RETRIGGER(CommandCategory.HW_MANAGER),
  ENABLE_PARTIAL_RECONFIGURATION(CommandCategory.TOOLS),
  ENABLE_PLATFORM_INTERFACES(CommandCategory.TOOLS),
  ENFORCE_LEGAL_IO_PLACEMENT(CommandCategory.TOOLS),
  EVENT_REPORT(CommandCategory.TOOLS),
  EXCLUDE_FROM_ADDR_SPACE(CommandCategory.TOOLS),
  EXECUTE_XDC(CommandCategory.TOOLS),
  EXECUTE_XDC_REGISTER(CommandCategory.TOOLS),
  /**
   * EXIT is in the FILE category even though it is declared in the Tools section.
   */
  EXIT(CommandCategory.FILE),
  FIX_PORTS(CommandCategory.TOOLS),
  FIX_ROUTING(CommandCategory.TOOLS),
  GENERAL_SETTINGS(CommandCategory.TOOLS),
  GOTO_DATAFLOW_DESIGN(CommandCategory.TOOLS),
  GOTO_DEFINITION(CommandCategory.TOOLS),
  GOTO_IMPLEMENTED_DESIGN(CommandCategory.TOOLS),
  GOTO_INSTANTIATION(CommandCategory.TOOLS),
  GOTO_IO_DESIGN(CommandCategory.TOOLS),
  GOTO_IP_INTEGRATOR(CommandCategory.TOOLS),
  GOTO_NETLIST_DESIGN(CommandCategory.TOOLS),
  GOTO_PROGRAM_DEBUG(CommandCategory.TOOLS),
  GOTO_PROJECT_MANAGER(CommandCategory.TOOLS),
  GOTO_RTL_DESIGN(CommandCategory.TOOLS),
  GOTO_SIMULATION(CommandCategory.TOOLS),
  GOTO_SOURCE(CommandCategory.TOOLS),
  GOTO_XDC_SOURCE(CommandCategory.TOOLS),
  IMPL_SETTINGS(CommandCategory.TOOLS),
  INCLUDE_IN_ADDR_SPACE(CommandCategory.TOOLS),
  INSERT_TEMPLATE(CommandCategory.TOOLS),
  INSPECT_SOURCES(CommandCategory.TOOLS),
  IP_PACKAGER(CommandCategory.TOOLS),
  IP_PACKAGER_WIZARD(CommandCategory.TOOLS),
  IP_SETTINGS(CommandCategory.TOOLS),
  LANGUAGE_TEMPLATES(CommandCategory.TOOLS),
  /**
   * HELP category. The label keeps the last word: "Leave Feedback Help".
   */
  LEAVE_FEEDBACK_HELP(CommandCategory.HELP),
  LOCK_LUT_INPUT_PINS(CommandCategory.TOOLS),
  MAKE_ACTIVE_CNSSET(CommandCategory.TOOLS),
  MAKE_ACTIVE_DESIGN(CommandCategory.TOOLS),
  MAKE_ACTIVE_SIMSET(CommandCategory.TOOLS),
  MAKE_CONNECTION(CommandCategory.TOOLS),
  MEMORY_BYTE_PLANNER(CommandCategory.TOOLS),
  MIG_BYTEPLANNER_PLACE_PORTS(CommandCategory.TOOLS),
  OUT_OF_CONTEXT_OPTIONS(CommandCategory.TOOLS),
  PACKAGE_VIEW(CommandCategory.TOOLS),
  PARTIAL_RECONFIGURATION_WIZARD(CommandCategory.TOOLS),
  PIN_ALL_RSB_ON_CANVAS(CommandCategory.TOOLS),
  /**
   * The single-character word "2" stays "2", so the label is "Pin Planning 2 RTL".
   */
  PIN_PLANNING_2_RTL(CommandCategory.TOOLS),
  PIN_RSB_ON_CANVAS(CommandCategory.TOOLS),
  PLACE_PBLOCKS(CommandCategory.TOOLS),
  PLACE_PORTS_AREA_MODE(CommandCategory.TOOLS),
  PLACE_PORTS_BANK_MODE(CommandCategory.TOOLS),
  POWER_CONSTRAINTS_WIZARD(CommandCategory.TOOLS),
  POWER_ESTIMATION(CommandCategory.TOOLS),
  PRINT(CommandCategory.TOOLS),
  PROFILER_DUMP_LIVE_THREADS(CommandCategory.TOOLS),
  PROFILER_DUMP_LOADED_CLASSES(CommandCategory.TOOLS),
  PROFILER_DUMP_LOADED_CLASSES_DETAILS(CommandCategory.TOOLS),
  PROJECT_SETTINGS(CommandCategory.TOOLS),
  PROJECT_SUMMARY(CommandCategory.TOOLS),
  PR_VERIFY(CommandCategory.TOOLS),
  READBACK_CONFIG_MEMORY(CommandCategory.HW_MANAGER),
  REASSIGN_LUT_INPUT_PINS(CommandCategory.TOOLS),
  RECUSTOMIZE_CORE(CommandCategory.TOOLS),
  REFRESH_DDRMC(CommandCategory.HW_MANAGER),
  REFRESH_DEVICE(CommandCategory.HW_MANAGER),
  REFRESH_HBM(CommandCategory.HW_MANAGER),
  REFRESH_HBM_MC(CommandCategory.HW_MANAGER),
  REFRESH_PCIE(CommandCategory.HW_MANAGER),
  REFRESH_RSB_BLOCK(CommandCategory.TOOLS),
  REFRESH_SERVER(CommandCategory.HW_MANAGER),
  REFRESH_SOFTMC(CommandCategory.HW_MANAGER),
  REFRESH_SYSMON(CommandCategory.HW_MANAGER),
  REGENERATE_LAYOUT(CommandCategory.TOOLS),
  REGRESSION_REPORT(CommandCategory.TOOLS),
  RELINK_CORE(CommandCategory.TOOLS),
  RESOURCE_UTILIZATION(CommandCategory.TOOLS),
  ROTATE_RSB_BLOCK_LEFT(CommandCategory.TOOLS),
  ROTATE_RSB_BLOCK_RIGHT(CommandCategory.TOOLS),
  ROUTE(CommandCategory.TOOLS),
  SCHEMATIC(CommandCategory.TOOLS),
  SEQUENTIAL_PLACE_PORTS_MODE(CommandCategory.TOOLS),
  /**
   * The rest of each word is lower-cased, so "10M" becomes "10m" and the label is "Set 10m Tracker
   * Time".
   */
  SET_10M_TRACKER_TIME(CommandCategory.HW_MANAGER),
  SET_10S_JTAG_SCAN_RATE(CommandCategory.HW_MANAGER),
  SET_1M_JTAG_SCAN_RATE(CommandCategory.HW_MANAGER),
  SET_1M_TRACKER_TIME(CommandCategory.HW_MANAGER),
  SET_1S_JTAG_SCAN_RATE(CommandCategory.HW_MANAGER),
  SET_20M_TRACKER_TIME(CommandCategory.HW_MANAGER),
  SET_30S_JTAG_SCAN_RATE(CommandCategory.HW_MANAGER),
  SET_5M_TRACKER_TIME(CommandCategory.HW_MANAGER),
  SET_5S_JTAG_SCAN_RATE(CommandCategory.HW_MANAGER),
  SET_GLOBAL_INCLUDE(CommandCategory.TOOLS),
  /**
   * HBM is an acronym and digits are unchanged: "Set HBM Max Count 100".
   */
  SET_HBM_MAX_COUNT_100(CommandCategory.HW_MANAGER),
  SET_HBM_MAX_COUNT_1000(CommandCategory.HW_MANAGER),
  SET_HBM_MAX_COUNT_50(CommandCategory.HW_MANAGER),
  SET_HBM_MAX_COUNT_500(CommandCategory.HW_MANAGER),
  SET_MANUAL_JTAG_SCAN(CommandCategory.HW_MANAGER),
  SET_PART_COMPATIBILITY(CommandCategory.TOOLS),
  SET_PBLOCK_SIZE_MODE(CommandCategory.TOOLS),
  SET_PROBE_CUSTOM_NAME(CommandCategory.HW_MANAGER),
  SET_PROHIBIT(CommandCategory.TOOLS),
  SET_SRC_LIB(CommandCategory.TOOLS),
  SET_SRC_TYPE(CommandCategory.TOOLS),
  SET_SYSMON_SENSOR_ALIAS(CommandCategory.HW_MANAGER),
  SET_TOP_MODULE(CommandCategory.TOOLS),
  SET_TOP_NODE(CommandCategory.TOOLS),
  SET_USED_IN_PROP(CommandCategory.TOOLS),
  SITE_CONST_MODE(CommandCategory.TOOLS),
  START_AUTO_REFRESH(CommandCategory.HW_MANAGER),
  STOP_AUTO_REFRESH(CommandCategory.HW_MANAGER),
  SWAP_LOCATIONS(CommandCategory.TOOLS),
  SWAP_PINS(CommandCategory.TOOLS),
  SYNTH_SETTINGS(CommandCategory.TOOLS),
  TAKE_SCREENCAPTURE(CommandCategory.TOOLS),
  TCL_STORE(CommandCategory.TOOLS),
  TIMING_CONSTRAINTS_WIZARD(CommandCategory.TOOLS),
  TOP_PACKAGE_VIEW(CommandCategory.TOOLS),
  UNASSIGN_ADDRESS(CommandCategory.TOOLS),
  UNASSIGN_FROM_INTERFACE(CommandCategory.TOOLS),
  UNCONNECT_PINS_PORTS(CommandCategory.TOOLS),
  UNFIX_PORTS(CommandCategory.TOOLS),
  UNFIX_ROUTING(CommandCategory.TOOLS),
  UNLINK_CORE(CommandCategory.TOOLS),
  UNMAP_SEGMENT(CommandCategory.TOOLS),
  UNPIN_ALL_RSB_ON_CANVAS(CommandCategory.TOOLS),
  UNPIN_RSB_ON_CANVAS(CommandCategory.TOOLS),
  UNPLACE(CommandCategory.TOOLS),
  UNROUTE(CommandCategory.TOOLS),
  UNROUTE_ALL(CommandCategory.TOOLS),
  UNSET_OUT_OF_CONTEXT_FILESET(CommandCategory.TOOLS),
  UPDATE_HIER(CommandCategory.TOOLS),
  UPDATE_IP_REPOSITORY(CommandCategory.TOOLS),
  UPDATE_RUNS_WITH_SOFTWARE_ONLY_PARAMS(CommandCategory.TOOLS),
  UPGRADE_IP(CommandCategory.TOOLS),
  VALIDATE_RSB_DESIGN(CommandCategory.TOOLS),
  VERIFY_DEVICE(CommandCategory.HW_MANAGER),
  /**
   * Label "XDC Create Clock", key "xdc_create_clock".
   */
  XDC_CREATE_CLOCK(CommandCategory.TOOLS),
  XDC_CREATE_GENERATED_CLOCK(CommandCategory.TOOLS),
  XDC_CREATE_GENERATED_CLOCK_RENAME(CommandCategory.TOOLS),
  XDC_GROUP_PATH(CommandCategory.TOOLS),
  XDC_SET_BUS_SKEW(CommandCategory.TOOLS),
  XDC_SET_CASE_ANALYSIS(CommandCategory.TOOLS),
  XDC_SET_CLOCK_GROUPS(CommandCategory.TOOLS),
  XDC_SET_CLOCK_LATENCY(CommandCategory.TOOLS),
  XDC_SET_CLOCK_SENSE(CommandCategory.TOOLS),
  XDC_SET_CLOCK_UNCERTAINTY(CommandCategory.TOOLS),
  XDC_SET_DATA_CHECK(CommandCategory.TOOLS),
  XDC_SET_DISABLE_TIMING(CommandCategory.TOOLS),
  XDC_SET_EXTERNAL_DELAY(CommandCategory.TOOLS),
  XDC_SET_FALSE_PATH(CommandCategory.TOOLS),
  XDC_SET_INPUT_DELAY(CommandCategory.TOOLS),
  XDC_SET_INPUT_JITTER(CommandCategory.TOOLS),
  XDC_SET_MAXIMUM_DELAY(CommandCategory.TOOLS),
  XDC_SET_MAX_FANOUT(CommandCategory.TOOLS),
  XDC_SET_MAX_TIME_BORROW(CommandCategory.TOOLS),
  XDC_SET_MINIMUM_DELAY(CommandCategory.TOOLS),
  XDC_SET_MULTICYCLE_PATH(CommandCategory.TOOLS),
  XDC_SET_OUTPUT_DELAY(CommandCategory.TOOLS),
  XDC_SET_SYSTEM_JITTER(CommandCategory.TOOLS),
  XHUB_STORE(CommandCategory.TOOLS),

  // Sources
  SRC_DISABLE(CommandCategory.SOURCES),
  /**
   * SRC is in the acronym set: "SRC Enable".
   */
  SRC_ENABLE(CommandCategory.SOURCES),
  SRC_REIMPORT(CommandCategory.SOURCES),
  SRC_REPLACE_FILE(CommandCategory.SOURCES),

  // Device
  FED_ASSIGN_ROUTING(CommandCategory.DEVICE),
  /**
   * FED is not an acronym, so the label is "Fed Enter Assign Routing Mode".
   */
  FED_ENTER_ASSIGN_ROUTING_MODE(CommandCategory.DEVICE),
  FED_EXIT_ASSIGN_ROUTING_MODE(CommandCategory.DEVICE),
  FED_SHOW_DEVICE_LAYERS(CommandCategory.DEVICE),
  FED_SHOW_FULLY_ROUTED_NETS(CommandCategory.DEVICE),
  FED_SHOW_PARTIALLY_ROUTED_NETS(CommandCategory.DEVICE),
  FED_SHOW_UNROUTED_NETS(CommandCategory.DEVICE),
  FED_TOGGLE_ROUTING_RESOURCES(CommandCategory.DEVICE),
  VORPLEX_ADD_BEL_ROUTETHRU_DIALOG(CommandCategory.DEVICE),
  VORPLEX_FIND_DIALOG(CommandCategory.DEVICE),
  VORPLEX_GRAPHICS_DRAW_ALL(CommandCategory.DEVICE),
  VORPLEX_GRAPHICS_TRACE_MODE(CommandCategory.DEVICE),
  VORPLEX_GRAPHICS_TRACE_PIN_DOWN(CommandCategory.DEVICE),
  VORPLEX_GRAPHICS_TRACE_PIN_UP(CommandCategory.DEVICE),
  VORPLEX_REPORT_UNCONNECT_SITE_PIN(CommandCategory.DEVICE),

  // Text Editor
  COLLAPSE_ALL_FOLDED_COMMENTS(CommandCategory.TEXT_EDITOR),
  COLLAPSE_ALL_FOLDED_TEXT(CommandCategory.TEXT_EDITOR),
  COLLAPSE_CURRENT_FOLDED_TEXT(CommandCategory.TEXT_EDITOR),
  /**
   * The icon search tries EDITOR_FIND_USAGES, EDITOR_FIND_USAGE, FIND_USAGES, FIND_USAGE, USAGES
   * and then USAGE, and stops at the first name Icons has.
   */
  EDITOR_FIND_USAGES(CommandCategory.TEXT_EDITOR),
  EDITOR_GO_TO_DEFINITION(CommandCategory.TEXT_EDITOR),
  EXPAND_ALL_FOLDED_COMMENTS(CommandCategory.TEXT_EDITOR),
  EXPAND_ALL_FOLDED_TEXT(CommandCategory.TEXT_EDITOR),
  EXPAND_CURRENT_FOLDED_TEXT(CommandCategory.TEXT_EDITOR),

  // IP Integrator
  VSI_BUILD_AIE(CommandCategory.IPI),
  /**
   * Label "VSI Build All".
   */
  VSI_BUILD_ALL(CommandCategory.IPI),
  VSI_BUILD_CONTEXT(CommandCategory.IPI),
  VSI_BUILD_HARDWARE(CommandCategory.IPI),
  VSI_BUILD_HLS(CommandCategory.IPI),
  VSI_COMPILE_PLATFORM(CommandCategory.IPI),
  VSI_CREATE_CONTEXT(CommandCategory.IPI),
  VSI_CREATE_PLATFORM(CommandCategory.IPI),
  VSI_CREATE_SYSTEM(CommandCategory.IPI),
  VSI_GENERATE_SYSTEM(CommandCategory.IPI),
  VSI_IMPORT_PLATFORM(CommandCategory.IPI),
  VSI_IMPORT_SYSTEM_CONSTRAINT(CommandCategory.IPI),
  VSI_IMPORT_SYSTEM_YAML(CommandCategory.IPI),
  VSI_IMPORT_TCL(CommandCategory.IPI),
  VSI_SYSTEM_GENERATE_MERGED_YAML(CommandCategory.IPI),
  VSI_SYSTEM_LAUNCH_COSIM(CommandCategory.IPI),
  VSI_SYSTEM_LAUNCH_SIM(CommandCategory.IPI),
  VSI_SYSTEM_WRITE_YAML(CommandCategory.IPI),

  // IP Packager
  PACKAGER_ADDRESSING_MEMORY_WIZARD(CommandCategory.IPP),
  PACKAGER_ADDRESS_MEMORY_STEP(CommandCategory.IPP),
  PACKAGER_ADD_BUS_INTERFACE(CommandCategory.IPP),
  PACKAGER_ADD_FILE_GROUP(CommandCategory.IPP),
  PACKAGER_AUTO_INFER_INTERFACE(CommandCategory.IPP),
  PACKAGER_BUS_INTERFACES_WIZARD(CommandCategory.IPP),
  PACKAGER_COMPATIBILITY_STEP(CommandCategory.IPP),
  PACKAGER_CREATE_INTERFACE_DEFINITION(CommandCategory.IPP),
  PACKAGER_CREATE_PARAMETER_DEFINITION(CommandCategory.IPP),
  PACKAGER_FILE_GROUPS_STEP(CommandCategory.IPP),
  PACKAGER_IDENTIFICATION_STEP(CommandCategory.IPP),
  PACKAGER_INTERFACE_STEP(CommandCategory.IPP),
  PACKAGER_LAYOUT_STEP(CommandCategory.IPP),
  PACKAGER_LAYOUT_WIZARD(CommandCategory.IPP),
  PACKAGER_OPEN_BUS_EDITOR(CommandCategory.IPP),
  /**
   * IPXACT is not in the acronym set, so it becomes "Ipxact": "Packager Open Ipxact File".
   */
  PACKAGER_OPEN_IPXACT_FILE(CommandCategory.IPP),
  PACKAGER_OPEN_PARAMETER_EDITOR(CommandCategory.IPP),
  PACKAGER_PACKAGE_STEP(CommandCategory.IPP),
  PACKAGER_PARAMETER_IMPORT(CommandCategory.IPP),
  PACKAGER_PARAMETER_STEP(CommandCategory.IPP),
  PACKAGER_PORT_IMPORT(CommandCategory.IPP),
  PACKAGER_PORT_STEP(CommandCategory.IPP),
  PACKAGER_SECURITY_STEP(CommandCategory.IPP),
  PACKAGER_SECURITY_WIZARD(CommandCategory.IPP),

  // ECO
  ECO_CHECKS(CommandCategory.ECO),
  ECO_CONNECT_NETS(CommandCategory.ECO),
  ECO_CONNECT_NET_TO_TOP_PORT(CommandCategory.ECO),
  ECO_CONNECT_PROBES(CommandCategory.ECO),
  ECO_CREATE_CELLS(CommandCategory.ECO),
  ECO_CREATE_NETS(CommandCategory.ECO),
  ECO_CREATE_PINS(CommandCategory.ECO),
  ECO_CREATE_PORTS(CommandCategory.ECO),
  ECO_DISCONNECT_NETS(CommandCategory.ECO),
  ECO_ENTER_ASSIGN_ROUTING_MODE(CommandCategory.ECO),
  ECO_NAVIGATOR(CommandCategory.ECO),
  ECO_OPT_DESIGN(CommandCategory.ECO),
  ECO_PHYS_OPT_DESIGN(CommandCategory.ECO),
  ECO_PLACE_CELL(CommandCategory.ECO),
  ECO_PLACE_DESIGN(CommandCategory.ECO),
  ECO_ROUTE(CommandCategory.ECO),
  ECO_UNPLACE_CELL(CommandCategory.ECO),
  ECO_WRITE_BITSTREAM(CommandCategory.ECO),
  ECO_WRITE_DEVICE_IMAGE(CommandCategory.ECO),
  ECO_WRITE_PROBES(CommandCategory.ECO),

  // Simulation
  SIMULATION_CLOSE(CommandCategory.SIMULATION),
  SIMULATION_LIVE_BREAK(CommandCategory.SIMULATION),
  SIMULATION_LIVE_DELETE_ALL_BREAKPOINTS(CommandCategory.SIMULATION),
  SIMULATION_LIVE_RESTART(CommandCategory.SIMULATION),
  SIMULATION_LIVE_RUN_ALL(CommandCategory.SIMULATION),
  SIMULATION_LIVE_RUN_FOR_EDIT(CommandCategory.SIMULATION),
  SIMULATION_LIVE_RUN_FOR_TIME(CommandCategory.SIMULATION),
  SIMULATION_LIVE_STEP(CommandCategory.SIMULATION),
  SIMULATION_RELAUNCH(CommandCategory.SIMULATION),
  SIMULATION_RESET(CommandCategory.SIMULATION),
  SIMULATION_RESET_BEHAVIORAL(CommandCategory.SIMULATION),
  SIMULATION_RESET_POST_IMPLEMENTATION_FUNCTIONAL(CommandCategory.SIMULATION),
  SIMULATION_RESET_POST_IMPLEMENTATION_TIMING(CommandCategory.SIMULATION),
  SIMULATION_RESET_POST_SYNTHESIS_FUNCTIONAL(CommandCategory.SIMULATION),
  SIMULATION_RESET_POST_SYNTHESIS_TIMING(CommandCategory.SIMULATION),
  SIMULATION_RUN(CommandCategory.SIMULATION),
  SIMULATION_RUN_BEHAVIORAL(CommandCategory.SIMULATION),
  SIMULATION_RUN_FUNCTIONAL(CommandCategory.SIMULATION),
  SIMULATION_RUN_POST_IMPLEMENTATION_FUNCTIONAL(CommandCategory.SIMULATION),
  SIMULATION_RUN_POST_IMPLEMENTATION_TIMING(CommandCategory.SIMULATION),
  SIMULATION_RUN_POST_SYNTHESIS_FUNCTIONAL(CommandCategory.SIMULATION),
  SIMULATION_RUN_POST_SYNTHESIS_TIMING(CommandCategory.SIMULATION),
  SIMULATION_RUN_TIMING(CommandCategory.SIMULATION),
  SIMULATION_SETTINGS(CommandCategory.SIMULATION),

  // HW Manager
  ADD_PROBES_TO_BASIC_TRIGGER_SETUP(CommandCategory.HW_MANAGER),
  ADD_XVC_TARGET(CommandCategory.HW_MANAGER),
  APPLY_SIO_LINK_SETTINGS(CommandCategory.HW_MANAGER),
  AUTO_CONNECT_TARGET(CommandCategory.HW_MANAGER),
  AUTO_DETECT_SIO_LINKS(CommandCategory.HW_MANAGER),
  CLOSE_TARGET(CommandCategory.HW_MANAGER),
  COMMIT_SIO_PROPERTIES(CommandCategory.HW_MANAGER),
  COMMIT_VIO_OUTPUTS(CommandCategory.HW_MANAGER),
  CREATE_HARDWARE_TARGET(CommandCategory.HW_MANAGER),
  CREATE_SIO_LINKS(CommandCategory.HW_MANAGER),
  CREATE_SIO_LINK_GROUP(CommandCategory.HW_MANAGER),
  CREATE_SIO_SCAN(CommandCategory.HW_MANAGER),
  CREATE_SIO_SWEEP(CommandCategory.HW_MANAGER),
  DISPLAY_SIO_SCANS(CommandCategory.HW_MANAGER),
  /**
   * PCIE is an acronym: "Hardware PCIE Debugger".
   */
  HARDWARE_PCIE_DEBUGGER(CommandCategory.HW_MANAGER),
  OPEN_HW_TARGET(CommandCategory.HW_MANAGER),
  OPEN_RECENT_TARGET(CommandCategory.HW_MANAGER),
  OPEN_TARGET(CommandCategory.HW_MANAGER),
  OPEN_TARGET_WIZARD(CommandCategory.HW_MANAGER),
  PRE_CREATE_SIO_SCAN(CommandCategory.HW_MANAGER),
  PRE_CREATE_SIO_SWEEP(CommandCategory.HW_MANAGER),
  PROGRAM_CONFIG_MEMORY(CommandCategory.HW_MANAGER),
  PROGRAM_DEVICE(CommandCategory.HW_MANAGER),
  PROGRAM_FPGA(CommandCategory.HW_MANAGER),
  READ_SIO_SCAN(CommandCategory.HW_MANAGER),
  REFRESH_SIO_OBJECTS(CommandCategory.HW_MANAGER),
  REFRESH_TARGET(CommandCategory.HW_MANAGER),
  REFRESH_VIO_INPUTS(CommandCategory.HW_MANAGER),
  REFRESH_VIO_INPUTS_OUTPUTS(CommandCategory.HW_MANAGER),
  RESET_VIO_ACTIVITY(CommandCategory.HW_MANAGER),
  RESET_VIO_OUTPUTS(CommandCategory.HW_MANAGER),
  RUN_SIO_SWEEP_OR_SCAN(CommandCategory.HW_MANAGER),
  RUN_TRIGGER(CommandCategory.HW_MANAGER),
  SET_TARGET_CONSTR_FILE(CommandCategory.HW_MANAGER),
  SET_VIO_BINARY_RADIX(CommandCategory.HW_MANAGER),
  SET_VIO_HEX_RADIX(CommandCategory.HW_MANAGER),
  SET_VIO_INFINITE_ACTIVITY_PERSISTENCE(CommandCategory.HW_MANAGER),
  SET_VIO_LONG_ACTIVITY_PERSISTENCE(CommandCategory.HW_MANAGER),
  SET_VIO_OCTAL_RADIX(CommandCategory.HW_MANAGER),
  SET_VIO_SHORT_ACTIVITY_PERSISTENCE(CommandCategory.HW_MANAGER),
  SET_VIO_SIGNED_DECIMAL_RADIX(CommandCategory.HW_MANAGER),
  SET_VIO_UNSIGNED_DECIMAL_RADIX(CommandCategory.HW_MANAGER),
  SET_VIO_VALUE_ACTIVE_HIGH_MODE(CommandCategory.HW_MANAGER),
  SET_VIO_VALUE_ACTIVE_LOW_MODE(CommandCategory.HW_MANAGER),
  SET_VIO_VALUE_LED_MODE(CommandCategory.HW_MANAGER),
  SET_VIO_VALUE_TEXT_MODE(CommandCategory.HW_MANAGER),
  SET_VIO_VALUE_TOGGLE_MODE(CommandCategory.HW_MANAGER),
  STOP_SIO_SWEEP_OR_SCAN(CommandCategory.HW_MANAGER),
  STOP_TRIGGER(CommandCategory.HW_MANAGER),
  TRIGGER_IMMEDIATE(CommandCategory.HW_MANAGER),
  WRITE_SIO_SCAN(CommandCategory.HW_MANAGER),

  // Developer Internal
  ROBOT_GENERATE(CommandCategory.DEVELOPER_INTERNAL),
  ROBOT_GENERATE_AND_REPLAY(CommandCategory.DEVELOPER_INTERNAL),
  ROBOT_GENERATE_AND_REPLAY_WITHOUT_EXIT(CommandCategory.DEVELOPER_INTERNAL),
  ROBOT_GENERATE_WITHOUT_EXIT(CommandCategory.DEVELOPER_INTERNAL),
  ROBOT_REPLAY(CommandCategory.DEVELOPER_INTERNAL),
  ROBOT_TEST_DEBUG(CommandCategory.DEVELOPER_INTERNAL),
  STR_CLEAR_HISTORY(CommandCategory.DEVELOPER_INTERNAL),
  STR_HISTORY(CommandCategory.DEVELOPER_INTERNAL),
  STR_HISTORY_WITHOUT_COMMENTS(CommandCategory.DEVELOPER_INTERNAL),
  STR_REPLAY(CommandCategory.DEVELOPER_INTERNAL),
  TRACKER_BRANCH_RESULTS(CommandCategory.DEVELOPER_INTERNAL),
  TRACKER_HEAD_RESULTS(CommandCategory.DEVELOPER_INTERNAL),
  TRACKER_LOCAL_RESULTS(CommandCategory.DEVELOPER_INTERNAL),
  TRACKER_LOGGED_IES(CommandCategory.DEVELOPER_INTERNAL),

  // Vivado Lite Internal
  LITE_IMPLEMENT(CommandCategory.VIVADO_LITE_INTERNAL),
  LITE_IMPLEMENT_WITH_DEBUG(CommandCategory.VIVADO_LITE_INTERNAL),
  LITE_SETUP_HARDWARE(CommandCategory.VIVADO_LITE_INTERNAL),
  /**
   * The semicolon ends the constant list. Java requires the constants before the nested holder,
   * the fields and the methods below.
   */
  LITE_TOGGLE_BOARD_WINDOW(CommandCategory.VIVADO_LITE_INTERNAL);

  /**
   * Words kept in upper case in a label.
   */
  private static final class Acronyms {
    // A holder, since an enum's own static fields are set only after its constants are made.
    static final java.util.Set<String> ACRONYMS = new java.util.HashSet<String>(java.util.Arrays.asList(
      "IP", "IO", "I/O", "HDL", "RTL", "XDC", "SDC", "DRC", "CDC", "QOR", "SVF", "PCIE", "BD", "ECO", "IBERT",
      "VIO", "ILA", "SIO", "XVC", "NOC", "AIE", "DCP", "HW", "SSN", "BBR", "GT", "GTR", "IPI", "RSB", "VSI",
      "TCL", "XSA", "PDI", "ELF", "USB", "CPU", "DSP", "PLL", "MMCM", "HBM", "DDR", "URL", "HLS", "SRC", "SRCS"));
  }

  /**
   * Fixed for each constant. getCategory returns it, and getFullName uses its label as a prefix
   * unless it is OTHER.
   */
  private final CommandCategory category;
  /**
   * The label from labelOf. It is used by toCommand, by getFullName and as the fallback in
   * stageLabel. A DUP_ constant shares it with its plain twin.
   */
  private final String label;
  /**
   * The constant name in lower case, for example "add_sources". Constant names are distinct and
   * all upper case, so the keys are distinct too.
   */
  private final String key;

  /**
   * Runs once for each constant while the enum class is being set up, before the enum's own static
   * fields are set. This is why labelOf reads the acronym set through the nested Acronyms class.
   * Locale.ENGLISH lower-cases "I" to "i" whatever the default locale is, so "IMPORT_SRC" always
   * gives "import_src".
   */
  private CommandId(CommandCategory category) {
    this.category = category;
    this.label = labelOf(name());
    this.key = name().toLowerCase(Locale.ENGLISH);
  }

  /**
   * Makes a label from a constant name: ADD_SOURCES gives "Add Sources".
   */
  private static String labelOf(String name) {
    // Only a leading "DUP_" is removed, 4 characters. DUP_REPORT_TIMING splits into REPORT and
    // TIMING, the same words as REPORT_TIMING.
    String[] words = (name.startsWith("DUP_") ? name.substring(4) : name).split("_");
    StringBuilder sb = new StringBuilder();
    for (String word : words) {
      // A leading or doubled underscore makes split return an empty word. Skipping it keeps extra
      // spaces out of the label.
      if (word.isEmpty())
        continue;
      // Puts a single space before every word after the first one written.
      if (sb.length() > 0)
        sb.append(' ');
      // Words in the acronym set are copied as they are. Any other word keeps its first character
      // and lower-cases the rest, so "SOURCES" becomes "Sources" and "10M" becomes "10m".
      if (Acronyms.ACRONYMS.contains(word))
        sb.append(word);
      else
        sb.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ENGLISH));
    }
    return sb.toString();
  }

  /**
   * Returns the command with the given label, key or constant name.
   * 
   * @param command
   *          the label, key or name of the command
   * @return the command, or null if no command matches
   */
  public static Command toCommand(String command) {
    // Null input returns null without scanning the constants.
    if (command == null)
      return null;
    // Holds the first DUP_ constant matched by its label. It is returned only if no other constant
    // matches.
    CommandId dup = null;
    // values() runs in declaration order. If several plain constants shared a label, the first one
    // declared would win.
    for (CommandId id : values()) {
      // Matching is exact and case-sensitive on any of the three forms. "Add Sources",
      // "add_sources" and "ADD_SOURCES" all match, but "add sources" matches none.
      if (id.label.equals(command) || id.key.equals(command) || id.name().equals(command)) {
        // Returns at once unless the match is a DUP_ constant found by its label. A DUP_ constant
        // named by its key or constant name is returned directly.
        if (!id.name().startsWith("DUP_") || !id.label.equals(command))
          return id;
        // Keeps only the first DUP_ label match, so a later one cannot replace it.
        if (dup == null)
          dup = id;
      }
    }
    // Reached only when no immediate return happened. The result is the remembered DUP_ constant,
    // or null when nothing matched. For "Report Timing", DUP_REPORT_TIMING is remembered first,
    // then REPORT_TIMING is found later and returned at once, so this line is not reached.
    return dup;
  }

  @Override
  public String getFullName() {
    // Uses the stored label, not the stage-based one. ADD_SOURCES in FILE gives FILE's label
    // followed by " | Add Sources". A constant in OTHER gives just its label.
    return category == CommandCategory.OTHER ? label : category.getLabel() + " | " + label;
  }

  @Override
  public String getDisplayName(boolean full) {
    // This local variable hides the label field and holds the stage-based text chosen by
    // stageLabel.
    String label = stageLabel();
    // When StringUtils2.isNotEmpty rejects the chosen text, an empty string is returned and
    // toDisplayText is not called.
    if (!StringUtils2.isNotEmpty(label))
      return "";
    // The full form passes through StringUtils2.toDisplayText. The short form, used by getLabel,
    // is returned unchanged.
    return full ? StringUtils2.toDisplayText(label) : label;
  }

  /**
   * A stage's command shows the stage's name, and the command opening its design (GOTO_RTL_DESIGN
   * beside SHOW_RTL_DESIGN) "Open " and the design's name, as DesignStage names them; any other
   * command its label.
   */
  private String stageLabel() {
    // Stages are checked in DesignStage declaration order, and the first stage that matches
    // decides the text.
    for (DesignStage stage : DesignStage.values()) {
      CommandId target = stage.getTargetView();
      // An exact target match wins for this stage before the GOTO_ rule below is checked.
      if (target == this)
        return stage.getTaskName();
      // The null check is needed because a stage without a target view would throw when name() is
      // called on it. replace turns every "SHOW_" into "GOTO_", so a target of SHOW_IO_DESIGN
      // makes GOTO_IO_DESIGN show "Open " plus that stage's design name.
      if (target != null && name().equals(target.name().replace("SHOW_", "GOTO_")))
        return "Open " + stage.getDesignName();
    }
    // No stage points at this constant in either way, so the label made from the name is used.
    return label;
  }

  @Override
  public String getKey() {
    // Computed once in the constructor.
    return key;
  }

  @Override
  public Resource2 getResource() {
    // Null for every constant, so callers must handle a missing resource.
    return null;
  }

  @Override
  public String getDescription() {
    // Always empty. getToolTip passes it to ToolTipUtils.composeTip as the description part.
    return "";
  }

  @Override
  public String getLabel() {
    // Menus get the short display name, which can be a stage's task name or "Open ..." instead of
    // the stored label.
    return getDisplayName(false);
  }

  @Override
  public String getToolTip() {
    // Built from the full display name, the key and the empty description, in that order.
    return ToolTipUtils.composeTip(getDisplayName(true), getKey(), getDescription());
  }

  /**
   * Returns the help topic of this command, its key.
   * 
   * @return the help topic
   */
  public String getHelpTopic() {
    // Gives the same value as getKey.
    return key;
  }

  @Override
  public Icon getIcon() {
    // The icon search is not cached, so each call to this getter, getLargeIcon or getSmallIcon
    // repeats it.
    Icons type = getIconType();
    // Null when no Icons constant fits the name.
    return type == null ? null : type.getIcon();
  }

  /**
   * The icon named like the command, else like the longest end of its name (a plural taken as
   * its singular): CREATE_HARDWARE_DASHBOARDS takes DASHBOARD. Null when no icon fits.
   */
  @Override
  public Icons getIconType() {
    // CREATE_HARDWARE_DASHBOARDS splits into three words, giving the tails
    // CREATE_HARDWARE_DASHBOARDS, HARDWARE_DASHBOARDS and DASHBOARDS.
    String[] words = name().split("_");
    // Starting at i = 0 tries the whole name first, so a longer matching tail always wins over a
    // shorter one.
    for (int i = 0; i < words.length; i++) {
      // Joins words i through the end with "_", rebuilding the tail in the same form as an enum
      // constant name.
      String tail = String.join("_", java.util.Arrays.copyOfRange(words, i, words.length));
      // The second candidate drops one final "S", and only when the tail ends in S. Otherwise it
      // is null and skipped. The tail as written is always tried before its singular.
      for (String candidate : new String[] { tail, tail.endsWith("S") ? tail.substring(0, tail.length() - 1) : null }) {
        if (candidate != null) {
          try {
            // valueOf needs an exact constant name. For an unknown name it throws
            // IllegalArgumentException, which is caught so the search can move on.
            return Icons.valueOf(candidate);
          } catch (IllegalArgumentException e) {
            // not an icon name: try the next
          }
        }
      }
    }
    // Reached when no tail and no singular form matched, down to the last single word.
    return null;
  }

  @Override
  public Icon getLargeIcon() {
    Icons type = getIconType();
    // Runs the same name search as getIcon, then asks the found Icons constant for its large form.
    return type == null ? null : type.getLargeIcon();
  }

  @Override
  public Icon getSmallIcon() {
    Icons type = getIconType();
    // Runs the same name search again, for the small form.
    return type == null ? null : type.getSmallIcon();
  }

  @Override
  public CommandCategory getCategory() {
    // The category given in the constant's declaration. It can differ from the section heading the
    // constant is listed under.
    return category;
  }
}
