package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Shows the iterative implementation flow view of the window.
 */
public class IterativeImplWindowCommand extends ShowViewCommand {

  public IterativeImplWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.ITERATIVE_IMPL_FLOW);
  }

  @Override
  public String getHandlerName() {
    return "IterativeImplWindow";
  }
}
