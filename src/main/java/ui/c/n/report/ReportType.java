/*
 * Each constant pairs a display name with an optional category name and a message resource, and
 * the ViewItem methods expose them: description, name and tooltip all return the display name,
 * while getCategory prefers the category name. getReportTitle and getNameForReport build titles
 * from those two names, with an optional " Report" suffix. Lookup goes either by constant
 * identifier through fromName or by display name through findByName, which falls back to ViewType
 * when no report type matches.
 */
package ui.c.n.report;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.views.ViewItem;
import ui.views.ViewType;
import ui.core.resources.messages.Messages;

/**
 * Enumeration of the main report categories.
 * 
 */
public enum ReportType implements ViewItem
{

  // every report type has a display name and an optional
  // secondary name that is used as its category when set
  AIE_ARRAY_REPORT( "Array", Messages.FrankViewType_AI_ENGINE_ARRAY ),
  AIE_CONSTRAINTS_REPORT( "Constraints", Messages.FrankViewType_CONSTRAINTS ),
  /**
   * Several constants share the display name "Summary", so findByName("Summary") always resolves
   * to this constant, the first of them in declaration order.
   */
  AIE_COMPILE_SUMMARY_REPORT( "Summary", Messages.FrankViewType_AI_ENGINE_COMPILE_SUMMARY ),
  AIE_DMA_ANALYSIS_REPORT( "DMA Analysis", Messages.FrankViewType_DMA_ANALYSIS ),
  AIE_DMA_LOCK_REPORT( "Lock Allocation", Messages.FrankViewType_DMA_LOCK ),
  AIE_GRAPH_REPORT( "Graph", Messages.FrankViewType_AI_ENGINE_GRAPH ),
  /**
   * Constants built with a null resource return null from getResource, so callers of getResource
   * must allow for that.
   */
  AIE_INPUT_GRAPH_REPORT( "Input Graph", (Resource2) null ),
  AIE_MAPPING_ANALYSIS_REPORT( "Mapping Analysis", Messages.FrankViewType_MAPPING_ANALYSIS ),
  AIE_METRICS_REPORT( "Performance Metrics", Messages.FrankViewType_PERFORMANCE_METRICS ),
  AIE_PACKET_SWITCHING_REPORT( "Packet Switching", Messages.FrankViewType_PACKET_SWITCHING ),
  /**
   * The middle string is the category, so getCategory returns "AI Engine Profile" here while
   * getName and getDescription stay "Profile".
   */
  AIE_PROFILE_REPORT( "Profile", "AI Engine Profile", Messages.FrankViewType_PROFILE ),
  AIE_RUN_SUMMARY_REPORT( "Summary", Messages.FrankViewType_AI_ENGINE_RUN_SUMMARY ),
  AIE_STATE_DUMP_REPORT( "State Dump", Messages.FrankViewType_STATE_DUMP ),
  AIE_X86_DEADLOCK_ANALYSIS_REPORT( "Deadlock Analysis", (Resource2) null ),
  PL_DEADLOCK_ANALYSIS_REPORT( "PL Deadlock Analysis", (Resource2) null ),
  AIE_SIMULATOR_OUTPUT_REPORT( "Simulator Output", Messages.FrankViewType_SIMULATOR_OUTPUT ),
  AIE_TRACE_REPORT( "Trace", "AI Engine Trace", Messages.FrankViewType_TRACE ),
  APPLICATION_TIMELINE_REPORT( "Application Timeline", Messages.FrankViewType_APPLICATION_TIMELINE ),
  BUILD_SUMMARY_REPORT( "Summary", Messages.FrankViewType_BUILD_SUMMARY ),
  CHESS_REPORT( "AI Engine Compilation", (Resource2) null ),
  CONSOLE( "Console", Messages.FrankViewType_CONSOLE ),
  FLEXML_ORG_GRAPH_REPORT( "Original Graph", (Resource2) null ),
  FLEXML_FUSED_GRAPH_REPORT( "Fused Graph", (Resource2) null ),
  FLEXML_MAPPED_GRAPH_REPORT( "Mapped Graph", (Resource2) null ),
  FLEXML_SCHEDULE_REPORT( "Schedule", Messages.FrankViewType_FLEXML_SCHEDULE ),
  FLEXML_SUMMARY_REPORT( "Summary", Messages.FrankViewType_FLEXML_SCHEDULE ),
  GETTING_STARTED( "Getting Started", Messages.FrankViewType_GETTING_STARTED ),
  HLS_REPORT( "HLS Synthesis", Messages.FrankViewType_HLS_SYNTHESIS ),
  HTML_FILE( "HTML", Messages.FrankViewType_HTML_FILE ),
  KERNEL_ESTIMATE_REPORT( "Kernel Estimate", Messages.FrankViewType_KERNEL_ESTIMATE ),
  KERNEL_GUIDANCE_REPORT( "Kernel Guidance", Messages.FrankViewType_KERNEL_GUIDANCE ),
  LINK_STRATEGY_SUMMARY_REPORT( "Summary", Messages.FrankViewType_LINK_STRATEGY_SUMMARY ),
  LOG_REPORT( "Log", Messages.FrankViewType_LOG ),
  OPERATION_TRACE_REPORT( "Operation Trace", Messages.FrankViewType_OPERATION_TRACE ),
  PLATFORM_DIAGRAM_REPORT( "Platform Diagram", Messages.FrankViewType_PLATFORM_DIAGRAM ),
  PROFILE_SUMMARY_REPORT( "Profile Summary", Messages.FrankViewType_PROFILE_SUMMARY ),
  REPORT_NAVIGATOR( "Navigator", Messages.FrankViewType_NAVIGATOR ),
  RUN_GUIDANCE_REPORT( "Run Guidance", Messages.FrankViewType_RUN_GUIDANCE ),
  RUN_SUMMARY_REPORT( "Summary", Messages.FrankViewType_RUN_SUMMARY ),
  SOURCE_FILE( "Source", Messages.FrankViewType_SOURCE_FILE ),
  SYSTEM_DIAGRAM_REPORT( "System Diagram", Messages.FrankViewType_SYSTEM_DIAGRAM ),
  SYSTEM_ESTIMATE_REPORT( "System Estimate", Messages.FrankViewType_SYSTEM_ESTIMATE ),
  SYSTEM_GUIDANCE_REPORT( "System Guidance", Messages.FrankViewType_SYSTEM_GUIDANCE ),
  TEXT_FILE( "Text", Messages.FrankViewType_TEXT_FILE ),
  AUTOMATION_SUMMARY_REPORT( "Vivado Automation Summary", (Resource2) null ),
  TIMING_SUMMARY_REPORT( "Timing Summary", Messages.FrankViewType_TIMING_SUMMARY ),
  TIMING_SUMMARY_FAIL_REPORT( "Slack Timing Summary", (Resource2) null ),
  UTILIZATION_REPORT( "Utilization", Messages.FrankViewType_UTILIZATION ),
  VP_TRACE_REPORT( "Timeline Trace", Messages.FrankViewType_TIMELINE_TRACE ),
  WAVEFORM_REPORT( "Waveform", Messages.FrankViewType_WAVEFORM ),
  XCLBIN_SUMMARY_REPORT( "Summary", Messages.FrankViewType_XCLBIN_SUMMARY ),
  DEVICE_MAP_REPORT( "Device Map", Messages.FrankViewType_DEVICE_MAP );

