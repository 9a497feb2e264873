/*
 * Stand-in for the high-level synthesis tool's report model: a loop row, a plain data class.
 */
package com.autoesl.autopilot.ui.models.module;

/**
 * A loop of a synthesized module.
 */
public class LoopInfo extends BasedInfo {

  private String worstIterationLatency = "";
  private String pipelineII = "";
  private String tripCount = "";

  public String getWorstIterationLatency() {
    return worstIterationLatency;
  }

  /** @return the initiation interval of the pipelined loop */
  public String getPipelineII() {
    return pipelineII;
  }

  public String getTripCount() {
    return tripCount;
  }
}
