/*
 * Leaves assign routing mode by refreshing the overlay state of a device view whose fed flag is
 * set. The command is visible only while the detail view's flag is set; run prefers the active
 * device view and otherwise takes the first view in getDeviceViews with the flag set.
 */
package ui.views.commands.fed.assignrouting.dialog;

import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;
import ui.views.device.view.DeviceView;

public class ExitAssignRoutingModeCmdHandler extends ProjectCommand {
  public ExitAssignRoutingModeCmdHandler(FloorplanView designView) {
    super(designView);
  }

  @Override
  public boolean isAvailable() {
    return owner.hasProject();
  }

  @Override
  public boolean isVisibleDefault() {
    if (!FedUtils.canEditDesign(this, false, true, false)) {
      return false;
    }

    // must be in an assign routing mode
    DeviceView fdv = (DeviceView) getDetailView();
    return fdv.isFedFlagSet();
  }

  @Override
  public String getHandlerName() {
    return "FedExitAssignRoutingModeCmdHandler";
  }

  @Override
  public void run() {
    exitRoutingMode();
  }

  private void exitRoutingMode() {
    DeviceView deviceView = designView.getActiveDeviceView(true);
    // With no active device view there is nothing to refresh.
    if (deviceView == null) {
      return;
    }

    // If no view in the loop has the flag set, the active view is kept and refreshed anyway.
    if (!deviceView.isFedFlagSet()) {
      // not current selected design...search for one that's set
      for (DeviceView dv : designView.getDeviceViews()) {
        if (dv.isFedFlagSet()) {
          deviceView = dv;
          break;
        }
      }
    }

    deviceView.getEditorView().refreshOverlayState();
  }
}
