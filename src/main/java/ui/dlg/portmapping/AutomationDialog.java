package ui.dlg.portmapping;

/**
 * Dialog for running connection automation.
 */
public class AutomationDialog extends ui.dlg.base.BaseDialog {

  public AutomationDialog(java.util.ArrayList arrayList) {
  }
}
