package app.utilization.files;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.utilization.report.UtilizationReport;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.navigation.NavigableReportTab;

/**
 *
 * Report File Utilization methods.
 *
 */
public class ReportFiles {  
  
  /**
   * Helper method to filter and resolve an rpt file context, this method attempt to filter by Rpt file,
   * even input file dont have an rpt extension, check its corresponding rpt file.
   * 
   * @param contextFile the file to resolve
   * 
   * @return the corresponding rpt file for a given file
   */
  public static File resolveRptFile(File contextFile) {
    // Dont process null files.
    if (contextFile == null) return null; 
    // filter by rpt file
    if (FileUtils3.getExtension(contextFile).equalsIgnoreCase("rpt")) return contextFile;
    // For a non-rpt file, look for a sibling with the same base name and an rpt extension; it is
    // returned only if it exists on disk, otherwise null.
    String rptFile = FileUtils3.changeExtension(contextFile, "rpt");
    if (!StringUtils2.isNotEmpty(rptFile)) return null;
    File f = new File(rptFile);
    if (!FileUtils3.exists(f)) return null;
    return f;
  }
  
  /**
   * Utilitly to find kernel reports 
   * 
   * @param contextFile a report file or the directory holding the reports
   */
  public static List<File> findKernelReports(File contextFile) {
    List<File> kernelReports = new ArrayList<File>();
    List<File> reportFiles = new ArrayList<File>();
    List<File> utilFiles = new ArrayList<File>();
    // A null context gives an empty list, never null.
    if (contextFile == null) return kernelReports;
    // A plain file is searched in its parent directory, so reports lying next to it are found as
    // well.
    File reportsDir = contextFile.isDirectory() ? contextFile : contextFile.getParentFile();
    try {
      reportFiles.addAll(CollectionUtils.toList(FileUtils3.listFiles(reportsDir, "_util_", FileFilters.kernelReportFilter())));
      utilFiles.addAll(CollectionUtils.toList(FileUtils3.listFiles(reportsDir, "_util_", FileFilters.kernelUtilFilter())));
      // Find  the reports associated with the report files in the working directory
      // 1) Kernel reports
      for (File f : utilFiles) {
        if (FileFilters.isKernelRouteUtil(f)) {
          // Post Route Kernel Report
          kernelReports.add(f);
          continue;
        }
        if (FileFilters.isKernelPlacementUtil(f)) {
          // Post Placement Kernel Report
          kernelReports.add(f);
          continue;
        }
        if (FileFilters.isKernelSynthesisUtil(f)) {
          // Post Synthesis Kernel Report
          kernelReports.add(f);
          continue;
        }
      }
      for (File f : reportFiles) {
        if (FileFilters.isKernelRouteReport(f)) {
          // Post Route Kernel Report
          kernelReports.add(f);
          continue;
        }
        if (FileFilters.isKernelPlacementReport(f)) {
          // Post Placement Kernel Report
          kernelReports.add(f);
          continue;
        }
        if (FileFilters.isKernelSynthesisReport(f)) {
          // Post Synthesis Kernel Report
          kernelReports.add(f);
          continue;
        }
      }
    } catch (Exception e) {  
      // ignored, the reports found so far are returned
    }
    
    // Nothing found: fall back to the context file itself
    if (!CollectionUtils.isNotEmpty(kernelReports) && 
        (FileFilters.isKernelUtilFile(contextFile) ||
         FileFilters.isKernelReportFile(contextFile))) {
      // Used only when the directory search found nothing and the context file itself is a kernel
      // util or report file.
      kernelReports.add(contextFile);
    }

    return kernelReports;
  }
  
