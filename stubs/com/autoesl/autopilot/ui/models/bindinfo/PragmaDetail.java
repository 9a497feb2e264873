/*
 * Stand-in for the high-level synthesis tool's report model: the common part of a row of the
 * binding tree (functions, loops, operations, storage), a plain data class.
 */
package com.autoesl.autopilot.ui.models.bindinfo;

import java.util.ArrayList;

/**
 * A row of the binding tree: what a source pragma or directive bound, where it stands in the
 * source, and its child rows.
 */
public class PragmaDetail {

  private final String name;
  private String control = "";
  private String impl = "";
  private String rtlModule = "";
  private String fileName = "";
  private String lineNumber = "0";
  private int latency;
  private PragmaDetail parent;
  private final ArrayList<PragmaDetail> children = new ArrayList<>();

  public PragmaDetail() {
    this("");
  }

  PragmaDetail(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** @return how the binding was asked for (a pragma, a directive, or automatic) */
  public String getControl() {
    return control;
  }

  /** @return the implementation chosen */
  public String getImpl() {
    return impl;
  }

  public String getRtlModule() {
    return rtlModule;
  }

  public String getFileName() {
    return fileName;
  }

  /** @return the source line, as a number in text */
  public String getLineNumber() {
    return lineNumber;
  }

  public int getLatency() {
    return latency;
  }

  /** @return the row above, null for the root */
  public PragmaDetail getParent() {
    return parent;
  }

  public ArrayList<PragmaDetail> getChildren() {
    return children;
  }
}
