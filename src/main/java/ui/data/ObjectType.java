/*
 * Names the kinds of selectable object, turns names into kinds and supplies each kind's icon. Name
 * lookup goes through fromTypeName: first a table of Tcl class names, then a scan of the constants
 * by constant name or display name, with NONE for anything unmatched. The methods of and
 * fromAttributedType reduce other type forms to a name and then use that lookup. create turns a
 * type and an id into a NoneObject placeholder. Icons are resolved lazily for each constant, and
 * each shared constant holds a resource that can be changed.
 */
package ui.data;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;

import ui.data.common.NoneObject;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;

/**
 * <p>
 * Description: enumeration of selectable object types
 * </p>
 *
 * Each type has a display name and an icon; the icon is the one of the same name, or a folder
 * icon for types without their own. ObjectTypes.compareTypes orders objects by these constants:
 * a type declared earlier sorts after one declared later.
 */
public enum ObjectType implements ObjectType2 {
  /**
   * The answer of fromTypeName, of, fromAttributedType and create for null and unmatched input.
   */
  NONE("None"),
  ARC("Arc"),
  BEL("BEL"),
  BEL_PIN("BEL Pin"),
  BLOCK_CONTAINER_INST("Block Container Inst"),
  BOARD("Board"),
  BOARD_COMPONENT("Board Component"),
  BUNDLE_NET("Bundle Net"),
  BUS_DEF("Bus Def"),
  BUS_NET("Bus Net"),
  BUS_PATHS("Bus Paths"),
  BUS_PIN("Bus Pin"),
  BUS_PORT("Bus Port"),
  BYTE_GROUP("Byte Group"),
  CELLVIEW("Cell View"),
  CHECK_TIMING_WARNING_MESSAGE("Check Timing Warning Message"),
  /**
   * Shares the display name Device with HW_DEVICE. The name scan stops at the first match in
   * declaration order, so Device resolves here, and HW_DEVICE is reached only through hw_device or
   * its constant name.
   */
  CHIP("Device"),
  CLOCK_DISTRIBUTION("Clock Distribution"),
  CLOCK_NETWORK("Clock Network"),
  CLOCK_NET_BUCKET("Clock Net Bucket"),
  CLOCK_REGION("Clock Region"),
  COMPONENT_SWITCHING_LIMIT("Component Switching Limit"),
  CONGESTION_REGION("Congestion Region"),
  CONNBOX("Connbox"),
  CONNBOX_PORT("Connbox Port"),
  CONTROLLER("Controller"),
  CORE("Core"),
  CORE_FOLDER("Core Folder"),
  CORE_INST("Core Inst"),
  CORE_IP_REPOSITORY("Core IP Repository"),
  DEBUG_BUS_INTERFACE("Debug Bus Interface"),
  DEBUG_CHANNEL("Debug Channel"),
  DEBUG_CORE("Debug Core"),
  DEBUG_NODE("Debug Node"),
  DEBUG_PORT("Debug Port"),
  DEBUG_PROBE("Debug Probe"),
  DEBUG_PROBE_COMPARE_VALUE("Debug Probe Compare Value"),
  DEBUG_PROBE_SET("Debug Probe Set"),
  DESIGN_GRAPH_NODE("Design Graph Node"),
  DYNAMIC("Dynamic"),
  EXP_NODE("Exp Node"),
  EXP_RUN("Exp Run"),
  FILE_SET("File Set"),
  FLOORPLAN("Floorplan"),
  FRANK_AI_ENGINE_ARRAY_REPORT("AI Engine Array Report"),
  FRANK_AI_ENGINE_COMPILE("AI Engine Compile"),
  FRANK_AI_ENGINE_COMPILE_SUMMARY_REPORT("AI Engine Compile Summary Report"),
  FRANK_AI_ENGINE_CONSTRAINTS_REPORT("AI Engine Constraints Report"),
  FRANK_AI_ENGINE_DMA_ANALYSIS_REPORT("AI Engine DMA Analysis Report"),
  FRANK_AI_ENGINE_DMA_LOCK_REPORT("AI Engine DMA Lock Report"),
  FRANK_AI_ENGINE_GRAPH_REPORT("AI Engine Graph Report"),
  FRANK_AI_ENGINE_KERNEL("AI Engine Kernel"),
  FRANK_AI_ENGINE_MAPPING_ANALYSIS_REPORT("AI Engine Mapping Analysis Report"),
  FRANK_AI_ENGINE_METRICS_REPORT("AI Engine Metrics Report"),
  FRANK_AI_ENGINE_PACKET_SWITCHING_REPORT("AI Engine Packet Switching Report"),
  FRANK_AI_ENGINE_PLDEADLOCK_REPORT("AI Engine Pldeadlock Report"),
  FRANK_AI_ENGINE_RUN_SUMMARY_REPORT("AI Engine Run Summary Report"),
  FRANK_AI_ENGINE_SIMULATOR_OUTPUT_REPORT("AI Engine Simulator Output Report"),
  FRANK_AI_ENGINE_STATE_DUMP_REPORT("AI Engine State Dump Report"),
  FRANK_AI_ENGINE_TRACE_REPORT("AI Engine Trace Report"),
  FRANK_AI_ENGINE_X86SIM_DEADLOCK_REPORT("AI Engine X86SIM Deadlock Report"),
  FRANK_APPLICATION_TIMELINE_REPORT("Application Timeline Report"),
  FRANK_AUTOMATION_SUMMARY_REPORT("Automation Summary Report"),
  FRANK_BINARY_CONTAINER("Binary Container"),
  FRANK_CHESS_REPORT("Chess Report"),
  FRANK_COMPILE_SUMMARY_REPORT("Compile Summary Report"),
  FRANK_DEVICE_MAP_REPORT("Device Map Report"),
  FRANK_FLEXML("Flexml"),
  FRANK_FLEXML_FUSED_GRAPH_REPORT("Flexml Fused Graph Report"),
  FRANK_FLEXML_MAPPED_GRAPH_REPORT("Flexml Mapped Graph Report"),
  FRANK_FLEXML_ORG_GRAPH_REPORT("Flexml Org Graph Report"),
  FRANK_FLEXML_SCHEDULE_REPORT("Flexml Schedule Report"),
  FRANK_GUIDANCE_MET("Guidance Met"),
  FRANK_GUIDANCE_VIOLATION("Guidance Violation"),
  FRANK_HLS_REPORT("HLS Report"),
  FRANK_HTML_FILE("Html File"),
  FRANK_KERNEL("Kernel"),
  FRANK_KERNEL_ESTIMATE_REPORT("Kernel Estimate Report"),
  FRANK_KERNEL_GUIDANCE_REPORT("Kernel Guidance Report"),
  FRANK_LINK_STRATEGY("Link Strategy"),
  FRANK_LINK_STRATEGY_SUMMARY_REPORT("Link Strategy Summary Report"),
  FRANK_LINK_SUMMARY_REPORT("Link Summary Report"),
  FRANK_LOG_REPORT("Log Report"),
  FRANK_OPERATION_TRACE_REPORT("Operation Trace Report"),
  FRANK_PACKAGE("Package"),
  FRANK_PLATFORM_DIAGRAM_REPORT("Platform Diagram Report"),
  FRANK_PROFILE_SUMMARY_REPORT("Profile Summary Report"),
  FRANK_RUN_GUIDANCE_REPORT("Run Guidance Report"),
  FRANK_RUN_RESULTS("Run Results"),
  FRANK_RUN_SUMMARY_REPORT("Run Summary Report"),
  FRANK_SOURCE_FILE("Source File"),
  FRANK_SYSTEM_DIAGRAM_REPORT("System Diagram Report"),
  FRANK_SYSTEM_ESTIMATE_REPORT("System Estimate Report"),
  FRANK_SYSTEM_GUIDANCE_REPORT("System Guidance Report"),
  FRANK_TEXT_FILE("Text File"),
  FRANK_TIMING_SUMMARY_FAIL_REPORT("Timing Summary Fail Report"),
  FRANK_TIMING_SUMMARY_REPORT("Timing Summary Report"),
  FRANK_UTILIZATION_REPORT("Utilization Report"),
  FRANK_VP_TRACE_REPORT("VP Trace Report"),
  FRANK_WAVEFORM_REPORT("Waveform Report"),
  FRANK_XCLBIN_SUMMARY_REPORT("Xclbin Summary Report"),
  HW_CONFIG_MEMORY("Config Memory"),
  HW_CONFIG_MEMORY_PART("Config Memory Part"),
  HW_DDRMC("DDRMC"),
  HW_DEVICE("Device"),
  HW_HBM("HBM"),
  HW_HBM_MC("HBM MC"),
  HW_HBM_SELECTOR("HBM Selector"),
  HW_IBERT("IBERT"),
  HW_ILA("ILA"),
  HW_ILA_BUS_PLOT_LEGEND("ILA Bus Plot Legend"),
  HW_MIG("MIG"),
  HW_PCIE("PCIe"),
  HW_PROBED_NET("Probed Net"),
  HW_SERVER("Server"),
  HW_SIO_GT("GT"),
  HW_SIO_GT_COMMON("GT Common"),
  HW_SIO_GT_GROUP("GT Group"),
  HW_SIO_LINK("Link"),
  HW_SIO_LINK_GROUP("Link Group"),
  HW_SIO_PLL("PLL"),
  HW_SIO_RX("RX"),
  HW_SIO_SCAN("Scan"),
  HW_SIO_SWEEP("Sweep"),
  HW_SIO_TX("TX"),
  HW_SOFTMC("SOFTMC"),
  HW_SYSMON("Sysmon"),
  HW_SYSMON_SENSOR("Sysmon Sensor"),
  HW_TARGET("Target"),
  HW_TARGET_XVC("Target XVC"),
  HW_VIO("VIO Core"),
  HW_XSDB_CORE("XSDB Core"),
  INSTANCE("Cell"),
  /**
   * The Tcl class pin maps here, ahead of any scan.
   */
  INST_TERM("Pin"),
  INVALID_XDC_COMMAND("Invalid XDC Command"),
  IOBANK("I/O Bank"),
  IP_ABSTRACTION_DEFINITION_PORT("IP Abstraction Definition Port"),
  IP_ADDRESS_BLOCK("IP Address Block"),
  IP_ADDRESS_SPACE("IP Address Space"),
  IP_BUS_DEFINITION("IP Bus Definition"),
  IP_BUS_INTERFACE("IP Bus Interface"),
  IP_COMPONENT("IP Component"),
  IP_FILE("IP File"),
  IP_FILE_GROUP("IP File Group"),
  IP_MEMORY_MAP("IP Memory Map"),
  IP_PARAMETER("IP Parameter"),
  IP_PARAMETER_ABSTRACTION("IP Parameter Abstraction"),
  IP_PORT("IP Port"),
  IP_REGISTER("IP Register"),
  IP_SEGMENT("IP Segment"),
  IP_SUBSPACE_MAP("IP Subspace Map"),
  LOCAL_LINE("Local Line"),
  LONG_LINE("Long Line"),
  MACRO("Macro"),
  METRIC("Metric"),
  METRICS("Metrics"),
  ME_BUFFERDATA("ME Bufferdata"),
  ME_CHANNEL("ME Channel"),
  ME_CONNECTION("ME Connection"),
  ME_CORE("AI Engine Core"),
  ME_KERNEL("ME Kernel"),
  ME_MEMORY_BANK("ME Memory Bank"),
  ME_PORT("ME Port"),
  ME_SOLUTION_INST("ME Solution Inst"),
  NET("Net"),
  NETLIST("Netlist"),
  NETLIST_HANDLE("Netlist Handle"),
  NETPATH("Netpath"),
  NETS("Nets"),
  NET_PROXY("Net Proxy"),
  NET_SEGMENT("Net Segment"),
  NOC_CHANNEL("NOC Channel"),
  NOC_COMPONENT("NOC Component"),
  NOC_COMPONENTS("NOC Components"),
  NOC_PORT("NOC Port"),
  NOC_TRAFFICNET("NOC Trafficnet"),
  NOC_TRAFFIC_INST("NOC Traffic Inst"),
  NOC_TRAFFIC_NETS("NOC Traffic Nets"),
  NOC_TRAFFIC_PATH("NOC Traffic Path"),
  NODE("Node"),
  PACKAGE_PIN("Package Pin"),
  PACKAGE_PINS("Package Pins"),
  PART("Part"),
  PARTITION("Partition"),
  PARTITION_DEF("Partition Def"),
  PATH("Timing Path"),
  PATHS("Timing Paths"),
  PBF_PARTITION("PBF Partition"),
  PBLOCK("Pblock"),
  PBLOCKS("Pblocks"),
  PBLOCK_HANDLE("Pblock Handle"),
  PBLOCK_RECT("Pblock Rectangle"),
  PHY_BLOCK_PIN("PHY Block Pin"),
  PHY_PIN("PHY Pin"),
  PHY_PORT("PHY Port"),
  /**
   * Both of its names, Pin and PIN, lower-case to the Tcl key pin, which maps to INST_TERM, so
   * fromTypeName never yields this constant.
   */
  PIN("Pin"),
  PIN_WIRE("Pin Wire"),
  PIP("PIP"),
  PIP_JUNCTION("PIP Junction"),
  PLACE_LOC("Place Loc"),
  PLACE_LOC_PIN("Place Loc Pin"),
  /**
   * The Tcl class port maps here, and so does the display name Port of TERMINAL; fromTypeName
   * gives TERMINAL only for its constant name.
   */
  PORT("I/O Port"),
  PORTS("I/O Ports"),
  PORT_BUS("I/O Port Bus"),
  PORT_INTERFACE("Port Interface"),
  PRIMITIVES("Primitives"),
  PROJECT("Project"),
  QOR_SUGGESTION("Qor Suggestion"),
  RATSNETS("Ratsnets"),
  RECONFIG_MODULE("Reconfig Module"),
  ROUTED_NET("Routed Net"),
  ROUTE_SOLDER("Route Solder"),
  RPM("RPM"),
  RPMS("RPMs"),
  RPM_GROUP("RPM Group"),
  RPM_SUBGROUP("RPM Subgroup"),
  SIGNAL_GROUP("Signal Group"),
  SIMULATION_CALL_STACK("Simulation Call Stack"),
  SIMULATION_LOCAL("Simulation Local"),
  SIMULATION_OBJECT("Simulation Object"),
  SIMULATION_SCOPE("Simulation Scope"),
  SIMULATION_STACK_FRAME("Simulation Stack Frame"),
  SITE("Site"),
  SITE_PIN("Site Pin"),
  SITE_PIN_DEF("Site Pin Def"),
  SITE_TYPE("Site Type"),
  SITE_TYPE_CONN("Site Type Conn"),
  SITE_TYPE_NET("Site Type Net"),
  SITE_WIRE("Site Wire"),
  SLR_CONNECTIVITY("SLR Connectivity"),
  /**
   * Reached by the Tcl class file or by its constant name; the display name Source File resolves
   * to FRANK_SOURCE_FILE, which is declared earlier.
   */
  SRC_FILE("Source File"),
  SWITCHBOX("Switchbox"),
  TERMINAL("Port"),
  TILE("Tile"),
  TILE_GROUP("Tile Group"),
  /**
   * The Tcl class clock maps here. XILINX_CLOCK shares the display name Clock, so only the name
   * XILINX_CLOCK resolves to that constant.
   */
  TIMING_CLOCK("Clock"),
  TIMING_CLOCKS("Clocks"),
  TIMING_CONSTRAINTS("Timing Constraints"),
  UCF_TIMING_CONSTRAINT("UCF Timing Constraint"),
  UNROUTED_NET("Unrouted Net"),
  VIO("VIO"),
  VIOSPEC("Viospec"),
  VIOSPEC_CATEGORY("Viospec Category"),
  VORPLEX_BEL_INSTANCE("Vorplex Bel Instance"),
  VORPLEX_BEL_PIN("Vorplex Bel Pin"),
  VORPLEX_HIER_INSTANCE("Vorplex Hier Instance"),
  VORPLEX_HIER_PIN("Vorplex Hier Pin"),
  VORPLEX_MEGATILE_INSTANCE("Vorplex Megatile Instance"),
  VORPLEX_MEGATILE_PIN("Vorplex Megatile Pin"),
  VORPLEX_MUX_INSTANCE("Vorplex Mux Instance"),
  VORPLEX_SITE_INSTANCE("Vorplex Site Instance"),
  VORPLEX_SITE_PIN("Vorplex Site Pin"),
  VORPLEX_TILE_INSTANCE("Vorplex Tile Instance"),
  VORPLEX_TILE_PIN("Vorplex Tile Pin"),
  WAIVER_COMMANDS("Waiver Commands"),
  WIRE("Wire"),
  XDC_COMMAND("XDC Command"),
  XDC_COMMANDS("XDC Commands"),
  XILINX_CLOCK("Clock");