  @SuppressWarnings( "unused" )
  private static void initStrings()
  {
    String Array = "Array";
    String Constraints = "Constraints";
    String Summary = "Summary";
    String DmaAnalysis = "DMA Analysis";
    String LockAllocation = "Lock Allocation";
    String Graph = "Graph";
    String MappingAnalysis = "Mapping Analysis";
    String PerformanceMetrics = "Performance Metrics";
    String PacketSwitching = "Packet Switching";
    String AiEngineProfile = "AI Engine Profile";
    String AieRunSummary = "Summary";
    String StateDump = "State Dump";
    String SimulatorOutput = "Simulator Output";
    String AiEngineTrace = "AI Engine Trace";
    String ApplicationTimeline = "Application Timeline";
    String BuildSummary = "Summary";
    String Chess = "AI Engine Compilation";
    String Console = "Console";
    String GettingStarted = "Getting Started";
    String HlsReport = "HLS Synthesis";
    String HtmlFile = "HTML";
    String KernelEstimate = "Kernel Estimate";
    String KernelGuidance = "Kernel Guidance";
    String Log = "Log";
    String OperationTrace = "Operation Trace";
    String PlatformDiagram = "Platform Diagram";
    String ProfileSummary = "Profile Summary";
    String Navigator = "Navigator";
    String RunGuidance = "Run Guidance";
    String RunSummary = "Summary";
    String Source = "Source";
    String SystemDiagram = "System Diagram";
    String SystemEstimate = "System Estimate";
    String SystemGuidance = "System Guidance";
    String Text = "Text";
    String TimingSummary = "Timing Summary";
    String Utilization = "Utilization";
    String TimelineTrace = "Timeline Trace";
    String Waveform = "Waveform";
    String XclbinSummary = "Summary";
    String DeviceMap = "Device Map";
  }

