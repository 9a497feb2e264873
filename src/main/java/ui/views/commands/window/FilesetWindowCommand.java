package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Shows the Sources (file set) view of the window.
 */
public class FilesetWindowCommand extends ShowViewCommand {

  public FilesetWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.FILESET);
  }

  @Override
  public String getHandlerName() {
    return "FilesetWindow";
  }
}