  /** Tcl class names, as tables and commands give them, and the types they stand for. */
  private static final Map<String, ObjectType> TCL_CLASSES = new HashMap<String, ObjectType>();

  static {
    // Keys are lower case because fromTypeName lower-cases its input before the lookup, so a key
    // with capitals would never match. The table is filled once, when the enum class initializes
    // after every constant exists, and only fromTypeName reads it.
    TCL_CLASSES.put("cell", INSTANCE);
    TCL_CLASSES.put("pin", INST_TERM);
    TCL_CLASSES.put("port", PORT);
    TCL_CLASSES.put("net", NET);
    TCL_CLASSES.put("clock", TIMING_CLOCK);
    TCL_CLASSES.put("timing_path", PATH);
    TCL_CLASSES.put("io_bank", IOBANK);
    TCL_CLASSES.put("package_pin", PACKAGE_PIN);
    TCL_CLASSES.put("clock_region", CLOCK_REGION);
    TCL_CLASSES.put("site", SITE);
    TCL_CLASSES.put("bel", BEL);
    TCL_CLASSES.put("bel_pin", BEL_PIN);
    TCL_CLASSES.put("site_pin", SITE_PIN);
    TCL_CLASSES.put("tile", TILE);
    TCL_CLASSES.put("node", NODE);
    TCL_CLASSES.put("wire", WIRE);
    TCL_CLASSES.put("pip", PIP);
    TCL_CLASSES.put("pblock", PBLOCK);
    TCL_CLASSES.put("file", SRC_FILE);
    TCL_CLASSES.put("fileset", FILE_SET);
    TCL_CLASSES.put("run", EXP_RUN);
    TCL_CLASSES.put("part", PART);
    TCL_CLASSES.put("debug_core", DEBUG_CORE);
    TCL_CLASSES.put("debug_port", DEBUG_PORT);
    TCL_CLASSES.put("hw_server", HW_SERVER);
    TCL_CLASSES.put("hw_target", HW_TARGET);
    TCL_CLASSES.put("hw_device", HW_DEVICE);
    TCL_CLASSES.put("hw_ila", HW_ILA);
    TCL_CLASSES.put("hw_vio", HW_VIO);
    TCL_CLASSES.put("hw_probe", HW_PROBED_NET);
  }

