package ui.dlg.simlib;

/**
 * Options of compiling simulation libraries.
 */
public class SimOptions {

  public ui.data.common.filter.StringList getFamilies() {
    return null;
  }
  public String getGccExecPath() {
    return null;
  }
  public String getLanguage() {
    return null;
  }
  public String getLibDir() {
    return null;
  }
  public String getLibrary() {
    return null;
  }
  public ui.data.common.filter.StringList getOtherOptions() {
    return null;
  }
  public String getSimulator() {
    return null;
  }
  public String getSimulatorExecPath() {
    return null;
  }
  public boolean getVerbose() {
    return false;
  }
  public boolean isCompileVendorIp() {
    return false;
  }
  public boolean isForce() {
    return false;
  }
  public void setCompileVendorIp(boolean flag) {
  }
  public void setFamilies(ui.data.common.filter.StringList stringList) {
  }
  public void setForce(boolean flag) {
  }
  public void setGccExecPath(java.lang.String text) {
  }
  public void setLanguage(java.lang.String text) {
  }
  public void setLibDir(java.lang.String text) {
  }
  public void setLibrary(java.lang.String text) {
  }
  public void setOtherOptions(ui.data.common.filter.StringList stringList) {
  }
  public void setSimulator(java.lang.String text) {
  }
  public void setSimulatorExecPath(java.lang.String text) {
  }
  public void setVerbose(boolean flag) {
  }
}
