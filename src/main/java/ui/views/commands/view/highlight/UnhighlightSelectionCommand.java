/*
 * Removes the highlight of the selected objects from both the window's highlighter and the design
 * context, the two stores that HighlightDefaultColorCommand fills together.
 */
package ui.views.commands.view.highlight;

import ui.data.SelectableObject;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Removes the highlight of the selected objects.
 */
public class UnhighlightSelectionCommand extends ProjectAwareCommand {

  public UnhighlightSelectionCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * Available when one of the objects is highlighted.
   */
  @Override
  protected boolean isAvailable() {
    // The loop stops at the first highlighted object, and an empty selection leaves the command
    // unavailable.
    for (SelectableObject item : getItems()) {
      if (projectView.getHighlighter().isHighlighted(item)) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void run() {
    // Every selected object goes to both stores, whether it is highlighted or not.
    projectView.getHighlighter().removeMembers(getItems());
    getDesignContext().unhighlightObjects(getItems().iterator(), projectView);
  }

  @Override
  public String getHandlerName() {
    return "UnhighlightSelection";
  }
}
