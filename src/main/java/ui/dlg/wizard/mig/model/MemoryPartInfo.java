package ui.dlg.wizard.mig.model;

/**
 * Memory part options of a memory controller.
 */
public class MemoryPartInfo {

  public String getInfoMessage() {
    return null;
  }
  public java.util.List<String> getInfoParts() {
    return null;
  }
  public String getMessage() {
    return null;
  }
  public java.util.List<String> getWarningParts() {
    return null;
  }
}
