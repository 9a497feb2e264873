/*
 * Holds the report viewer's preference state on top of ColorScheme: many string keys, default
 * colors and styles for system diagrams, metrics charts, the device map and the AIE array,
 * fourteen most-recent lists, and named metric bin groups. The constructor passes the mode to the
 * superclass and then installs the color defaults. initViews allocates the recent lists and
 * metricDisplays and seeds two default metric groups, so every method that touches them must run
 * after it. On load, applyProperties first moves AIE_METRIC_ entries into metricDisplays through
 * migrateVersion, and XML children are routed by name: recent-list elements go to loadRecent
 * through shouldSkip, and the metric_display element goes to parseMetricDisplayNode through
 * isIgnoredNode. On save, writeXmlExtras, writeXmlMetrics and writeTextExtras write the same lists
 * and groups back under the same names, so the reading and writing sides must agree on every key
 * string.
 */
package ui.preferences;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.theme.ThemeColors;
import ui.frmwork.ColorStyle;
import ui.frmwork.MetricBin;
import ui.frmwork.MetricBinGroup;

/**
 * Final, so colorMap2 and parseMetricDisplayNode, though protected, can be reached only from this
 * class and its package.
 */
public final class ReportPreferences extends ColorScheme {

    /**
     * Report-type identifiers. Code that refers to them through the constant follows a rename of
     * the constant, but changing the quoted value changes the text that is stored or matched.
     */
    public static final String AIE_PROFILE_REPORT = "FRANK_AIE_PROFILE_REPORT";
  public static final String AIE_TRACE_REPORT = "FRANK_AIE_TRACE_REPORT";
  public static final String APPLICATION_TIMELINE_REPORT = "FRANK_APPLICATION_TIMELINE_REPORT";
  public static final String VP_TRACE_REPORT = "FRANK_VP_TRACE_REPORT";

  // Report and DirectorySummary Holder Preferences

  public static final String AUTO_OPEN_ALL_REPORTS_FOR_HOLDER_PREFERENCE = "FRANK_AUTOMATICALLY_OPEN_ALL_REPORTS_FOR_HOLDER_PREFERENCE";
  public static final String BUILD_SUMMARY_REPORT = "FRANK_BUILD_SUMMARY_REPORT";
  public static final String LINK_STRATEGY_SUMMARY_REPORT = "FRANK_LINK_STRATEGY_SUMMARY_REPORT";
  public static final String FLEXML_SUMMARY_REPORT = "FRANK_FLEXML_SUMMARY_REPORT";

  // General System Preferences
  public final static String CONFIRM_CLOSE_PREFERENCE = "FRANK_CONFIRM_CLOSE_PREFERENCE";

  public final static String DEFAULT_DIRECTORY_PREFERENCE = "FRANK_DEFAULT_DIRECTORY_PREFERENCE";

  public final static String TRACE_TEMP_DIRECTORY_PREFERENCE_PROPERTY = "FRANK_TRACE_TEMP_DIRECTORY_PREFERENCE_PROPERTY";

  public final static String DEVICE_MAP_PREFERENCE = "FRANK_DEVICE_MAP_PREFERENCE";
  public final static String DEFAULT_LOCATION_PREFERENCE = "FRANK_DEFAULT_LOCATION_PREFERENCE";

  public static final String HLS_REPORT = "FRANK_HLS_REPORT";
  public static final String KERNEL_ESTIMATE_REPORT = "FRANK_KERNEL_ESTIMATE_REPORT";
  public static final String KERNEL_GUIDANCE_REPORT = "FRANK_KERNEL_GUIDANCE_REPORT";
  public static final String LOG_REPORT = "FRANK_LOG_REPORT";

  /******************* AIE Graph Viewer Preferences  *******************/
  public final static String AIE_GRAPH_REPORT = "FRANK_AIE_GRAPH_REPORT";
  public final static String AIE_ARRAY_REPORT = "FRANK_AIE_ARRAY_REPORT";
  public final static String AIE_CONSTRAINTS_REPORT = "FRANK_AIE_CONSTRAINTS_REPORT";
  public final static String AIE_METRICS_REPORT = "FRANK_AIE_METRICS_REPORT";

  /**
   * These four values, like a few others below, carry no FRANK_ prefix, so the constant name is
   * not a safe guide to the exact text.
   */
  public final static String FLEXML_SCHEDULE_REPORT = "FLEXML_SCHEDULE_REPORT";
  public final static String FLEXML_ORIGINAL_GRAPH_REPORT = "FLEXML_ORIGINAL_GRAPH_REPORT";
  public final static String FLEXML_FUSED_GRAPH_REPORT = "FLEXML_FUSED_GRAPH_REPORT";
  public final static String FLEXML_MAPPED_GRAPH_REPORT = "FLEXML_MAPPED_GRAPH_REPORT";

  /**
   * The value's last word is spelled PREFEREMCE; anything that matches this key by its literal
   * text must use that exact spelling.
   */
  public static final String MAX_NUMBER_OF_OPEN_TABS_COUNT_PREFERENCE = "FRANK_MAX_NUMBER_OF_OPEN_TABS_COUNT_PREFEREMCE";
  public static final String MAX_NUMBER_OF_RECENT_DIRECTORIES_COUNT_PREFERENCE = "FRANK_MAX_NUMBER_OF_RECENT_DIRECTORIES_COUNT_PREFERENCE";
  public static final String MAX_NUMBER_OF_RECENT_REPORTS_COUNT_PREFERENCE = "FRANK_MAX_NUMBER_OF_RECENT_REPORTS_COUNT_PREFERENCE";
  public static final String MAX_NUMBER_OF_RECENT_SUMMARIES_COUNT_PREFERENCE = "FRANK_MAX_NUMBER_OF_RECENT_SUMMARIES_COUNT_PREFERENCE";
  public static final String MAX_NUMBER_OF_RECENT_XCLBINS_COUNT_PREFERENCE = "FRANK_MAX_NUMBER_OF_RECENT_XCLBINS_COUNT_PREFERENCE";

  /**
   * Both limits are 10, and nothing here ties them together, so one can change without the other.
   * The truncate methods further down take their limit as an argument and read neither constant.
   */
  public static final int DEFAULT_LIST_LIMIT = 10;
  public static final int DEFAULT_LIST_LIMIT_ALT = 10;

  public final static String NAVIGATOR_GROUP_BY_DIR_PREFERENCE = "FRANK_NAVIGATOR_GROUP_BY_DIR_PREFERENCE";

  public static final String LAST_SUMMARY_OPEN = "FRANK_LAST_SUMMARY_OPEN";
  public static final String CURRENT_DIRECTORY = "FRANK_CURRENT_DIRECTORY";
  public static final String LAST_DIRECTORY_OPEN = "FRANK_LAST_DIRECTORY_OPEN";
  public static final String LAST_REPORTS_HOLDER_ACTIVE = "FRANK_LAST_REPORTS_HOLDER_ACTIVE";


  /**
   * Each RECENT_*_LIST value is both the XML element name written by writeXmlExtras and the case
   * matched in shouldSkip, getRecentList and setRecentList, so changing one value stops lists
   * saved under the old text from being read back.
   */
  public static final String RECENT_DIRECTORIES_LIST = "FRANK_RECENT_DIRECTORIES_LIST";

  public static final String RECENT_COMPILE_SUMMARIES_LIST = "FRANK_RECENT_COMPILE_SUMMARIES_LIST";

  public static final String RECENT_LINK_SUMMARIES_LIST = "FRANK_RECENT_LINK_SUMMARIES_LIST";

  public static final String RECENT_PACKAGE_SUMMARIES_LIST = "FRANK_RECENT_PACKAGE_SUMMARIES_LIST";

  public static final String RECENT_REPORTS_LIST = "FRANK_RECENT_REPORTS_LIST";
  public static final String RECENT_FILES_LIST = "FRANK_RECENT_FILES_LIST";
  public static final String RECENT_RUN_SUMMARIES_LIST = "FRANK_RECENT_RUN_SUMMARIES_LIST";
  public static final String RECENT_AIE_COMPILE_SUMMARIES_LIST = "FRANK_RECENT_AIE_COMPILE_SUMMARIES_LIST";
  public static final String RECENT_AIE_RUN_SUMMARIES_LIST = "FRANK_RECENT_AIE_RUN_SUMMARIES_LIST";
  public static final String RECENT_OPEN_REPORTS_LIST = "FRANK_RECENT_OPEN_REPORTS_LIST";
  public static final String RECENT_REPORT_HOLDERS_LIST = "FRANK_RECENT_REPORT_HOLDERS_LIST";
  public static final String RECENT_XCLBINS_LIST = "FRANK_RECENT_XCLBINS_LIST";
  public static final String RECENT_FLEXML_LIST = "FRANK_RECENT_FLEXML_LIST";


