/*
 * Holds the compile options as plain values, each setter storing its argument as given except the
 * two list setters. The strings and flags start as null and false until set. Both lists start
 * empty, and their setters turn a null argument into a new empty list, so getFamilies and
 * getOtherOptions never return null.
 */
package ui.dlg.simlib;

import ui.data.common.filter.StringList;

/**
 * Options of compiling simulation libraries (compile_simlib): the simulator and its executable
 * path, the language, library and families to compile, the output directory and the flags.
 * Unset lists read as empty lists.
 */
public class SimOptions {

  private String simulator;
  private String simulatorExecPath;
  private String gccExecPath;
  private String language;
  private String library;
  private String libDir;
  /**
   * Starting empty and guarded in the setter, this list can be read and iterated without a null
   * check.
   */
  private StringList families = new StringList();
  private StringList otherOptions = new StringList();
  private boolean compileVendorIp;
  private boolean force;
  private boolean verbose;

  public String getSimulator() {
    return simulator;
  }

  public void setSimulator(String simulator) {
    this.simulator = simulator;
  }

  public String getSimulatorExecPath() {
    return simulatorExecPath;
  }

  public void setSimulatorExecPath(String path) {
    this.simulatorExecPath = path;
  }

  public String getGccExecPath() {
    return gccExecPath;
  }

  public void setGccExecPath(String path) {
    this.gccExecPath = path;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public String getLibrary() {
    return library;
  }

  public void setLibrary(String library) {
    this.library = library;
  }

  public String getLibDir() {
    return libDir;
  }

  public void setLibDir(String dir) {
    this.libDir = dir;
  }

  public StringList getFamilies() {
    return families;
  }

  public void setFamilies(StringList families) {
    // A null argument becomes a new empty list rather than clearing the field to null.
    this.families = families != null ? families : new StringList();
  }

  public StringList getOtherOptions() {
    return otherOptions;
  }

  public void setOtherOptions(StringList options) {
    // Same null rule as for the families: null becomes a new empty list.
    this.otherOptions = options != null ? options : new StringList();
  }

  public boolean isCompileVendorIp() {
    return compileVendorIp;
  }

  public void setCompileVendorIp(boolean compile) {
    this.compileVendorIp = compile;
  }

  public boolean isForce() {
    return force;
  }

  public void setForce(boolean force) {
    this.force = force;
  }

  public boolean getVerbose() {
    return verbose;
  }

  public void setVerbose(boolean verbose) {
    this.verbose = verbose;
  }
}
