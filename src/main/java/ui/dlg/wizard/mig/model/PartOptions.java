package ui.dlg.wizard.mig.model;

/**
 * Options of a custom memory part.
 */
public class PartOptions {

  public String getBankAddress() {
    return null;
  }
  public java.util.List<String> getBankAddresses() {
    return null;
  }
  public String getColumnAddress() {
    return null;
  }
  public java.util.List<String> getColumnAddresses() {
    return null;
  }
  public ui.dlg.wizard.mig.model.PartParameter getParameter(java.lang.String text) {
    return null;
  }
  public java.util.List<String> getParameterNames() {
    return null;
  }
  public String getRowAddress() {
    return null;
  }
  public java.util.List<String> getRowAddresses() {
    return null;
  }
  public void setBankAddress(java.lang.String text) {
  }
  public void setColumnAddress(java.lang.String text) {
  }
  public void setParameterValue(java.lang.String text, java.lang.String text2) {
  }
  public void setPartName(java.lang.String text) {
  }
  public void setRowAddress(java.lang.String text) {
  }
}
