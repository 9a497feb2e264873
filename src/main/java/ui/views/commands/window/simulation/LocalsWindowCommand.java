/*
 * Shows the simulation Locals view and, when it is missing, has the window create it first.
 * Whether the command is listed and whether it can create the view both depend on the window being
 * a simulation window.
 */
package ui.views.commands.window.simulation;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the simulation Locals view; a simulation window creates the view on first use.
 */
public class LocalsWindowCommand extends ShowViewCommand {

  public LocalsWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.SIMULATION_LOCALS);
  }

  @Override
  public boolean isVisibleDefault() {
    return projectView.isSimulation();
  }

  /**
   * Keeps the command available in a simulation window before the view exists, since run calls
   * createView first.
   */
  @Override
  protected boolean canCreateView() {
    return projectView.isSimulation();
  }

  @Override
  protected void createView() {
    projectView.showSimulationLocals();
  }

  @Override
  public String getHandlerName() {
    return "SimulationLocalsWindow";
  }
}
