package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Shows the generic reports results view of the window.
 */
public class GenericReportsWindowCommand extends ShowViewCommand {

  public GenericReportsWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.GENERIC_REPORTS_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "GenericReportsWindow";
  }
}
