/*
 * Stand-in for the high-level synthesis tool's report model: a storage row of the binding tree,\n
 * a plain data class.
 */
package com.autoesl.autopilot.ui.models.bindinfo;

/**
 * A variable's storage in the binding tree and the memories bound to it.
 */
public class PragmaStorageType extends PragmaDetail {

  private String storageType = "";
  private String variable = "";
  private String bram = "";
  private String uram = "";

  public String getStorageType() {
    return storageType;
  }

  public String getVariable() {
    return variable;
  }

  public String getBRAM() {
    return bram;
  }

  public String getURAM() {
    return uram;
  }
}