  /**
   * The display name, which getName returns and fromTypeName matches without regard to case,
   * alongside the constant name.
   */
  private final String m_name;
  /**
   * Held on the shared constant, so every user of this type sees the last resource set; it is null
   * until then.
   */
  private Resource2 m_resource;
  /**
   * The cached icon, filled on the first getIconType call and kept for the life of the constant.
   */
  private Icons iconType;

  ObjectType(final String name) {
    this.m_name = name;
  }

  /**
   * The type a Tcl class name or constant name stands for; NONE for null and unknown names.
   */
  public static ObjectType fromTypeName(final String typeName) {
    if (typeName == null) {
      return NONE;
    }
    // Input is trimmed first, so padded input still matches: " Net " becomes Net, lower-cases to
    // net and hits the table.
    String key = typeName.trim();
    ObjectType type = TCL_CLASSES.get(key.toLowerCase(Locale.ROOT));
    if (type != null) {
      return type;
    }
    // Scans in declaration order, and the first match wins. For example, Bel Pin misses the table
    // as bel pin, then matches the display name BEL Pin of BEL_PIN. Each call is linear in the
    // number of constants.
    for (ObjectType t : values()) {
      if (t.name().equalsIgnoreCase(key) || t.m_name.equalsIgnoreCase(key)) {
        return t;
      }
    }
    // Reached for names that neither the table nor the scan knows.
    return NONE;
  }

