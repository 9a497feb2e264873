package ui.views.commands;

import ui.dlg.clearplacement.ImportPlacementDialog;
import ui.views.FloorplanView;

/**
 * Opens the import placement dialog of the design.
 */
public class ImportPlacementCommand extends ProjectCommand {

  public ImportPlacementCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected boolean isAvailable() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ImportPlacement";
  }

  @Override
  protected void run() {
    // Nothing is imported when the modified-design check returns false.
    if (!designView.checkDesignModified()) {
      return;
    }
    new ImportPlacementDialog(designView).showCentered();
  }
}
