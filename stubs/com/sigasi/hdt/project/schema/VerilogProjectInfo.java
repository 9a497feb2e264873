/*
 * Stand-in for the HDL language server's project file model: the Verilog part of a project, a
 * plain data class.
 */
package com.sigasi.hdt.project.schema;

import java.util.List;

/**
 * The Verilog sequences of a project and the version of files that name none.
 */
public class VerilogProjectInfo {

  private List<VerilogSequence> verilogSequences;
  private VerilogLanguageLevel defaultLanguageLevel;

  public void setVerilogSequences(List<VerilogSequence> verilogSequences) {
    this.verilogSequences = verilogSequences;
  }

  public void setDefaultLanguageLevel(VerilogLanguageLevel defaultLanguageLevel) {
    this.defaultLanguageLevel = defaultLanguageLevel;
  }
}
