package ui.dlg.simulation;

import java.awt.Component;

import ui.bdcmd.ExpRunCommands;
import ui.data.design.FileSet;
import ui.dlg.base.StandardDialog2;
import ui.dlg.project.general.constraint.SimulationSettingsPanel;
import ui.views.ProjectDesignWindow;
import ui.views.simulation.mapping.SimTypeMapping.SimulationMode;

/**
 * Dialog of the simulation settings: shows the project's simulation settings and, on OK, applies
 * them and launches the simulation of the given mode.
 */
public class SimulationDialog extends StandardDialog2 {

  private static final String TITLE = "Run Simulation";

  private final ProjectDesignWindow window;
  private final SimulationMode mode;
  private SimulationSettingsPanel settingsPanel;

  public SimulationDialog(ProjectDesignWindow window, SimulationMode mode) {
    super(window.getParentFrame(), TITLE, OptionType.OK_CANCEL_OPTION);
    this.window = window;
    this.mode = mode;
    initDialog();
  }

  @Override
  protected String getTitleText() {
    return "Check the simulation settings and launch the " + describeMode() + " simulation.";
  }

  @Override
  protected Component createBodyComponent() {
    settingsPanel = new SimulationSettingsPanel(this, window, null, false, true);
    return settingsPanel;
  }

  /** The simulation type the engine is asked for: behavioral, functional or timing. */
  private String getSimType() {
    switch (mode) {
      case POST_SYNTHESIS_FUNCTIONAL:
      case POST_IMPLEMENTATION_FUNCTIONAL:
        return "functional";
      case POST_SYNTHESIS_TIMING:
      case POST_IMPLEMENTATION_TIMING:
        return "timing";
      case BEHAVIORAL:
      default:
        return "behavioral";
    }
  }

  private String describeMode() {
    switch (mode) {
      case POST_SYNTHESIS_FUNCTIONAL:
        return "post-synthesis functional";
      case POST_SYNTHESIS_TIMING:
        return "post-synthesis timing";
      case POST_IMPLEMENTATION_FUNCTIONAL:
        return "post-implementation functional";
      case POST_IMPLEMENTATION_TIMING:
        return "post-implementation timing";
      case BEHAVIORAL:
      default:
        return "behavioral";
    }
  }

  @Override
  public void submit() {
    // The settings are written first; a failed check or a declined prompt keeps the dialog open.
    FileSet simSet = settingsPanel.applySettings();
    if (simSet == null) {
      return;
    }
    super.submit();
    ExpRunCommands.launchSimulation(window.getProject(), simSet, getSimType(), "", false);
  }
}
