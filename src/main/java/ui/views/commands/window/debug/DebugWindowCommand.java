package ui.views.commands.window.debug;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the Debug view of the window, creating it on first use.
 */
public class DebugWindowCommand extends ShowViewCommand {

  public DebugWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.DEBUG);
  }

  @Override
  protected boolean canCreateView() {
    return true;
  }

  @Override
  protected void createView() {
    projectView.showDebugView();
  }

  @Override
  public String getHandlerName() {
    return "DebugWindow";
  }
}
