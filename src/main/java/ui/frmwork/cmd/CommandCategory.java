package ui.frmwork.cmd;

/**
 * Groupings of all {@link Command}s.
 */
public enum CommandCategory {

  /**
   * These categories use the one-argument constructor, so their shortcut is "" and hasNoShortcut
   * returns true.
   */
  TOOLS("Tools"),
  WINDOW("Window"),
  FILE("File"),
  VIEW("View"),
  EDIT("Edit"),
  HELP("Help"),
  RUN("Run"),
  FLOW("Flow"),
  LAYOUT("Layout"),
  DEVELOPER_INTERNAL("Developer"),
  REPORTS("Reports"),

  /**
   * These carry a shortcut string, so hasNoShortcut returns false.
   */
  PACKAGE("Package", "_package_view"),
  DEVICE("Device", "_device_view"),
  DESIGN_RUNS("Design Runs", "_explore_ahead"),
  SOURCES("Sources", "_source_view"),
  NETLIST("Netlist", "_netlist_view"),
  PROPERTIES("Properties", "_properties_view"),
  IO_PORTS("I/O Ports", "_signals_view"),
  SCHEMATIC("Schematic", "_schematic_view"),
  TEXT_EDITOR("Text Editor", "_editor"),
  DEBUG("Debug", "_chipscope_view"),
  IP_CATALOG("IP Catalog", "_ip_catalog"),
  IPI("IP Integrator", "_ip_integrator"),
  IPP("IP Packager", "_ip_packager"),
  ECO("ECO Navigator", "_eco_tools"),
  METRICS("Metrics", "_metric_view"),
  SIMULATION("Simulation", "_simulation_view"),
  HW_MANAGER("Hardware Manager", "_hardware_manager"),

  FLOW_NAV("Flow Navigator", "_flow_nav"),

  VIVADO_LITE_INTERNAL("Lite", "_lite"),
  
  // the rest
  NO_SHORTCUT("No Shortcut", "_no_shortcut"),
  /**
   * StandardCommand.composeFullName leaves this category's label out of a full name.
   */
  OTHER("Other", "_other");

  private String label;
  private String shortcut;

  /**
   * Matches the constant name, not the label: "IO_PORTS" works, while "I/O Ports" throws
   * IllegalArgumentException.
   */
  public static CommandCategory fromName(String name) {
    return Enum.valueOf(CommandCategory.class, name);
  }

  private CommandCategory(String label) {
    this(label, "");
  }

  private CommandCategory(String label, String shortcut) {
    this.label = label;
    this.shortcut = shortcut;
  }

  /**
   * Returns the label.
   * 
   * @return the label
   */
  public String getLabel() {
    return label;
  }

  /**
   * Returns the shortcut, or "" if the category has none.
   * 
   * @return the shortcut
   */
  public String getShortcut() {
    return shortcut;
  }

  /**
   * Returns whether this category has no shortcut.
   * 
   * @return true if there is no shortcut
   */
  public boolean hasNoShortcut() {
    return shortcut.isEmpty();
  }

  /**
   * Returns whether the menu item is only available for an internal user.
   * 
   * @return true if only available to for an internal user
   */
  public boolean isInternal() {
    // Only these two constants count as internal.
    return equals(DEVELOPER_INTERNAL) || equals(VIVADO_LITE_INTERNAL);
  }
}
