/*
 * Opens an ExportLabEditionDialog for the project view; the command is available once a simulation
 * run exists and the primary run is complete. It is hidden in lab or system view mode, for pin
 * planning projects, and when isAymEnabled is true.
 */
package ui.views.commands.hardware;

import ui.dlg.project.ExportLabEditionDialog;
import ui.utils.AppEnvironment;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class ExportLabEditionCmdHandler extends ProjectCommand {

  public ExportLabEditionCmdHandler(FloorplanView designView) {
    super(designView);
  }

  @Override
  public boolean isAvailable() {
    return project.hasSimRun() && project.getPrimaryRun().isComplete();
  }

  @Override
  public boolean isVisibleDefault() {
    return !(AppEnvironment.isVivadoLab() ||
        AppEnvironment.isSystemViewMode() ||
        project.isPinPlanning() ||
        AppEnvironment.isAymEnabled());
  }

  @Override
  public void run() {
    new ExportLabEditionDialog(projectView).showCentered();
  }

  @Override
  public String getHandlerName() {
    return "ExportLabEdition";
  }
}
