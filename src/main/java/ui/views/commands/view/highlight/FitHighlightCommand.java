package ui.views.commands.view.highlight;

import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.views.ProjectDesignWindow;
import ui.views.device.view.DeviceView;
import ui.views.project.ProjectAwareCommand;

/**
 * Zooms the device view of a floorplan window to the highlighted objects.
 */
public class FitHighlightCommand extends ProjectAwareCommand {

  public FitHighlightCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the objects to fit the view to
   */
  protected ArrayList<SelectableObject> getObjectsToFit() {
    return getDesignContext().getHighlightedObjects();
  }

  @Override
  protected boolean isAvailable() {
    return designView != null && designView.getFirstDeviceView() != null && !getObjectsToFit().isEmpty();
  }

  @Override
  protected void run() {
    DeviceView deviceView = designView.getFirstDeviceView();
    if (deviceView != null) {
      // The editor of a device view is a FedEditor.
      deviceView.getEditor().zoomToObjects(getObjectsToFit(), false);
    }
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "FitHighlight";
  }
}
