/*
 * Stand-in for the HDL language server's project file model: a project of HDL files, a plain data
 * class.
 */
package com.sigasi.hdt.project.schema;

/**
 * A project for the language server: its metadata and its VHDL and Verilog files.
 */
public class Project {

  private Metadata metadata;
  private VhdlProjectInfo vhdlProjectInfo;
  private VerilogProjectInfo verilogProjectInfo;

  public Metadata getMetadata() {
    return metadata;
  }

  public void setMetadata(Metadata metadata) {
    this.metadata = metadata;
  }

  public void setVhdlProjectInfo(VhdlProjectInfo vhdlProjectInfo) {
    this.vhdlProjectInfo = vhdlProjectInfo;
  }

  public void setVerilogProjectInfo(VerilogProjectInfo verilogProjectInfo) {
    this.verilogProjectInfo = verilogProjectInfo;
  }
}
