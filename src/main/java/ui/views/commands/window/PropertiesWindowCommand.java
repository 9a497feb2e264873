/*
 * Shows the Properties view, keyed by ViewType rather than ViewType2; the command is available
 * only while the view exists.
 */
package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType;

/**
 * Shows the Properties view of the window.
 */
public class PropertiesWindowCommand extends ShowViewCommand {

  public PropertiesWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType.PROPERTIES);
  }

  @Override
  public String getHandlerName() {
    return "PropertiesWindow";
  }
}
