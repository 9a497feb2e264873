package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Shows the Mark view of the window.
 */
public class MarkWindowCommand extends ShowViewCommand {

  public MarkWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.MARK);
  }

  @Override
  public String getHandlerName() {
    return "MarkWindow";
  }
}