  public static final String RESTORE_LAST_SESSION_ON_STARTUP_PREFERENCE = "FRANK_RESTORE_LAST_SESSION_ON_STARTUP_PREFERENCE";

  public static final String HIDE_XCLBIN_REPORTS_PREFERENCE = "FRANK_HIDE_XCLBIN_REPORTS_PREFERENCE";

  public static final String HIDE_COMPILE_SUMMARY_REPORTS_PREFERENCE = "FRANK_HIDE_COMPILE_SUMMARY_REPORTS_PREFERENCE";
  public static final String HIDE_RUN_SUMMARY_REPORTS_PREFERENCE = "FRANK_HIDE_RUN_SUMMARY_REPORTS_PREFERENCE";
  public static final String HIDE_AIE_COMPILE_SUMMARY_REPORTS_PREFERENCE = "FRANK_HIDE_AIE_COMPILE_SUMMARY_REPORTS_PREFERENCE";
  public static final String HIDE_AIE_RUN_SUMMARY_REPORTS_PREFERENCE = "FRANK_HIDE_AIE_RUN_SUMMARY_REPORTS_PREFERENCE";
  public static final String HIDE_FLEXML_SUMMARY_REPORTS_PREFERENCE = "FRANK_HIDE_FLEXML_SUMMARY_REPORTS_PREFERENCE";
  public static final String HIDE_LINK_SUMMARY_REPORTS_PREFERENCE = "FRANK_HIDE_LINK_SUMMARY_REPORTS_PREFERENCE";
  public static final String HIDE_LINK_STRATEGY_REPORTS_PREFERENCE = "FRANK_HIDE_LINK_STRATEGY_REPORTS_PREFERENCE";


  // Report Preferences
  public final static String AUTO_RELOAD_RUN_SUMMARY_REPORTS_PREFERENCE_PROPERTY = "FRANK_AUTO_RELOAD_RUN_SUMMARY_REPORTS_PREFERENCE_PROPERTY";

  public final static String SHOW_LINK_SUMMARY_CU_RESOURCE_UTIL_PREFERENCE = "FRANK_SHOW_LINK_SUMMARY_CU_RESOURCE_UTIL_PREFERENCE";
  public final static String SHOW_PLATFORM_DIAGRAM_DESCRIPTION_PREFERENCE = "FRANK_SHOW_PLATFORM_DIAGRAM_DESCRIPTION_PREFERENCE";

  public final static String SHOW_RUN_SUMMARY_CU_PROFILE_SUMMARY_PREFERENCE = "FRANK_SHOW_RUN_SUMMARY_CU_PROFILE_SUMMARY_PREFERENCE";
  /**
   * This value has no FRANK_ prefix, unlike its neighbours.
   */
  public final static String SHOW_RUN_SUMMARY_CU_PORT_STATS_PREFERENCE_PROPERTY = "SHOW_RUN_SUMMARY_CU_PORT_STATS_PREFERENCE_PROPERTY";
  public final static String SHOW_RUN_SUMMARY_CU_RESOURCE_UTIL_PREFERENCE = "FRANK_SHOW_RUN_SUMMARY_CU_RESOURCE_UTIL_PREFERENCE";

  public final static String SHOW_SYSTEM_DIAGRAM_INTERFACE_PORTS_PREFERENCE = "FRANK_SHOW_SYSTEM_DIAGRAM_INTERFACE_PORTS_PREFERENCE";
  public final static String SHOW_SYSTEM_DIAGRAM_UNUSED_MEMORY_PREFERENCE = "FRANK_SHOW_SYSTEM_DIAGRAM_UNUSED_MEMORY_PREFERENCE";

  public final static String SHOW_FLEXML_GRAPH_VERTICAL_LAYOUT_PREFERENCE = "FRANK_SHOW_FLEXML_GRAPH_VERTICAL_LAYOUT_PREFERENCE";

  public final static String SHOW_FLEXML_GRAPH_TENSOR_INFO_PREFERENCE = "FRANK_SHOW_FLEXML_GRAPH_TENSOR_INFO_PREFERENCE";

  public final static String SHOW_FLEXML_GRAPH_PORT_NAME_PREFERENCE = "FRANK_SHOW_FLEXML_GRAPH_PORT_NAME_PREFERENCE";

  // Xclbin, RunSummary and Report Selection Preferences
  public final static String SELECT_XCLBIN_SUMMARIES_PREFERENCE = "FRANK_SELECT_XCLBIN_SUMMARIES_PREFERENCE";
  public final static String SELECT_COMPILE_SUMMARIES_PREFERENCE = "FRANK_SELECT_COMPILE_SUMMARIES_PREFERENCE";
  public final static String SELECT_LINK_SUMMARIES_PREFERENCE = "FRANK_SELECT_LINK_SUMMARIES_PREFERENCE";
  public final static String SELECT_PACKAGE_SUMMARIES_PREFERENCE = "FRANK_SELECT_PACKAGE_SUMMARIES_PREFERENCE";
  public final static String SELECT_RUN_SUMMARIES_PREFERENCE = "FRANK_SELECT_RUN_SUMMARIES_PREFERENCE";
  public final static String SELECT_AIE_COMPILE_SUMMARIES_PREFERENCE = "FRANK_SELECT_AIE_COMPILE_SUMMARIES_PREFERENCE";
  public final static String SELECT_AIE_RUN_SUMMARIES_PREFERENCE = "FRANK_SELECT_AIE_RUN_SUMMARIES_PREFERENCE";
  public final static String SELECT_FLEXML_SUMMARIES_PREFERENCE = "FRANK_SELECT_FLEXML_SUMMARIES_PREFERENCE";

  // Report types
  public static final String OPERATION_TRACE_REPORT = "FRANK_OPERATION_TRACE_REPORT";
  public static final String PLATFORM_DIAGRAM_REPORT = "FRANK_PLATFORM_DIAGRAM_REPORT";
  public static final String PROFILE_SUMMARY_REPORT = "FRANK_PROFILE_SUMMARY_REPORT";
  public static final String RUN_GUIDANCE_REPORT = "FRANK_RUN_GUIDANCE_REPORT";
  public static final String RUN_SUMMARY_REPORT = "FRANK_RUN_SUMMARY_REPORT";
  public static final String SYSTEM_DIAGRAM_REPORT = "FRANK_SYSTEM_DIAGRAM_REPORT";
  public static final String SYSTEM_ESTIMATE_REPORT = "FRANK_SYSTEM_ESTIMATE_REPORT";
  public static final String SYSTEM_GUIDANCE_REPORT = "FRANK_SYSTEM_GUIDANCE_REPORT";
  public static final String TIMING_SUMMARY_REPORT = "FRANK_TIMING_SUMMARY_REPORT";
  public static final String AUTOMATION_SUMMARY_REPORT = "FRANK_AUTOMATION_SUMMARY_REPORT";
  public static final String UTILIZATION_REPORT = "FRANK_UTILIZATION_REPORT";
  public static final String CHESS_REPORT = "FRANK_CHESS_REPORT";
  public static final String WAVEFORM_REPORT = "FRANK_WAVEFORM_REPORT";
  public static final String XCLBIN_SUMMARY_REPORT = "FRANK_XCLBIN_SUMMARY_REPORT";
  public static final String AIE_RUN_SUMMARY_REPORT = "FRANK_AIE_RUN_SUMMARY_REPORT";
  public static final String AIE_COMPILE_SUMMARY_REPORT = "FRANK_AIE_COMPILE_SUMMARY_REPORT";
  public static final String AIE_MAPPING_ANALYSIS_REPORT = "FRANK_AIE_MAPPING_ANALYSIS_REPORT";
  public static final String AIE_PACKET_SWITCHING_REPORT = "FRANK_AIE_PACKET_SWITCHING_REPORT";
  public static final String AIE_DMA_ANALYSIS_REPORT = "FRANK_AIE_DMA_ANALYSIS_REPORT";
  public static final String AIE_DMA_LOCK_REPORT = "FRANK_AIE_DMA_LOCK_REPORT";
  public static final String AIE_STATE_DUMP_REPORT = "FRANK_AIE_STATE_DUMP_REPORT";
  /**
   * Both values lack the FRANK_ prefix the surrounding report types carry.
   */
  public static final String AIE_X86SIM_DEADLOCK_REPORT = "AIE_X86SIM_DEADLOCK_REPORT";
  public static final String PL_DEADLOCK_REPORT = "PL_DEADLOCK_REPORT";
  public static final String AIE_SIMULATOR_OUTPUT_REPORT = "FRANK_AIE_SIMULATOR_OUTPUT_REPORT";


