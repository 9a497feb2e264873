package ui.views.commands;

import ui.dlg.clocknetworks.ClockNetworksReportDialog;
import ui.views.FloorplanView;

/**
 * Reports the clock networks of the design through the report clock networks dialog.
 */
public class ReportClockNetworks extends ProjectCommand {

  public ReportClockNetworks(FloorplanView view) {
    super(view);
  }

  @Override
  protected boolean isAvailable() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ReportClockNetworks";
  }

  @Override
  protected void run() {
    showReport(true);
  }

  /**
   * Reports the clock networks.
   *
   * @param interactive true shows the dialog; false runs the report with the dialog's defaults at
   *          once, without showing it or a progress window
   */
  public void showReport(boolean interactive) {
    ClockNetworksReportDialog dialog = new ClockNetworksReportDialog(designView, interactive);
    if (interactive) {
      dialog.showCentered();
    } else {
      dialog.submit();
    }
  }
}
