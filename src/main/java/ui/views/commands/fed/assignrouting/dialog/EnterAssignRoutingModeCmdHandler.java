/*
 * Enters assign routing mode for the net returned by singleNet by asking the active editor to
 * update its hierarchical highlight for that net. The command is visible only when the edit check
 * passes, the design selection has a net, route display is on, the fed flag is still clear, and
 * fed data info allows manual routing of the net. run catches any exception, refreshes the overlay
 * state and logs the exception instead of letting it propagate.
 */
package ui.views.commands.fed.assignrouting.dialog;

import ui.data.ObjectType;
import ui.data.ahier.Net;
import ui.utils.AppEnvironment;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.editor.FedEditor;
import ui.views.fed.utils.FedUtils;
import ui.views.device.view.DeviceView;

public class EnterAssignRoutingModeCmdHandler extends ProjectCommand {
  public EnterAssignRoutingModeCmdHandler(FloorplanView designView) {
    super(designView);
  }

  @Override
  public boolean isAvailable() {
    return owner.hasProject();
  }

  @Override
  public boolean isVisibleDefault() {
    if (!FedUtils.canEditDesign(this, true, true, false)) {
      return false;
    }

    // the design must contain nets
    if (!getDesignData().getSelection().hasType(ObjectType.NET, true)) {
      return false;
    }

    // disable if already in assign routing mode, or current one is not enabled
    DeviceView fdv = (DeviceView) getDetailView();
    Net net = FedUtils.singleNet(getDesignContext(), true);
    // net != null is tested before canManualRoute, so a null result from singleNet hides the
    // command without calling canManualRoute.
    return fdv.isRouteDisplay() && !fdv.isFedFlagSet() && net != null && designView.getFedDataInfo().canManualRoute(net);
  }

  @Override
  public String getHandlerName() {
    return "FedEnterAssignRoutingModeCmdHandler";
  }

  @Override
  public void run() {
    try {
      enterRoutingMode();
    } catch (Exception e) {
      // Runs the same overlay refresh that ExitAssignRoutingModeCmdHandler uses before the
      // exception is logged.
      DeviceView view = designView.getActiveDeviceView(true);
      FedEditor editor = view.getEditorView();
      editor.refreshOverlayState();

      AppEnvironment.logException(e);
    }
  }

  private void enterRoutingMode() {
    DeviceView deviceView = designView.getActiveDeviceView(true);
    Net net = FedUtils.singleNet(getDesignContext(), true);
    FedEditor editor = deviceView.getEditorView();
    editor.updateHierHighlight(net);
  }
}
