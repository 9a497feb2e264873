package ui.views.commands.window.debug;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the serial I/O links view of the window.
 */
public class SioLinksWindowCommand extends ShowViewCommand {

  public SioLinksWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.HARDWARE_SIO_LINKS);
  }

  @Override
  public String getHandlerName() {
    return "SioLinksWindow";
  }
}
