package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Shows the Find Results view of the window.
 */
public class FindResultsWindowCommand extends ShowViewCommand {

  public FindResultsWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.FIND);
  }

  @Override
  public String getHandlerName() {
    return "FindResultsWindow";
  }
}