  /**
   * The enum constant for any object type: the type itself when it is one of these constants,
   * otherwise the constant of the same name; NONE for null and for types with no such constant.
   */
  public static ObjectType of(final ObjectType2 type) {
    // A constant of this enum is returned as it is, with no name lookup.
    if (type instanceof ObjectType) {
      return (ObjectType) type;
    }
    // instanceof is false for null, so null reaches this line and gives NONE. Any other
    // ObjectType2 is matched by its getName; one named Net, for example, maps to NET.
    return type == null ? NONE : fromTypeName(type.getName());
  }

  /**
   * The type of an attributed column type, by its name.
   */
  public static ObjectType fromAttributedType(final Object attributedType) {
    // Goes by toString, so the attributed type's text must be a Tcl class name, a constant name or
    // a display name to give anything but NONE.
    return attributedType == null ? NONE : fromTypeName(attributedType.toString());
  }

  /**
   * A selectable object of the given type for the object id that a report table links to. The
   * table knows no more than the id, so the object is a placeholder named after type and id.
   */
  public static SelectableObject create(final long id, final boolean owned, final ObjectType type) {
    // A null type becomes NONE, so for id 42 the label reads None 42.
    ObjectType t = type != null ? type : NONE;
    // For type NET and id 42 the placeholder is named Net 42. As a NoneObject it counts as no
    // design object for DataObjectUtils.isDataObject.
    return new NoneObject(t, t.getName() + " " + id);
  }

