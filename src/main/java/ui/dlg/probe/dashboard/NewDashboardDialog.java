package ui.dlg.probe.dashboard;

/**
 * Dialog for creating a dashboard.
 */
public class NewDashboardDialog extends ui.dlg.base.BaseDialog {

  public java.util.List<String> getSelectedPlotKeys() {
    return null;
  }
}
