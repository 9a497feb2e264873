/*
 * Shows the NDPA view through the inherited run; nothing here creates the view, so the command is
 * available only while it exists.
 */
package ui.views.commands.windows;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the NDPA view of the window.
 */
public class NdpaWindowCommand extends ShowViewCommand {

  public NdpaWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.NDPA_WINDOW);
  }

  @Override
  public String getHandlerName() {
    return "NdpaWindow";
  }
}
