/*
 * Opens the device layers dialog for the design view; the command is visible only when licensed,
 * when the holder is a DeviceView and when the device model has device layers.
 */
package ui.views.commands.routing;

import javax.swing.SwingUtilities;

import ui.utils.AppEnvironment;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.device.view.DeviceView;
import ui.views.layers.DeviceLayersDialog;

public class ShowDeviceLayersCommand extends ProjectCommand {

  public ShowDeviceLayersCommand(FloorplanView pFloorplan2) {
    super(pFloorplan2);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public boolean isVisibleDefault() {
    return AppEnvironment.isLicensed() && getHolder() instanceof DeviceView && getDeviceModel().hasDeviceLayers();
  }

  @Override
  public String getHandlerName() {
    return "FedShowDeviceLayersCmdHandler";
  }

  @Override
  public void run() {
    showDeviceLayers();
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  private void showDeviceLayers() {
    // Creating and showing the dialog is posted to a later event-dispatch turn, so run returns
    // before the dialog appears.
    SwingUtilities.invokeLater(() -> new DeviceLayersDialog(getDesignView()).showDialog());
  }
}