  // Document Types
  public static final String TEXT_FILE = "FRANK_TEXT_FILE";
  public static final String SOURCE_FILE = "FRANK_SOURCE_FILE";
  public static final String HTML_FILE = "FRANK_HTML_FILE";

  /***** Autosize Preferences *****/
  public static final String AUTO_FIT_SELECTION_AIE_ARRAY_VIEW = "AUTO_FIT_SELECTION_AIE_ARRAY_VIEW";
  public static final String AUTO_FIT_SELECTION_AIE_GRAPH_VIEW = "AUTO_FIT_SELECTION_AIE_GRAPH_VIEW";
  public static final String AUTO_FIT_SELECTION_DEVICE_MAP_VIEW = "AUTO_FIT_SELECTION_DEVICE_MAP_VIEW";
  /**
   * The value places FRANK_ in the middle, so it does not equal the constant name.
   */
  public static final String AUTO_FIT_SELECTION_SYSTEM_DIAGRAM_VIEW = "AUTO_FIT_SELECTION_FRANK_SYSTEM_DIAGRAM_VIEW";
  public static final String AUTO_FIT_SELECTION_FLEXML_GRAPH_VIEW = "AUTO_FIT_SELECTION_FLEXML_GRAPH_VIEW";
  public static final String AUTO_FIT_SELECTION_SCHEDULE_VIEW = "AUTO_FIT_SELECTION_SCHEDULE_VIEW";

  public final static String AIE_GRAPH_GROUP_PL = "FRANK_AIE_GRAPH_GROUP_PL";
  public final static String AIE_GRAPH_GROUP_BY = "FRANK_AIE_GRAPH_GROUP_BY";

  public final static String AIE_GRAPH_FUNCTION_TABLE_GROUP_BY = "FRANK_AIE_GRAPH_FUNCTION_TABLE_GROUP_BY";
  public final static String AIE_GRAPH_PORT_TABLE_GROUP_BY = "FRANK_AIE_GRAPH_PORT_TABLE_GROUP_BY";
  public final static String AIE_GRAPH_BUFFER_TABLE_GROUP_BY = "FRANK_AIE_GRAPH_BUFFER_TABLE_GROUP_BY";

  public final static String AIE_GRAPH_PL_TABLE_GROUP_BY = "AIE_GRAPH_PL_TABLE_GROUP_BY";
  public final static String AIE_GRAPH_NETS_TABLE_GROUP_BY2 = "AIE_GRAPH_NETS_TABLE_GROUP_BY2";
  public final static String AIE_GRAPH_INTF_CHANNEL_TABLE_GROUP_BY = "AIE_GRAPH_INTF_CHANNEL_TABLE_GROUP_BY";

  public final static String AIE_GRAPH_SHOW_FIFOS = "AIE_GRAPH_SHOW_FIFOS";

  public final static String AIE_ARRAY_FUNCTION_TABLE_GROUP_BY = "FRANK_AIE_ARRAY_FUNCTION_TABLE_GROUP_BY";
  public final static String AIE_ARRAY_PORT_TABLE_GROUP_BY = "FRANK_AIE_ARRAY_PORT_TABLE_GROUP_BY";
  public final static String AIE_ARRAY_BUFFER_TABLE_GROUP_BY = "FRANK_AIE_ARRAY_BUFFER_TABLE_GROUP_BY";

  public final static String AIE_ARRAY_PL_TABLE_GROUP_BY = "AIE_ARRAY_PL_TABLE_GROUP_BY";
  public final static String AIE_ARRAY_NET_TABLE_GROUP_BY2 = "AIE_ARRAY_NET_TABLE_GROUP_BY2";
  public final static String AIE_ARRAY_INTF_CHANNEL_TABLE_GROUP_BY = "AIE_ARRAY_INTF_CHANNEL_TABLE_GROUP_BY";

  public final static String AIE_SHOW_PORT_TO_BUFFER_CONNECTION = "FRANK_AIE_SHOW_PORT_TO_BUFFER_CONNECTION";

  public final static String AIE_SELECT_ALL_CONSTRAINT_OBJS = "AIE_SELECT_ALL_CONSTRAINT_OBJS";
  public final static String AIE_GROUP_CONSTR_BY_SUBGRAPH = "AIE_GROUP_CONSTR_BY_SUBGRAPH";

  public final static String UTILIZATION_REPORT_SHOW_PERCENT_PREFERENCE = "FRANK_UTILIZATION_REPORT_SHOW_PERCENT_PREFERENCE";

  public final static String UTILIZATION_PROFILE_SHOW_AS_TEXT_PREFERENCE = "FRANK_UTILIZATION_PROFILE_SHOW_AS_TEXT_PREFERENCE";
  public final static String AIE_PROFILE_SHOW_AS_TEXT_PREFERENCE = "FRANK_AIE_PROFILE_SHOW_AS_TEXT_PREFERENCE";

  /**
   * Also a recent-list key: it is matched and written the same way as the RECENT_*_LIST values and
   * backs GLOBAL_SEARCH_RECENT.
   */
  public static final String GLOBAL_SEARCH_RECENT_LIST = "FRANK_GLOBAL_SEARCH_RECENT_LIST";

  public static final String GLOBAL_SEARCH_MATCH_CASE_PREFERENCE = "FRANK_GLOBAL_SEARCH_MATCH_CASE_PREFERENCE";
  public static final String GLOBAL_SEARCH_MATCH_WORDS_PREFERENCE = "FRANK_GLOBAL_SEARCH_MATCH_WORDS_PREFERENCE";
  public static final String GLOBAL_SEARCH_MATCH_REGEX_PREFERENCE = "FRANK_GLOBAL_SEARCH_MATCH_REGEX_PREFERENCE";

  public static final String GLOBAL_SEARCH_MATCH_ONLY_OPEN_REPORTS_PREFERENCE = "FRANK_GLOBAL_SEARCH_MATCH_ONLY_OPEN_REPORTS_PREFERENCE";
  public static final String GLOBAL_SEARCH_MATCH_INCLUDE_LOG_REPORTS_PREFERENCE = "FRANK_GLOBAL_SEARCH_MATCH_INCLUDE_LOG_REPORTS_PREFERENCE";

  public static final String GLOBAL_SEARCH_TREE_FULLY_COLLAPSED_PREFERENCE = "FRANK_GLOBAL_SEARCH_TREE_FULLY_COLLAPSED_PREFERENCE";
  public static final String GLOBAL_SEARCH_PIN_RESULTS_POPUP_PREFERENCE = "FRANK_GLOBAL_SEARCH_PIN_RESULTS_POPUP_PREFERENCE";

  public static final String GUIDANCE_RELOAD_ON_EDIT_THRESHOLD_PREFERENCE = "FRANK_GUIDANCE_RELOAD_ON_EDIT_THRESHOLD_PREFERENCE";
  public static final String GUIDANCE_EXPORT_ON_RESET_THRESHOLDS_PREFERENCE = "FRANK_GUIDANCE_EXPORT_ON_RESET_THRESHOLDS_PREFERENCE";

  public static final String AIE_METRIC_SHOW_PERCENTAGE = "FRANK_AIE_METRIC_SHOW_PERCENTAGE";

  public static final String AIE_METRIC_TYPE_PREFERENCE = "FRANK_AIE_METRIC_TYPE_PREFERENCE";

  /**
   * Pairs a display label with a stored key. The key usually equals the constant name, but not for
   * every entry, so look keys up through getKey and not name().
   */
  public enum SystemColor {
    FRANK_SYS_BACKGROUND("Background", "FRANK_SYS_BACKGROUND"),
    FRANK_SYS_SELECTION("Selection", "FRANK_SYS_SELECTION"),
    FRANK_SYS_MARKERS("Markers", "FRANK_SYS_MARKERS"),

    FRANK_SYS_INSTANCE_TEXT("Cell Text", "FRANK_SYS_INSTANCE_TEXT"),
    FRANK_SYS_INSTANCE_BORDER("Cell Border", "FRANK_SYS_INSTANCE_BORDER"),
    /**
     * The key differs from the constant name, so name() gives FRANK_SYS_INSTANCE_FILL and getKey()
     * gives FRANK_SYS_INSTANCE_NO_GRADIENT_FILL.
     */
    FRANK_SYS_INSTANCE_FILL("Cell Fill", "FRANK_SYS_INSTANCE_NO_GRADIENT_FILL"),
    FRANK_SYS_HIERARCHY_FILL("Hierarchy Fill", "FRANK_SYS_HIERARCHY_FILL"),
    FRANK_SYS_EXPANDED_HIERARCHY_FILL("Expanded Fill", "FRANK_SYS_EXPANDED_HIERARCHY_FILL"),

