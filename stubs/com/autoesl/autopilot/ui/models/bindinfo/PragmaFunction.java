/*
 * Stand-in for the high-level synthesis tool's report model: a function row of the binding tree,\n
 * a plain data class.
 */
package com.autoesl.autopilot.ui.models.bindinfo;

/**
 * A function of the binding tree with the memory and arithmetic resources it binds.
 */
public class PragmaFunction extends PragmaDetail {

  private String bram = "";
  private String dsp = "";
  private String uram = "";

  PragmaFunction(String name) {
    super(name);
  }

  public String getBRAM() {
    return bram;
  }

  public String getDSP() {
    return dsp;
  }

  public String getURAM() {
    return uram;
  }
}
