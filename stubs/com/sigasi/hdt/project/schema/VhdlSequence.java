/*
 * Stand-in for the HDL language server's project file model: an ordered group of VHDL files, a
 * plain data class.
 */
package com.sigasi.hdt.project.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * VHDL files that the server reads in order, with the folder they are under.
 */
public class VhdlSequence {

  private String sequenceRootDir;
  private List<VhdlFile> vhdlFiles = new ArrayList<>();

  public void setSequenceRootDir(String sequenceRootDir) {
    this.sequenceRootDir = sequenceRootDir;
  }

  public List<VhdlFile> getVhdlFiles() {
    return vhdlFiles;
  }

  public void setVhdlFiles(List<VhdlFile> vhdlFiles) {
    this.vhdlFiles = vhdlFiles;
  }
}
