package ui.views.commands.window.simulation;

import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive;

/**
 * Opens the default waveform windows of the simulation shown in a simulation tab.
 */
public class DefaultWaveformWindowCommand extends ProjectAwareCommand {

  public DefaultWaveformWindowCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the simulation of the tab, or null outside a simulation tab
   */
  private SimulationExecutive getSimulation() {
    return (projectView instanceof SimulationTab) ? ((SimulationTab) projectView).getSimulation() : null;
  }

  @Override
  protected boolean isAvailable() {
    return getSimulation() != null;
  }

  @Override
  public boolean isVisibleDefault() {
    return projectView.isSimulation();
  }

  @Override
  protected void run() {
    SimulationExecutive simulation = getSimulation();
    if (simulation != null) {
      simulation.openDefaultWaveforms();
    }
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "SimulationDefaultWaveformWindow";
  }
}
