/*
 * Stand-in for the HDL language server's project file model: an ordered group of Verilog files, a
 * plain data class.
 */
package com.sigasi.hdt.project.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * Verilog files that the server reads in order, with their preprocessor settings.
 */
public class VerilogSequence {

  private List<VerilogFile> verilogFiles = new ArrayList<>();
  private PreprocessorSetting preprocessorSettings;

  public List<VerilogFile> getVerilogFiles() {
    return verilogFiles;
  }

  public void setVerilogFiles(List<VerilogFile> verilogFiles) {
    this.verilogFiles = verilogFiles;
  }

  public void setPreprocessorSettings(PreprocessorSetting preprocessorSettings) {
    this.preprocessorSettings = preprocessorSettings;
  }
}
