/*
 * Narrows UnmarkSelectionCommand to timing paths: overriding getObjectsToUnmark changes both the
 * inherited availability check and the objects that run unmarks.
 */
package ui.views.commands.view.mark;

import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.data.timing.TimingPath;
import ui.views.ProjectDesignWindow;

/**
 * Removes the marks of the selected timing paths.
 */
public class UnmarkPathSelectionCommand extends UnmarkSelectionCommand {

  public UnmarkPathSelectionCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected ArrayList<SelectableObject> getObjectsToUnmark() {
    ArrayList<SelectableObject> paths = new ArrayList<SelectableObject>();
    // For example, a marked path, a marked non-path object and an unmarked path leave only the
    // marked path, and marked non-path objects alone make the command unavailable.
    for (SelectableObject item : getMarkedItems(getItems())) {
      if (item instanceof TimingPath) {
        paths.add(item);
      }
    }
    return paths;
  }

  @Override
  public String getHandlerName() {
    return "UnmarkPathSelection";
  }
}
