package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Shows the iterative implementation flow report view of the window.
 */
public class IterativeImplReportWindowCommand extends ShowViewCommand {

  public IterativeImplReportWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.ITERATIVE_IMPL_FLOW_REPORT);
  }

  @Override
  public String getHandlerName() {
    return "IterativeImplReportWindow";
  }
}
