package ui.dlg.wizard.mig.model;

/**
 * Data width options of a memory controller.
 */
public class DataWidthInfo {

  public String getMessage() {
    return null;
  }
  public String getSecondaryMessage() {
    return null;
  }
  public java.util.List<String> getWarningWidths() {
    return null;
  }
}
