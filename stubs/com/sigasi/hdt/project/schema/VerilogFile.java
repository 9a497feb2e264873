/*
 * Stand-in for the HDL language server's project file model: a Verilog source file, a plain data
 * class.
 */
package com.sigasi.hdt.project.schema;

/**
 * A Verilog or SystemVerilog source file of the project and its language version.
 */
public class VerilogFile {

  private VerilogLanguageLevel languageLevel;
  private FileInfo fileInfo;

  public void setLanguageLevel(VerilogLanguageLevel languageLevel) {
    this.languageLevel = languageLevel;
  }

  public FileInfo getFileInfo() {
    return fileInfo;
  }

  public void setFileInfo(FileInfo fileInfo) {
    this.fileInfo = fileInfo;
  }
}
