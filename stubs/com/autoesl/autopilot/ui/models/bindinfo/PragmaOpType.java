/*
 * Stand-in for the high-level synthesis tool's report model: an operation row of the binding tree,
 * a plain data class.
 */
package com.autoesl.autopilot.ui.models.bindinfo;

/**
 * An operation of the binding tree and the arithmetic resources bound to it.
 */
public class PragmaOpType extends PragmaDetail {

  private String opType = "";
  private String variable = "";
  private String dsp = "";

  public String getOpType() {
    return opType;
  }

  public String getVariable() {
    return variable;
  }

  public String getDSP() {
    return dsp;
  }
}