    FRANK_SYS_PIN_TEXT("Pin text", "FRANK_SYS_PIN_TEXT"),
    FRANK_SYS_PORT_TEXT("Port Text", "FRANK_SYS_PORT_TEXT"),
    FRANK_SYS_NET("Other nets", "FRANK_SYS_NET"),
    FRANK_SYS_BUS("Buses", "FRANK_SYS_BUS"),
    FRANK_SYS_PORT("Ports", "FRANK_SYS_PORT"),

    FRANK_SYS_PORT_FILL("Port Fill", "FRANK_SYS_PORT_FILL"),


    FRANK_SYS_COMMENT_TEXT("Comment Text", "FRANK_SYS_COMMENT_TEXT"),
    FRANK_SYS_COMMENT_BORDER("Comment Border", "FRANK_SYS_COMMENT_BORDER"),

    /**
     * Built with the one-argument constructor, so its key is the text given here and getName
     * returns null.
     */
    LAST_OBJ("Don't Use");

    /**
     * Resolves by constant name through Enum.valueOf, not by label or key.
     * fromName("FRANK_SYS_NET") returns FRANK_SYS_NET, but
     * fromName("FRANK_SYS_INSTANCE_NO_GRADIENT_FILL") throws IllegalArgumentException because that
     * is a key, and null throws NullPointerException.
     */
    public static SystemColor fromName(final String value) {
      return Enum.valueOf( SystemColor.class, value);
    }
    /**
     * Set only by the two-argument constructor and left null otherwise.
     */
    private String m_name;
    private String key;

    SystemColor(final String name, final String key) {
      m_name = name;
      this.key = key;
    }

    /**
     * Leaves m_name null, so getName on such a constant returns null.
     */
    SystemColor(final String key) {
      this.key = key;
    }

    public String getName() {
      return m_name;
    }
    public String getKey() {
      return key;
    }
  }



  /**
   * Written and read only through setSystemColor and getSystemColor. applySystemColors stores its
   * defaults with setColor under ColorKey and not here, so getSystemColor returns null for any
   * constant until setSystemColor has been called for it.
   */
  protected HashMap<SystemColor, Color> colorMap2 = new HashMap<SystemColor, Color>(100);

  /**
   * Fourteen most-recent lists, one per list key. Each is null until initViews allocates it.
   * setRecentList, loadRecent and truncateList never assign these fields, so a field keeps the
   * same list object and only its contents change.
   */
  private List<String> RECENT_XCLBINS;
  private List<String> RECENT_DIRECTORIES;
  private List<String> RECENT_COMPILE_SUMMARIES;
  private List<String> RECENT_LINK_SUMMARIES;
  private List<String> RECENT_PACKAGE_SUMMARIES;
  private List<String> RECENT_REPORTS;
  private List<String> RECENT_FILES;
  private List<String> RECENT_RUN_SUMMARIES;
  private List<String> RECENT_AIE_COMPILE_SUMMARIES;
  private List<String> RECENT_AIE_RUN_SUMMARIES;
  private List<String> RECENT_FLEXML;
  private List<String> RECENT_OPEN_REPORTS;
  private List<String> RECENT_REPORT_HOLDERS;
  private List<String> GLOBAL_SEARCH_RECENT;

  /**
   * Metric bin groups by name. initViews allocates the map and loadDefaultMetricRanges seeds it,
   * then migrateVersion, parseMetricDisplayNode and attachPanel extend or reparse the groups.
   */
  private HashMap<String, MetricBinGroup> metricDisplays;


  /**
   * Delegates with defaultMode, which is inherited because it is not declared in this class.
   */
  public ReportPreferences() {
    this( defaultMode);
  }

  /**
   * The color defaults are applied after super(mode) returns, so they overwrite any value the
   * superclass set for the same keys.
   */
  public ReportPreferences(final int mode) {
    super(mode);
    // configure the default viewable area color
    setColor(ColorKey.WORLDVIEW_VIEWABLE_AREA, ThemeColors.fromHex("fd862b"));
    // Order among these calls has no effect on the result: each writes a separate group of
    // ColorKey entries (FRANK_SYS_, AIE_ARRAY_, FRANK_METRICS_, FRANK_AIE_GRAPH_ and
    // FRANK_DEVICE_).
    applySystemColors();
    applyAieArrayColors();
    applyMetricsColors();
    applyAieGraphColors();
    applyDeviceMapColors();

  }

  /**
   * Empty, so colorMap2, the recent lists and metricDisplays do not take part in these copy hooks.
   * Nothing beyond what ColorScheme itself handles moves between schemes.
   */
  @Override
  protected void copyExtrasFrom(final ColorScheme other) {
  }

  /**
   * Empty for the same reason as copyExtrasFrom.
   */
  @Override
  protected void copyExtrasTo(final ColorScheme other) {
  }

  /**
   * Defaults for the metrics chart. Axis and tick share one color, and the selection color matches
   * the one used by the AIE graph, device map and AIE array.
   */
  private void applyMetricsColors() {
    setColor(ColorKey.FRANK_METRICS_BACKGROUND,      ThemeColors.fromHex("f6f6f6"));
    setColor(ColorKey.FRANK_METRICS_AXIS,            ThemeColors.fromHex("98afc7"));
    setColor(ColorKey.FRANK_METRICS_GRID,            ThemeColors.fromHex("cecece"));
    setColor(ColorKey.FRANK_METRICS_SELECTION,       ThemeColors.fromHex("0000ff"));
    setColor(ColorKey.FRANK_METRICS_TICK,            ThemeColors.fromHex("98afc7"));
    setColor(ColorKey.FRANK_METRICS_BAR,             ThemeColors.fromHex("d3d3d3"));
    setColor(ColorKey.FRANK_METRICS_ANNOTATION,       ThemeColors.fromHex("434343"));
  }

  /**
   * Public, so a caller can write this default back after a change; it sets a single key.
   */
  public void applyAieGraphColors() {
    setColor(ColorKey.FRANK_AIE_GRAPH_SELECTION, ThemeColors.fromHex("0000ff"));
  }


  /**
   * Colors go through setColor, while the region and memory entries go straight into the inherited
   * styleMap. ColorStyle takes three flags, a first color, two flags and a second color.
   */
  private void applyDeviceMapColors() {
    // background and foreground colors
    setColor(ColorKey.FRANK_DEVICE_MAP_BACKGROUND, ThemeColors.fromHex("ffffff"));
    setColor(ColorKey.FRANK_DEVICE_MAP_FOREGROUND, ThemeColors.fromHex("98afc7"));
    setColor(ColorKey.FRANK_DEVICE_MAP_SELECTION, ThemeColors.fromHex("0000ff"));
    setColor(ColorKey.FRANK_DEVICE_MAP_MARKER, ThemeColors.fromHex("ff0000"));

    styleMap.put(ColorKey.FRANK_DEVICE_COMPUTE_UNIT, new ColorStyle(true, true, true, ThemeColors.fromHex("646464"), true, true, ThemeColors.fromHex("646464")));

    styleMap.put(ColorKey.FRANK_DEVICE_PLRAM, new ColorStyle(true, true, true, Color.red, true, true, Color.red));

    styleMap.put(ColorKey.FRANK_DEVICE_DYNAMIC_REGION, new ColorStyle(true, true, true, ThemeColors.fromHex("72a600"), true, true, ThemeColors.fromHex("72a600")));

    styleMap.put(ColorKey.FRANK_DEVICE_STATIC_REGION,  new ColorStyle(true, true, true, ThemeColors.fromHex("72a6fd"), true, true, ThemeColors.fromHex("72a6fd")));

    // SLR turns off the second pair of flags, unlike the region entries above it.
    styleMap.put(ColorKey.FRANK_DEVICE_SLR,  new ColorStyle(true, true, true, ThemeColors.fromHex("828282"), false, false, ThemeColors.fromHex("ffffff")));

    // DDR memory block colors
    styleMap.put(ColorKey.FRANK_DEVICE_USED_DDR, new ColorStyle(true, true, true, ThemeColors.fromHex("646464"), true, true, ThemeColors.fromHex("646464")));

    // Used and unused blocks share the first color and differ only in the second, for both DDR and
    // HBM.
    styleMap.put(ColorKey.FRANK_DEVICE_UNUSED_DDR, new ColorStyle(true, true, true, ThemeColors.fromHex("646464"), true, true, ThemeColors.fromHex("ffffff")));

    // HBM memory block colors
    styleMap.put(ColorKey.FRANK_DEVICE_USED_HBM, new ColorStyle(true, true, true, ThemeColors.fromHex("646464"), true, true, ThemeColors.fromHex("646464")));

    styleMap.put(ColorKey.FRANK_DEVICE_UNUSED_HBM, new ColorStyle(true, true, true, ThemeColors.fromHex("646464"), true, true, ThemeColors.fromHex("ffffff")));

    // The tile grid also turns off the second flag pair, and its tile labels are set through
    // setColor below.
    styleMap.put(ColorKey.FRANK_DEVICE_TILE_GRID, new ColorStyle(true, true, true, ThemeColors.fromHex("f0f0f0"), false, false, ThemeColors.fromHex("f0f0f0")));

    setColor(ColorKey.FRANK_DEVICE_TILE_LABEL, ThemeColors.fromHex("c8c8c8"));
  }

