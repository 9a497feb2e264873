/*
 * Stand-in for the HDL language server's project file model: the Verilog preprocessor settings, a
 * plain data class.
 */
package com.sigasi.hdt.project.schema;

import java.util.List;

/**
 * The include folders and macro definitions of a Verilog sequence.
 */
public class PreprocessorSetting {

  private List<String> includePaths;
  private List<String> defines;

  public void setIncludePaths(List<String> includePaths) {
    this.includePaths = includePaths;
  }

  /** @param defines each a define line, such as "`define WIDTH 8" */
  public void setDefines(List<String> defines) {
    this.defines = defines;
  }
}
