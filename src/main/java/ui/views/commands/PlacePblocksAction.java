package ui.views.commands;

import ui.dlg.pblock.PlaceBlocksDialog;
import ui.views.FloorplanView;

/**
* PlacePblocksAction
* This command opens the dialog to place the pblocks of the current design.
*/
public class PlacePblocksAction extends ProjectCommand {

  /**
   * Create a new command
   * @param view The connected view
   */
  public PlacePblocksAction(FloorplanView view) {
    super(view);
  }

  @Override
  public boolean isAvailable() {
    // Available only when the root pblock has at least one child.
    return getDesignData().getRootPBlock().getChildCount() > 0;
  }


  @Override
  public boolean isVisibleDefault() {
    // Hidden for pin planning projects and for elaborated or empty designs.
    return !project.isPinPlanning() && !projectView.getProjectBase().isElaborated() && !projectView.getProjectBase().isEmpty();
  }

  @Override
  public void run() {
    // Aborts without opening the dialog when checkDesignModified returns false.
    if (!designView.checkDesignModified()) {
      return;
    }

    PlaceBlocksDialog dlg = new PlaceBlocksDialog(designView);
    dlg.showCentered();
  }

  @Override
  public String getHandlerName() {
    return "PlacePblocks";
  }

}
