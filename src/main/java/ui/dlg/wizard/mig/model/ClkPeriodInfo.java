package ui.dlg.wizard.mig.model;

/**
 * Clock period options of a memory controller.
 */
public class ClkPeriodInfo {

  public String getDetailMessage() {
    return null;
  }
  public String getMessage() {
    return null;
  }
}
