package ui.views.commands.display.markers;

import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.views.ProjectDesignWindow;
import ui.views.commands.view.highlight.FitHighlightCommand;

/**
 * Zooms the device view of a floorplan window to the marked objects.
 */
public class FitMarkersCommand extends FitHighlightCommand {

  public FitMarkersCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected ArrayList<SelectableObject> getObjectsToFit() {
    return getDesignContext().getMarkedObjects();
  }

  @Override
  public String getHandlerName() {
    return "FitMarkers";
  }
}