  @Override
  public String getName() {
    return m_name;
  }

  /** The icon of this type. */
  public synchronized Icons getIconType() {
    // The lookup runs under the constant's own lock, since constants are shared across threads;
    // the first caller fills the cache and later callers read it.
    if (iconType == null) {
      try {
        // Icons has a constant of the same name for each type with its own icon; for the other
        // types valueOf throws IllegalArgumentException.
        iconType = Icons.valueOf(name());
      } catch (IllegalArgumentException e) {
        // Types with no icon of their own share the closed folder. The fallback is cached, so the
        // failed lookup happens once per constant.
        iconType = Icons.CLOSED_FOLDER;
      }
    }
    return iconType;
  }

  /**
   * Same icon as getIconType, under another name.
   */
  public Icons getIconResource() {
    return getIconType();
  }

  public Icons getIconSource() {
    return getIconType();
  }

  /**
   * The icon is resolved first, and getIconType never returns null, so the call has an Icons value
   * to work on.
   */
  public ImageIcon getImageIcon() {
    return getIconType().getImageIcon();
  }

  @Override
  public Object getDetail() {
    // The detail of a type is its icon, as getIconType gives it.
    return getIconType();
  }

  @Override
  public void setResource(final Resource2 resource) {
    // Enum constants are singletons, so this replaces the resource for every holder of this type.
    this.m_resource = resource;
  }

  @Override
  public Resource2 getResource() {
    // Null until setResource has been called on this constant.
    return m_resource;
  }
}
