package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Shows the IP Status results view of the window.
 */
public class IpStatusWindowCommand extends ShowViewCommand {

  public IpStatusWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.IP_STATUS_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "IpStatusWindow";
  }
}
