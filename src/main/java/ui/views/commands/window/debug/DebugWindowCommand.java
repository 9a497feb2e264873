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

  /**
   * The debug view lists the debug nets of the window's netlist.
   */
  @Override
  protected boolean canCreateView() {
    return projectView.getProjectState() != null;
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
