/*
 * Shows or hides routing resources in a device view's editor. Visibility is fixed mostly at
 * construction: routingResourcesShown is true only if the part supports routing resources and the
 * device group has them. The holder must also be a DeviceView. run picks a device view and asks
 * its editor to toggle.
 */
package ui.views.commands.routing;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.ProjectCommand;
import ui.views.device.view.DeviceView;
import ui.views.fed.editor.FedEditor;

public class ToggleRoutingResourcesCommand extends ProjectCommand {

  /**
   * Set once in the constructor; toggling does not change it.
   */
  private boolean routingResourcesShown;                  

  public ToggleRoutingResourcesCommand(FloorplanView pFloorplan2) {
    super(pFloorplan2);

    routingResourcesShown = false;
    
    // Parts without routing-resource support leave the flag false, so the command stays hidden.
    if (getDesignData().getPartAccess().supportsRoutingResources()) {
      routingResourcesShown = floorplanView.getDeviceGroup().hasRoutingResources(); 
    }
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public boolean isVisibleDefault() {
    return routingResourcesShown && getHolder() instanceof DeviceView;
  }

  @Override
  public String getHandlerName() {
    return "FedToggleRoutingResourcesCmdHandler";
  }

  @Override
  public void run() {
    toggleRoutingResources();
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  private void toggleRoutingResources() {
    DeviceView deviceView;
    // Uses the holder itself when it is the device view, else the floorplan's first device view;
    // with neither, the toggle is skipped.
    if (getHolder().getDescriptor() == ViewType2.DEVICE) {
      deviceView = (DeviceView)getHolder();
    } else { 
      deviceView = floorplanView.getFirstDeviceView();
    }
    if (deviceView == null) return;

    FedEditor editor = deviceView.getEditor();
    // Without the flag set, the editor toggles from its current overlay state.
    if (deviceView.isFedFlagSet()) { 
      // restore the overlay state before toggling
      editor.refreshOverlayState();
    } 
    editor.toggleRoutingResources();
  }
}
