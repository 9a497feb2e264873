/*
 * Shows an ExportSimulationDialog that is created on the first run and reused afterwards.
 * Visibility and availability follow one rule: false in lab mode, otherwise the simulation export
 * feature flag decides.
 */
package ui.views.commands.hardware;

import ui.data.common.FeatureFlags;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.project.ExportSimulationDialog;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class ExportSimulationFileCmdHandler extends ProjectAwareCommand {

  private ExportSimulationDialog simulationDialog;

  public ExportSimulationFileCmdHandler(ProjectDesignWindow designView) {
    super(designView);
  }

  @Override
  public boolean isAvailable() {
    if (AppEnvironment.isVivadoLab()) {
      return false;
    }
    return FeatureFlags.isSimulationExportEnabled();
  }

  @Override
  public boolean isVisibleDefault() {
    if (AppEnvironment.isVivadoLab()) {
      return false;
    }
    return FeatureFlags.isSimulationExportEnabled();
  }

  @Override
  protected void run() {
    // A new dialog is built only while the field holds none; later runs show the same instance
    // with frame and projectView from the first run.
    if(!LayoutOpenUtils.isNotNull(simulationDialog))
      simulationDialog = new ExportSimulationDialog(frame, projectView);

    simulationDialog.showCentered();
  }

  @Override
  public String getHandlerName() {
    return "ExportSimulationFile";
  }
}
