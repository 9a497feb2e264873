package ui.views.commands.simulation;

import ui.data.design.FileSet;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.simulation.mapping.SimTypeMapping.SimulationMode;
import ui.views.simulation4.RunSimulationCommand;

/**
 * Resets the simulation of a mode: the generated files of its snapshot in the active simulation
 * set are deleted. A running snapshot is not reset. Without a mode, the behavioral simulation is
 * reset.
 */
public class ResetSimulationCommand extends ProjectAwareCommand {

  private SimulationMode mode;

  /**
   * The simulation command of the mode; it holds the snapshot reset and the mode's availability.
   */
  private RunSimulationCommand simulation;

  public ResetSimulationCommand(ProjectDesignWindow window, SimulationMode mode) {
    super(window);
    this.mode = mode;
    this.simulation = new RunSimulationCommand(window, mode);
  }

  @Override
  public boolean isAvailable() {
    return simulation.isAvailable() && project.getActiveSimSetDesign() != null;
  }

  @Override
  public boolean isVisibleDefault() {
    return simulation.isVisibleDefault();
  }

  @Override
  public String getHandlerName() {
    return "SimulationReset";
  }

  @Override
  protected void run() {
    FileSet set = project.getActiveSimSetDesign();
    if (set == null) {
      return;
    }
    if (mode == SimulationMode.UNKNOWN) {
      simulation.runBehavioral(set);
    } else {
      simulation.runInMode(set);
    }
  }
}