  /**
   * Enum.valueOf matches the constant identifier such as "CONSOLE", not the display name
   * "Console". It throws IllegalArgumentException for an unknown name and NullPointerException for
   * null.
   */
  public static ReportType fromName( String name )
  {
    return Enum.valueOf( ReportType.class, name );
  }

  /**
   * This is the name users will see in various places
   */
  private String displayName;
  /**
   * Optional secondary name, used as the category when set
   */
  private String altName;
  /**
   * Stays false unless one of the constructors taking a boolean is used. Every constant above uses
   * a constructor without it, so isReadOnly returns false for each of them.
   */
  private boolean external;
  private Resource2 m_resource;

  // constructor for types which have only a name and no category
  ReportType( String name, Resource2 resrc )
  {
    displayName = name;
    m_resource = resrc;
  }

  ReportType( String name, boolean isExternal, Resource2 resrc )
  {
    displayName = name;
    this.external = isExternal;
    m_resource = resrc;
  }

  /**
   * The category lands in altName, which getCategory and so getReportTitle read in place of the
   * display name.
   */
  ReportType( String name, String category, Resource2 resrc )
  {
    displayName = name;
    altName = category;
    m_resource = resrc;
  }

  ReportType( String name, String category, boolean isExternal, Resource2 resrc )
  {
    displayName = name;
    altName = category;
    this.external = isExternal;
    m_resource = resrc;
  }

  @Override
  public String getDescription()
  {
    return getName();
  }

  @Override
  public String getCategory()
  {
    // The fallback means a constant without a category uses its display name as its category:
    // CONSOLE gives "Console", while AIE_TRACE_REPORT gives "AI Engine Trace".
    return StringUtils2.isNotEmpty( altName ) ? altName : getDescription();
  }

  public String getReportTitle( boolean includeReportKeyword )
  {
    String title = getCategory();
    // Because getCategory already falls back to the display name, this branch is taken only when
    // both the category name and the display name are empty as judged by StringUtils2.isNotEmpty.
    if( !StringUtils2.isNotEmpty( title ) )
      return getNameForReport( includeReportKeyword );
    // Example: AIE_PROFILE_REPORT with true gives "AI Engine Profile Report", and with false gives
    // "AI Engine Profile".
    if( includeReportKeyword )
      return StringUtils2.concat( title, " Report" );
    return title;
  }

  public String getNameForReport( boolean forGetReport )
  {
    // Unlike getReportTitle, this ignores the category, so AIE_PROFILE_REPORT with true gives
    // "Profile Report".
    String value = getDescription();
    if( forGetReport )
      return StringUtils2.concat( value, " Report" );
    return value;
  }

  @Override
  public String getName()
  {
    return displayName;
  }

  @Override
  public Resource2 getResource()
  {
    return m_resource;
  }

  /**
   * Key of the search action in the toolbar of the report's view, such as "_chess_report".
   */
  public String getSearchId()
  {
    // Built from the constant identifier rather than the display name, so ids stay distinct even
    // where display names repeat: CONSOLE gives "_console", and BUILD_SUMMARY_REPORT gives
    // "_build_summary_report".
    return "_" + name().toLowerCase();
  }

  @Override
  public String getTooltip()
  {
    return getName();
  }

  @Override
  public boolean isReadOnly()
  {
    // A read-only result here only reflects the external flag set at construction.
    return external;
  }

  public static ViewItem findByName( String name )
  {
    // The scan runs in declaration order and compares display names exactly and case-sensitively;
    // a null name matches nothing here and goes on to ViewType.
    for( ReportType type : ReportType.values() )
    {
      if( type.getName().equals( name ) )
        return type;
    }
    // Reached only when no report type has this display name, so the result can be a non-report
    // view item.
    return ViewType.findByName( name );
  }

}
