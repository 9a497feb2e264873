package ui.dlg.wizard.mig.model;

/**
 * Memory type options of a memory controller.
 */
public class MemTypeInfo {

  public String getMessage() {
    return null;
  }
  public java.util.List<String> getWarningParts() {
    return null;
  }
}
