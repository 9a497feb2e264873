/*
 * Stand-in for the high-level synthesis tool's report model: the reader of its report files. This
 * stand-in reads none: it finds no module and no detailed report, so callers show no hierarchy and
 * search the report folder themselves.
 */
package com.autoesl.autopilot.ui.models.module;

/**
 * Reads the module hierarchy of a synthesis report.
 */
public class ModuleHierarchyInfoParser {

  private ModuleHierarchyInfoParser() {
  }

  /**
   * @param reportPath the report file
   * @return the top module, null when the report can't be read
   */
  public static ModuleInfo getHierachyModule(String reportPath) {
    return null;
  }

  /**
   * @param reportPath the report file
   * @return the detailed text report beside it, null when not known
   */
  public static String getDetailedTextReportFile(String reportPath) {
    return null;
  }
}
