/*
 * Opens the import schematic dialog over the frame whenever the project base holds something, with
 * no further check at run time.
 */
package ui.views.commands;

import ui.views.FloorplanView;
import ui.views.schematic.ImportSchematicDialog;

/**
 * Opens the import schematic dialog.
 */
public class ImportSchematicCommand extends ProjectCommand {

  public ImportSchematicCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected boolean isAvailable() {
    // An empty project base leaves the command unavailable.
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ImportSchematic";
  }

  @Override
  protected void run() {
    new ImportSchematicDialog(frame).showCentered();
  }
}