  /**
   * Same search as findKernelReports but with the global filters: an empty list for null, the
   * parent directory for plain files, and the context file as fallback when nothing else is found.
   */
  public static List<File> findGlobalReports(File contextFile) {
    List<File> globalReports = new ArrayList<File>();
    List<File> reportFiles = new ArrayList<File>();
    List<File> utilFiles = new ArrayList<File>();
    if (contextFile == null) return globalReports;
    File reportsDir = contextFile.isDirectory() ? contextFile : contextFile.getParentFile();
    try {
      reportFiles.addAll(CollectionUtils.toList(FileUtils3.listFiles(reportsDir, "_util_", FileFilters.globalReportFilter())));
      utilFiles.addAll(CollectionUtils.toList(FileUtils3.listFiles(reportsDir, "_util_", FileFilters.globalUtilFilter())));
      // Find  the reports associated with the report files in the working directory
      // 1) Global reports
      for (File f : utilFiles) {
        if (FileFilters.isGlobalRouteUtil(f)) {
          // Post Route Global Report
          globalReports.add(f);
          continue;
        }
        if (FileFilters.isGlobalPlacementUtil(f)) {
          // Post Placement Global Report
          globalReports.add(f);
          continue;
        }
        if (FileFilters.isGlobalSynthesisUtil(f)) {
          // Post Synthesis Global Report
          globalReports.add(f);
          continue;
        }
      }
      for (File f : reportFiles) {
        if (FileFilters.isGlobalRouteReport(f)) {
          // Post Route Global Report
          globalReports.add(f);
          continue;
        }
        if (FileFilters.isGlobalPlacementReport(f)) {
          // Post Placement Global Report
          globalReports.add(f);
          continue;
        }
        if (FileFilters.isGlobalSynthesisReport(f)) {
          // Post Synthesis Global Report
          globalReports.add(f);
          continue;
        }
      }
    } catch (Exception e) {  
      // ignored, the reports found so far are returned
    }

    // Nothing found: fall back to the context file itself
    if (!CollectionUtils.isNotEmpty(globalReports) && 
        (FileFilters.isGlobalUtilFile(contextFile) ||
         FileFilters.isGlobalReportFile(contextFile))) {
      globalReports.add(contextFile);
    }

    return globalReports;
  }
  
  /**
   * Helper method to resolve and filter by rpt files, the method
   * 
   * @param files the files to resolve
   * @return the distinct rpt files found for the given files
   */
  public static List<File> resolveRptFiles(List<File> files) {
    // Null or empty input gives a new empty list.
    if (!CollectionUtils.isNotEmpty(files)) return new ArrayList<File>();
    List<File> rptFiles = new ArrayList<File>(files.size());
    for (File f : files) {
      File rptFile = resolveRptFile(f);
      // Files with no rpt counterpart and repeats are dropped, so the first-seen order is kept.
      // The contains check is linear, so large inputs cost quadratic time.
      if (rptFile == null || rptFiles.contains(rptFile)) continue;
      rptFiles.add(rptFile);
    }
    return rptFiles;
  } 

  public static List<File> findAllReports(File contextFile) {
    List<File> globalReports = findGlobalReports(contextFile);
    List<File> kernelReports = findKernelReports(contextFile);
    List<File> allReports = new ArrayList<File>();
    // Kernel reports come first, then global ones.
    allReports.addAll(kernelReports);
    allReports.addAll(globalReports);
    return allReports;
  }
  
  
  /**
   * Returns the report attached to the given section
   * 
   * @param section the section to read
   * 
   * @return the Utilization Report attached to the section
   */
  public static UtilizationReport asReportSection(NavigableReportTab section) {
    // A null attached object passes through as null. Any other type throws ClassCastException.
    return (UtilizationReport)section.getAttachedObject();
  }


  /**
   * Returns the first file, in the report's own order, that matches the kind, or null if none
   * does. A null kind throws NullPointerException at the switch.
   */
  public static File findReportFile(UtilizationReport report, ReportKind kind) {   
    for (File f : report.getReportFiles()) {
      switch (kind) {
      case POST_PLACEMENT_REPORT:
        if (FileFilters.isKernelPlacementReport(f)) { return f; }
        continue;
      case POST_PLACEMENT_SLR_REPORT:
        if (FileFilters.isPlacementSlrReport(f)) { return f; }
        continue;
      case POST_ROUTE_REPORT:
        if (FileFilters.isKernelRouteReport(f)) { return f; }
        continue;
      case POST_ROUTE_SLR_REPORT:
        if (FileFilters.isRouteSlrReport(f)) { return f; }
        continue;
      case POST_SYNTHESIS_REPORT:
        if (FileFilters.isKernelSynthesisReport(f)) { return f; }
        continue;
      } 
    }    
    return null;
  }
  
