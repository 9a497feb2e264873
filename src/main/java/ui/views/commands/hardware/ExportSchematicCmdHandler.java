/*
 * Opens an ExportSchematicDialog for the schematic view's current detail view; the command is
 * available only when that view is a BusPathGroup, and its visibility follows its availability.
 */
package ui.views.commands.hardware;

import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.schematic.BusPathGroup;
import ui.views.schematic.ExportSchematicDialog;

public class ExportSchematicCmdHandler extends ProjectCommand {

  public ExportSchematicCmdHandler(FloorplanView designView) {
    super(designView);
  }

  @Override
  public boolean isAvailable() {
    DockableView detailView = designView.getSchematicView().getDetailView();
    // The instanceof test already rejects null, so the cast in run holds as long as the detail
    // view has not changed since this check.
    return detailView != null && detailView instanceof BusPathGroup;
  }

  @Override
  public boolean isVisibleDefault() {
    return isAvailable();
  }

  @Override
  public void run() {
    new ExportSchematicDialog(frame, (BusPathGroup) designView.getSchematicView().getDetailView()).showCentered();
  }

  @Override
  public String getHandlerName() {
    return "ExportSchematic";
  }
}