  /**
   * Public, so the AIE array defaults can be written again later. Every entry is keyed by an
   * AIE_ARRAY_ ColorKey.
   */
  public void applyAieArrayColors() {
    setColor(ColorKey.AIE_ARRAY_BACKGROUND, ThemeColors.fromHex("ffffff"));
    setColor(ColorKey.AIE_ARRAY_FOREGROUND, ThemeColors.fromHex("0"));
    setColor(ColorKey.AIE_ARRAY_MARKERS, ThemeColors.fromHex("ffff00"));
    setColor(ColorKey.AIE_ARRAY_SELECTION, ThemeColors.fromHex("0000ff"));

    // The plain element styles repeat one color in both slots. Only DMA enables its second flag
    // pair.
    styleMap.put(ColorKey.AIE_ARRAY_CORE, new ColorStyle(true, true, true, ThemeColors.fromHex("bbbbbb"), false, false, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_DMA, new ColorStyle(true, true, true, ThemeColors.fromHex("bbbbbb"), true, true, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_FIFO, new ColorStyle(true, true, true, ThemeColors.fromHex("bbbbbb"), false, false, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_LOCK, new ColorStyle(true, true, true, ThemeColors.fromHex("bbbbbb"), false, false, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_MEMORY, new ColorStyle(true, true, true, ThemeColors.fromHex("bbbbbb"), false, false, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_STREAM_SWITCH, new ColorStyle(true, true, true, ThemeColors.fromHex("bbbbbb"), false, false, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_CTRL, new ColorStyle(true, true, true, ThemeColors.fromHex("bbbbbb"), false, false, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_TRACE, new ColorStyle(true, true, true, ThemeColors.fromHex("bbbbbb"), false, false, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_PL, new ColorStyle(true, true, true, ThemeColors.fromHex("bbbbbb"), false, false, ThemeColors.fromHex("bbbbbb")));

    // The USED_ variants change the look of DMA, FIFO, stream switch, control, trace and PL. Core,
    // lock and memory keep exactly the unused style.
    styleMap.put(ColorKey.AIE_ARRAY_USED_CORE, new ColorStyle(true, true, true, ThemeColors.fromHex("bbbbbb"), false, false, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_USED_DMA, new ColorStyle(true, true, true, ThemeColors.fromHex("ddaa00"), true, true, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_USED_FIFO, new ColorStyle(true, true, true, ThemeColors.fromHex("557799"), true, true, ThemeColors.fromHex("ffff99")));
    styleMap.put(ColorKey.AIE_ARRAY_USED_LOCK, new ColorStyle(true, true, true, ThemeColors.fromHex("bbbbbb"), false, false, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_USED_MEMORY, new ColorStyle(true, true, true, ThemeColors.fromHex("bbbbbb"), false, false, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_USED_STREAM_SWITCH, new ColorStyle(true, true, true, ThemeColors.fromHex("aa00aa"), false, false, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_USED_CTRL, new ColorStyle(true, true, true, ThemeColors.fromHex("9797dd"), false, false, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_USED_TRACE, new ColorStyle(true, true, true, ThemeColors.fromHex("aa00aa"), false, false, ThemeColors.fromHex("bbbbbb")));
    styleMap.put(ColorKey.AIE_ARRAY_USED_PL, new ColorStyle(true, true, true, ThemeColors.fromHex("0000ff"), false, false, ThemeColors.fromHex("bbbbbb")));

    // All six net kinds start from one shared style, so giving a kind its own look means editing
    // its entry here.
    styleMap.put(ColorKey.AIE_ARRAY_NET, new ColorStyle(true, true, true, ThemeColors.fromHex("19b400"), false, false, ThemeColors.fromHex("19b400")));
    styleMap.put(ColorKey.AIE_ARRAY_PACKET_NET, new ColorStyle(true, true, true, ThemeColors.fromHex("19b400"), false, false, ThemeColors.fromHex("19b400")));
    styleMap.put(ColorKey.AIE_ARRAY_TRACE_NET, new ColorStyle(true, true, true, ThemeColors.fromHex("19b400"), false, false, ThemeColors.fromHex("19b400")));
    styleMap.put(ColorKey.AIE_ARRAY_BROADCAST_NET, new ColorStyle(true, true, true, ThemeColors.fromHex("19b400"), false, false, ThemeColors.fromHex("19b400")));
    styleMap.put(ColorKey.AIE_ARRAY_CASCADE_NET, new ColorStyle(true, true, true, ThemeColors.fromHex("19b400"), false, false, ThemeColors.fromHex("19b400")));
    styleMap.put(ColorKey.AIE_ARRAY_WINDOW_NET, new ColorStyle(true, true, true, ThemeColors.fromHex("19b400"), false, false, ThemeColors.fromHex("19b400")));

    styleMap.put(ColorKey.AIE_ARRAY_FUNCTION, new ColorStyle(true, true, true, ThemeColors.fromHex("5a7591"), true, true, ThemeColors.fromHex("dfebf8")));
    styleMap.put(ColorKey.AIE_ARRAY_PL_FUNCTION, new ColorStyle(true, true, true, ThemeColors.fromHex("5588aa"), true, true, ThemeColors.fromHex("ffffee")));
    styleMap.put(ColorKey.AIE_ARRAY_PL_IO, new ColorStyle(true, true, true, ThemeColors.fromHex("993399"), true, true, ThemeColors.fromHex("ffcdef")));

    // Plain, RTP and LUT buffers share a style, while reserved and FIFO buffers each get their own
    // colors.
    styleMap.put(ColorKey.AIE_ARRAY_BUFFER, new ColorStyle(true, true, true, ThemeColors.fromHex("aa00ff"), true, true, ThemeColors.fromHex("ffefff")));
    styleMap.put(ColorKey.AIE_ARRAY_RTP_BUFFER, new ColorStyle(true, true, true, ThemeColors.fromHex("aa00ff"), true, true, ThemeColors.fromHex("ffefff")));
    styleMap.put(ColorKey.AIE_ARRAY_LUT_BUFFER, new ColorStyle(true, true, true, ThemeColors.fromHex("aa00ff"), true, true, ThemeColors.fromHex("ffefff")));
    styleMap.put(ColorKey.AIE_ARRAY_RESERVED_BUFFER, new ColorStyle(true, true, true, ThemeColors.fromHex("ff0000"), true, true, ThemeColors.fromHex("ffefef")));
    styleMap.put(ColorKey.AIE_ARRAY_FIFO_BUFFER, new ColorStyle(true, true, true, ThemeColors.fromHex("22bb22"), true, true, ThemeColors.fromHex("ccffcc")));

    styleMap.put(ColorKey.AIE_ARRAY_CTRL_INSTANCE, new ColorStyle(true, true, true, ThemeColors.fromHex("9797dd"), true, true, ThemeColors.fromHex("ffffdd")));

    styleMap.put(ColorKey.AIE_ARRAY_DMA_INSTANCE, new ColorStyle(true, true, true, ThemeColors.fromHex("ddaa00"), true, true, ThemeColors.fromHex("ddffff")));

    styleMap.put(ColorKey.AIE_ARRAY_PKT_INSTANCE, new ColorStyle(true, true, true, ThemeColors.fromHex("aa00aa"), true, true, ThemeColors.fromHex("ffccff")));

    // All stalled states use one color. Core and net enable the second flag pair; function, port
    // and lock request do not.
    styleMap.put(ColorKey.AIE_ARRAY_STALLED_FUNCTION, new ColorStyle(true, true, true, ThemeColors.fromHex("ff0000"), false, false, ThemeColors.fromHex("ff0000")));
    styleMap.put(ColorKey.AIE_ARRAY_STALLED_CORE, new ColorStyle(true, true, true, ThemeColors.fromHex("ff0000"), true, true, ThemeColors.fromHex("ff0000")));
    styleMap.put(ColorKey.AIE_ARRAY_STALLED_NET, new ColorStyle(true, true, true, ThemeColors.fromHex("ff0000"), true, true, ThemeColors.fromHex("ff0000")));
    styleMap.put(ColorKey.AIE_ARRAY_STALLED_PORT, new ColorStyle(true, true, true, ThemeColors.fromHex("ff0000"), false, false, ThemeColors.fromHex("ff0000")));
    styleMap.put(ColorKey.AIE_ARRAY_STALLED_LOCK_REQUEST, new ColorStyle(true, true, true, ThemeColors.fromHex("ff0000"), false, false, ThemeColors.fromHex("ff0000")));
  }


  /**
   * Returns the live stored list for name, not a copy, so a caller that adds or removes entries
   * changes the saved preference. alt is ignored. Any name outside the fourteen list keys gives
   * null, a null name throws NullPointerException from the string switch, and every case returns
   * null before initViews has run.
   */
  @Override
  protected List<String> getRecentList(final String name, final String alt) {
    switch (name) {
      case RECENT_DIRECTORIES_LIST:   return RECENT_DIRECTORIES;
      case RECENT_COMPILE_SUMMARIES_LIST:   return RECENT_COMPILE_SUMMARIES;
      case RECENT_AIE_COMPILE_SUMMARIES_LIST:   return RECENT_AIE_COMPILE_SUMMARIES;
      case RECENT_LINK_SUMMARIES_LIST:   return RECENT_LINK_SUMMARIES;
      case RECENT_PACKAGE_SUMMARIES_LIST:   return RECENT_PACKAGE_SUMMARIES;
      case RECENT_RUN_SUMMARIES_LIST:   return RECENT_RUN_SUMMARIES;
      case RECENT_AIE_RUN_SUMMARIES_LIST:   return RECENT_AIE_RUN_SUMMARIES;
      case RECENT_FLEXML_LIST:   return RECENT_FLEXML;
      case RECENT_XCLBINS_LIST:   return RECENT_XCLBINS;
      case RECENT_REPORTS_LIST:   return RECENT_REPORTS;
      case RECENT_FILES_LIST: return RECENT_FILES;
      case RECENT_OPEN_REPORTS_LIST:   return RECENT_OPEN_REPORTS;
      case RECENT_REPORT_HOLDERS_LIST:   return RECENT_REPORT_HOLDERS;
      case GLOBAL_SEARCH_RECENT_LIST: return GLOBAL_SEARCH_RECENT;
      default: return null;
    }
  }

  /**
   * Empty: this scheme loads no architecture styles.
   */
  @Override
  protected void loadArchitectureStyles() {
  }

  /**
   * Allocates every recent list and metricDisplays, then seeds the default metric groups.
   * loadDefaultMetricRanges must come after the map is allocated because it writes into it. Before
   * this runs, getRecentList returns null, and migrateVersion and the limit methods meet null
   * fields.
   */
  @Override
  protected void initViews() {

    // A second run replaces each list with a new empty one, so references handed out earlier by
    // getRecentList no longer reach the stored lists.
    RECENT_DIRECTORIES = new ArrayList<String>();
    RECENT_COMPILE_SUMMARIES = new ArrayList<String>();
    RECENT_AIE_COMPILE_SUMMARIES = new ArrayList<String>();
    RECENT_LINK_SUMMARIES = new ArrayList<String>();
    RECENT_PACKAGE_SUMMARIES = new ArrayList<String>();
    RECENT_RUN_SUMMARIES = new ArrayList<String>();
    RECENT_AIE_RUN_SUMMARIES = new ArrayList<String>();
    RECENT_FLEXML = new ArrayList<String>();
    RECENT_XCLBINS = new ArrayList<String>();
    RECENT_REPORTS = new ArrayList<String>();
    RECENT_FILES = new ArrayList<String>();
    RECENT_OPEN_REPORTS = new ArrayList<String>();
    RECENT_REPORT_HOLDERS = new ArrayList<String>();
    GLOBAL_SEARCH_RECENT = new ArrayList<String>();

    // Replaced as a whole on each run, which drops any group added earlier, including ones added
    // through attachPanel.
    metricDisplays = new HashMap<>();

    loadDefaultMetricRanges();

  }

  /**
   * Empty: no site styles are loaded.
   */
  @Override
  protected void loadSiteStyles() {
  }

  /**
   * load the default colors for FRANK system only
   */
  public void applySystemColors() {
    // Colors come from the inherited parseColor instead of ThemeColors.fromHex used elsewhere.
    // Every key is a FRANK_SYS_ ColorKey, separate from the SystemColor enum above.
    setColor(ColorKey.FRANK_SYS_BACKGROUND, parseColor("ffffff"));
    setColor(ColorKey.FRANK_SYS_SELECTION, parseColor("fd862b"));
    setColor(ColorKey.FRANK_SYS_MARKERS, parseColor("ffff00"));
    setColor(ColorKey.FRANK_SYS_BUS, parseColor("469cb9"));
    setColor(ColorKey.FRANK_SYS_INSTANCE_TEXT, parseColor("0"));
    setColor(ColorKey.FRANK_SYS_INSTANCE_BORDER, parseColor("41619f"));
    setColor(ColorKey.FRANK_SYS_INSTANCE_FILL, parseColor("edf6fe"));
    setColor(ColorKey.FRANK_SYS_HIERARCHY_FILL, parseColor("aac4f7"));
    setColor(ColorKey.FRANK_SYS_EXPANDED_HIERARCHY_FILL, parseColor("fafdfe"));
    setColor(ColorKey.FRANK_SYS_NET, parseColor("102235"));
    setColor(ColorKey.FRANK_SYS_PIN_TEXT, parseColor("0"));
    setColor(ColorKey.FRANK_SYS_PORT, parseColor("102235"));
    setColor(ColorKey.FRANK_SYS_PORT_TEXT, parseColor("0"));
    setColor(ColorKey.FRANK_SYS_PORT_FILL, parseColor("ddd4d0"));

    setColor(ColorKey.FRANK_SYS_COMMENT_BORDER, parseColor("0"));
    setColor(ColorKey.FRANK_SYS_COMMENT_TEXT, parseColor("0"));
  }

  /**
   * Seeds two groups, each split into three bins at 0, 30, 70 and 100. parseFloat accepts the
   * trailing f, so "30f" reads as 30.0. Each group is put into the map before its bins are added,
   * so addRangeToMetric finds it and does not create a new one.
   */
  private void loadDefaultMetricRanges() {
    metricDisplays.put("STALL_TIME", new MetricBinGroup("STALL_TIME"));
    addMetricRange("STALL_TIME",Float.parseFloat("0f"),Float.parseFloat("30f"), true, ThemeColors.fromHex("008040"));
    addMetricRange("STALL_TIME",Float.parseFloat("30f"),Float.parseFloat("70f"), true, ThemeColors.fromHex("ffff00"));
    addMetricRange("STALL_TIME",Float.parseFloat("70f"),Float.parseFloat("100f"), true, ThemeColors.fromHex("a00202"));

    metricDisplays.put("UTILIZATION_TIME", new MetricBinGroup("UTILIZATION_TIME"));
    // Same bounds as STALL_TIME with the first and last colors swapped, so a low utilization gets
    // the color a high stall time gets.
    addMetricRange("UTILIZATION_TIME",Float.parseFloat("0f"),Float.parseFloat("30f"), true, ThemeColors.fromHex("a00202"));
    addMetricRange("UTILIZATION_TIME",Float.parseFloat("30f"),Float.parseFloat("70f"), true, ThemeColors.fromHex("ffff00"));
    addMetricRange("UTILIZATION_TIME",Float.parseFloat("70f"),Float.parseFloat("100f"), true, ThemeColors.fromHex("008040"));
  }

  /**
   * hasMax is passed straight to MetricBin. Every default range passes true.
   */
  private void addMetricRange(final String key, final float min, final float max, final boolean hasMax, final Color color) {
    final MetricBin metricRange = new MetricBin(min, max, hasMax, color);
    addRangeToMetric(key, metricRange);
  }

  /**
   * When no group exists for key, a new one is created and registered through attachPanel, which
   * files it under the group's own getName(). The bin is then added either way. For the defaults
   * the groups already exist, so this branch is not taken.
   */
  private void addRangeToMetric(final String key, final MetricBin range) {
    MetricBinGroup display = metricDisplays.get(key);
    if (display == null) {
      display = new MetricBinGroup(key);
      attachPanel(display);
    }
    display.addBin(range);
  }

  /**
   * A missing VERSION property means version 0. A non-numeric one makes Integer.parseInt throw
   * NumberFormatException before anything is applied.
   */
  @Override
  protected void applyProperties(final Properties properties) {
    int version = 0;
    final String versionBuffer = properties.getProperty("VERSION");
    if (versionBuffer != null) {
      version = Integer.parseInt(versionBuffer);
    }
    // Runs before super.applyProperties, so metric entries that migration removes are never seen
    // by the superclass pass. Because it reads metricDisplays, initViews must already have run.
    migrateVersion(version, properties);

    super.applyProperties(properties);
  }

  /**
   * Returns true only for the fourteen recent-list element names, after loading that node's
   * entries into the matching list through loadRecent. Null or any other name gives false and
   * loads nothing.
   */
  @Override
  protected boolean shouldSkip(final Node child) {
    if (child == null) {
      return false;
    }
    switch (child.getNodeName()) {
      case RECENT_DIRECTORIES_LIST:
        loadRecent(child, RECENT_DIRECTORIES);
        return true;
      case RECENT_COMPILE_SUMMARIES_LIST:
        loadRecent(child, RECENT_COMPILE_SUMMARIES);
        return true;
      case RECENT_AIE_COMPILE_SUMMARIES_LIST:
        loadRecent(child, RECENT_AIE_COMPILE_SUMMARIES);
        return true;
      case RECENT_LINK_SUMMARIES_LIST:
        loadRecent(child, RECENT_LINK_SUMMARIES);
        return true;
      case RECENT_PACKAGE_SUMMARIES_LIST:
        loadRecent(child, RECENT_PACKAGE_SUMMARIES);
        return true;
      case RECENT_RUN_SUMMARIES_LIST:
        loadRecent(child, RECENT_RUN_SUMMARIES);
        return true;
      case RECENT_AIE_RUN_SUMMARIES_LIST:
        loadRecent(child, RECENT_AIE_RUN_SUMMARIES);
        return true;
      case RECENT_FLEXML_LIST:
        loadRecent(child, RECENT_FLEXML);
        return true;
      case RECENT_XCLBINS_LIST:
        loadRecent(child, RECENT_XCLBINS);
        return true;
      case RECENT_REPORTS_LIST:
        loadRecent(child, RECENT_REPORTS);
        return true;
      case RECENT_FILES_LIST:
        loadRecent(child, RECENT_FILES);
        return true;
      case RECENT_OPEN_REPORTS_LIST:
        loadRecent(child, RECENT_OPEN_REPORTS);
        return true;
      case RECENT_REPORT_HOLDERS_LIST:
        loadRecent(child, RECENT_REPORT_HOLDERS);
        return true;
      case GLOBAL_SEARCH_RECENT_LIST:
        loadRecent(child, GLOBAL_SEARCH_RECENT);
        return true;
      default: return false;
    }
  }

  /**
   * Returns null for every key and alt, so no style is found through this lookup.
   */
  @Override
  protected ColorStyle findStyle(final String key, final String alt) {
    return null;
  }

  /**
   * The version argument is not consulted; each call scans every key that starts with AIE_METRIC_.
   * The keys are copied into a list first because matched entries are removed from properties
   * inside the loop, and removing while iterating the live key set would fail.
   */
  @Override
  protected void migrateVersion(final int version, final Properties properties) {
    final List<String> keys = new ArrayList(properties.keySet());
    for(final String entry : keys) {
      if (!entry.startsWith(METRIC_KEY_PREFIX)) continue;
      final String value = (String)properties.get(entry);
      if (value != null) {
        // replace strips every occurrence of the prefix, so AIE_METRIC_STALL_TIME becomes
        // STALL_TIME and finds the group seeded by loadDefaultMetricRanges.
        final String key = entry.replace(METRIC_KEY_PREFIX, "");
        final MetricBinGroup displayProperty = metricDisplays.get(key);
        // Known group: its bins are reparsed from the value and the entry is removed from
        // properties.
        if (displayProperty != null) {
          displayProperty.reparse(value);
          properties.remove(entry);
        } else {
          // Unknown group: it is built from the text and added to the map. A
          // NoSuchElementException from that constructor is logged at debug level and the metric
          // is dropped.
          try {
            final MetricBinGroup display = new MetricBinGroup(key, value);
            metricDisplays.put(key, display);
          } catch (final NoSuchElementException noSuchElementException) {
            AppEnvironment.logDebug("Invalid values in .ini file for Metric "+key);
          }
        }
      }
    }
  }

  /**
   * Handles only the metric_display element, parsing it and returning true. A null or any other
   * node gives false.
   */
  @Override
  protected boolean isIgnoredNode(final Node childNode) {
    if (childNode == null) {
      return false;
    }
    switch (childNode.getNodeName()) {
      case "metric_display":
        parseMetricDisplayNode(childNode);
        return true;
      default: return false;
    }
  }

  /**
   * Each child of metric_display names a group, with the AIE_METRIC_ prefix. The attributes of all
   * its grandchildren are gathered in document order into one flat list of name/value pairs and
   * handed to that group's replacePairs. Children with no child nodes, such as whitespace text,
   * are passed over. A child that names no existing group is ignored instead of created, unlike in
   * migrateVersion.
   */
  protected void parseMetricDisplayNode(final Node childNode) {
    for (Node child=childNode.getFirstChild(); child!=null; child=child.getNextSibling()) {
      final String key = child.getNodeName();
      // A guard only: a DOM node name is not expected to be null.
      if (key == null) continue;
      if (child.hasChildNodes()) {
        final ArrayList<Pair2<String, String>> subProperties = new ArrayList<>();
        for (Node gchild=child.getFirstChild(); gchild!=null; gchild=gchild.getNextSibling()) {
          // Grandchildren without attributes add nothing, so only attribute pairs reach the group.
          if (gchild.hasAttributes()) {
            final NamedNodeMap attributes = gchild.getAttributes();
            final int sz = attributes.getLength();
            for(int i=0; i<sz; ++i) {
              final Node item = attributes.item(i);
              subProperties.add(Pair2.of(item.getNodeName(), item.getNodeValue()));
            }
          }
        }
        // AIE_METRIC_STALL_TIME maps back to STALL_TIME, the same stripping migrateVersion does.
        final MetricBinGroup display = metricDisplays.get(key.replace(METRIC_KEY_PREFIX, ""));
        // With no pairs gathered, replacePairs is not called and the group keeps its current bins.
        if (display != null && !subProperties.isEmpty()) {
          display.replacePairs(subProperties);
        }
      }
    }
  }

  /**
   * Copies list into the existing stored list through replaceList and returns true for the
   * fourteen known names. The field still points at the same object, so references from
   * getRecentList stay current. Any other name returns false with nothing changed, and a null name
   * throws NullPointerException.
   */
  @Override
  protected boolean setRecentList(final String name, final List<String> list) {
    switch (name) {
      case RECENT_DIRECTORIES_LIST: replaceList(RECENT_DIRECTORIES, list); return true;
      case RECENT_COMPILE_SUMMARIES_LIST: replaceList(RECENT_COMPILE_SUMMARIES, list); return true;
      case RECENT_LINK_SUMMARIES_LIST: replaceList(RECENT_LINK_SUMMARIES, list); return true;
      case RECENT_PACKAGE_SUMMARIES_LIST: replaceList(RECENT_PACKAGE_SUMMARIES, list); return true;
      case RECENT_RUN_SUMMARIES_LIST: replaceList(RECENT_RUN_SUMMARIES, list); return true;
      case RECENT_AIE_COMPILE_SUMMARIES_LIST: replaceList(RECENT_AIE_COMPILE_SUMMARIES, list); return true;
      case RECENT_AIE_RUN_SUMMARIES_LIST: replaceList(RECENT_AIE_RUN_SUMMARIES, list); return true;
      case RECENT_FLEXML_LIST: replaceList(RECENT_FLEXML, list); return true;

      case RECENT_XCLBINS_LIST: replaceList(RECENT_XCLBINS, list); return true;
      case RECENT_REPORTS_LIST: replaceList(RECENT_REPORTS, list); return true;
      case RECENT_FILES_LIST: replaceList(RECENT_FILES, list); return true;
      case RECENT_OPEN_REPORTS_LIST: replaceList(RECENT_OPEN_REPORTS, list); return true;
      case RECENT_REPORT_HOLDERS_LIST: replaceList(RECENT_REPORT_HOLDERS, list); return true;
      case GLOBAL_SEARCH_RECENT_LIST: replaceList(GLOBAL_SEARCH_RECENT, list); return true;
    }
    return false;
  }

  /**
   * Returns null when no group has that name.
   */
  @Override
  public MetricBinGroup getPanelByKey(final String key) {
    return metricDisplays.get(key);
  }

  /**
   * Files the group under its own getName(), replacing any group already stored under that name.
   */
  @Override
  public void attachPanel(final MetricBinGroup metricDisplayProps) {
    metricDisplays.put(metricDisplayProps.getName(), metricDisplayProps);
  }

  /**
   * Writes all fourteen lists in a fixed order, each under its list key as the element name.
   * shouldSkip matches those names on load, so reading does not depend on this order.
   */
  @Override
  protected void writeXmlExtras(final Document doc, final Element resultElement) {
    writeRecent(doc, resultElement, RECENT_DIRECTORIES_LIST, RECENT_DIRECTORIES);
    writeRecent(doc, resultElement, RECENT_COMPILE_SUMMARIES_LIST, RECENT_COMPILE_SUMMARIES);
    writeRecent(doc, resultElement, RECENT_AIE_COMPILE_SUMMARIES_LIST, RECENT_AIE_COMPILE_SUMMARIES);
    writeRecent(doc, resultElement, RECENT_LINK_SUMMARIES_LIST, RECENT_LINK_SUMMARIES);
    writeRecent(doc, resultElement, RECENT_PACKAGE_SUMMARIES_LIST, RECENT_PACKAGE_SUMMARIES);
    writeRecent(doc, resultElement, RECENT_RUN_SUMMARIES_LIST, RECENT_RUN_SUMMARIES);
    writeRecent(doc, resultElement, RECENT_AIE_RUN_SUMMARIES_LIST, RECENT_AIE_RUN_SUMMARIES);
    writeRecent(doc, resultElement, RECENT_FLEXML_LIST, RECENT_FLEXML);
    writeRecent(doc, resultElement, RECENT_XCLBINS_LIST, RECENT_XCLBINS);
    writeRecent(doc, resultElement, RECENT_REPORTS_LIST, RECENT_REPORTS);
    writeRecent(doc, resultElement, RECENT_FILES_LIST, RECENT_FILES);
    writeRecent(doc, resultElement, RECENT_OPEN_REPORTS_LIST, RECENT_OPEN_REPORTS);
    writeRecent(doc, resultElement, RECENT_REPORT_HOLDERS_LIST, RECENT_REPORT_HOLDERS);
    writeRecent(doc, resultElement, GLOBAL_SEARCH_RECENT_LIST, GLOBAL_SEARCH_RECENT);
  }

  /**
   * The writer passed in also receives the script lines from writeMetricDisplays whenever it is
   * not null.
   */
  @Override
  protected void writeXmlMetrics(final BufferedWriter buf, final Document doc, final Element resultElement) throws IOException {
    writeMetricDisplays(buf, doc, resultElement);
  }

  /**
   * For each group, in the order sortedStrings returns, writes one line AIE_METRIC_<key>=<group
   * text> to bw, the form migrateVersion reads back. For STALL_TIME the line starts
   * AIE_METRIC_STALL_TIME=. When lcw is not null, it also gets a put statement for the group and
   * one toMetricScript line per bin.
   */
  @Override
  protected void writeTextExtras(final BufferedWriter bw, final BufferedWriter lcw) throws IOException {
    // metric displays
    for (String key : sortedStrings(metricDisplays.keySet())) {
      final MetricBinGroup display = metricDisplays.get(key);
      final String displayValue = METRIC_KEY_PREFIX+key;
      bw.write(displayValue+"="+display.toString());
      bw.newLine();

      // With no script writer, only the properties line is produced for this group.
      if (lcw == null) continue;
      lcw.write("m_metricDisplayMap.put(\""+key+"\", new MetricDisplayProps(\""+key+"\"));");
      lcw.newLine();
      for (MetricBin instance : display.iterateBins()) {
        lcw.write(instance.toMetricScript(key));
        lcw.newLine();
      }
    }
  }

  /**
   * Builds one metric_display element. For each group it holds an element named AIE_METRIC_<key>
   * with no pairs, and under that one element per bin named AIE_METRIC_RANGE_1, _2 and so on.
   */
  private void writeMetricDisplays(final BufferedWriter lcw, final Document doc, final Element resultElement) throws IOException {
    final ArrayList<Pair2<String, String>> properties = new ArrayList<>();
    final Element parent = doc.createElement("metric_display");
    resultElement.appendChild(parent);
    for (String key : sortedStrings(metricDisplays.keySet())) {
      final MetricBinGroup display = metricDisplays.get(key);
      // collects the display pairs followed by the pairs of every bin written so far
      final ArrayList<Pair2<String, String>> displayProperties = new ArrayList<>();
      display.appendPairs(displayProperties);

      final String displayValue = METRIC_KEY_PREFIX+key;
      properties.clear();
      // properties is cleared before each use because appendElement is given the same list object
      // every time.
      Element keyElement = appendElement(doc, parent, displayValue, properties);
      // bc restarts at 1 for every group, so each group's bin names begin at AIE_METRIC_RANGE_1.
      int bc = 1;
      for (MetricBin instance : display.iterateBins()) {
        // Because displayProperties keeps growing, a group with two bins gives _1 the group's
        // pairs plus bin 1's, and gives _2 the group's pairs plus those of bins 1 and 2.
        instance.appendPairs(displayProperties);
        final String binValue = METRIC_RANGE_KEY_PREFIX+bc++;
        properties.clear();
        properties.addAll(displayProperties);
        appendElement(doc, keyElement, binValue, properties);
      }
      if (lcw == null) continue;
      lcw.write("m_metricDisplayMap.put(\""+key+"\", new MetricDisplayProps(\""+key+"\"));");
      lcw.newLine();
      // This second loop appends each bin's pairs to displayProperties again after the XML for the
      // group has been written, so it does not change the elements above.
      for (MetricBin instance : display.iterateBins()) {
        instance.appendPairs(displayProperties);
        lcw.write(instance.toMetricScript(key));
        lcw.newLine();
      }
    }
  }

  /**
   * METRIC_RANGE_KEY_PREFIX begins with METRIC_KEY_PREFIX, so a startsWith check for the shorter
   * prefix also matches range names. For example, AIE_METRIC_RANGE_1 strips to RANGE_1.
   */
  private static final String METRIC_KEY_PREFIX = "AIE_METRIC_";
  private static final String METRIC_RANGE_KEY_PREFIX = "AIE_METRIC_RANGE_";


  /**
   * Stores into colorMap2 only. Nothing here reads that map back except getSystemColor.
   */
  public void setSystemColor(final SystemColor base, final Color color) {
    colorMap2.put(base, color);
  }

  /**
   * Returns null for any constant not yet stored through setSystemColor.
   */
  public Color getSystemColor(final SystemColor base) {
    return colorMap2.get(base);
  }

  /**
   * Keeps at most limit entries of the xclbin list, dropping from the end.
   */
  public void limitRecentXclbins(final int limit) {
    truncateList(RECENT_XCLBINS, limit);
  }

  /**
   * Keeps the first limit entries in order by copying, clearing and re-adding them, so the list
   * object itself stays the same. With five entries and limit 3, bc goes 0, 1, 2 and three entries
   * are added, then 3 < 3 fails and the loop stops. A limit of 0 or below empties the list, and a
   * list shorter than limit keeps all its entries. A null list throws NullPointerException when it
   * is copied.
   */
  private void truncateList(final List<String> xclbinsList, final int limit) {
    final ArrayList<String> elements = new ArrayList<String>(xclbinsList);
    xclbinsList.clear();
    int bc = 0;
    // bc++ < limit is checked before hasNext, so the count ends the loop even when entries remain.
    for (Iterator iterator = elements.iterator(); bc++ < limit && iterator.hasNext(); ) {
      xclbinsList.add((String)iterator.next());
    }
  }

  /**
   * Same truncation applied to the recent reports list.
   */
  public void limitRecentReports(final int limit) {
    truncateList(RECENT_REPORTS, limit);
  }

  /**
   * Same truncation applied to the recent files list.
   */
  public void limitRecentFiles(final int limit) {
    truncateList(RECENT_FILES, limit);
  }

  /**
   * Truncates nine of the lists. The reports, files, open reports, report holders and global
   * search lists are left alone here; of those, only reports, files and searches have their own
   * limit methods.
   */
  public void limitAllRecentLists(final int limit) {
    truncateList(RECENT_DIRECTORIES, limit);
    truncateList(RECENT_COMPILE_SUMMARIES, limit);
    truncateList(RECENT_LINK_SUMMARIES, limit);
    truncateList(RECENT_PACKAGE_SUMMARIES, limit);
    truncateList(RECENT_RUN_SUMMARIES, limit);

    truncateList(RECENT_XCLBINS, limit);
    truncateList(RECENT_AIE_COMPILE_SUMMARIES, limit);
    truncateList(RECENT_AIE_RUN_SUMMARIES, limit);
    truncateList(RECENT_FLEXML, limit);
  }

  /**
   * Truncates the global search history with the same first-limit-entries rule.
   */
  public void limitRecentSearches(final int limit) {
    truncateList(GLOBAL_SEARCH_RECENT, limit);
  }

}
