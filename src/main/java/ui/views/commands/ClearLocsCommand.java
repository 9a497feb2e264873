/*
 * Opens the ClearPlacementWizard on a floorplan view to clear placement locations. It is enabled
 * when the floorplan constraints report locations or their iterator yields at least one. It is
 * visible outside pin planning for a non-empty project, and run stops if the design-modified check
 * fails.
 */
package ui.views.commands;

import ui.dlg.clearplacement.ClearPlacementWizard;
import ui.utils.wizard.WizardDialogBase;
import ui.views.FloorplanView;

public class ClearLocsCommand extends ProjectCommand {

  /**
   * The previous wizard, passed to the constructor of the next one on each run.
   */
  private ClearPlacementWizard clearLocsDialog;

  public ClearLocsCommand(FloorplanView floorplanView) {
    super(floorplanView);
  }

  @Override
  public boolean isAvailable() {
    return getDesignData().getFloorplanConstraints().hasLocations() || getDesignData().getFloorplanConstraints().getLocationIterator().hasNext();
  }

  @Override
  public boolean isVisibleDefault() {
    return !project.isPinPlanning() && !projectView.getProjectBase().isEmpty();
  }

  @Override
  public void run() {
    if (!designView.checkDesignModified()) {
      return;
    }
    clearLocsDialog = new ClearPlacementWizard(frame, designView, clearLocsDialog);
    WizardDialogBase.showWizard(clearLocsDialog);
  }

  @Override
  public String getHandlerName() {
    return "ClearLocs";
  }

}