  /**
   * Checks run in order and the first match wins: kernel before global, and SLR before plain
   * global. A null or unrecognised file gives null.
   */
  public static Report.ReportType toReportType(File reportFile) {
    if (reportFile == null) return null;
    if (FileFilters.isKernelRouteReport(reportFile)) { // Kernel Post Route 
      return Report.ReportType.KERNEL_UTILIZATION_ROUTE;
    }
    if (FileFilters.isKernelPlacementReport(reportFile)) { // Kernel Post Placement
      return Report.ReportType.KERNEL_UTILIZATION_PLACEMENT;
    }
    if (FileFilters.isKernelSynthesisReport(reportFile)) { // Kernel Post Synthesis 
      return Report.ReportType.KERNEL_UTILIZATION_SYNTHESIS;
    }
    // Global SLR Reports
    if (FileFilters.isGlobalRouteSlrReport(reportFile)) { // Global Post Route SLR
      return Report.ReportType.GLOBAL_SLR_UTIL_ROUTED;
    }  
    if (FileFilters.isGlobalPlacementSlrReport(reportFile)) { // Global Post Placement SLR
      return Report.ReportType.GLOBAL_SLR_UTIL_PLACED;
    }  
    // Global Reports
    if (FileFilters.isGlobalRouteReport(reportFile)) { // Global Post Route
      return Report.ReportType.GLOBAL_UTILIZATION_ROUTE;
    }
    if (FileFilters.isGlobalPlacementReport(reportFile)) { // Global Post Placement
      return Report.ReportType.GLOBAL_UTILIZATION_PLACEMENT;
    }
    if (FileFilters.isGlobalSynthesisReport(reportFile)) { // Global Post Synthesis
      return Report.ReportType.GLOBAL_UTILIZATION_SYNTHESIS;
    }    
    return null;
  }
  
  /**
   * An empty or null list returns null before the type is read; otherwise a null type throws at
   * the switch. Types not listed below never match.
   */
  public static File findReportFile(Report.ReportType type, List<File> reportFiles) {
    if (!CollectionUtils.isNotEmpty(reportFiles)) return null;
    for (File f : reportFiles) {
      switch (type) {
      // KERNEL Reports
      case KERNEL_UTILIZATION_ROUTE:
        if (FileFilters.isKernelRouteReport(f)) { return f; }
        continue;
      case KERNEL_UTILIZATION_PLACEMENT:
        if (FileFilters.isKernelPlacementReport(f)) { return f; }
        continue;
      case KERNEL_UTILIZATION_SYNTHESIS:
        if (FileFilters.isKernelSynthesisReport(f)) { return f; }
        continue;
      // Global Reports
      case GLOBAL_SLR_UTIL_ROUTED:
        if (FileFilters.isGlobalRouteSlrReport(f)) { return f; }
        continue;
      case GLOBAL_SLR_UTIL_PLACED:
        if (FileFilters.isGlobalPlacementSlrReport(f)) { return f; }
        continue;
      case GLOBAL_UTILIZATION_ROUTE:
        if (FileFilters.isGlobalRouteReport(f)) { return f; }
        continue;
      case GLOBAL_UTILIZATION_PLACEMENT:
        if (FileFilters.isGlobalPlacementReport(f)) { return f; }
        continue;
      case GLOBAL_UTILIZATION_SYNTHESIS:
        if (FileFilters.isGlobalSynthesisReport(f)) { return f; }
        continue;
      default:
        continue;
      }
    } 
    return null;
  }

  
}
