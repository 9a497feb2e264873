/*
 * Stand-in for the build tools' summary library: one step of a build or run, a plain data class.
 * The summaries of this stand-in read no steps, so a step answers its defaults.
 */
package com.xilinx.frank.frameworks;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A step of a build or run, with its command, times, outputs and sub-steps.
 */
public class BuildStep {

  /** The state of a step. */
  public enum BuildStatus {
    UNKNOWN, RUNNING, PASSED, FAILED, PARTIALLY_DONE, PROMOTED
  }

  /** A settings file that a step's command line names. */
  public static class IniFile {
    public Path m_file;
  }

  private String name = "";
  private String commandLine = "";
  private final List<String> args = new ArrayList<>();
  private Path buildDir;
  private Date startTimestamp;
  private Date endTimestamp;
  private long duration;
  private BuildStatus status = BuildStatus.UNKNOWN;
  private BuildStatus multiStatus = BuildStatus.UNKNOWN;
  private final List<Report> reports = new ArrayList<>();
  private final List<Path> logs = new ArrayList<>();
  private final List<IniFile> iniFiles = new ArrayList<>();
  private final List<BuildStep> buildSteps = new ArrayList<>();

  public String getName() {
    return name;
  }

  void setName(String name) {
    this.name = name;
  }

  void setStatus(BuildStatus status) {
    this.status = status;
  }

  public String getCommandLine() {
    return commandLine;
  }

  public List<String> getArgs() {
    return args;
  }

  public Path getBuildDir() {
    return buildDir;
  }

  public Date getStartTimestamp() {
    return startTimestamp;
  }

  public Date getEndTimestamp() {
    return endTimestamp;
  }

  /** @return the run time in milliseconds */
  public long getDuration() {
    return duration;
  }

  public BuildStatus getStatus() {
    return status;
  }

  /** @return the state of a step that runs several strategies at once */
  public BuildStatus getMultiStatus() {
    return multiStatus;
  }

  public List<Report> getReports() {
    return reports;
  }

  public List<Path> getLogs() {
    return logs;
  }

  public List<IniFile> getIniFiles() {
    return iniFiles;
  }

  /** @return the sub-steps */
  public List<BuildStep> getBuildSteps() {
    return buildSteps;
  }
}
