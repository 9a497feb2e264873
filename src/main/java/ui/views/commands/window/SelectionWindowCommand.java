/*
 * Shows whichever view the caller passes in. Every instance reports the same handler name,
 * whatever view it shows.
 */
package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;

/**
 * Shows the Selection view of the window.
 */
public class SelectionWindowCommand extends ShowViewCommand {

  public SelectionWindowCommand(ProjectDesignWindow window, ViewItem viewType) {
    super(window, viewType);
  }

  @Override
  public String getHandlerName() {
    return "SelectionWindow";
  }
}
