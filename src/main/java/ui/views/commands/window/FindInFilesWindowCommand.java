package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Shows the Find in Files view of the window.
 */
public class FindInFilesWindowCommand extends ShowViewCommand {

  public FindInFilesWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.FIND_IN_FILES);
  }

  @Override
  public String getHandlerName() {
    return "FindInFilesWindow";
  }
}
