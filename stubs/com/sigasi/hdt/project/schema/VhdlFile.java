/*
 * Stand-in for the HDL language server's project file model: a VHDL source file, a plain data
 * class.
 */
package com.sigasi.hdt.project.schema;

/**
 * A VHDL source file of the project and its language version.
 */
public class VhdlFile {

  private VhdlLanguageLevel languageLevel;
  private FileInfo fileInfo;

  public void setLanguageLevel(VhdlLanguageLevel languageLevel) {
    this.languageLevel = languageLevel;
  }

  public void setFileInfo(FileInfo fileInfo) {
    this.fileInfo = fileInfo;
  }
}
