/*
 * Stand-in for the high-level synthesis tool's report model: a row that groups loops, a plain data
 * class.
 */
package com.autoesl.autopilot.ui.models.module;

/**
 * A group of loops of a synthesized module.
 */
public class LoopGroup extends BasedInfo {

  private String worstIterationLatency = "";

  public String getWorstIterationLatency() {
    return worstIterationLatency;
  }
}
