/*
 * Stand-in for the build tools' summary library: one report entry of a summary, a plain data
 * class that keeps what it is given.
 */
package com.xilinx.frank.frameworks;

import java.nio.file.Path;
import java.util.Locale;

/**
 * A file that a build or run step produced, with its file format and its kind.
 */
public class Report {

  /** The format of a report file. FT_UNKNOWN asks for any format when filtering. */
  public enum FileType {
    FT_UNKNOWN, TEXT, JSON, XML, TCL, BINARY, BINARY_PROTOBUF
  }

  /** What a report file holds. */
  public enum ReportType {
    RT_UNKNOWN,
    AIE_COMPILER_REPORT,
    AIE_COMPILER_WORKDIR,
    AIE_CONTRAINTS,
    AIE_CONTROL_CONFIG,
    AIE_CORE_COMPILE_LOG,
    AIE_CORE_PROJECT,
    AIE_DEBUG_CONFIG,
    AIE_EVENT_DYNAMIC_CONFIG,
    AIE_EVENT_RUNTIME_CONFIG,
    AIE_EVENT_TRACE,
    AIE_FUNCT_PROFILE,
    AIE_GRAPH,
    AIE_GRAPH_MAPPED,
    AIE_GRAPH_PARTITION,
    AIE_INSTR_PROFILE,
    AIE_LOCK_ALLOCATION,
    AIE_PACKET_SWITCHING,
    AIE_PROFILE,
    AIE_ROUTER_SOLUTION,
    AIE_RUNTIME_STATUS,
    AIE_SIM_FIFO_GUIDANCE,
    AIE_X86SIM_DEADLOCK_ANALYSIS,
    AIE_X86SIM_DUMP,
    FLEXML_SCHEDULE,
    GLOBAL_REPORT_TIMING_SUMMARY,
    GLOBAL_REPORT_TIMING_SUMMARY_CONCISE,
    GLOBAL_REPORT_UTILIZATION,
    GLOBAL_RULECHECK_GUIDANCE,
    GLOBAL_SLR_UTIL_PLACED,
    GLOBAL_SLR_UTIL_ROUTED,
    GLOBAL_SYSTEM_ESTIMATE,
    GLOBAL_UTILIZATION_PLACEMENT,
    GLOBAL_UTILIZATION_ROUTE,
    GLOBAL_UTILIZATION_SYNTHESIS,
    GUIDANCE_THRESHOLDS,
    KERNEL_HLS_CSYNTH,
    KERNEL_HLS_DRC_SYNTHESIS,
    KERNEL_HLS_REPORT,
    KERNEL_PROFILE,
    KERNEL_SERVICE,
    KERNEL_TRACE,
    KERNEL_UTILIZATION_PLACEMENT,
    KERNEL_UTILIZATION_ROUTE,
    KERNEL_UTILIZATION_SYNTHESIS,
    NOC_PROFILE,
    OPERATION_TRACE,
    PL_DEADLOCK_DIAGNOSIS,
    PROFILE_SUMMARY,
    RUN_LOG,
    SIMULATOR_OUTPUT,
    STATE_SNAPSHOT,
    SYSTEM_DIAGRAM,
    SYSTEM_DIAGRAM_PLUS,
    VARIABLE_CHANGE_DUMP,
    VITIS_AI_PROFILE,
    VP_TRACE,
    WAVEFORM_CUSTOMIZE,
    WAVEFORM_DATABASE,
    WAVEFORM_PREFS,
    XCLBIN_INFO,
    XOCL_EVENTS,
    XRT_POWER_PROFILE
;

    /**
     * @return the name in words, e.g. "Kernel Utilization Route" for KERNEL_UTILIZATION_ROUTE
     */
    public String getDisplayName() {
      StringBuilder text = new StringBuilder();
      for (String word : name().split("_")) {
        if (word.isEmpty()) {
          continue;
        }
        if (text.length() > 0) {
          text.append(' ');
        }
        text.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
      }
      return text.toString();
    }
  }

  private final Path reportFile;
  private final FileType fileType;
  private final ReportType reportType;
  private final String name;

  public Report(Path reportFile, FileType fileType, ReportType reportType, String name) {
    this.reportFile = reportFile;
    this.fileType = fileType;
    this.reportType = reportType;
    this.name = name;
  }

  /**
   * @return when the report file was last written, or null when it cannot be found
   */
  public java.util.Date getLogTimestamp() {
    if (reportFile == null) {
      return null;
    }
    java.io.File file = reportFile.toFile();
    return file.exists() ? new java.util.Date(file.lastModified()) : null;
  }

  public Path getReportFile() {
    return reportFile;
  }

  public FileType getFileType() {
    return fileType;
  }

  public ReportType getReportType() {
    return reportType;
  }

  /**
   * @return true when the report's content is read as bytes from its summary (an archive entry)
   *         rather than from a file of its own on disk
   */
  public boolean supportsFileAsByteArray() {
    return reportFile == null || !java.nio.file.Files.isRegularFile(reportFile);
  }
}
