package ui.views.commands.view.mark;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Removes the marks of the selected objects. The removal is sent as a Tcl command when mark
 * recording is on; otherwise the marks are removed locally.
 */
public class UnmarkSelectionCommand extends ProjectAwareCommand {

  public UnmarkSelectionCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the marked objects among the given ones
   */
  protected ArrayList<SelectableObject> getMarkedItems(Collection<? extends SelectableObject> items) {
    ArrayList<SelectableObject> marked = new ArrayList<SelectableObject>();
    for (SelectableObject item : items) {
      if (getDesignContext().isMarked(item)) {
        marked.add(item);
      }
    }
    return marked;
  }

  /**
   * @return the objects whose marks are removed
   */
  protected ArrayList<SelectableObject> getObjectsToUnmark() {
    return getMarkedItems(getItems());
  }

  @Override
  protected boolean isAvailable() {
    return !getObjectsToUnmark().isEmpty();
  }

  @Override
  protected void run() {
    ArrayList<SelectableObject> marked = getObjectsToUnmark();
    ObjectMarkHandler handler = projectView.getProjectDataJ();
    if (!handler.unmarkObjectList(projectView.getProjectBase(), marked)) {
      handler.removeMarks(marked.iterator(), projectView);
    }
  }

  @Override
  public String getHandlerName() {
    return "UnmarkSelection";
  }
}
