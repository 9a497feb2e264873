/*
 * Exposes a break action for the view's simulation. It is visible whenever a simulation is
 * attached, enabled only when that simulation reports it can break, and running it calls
 * simulationBreak.
 */
package ui.views.simulation.action;

import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.simulation3.SimulationView;
import ui.views.simulation2.SimulationExecutive;

public class BreakCommand extends ProjectAwareCommand {
  
  private static final String TITLE = "Break";
  
  public BreakCommand(ProjectDesignWindow view) {
    super(view);
  }

  @Override
  public boolean isAvailable() {
    // A null simulation means none is attached to this view, so the command is disabled.
    SimulationExecutive sim = SimulationView.simulationOf(projectView);
    if (sim == null)
      return false;
    return sim.canSimulationBreak();
  }
  
  @Override
  public boolean isVisibleDefault() {
    return SimulationView.simulationOf(projectView) != null;
  }

  @Override
  public void run() {
    SimulationView.simulationOf(projectView).simulationBreak();
  }
  
  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "SimulationBreak";
  }

}
