/*
 * Stand-in for the HDL language server's project file model: the VHDL part of a project, a plain
 * data class.
 */
package com.sigasi.hdt.project.schema;

import java.util.List;

/**
 * The VHDL sequences of a project and the version of files that name none.
 */
public class VhdlProjectInfo {

  private List<VhdlSequence> vhdlSequences;
  private VhdlLanguageLevel defaultLanguageLevel;

  public void setVhdlSequences(List<VhdlSequence> vhdlSequences) {
    this.vhdlSequences = vhdlSequences;
  }

  public void setDefaultLanguageLevel(VhdlLanguageLevel defaultLanguageLevel) {
    this.defaultLanguageLevel = defaultLanguageLevel;
  }
}
