/*
 * Stand-in for the high-level synthesis tool's report model: the common part of a module, loop or
 * loop group row, a plain data class.
 */
package com.autoesl.autopilot.ui.models.module;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the synthesis report's module hierarchy: its place in the source, its latencies and
 * its child rows.
 */
public class BasedInfo {

  private String name = "";
  private String filePath = "";
  private int lineNumber;
  private String issueType = "";
  private String worstLatency = "";
  private String worstAbsoluteLatency = "";
  private String iterationLatency = "";
  private String pipelined = "";
  private final List<BasedInfo> children = new ArrayList<>();

  public String getName() {
    return name;
  }

  public String getFilePath() {
    return filePath;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public String getIssueType() {
    return issueType;
  }

  public String getWorstLatency() {
    return worstLatency;
  }

  public String getWorstAbsoluteLatency() {
    return worstAbsoluteLatency;
  }

  public String getIterationLatency() {
    return iterationLatency;
  }

  public String getPipelined() {
    return pipelined;
  }

  /** @return the child rows shown under this one in the report tree */
  public List<BasedInfo> getChildren4Rpt() {
    return children;
  }
}
