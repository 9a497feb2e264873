/*
 * Stand-in for the build tools' summary library: what a build step builds, a plain data class.
 */
package com.xilinx.frank.frameworks;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A kernel or binary container that a build step builds, with its steps and reports.
 */
public abstract class BuildTarget {

  /** The kind of a build target. */
  public enum BuildTargetType {
    KERNEL, BINARY_CONTAINER
  }

  private String name = "";
  private File file;
  private String dsaName = "";
  private BuildStep.BuildStatus status = BuildStep.BuildStatus.UNKNOWN;
  private final List<BuildStep> buildSteps = new ArrayList<>();
  private final List<Report> reports = new ArrayList<>();
  private final List<Path> logs = new ArrayList<>();

  public abstract BuildTargetType getType();

  public String getName() {
    return name;
  }

  void setName(String name) {
    this.name = name;
  }

  /** @return the file built */
  public File getFile() {
    return file;
  }

  /** @return the platform file name that the target was built for */
  public String getDsaName() {
    return dsaName;
  }

  public BuildStep.BuildStatus getStatus() {
    return status;
  }

  public List<BuildStep> getBuildSteps() {
    return buildSteps;
  }

  public List<Report> getReports() {
    return reports;
  }

  /** @return the reports, each file once (the first report that names it) */
  public List<Report> getNonDuplicateReports() {
    Map<Path, Report> byFile = new LinkedHashMap<>();
    for (Report report : reports) {
      byFile.putIfAbsent(report.getReportFile(), report);
    }
    return new ArrayList<>(byFile.values());
  }

  /**
   * @param fileType FT_UNKNOWN for any format
   * @return the reports of that kind and format
   */
  public List<Report> getFilteredReports(Report.ReportType reportType, Report.FileType fileType) {
    return Summary.filter(reports, reportType, fileType);
  }

  public List<Path> getLogs() {
    return logs;
  }
}
