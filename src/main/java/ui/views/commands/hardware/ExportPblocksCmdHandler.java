/*
 * Gathers the PBLOCK objects from the project data and opens an ExportPblocksDialog on that list.
 * Availability and visibility both require a project that is not pin planning and a design base
 * that is not elaborated.
 */
package ui.views.commands.hardware;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.dlg.pblock.ExportPblocksDialog;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class ExportPblocksCmdHandler extends ProjectCommand {

  public ExportPblocksCmdHandler(FloorplanView designView) {
    super(designView);
  }

  @Override
  public boolean isAvailable() {
    return !project.isPinPlanning() && !projectView.getProjectBase().isElaborated();
  }

  @Override
  public boolean isVisibleDefault() {
    return isAvailable();
  }

  @Override
  public void run() {
    ArrayList designObjects = designView.getProjectDataJ().getObjectsOfType(ObjectType.PBLOCK);
    new ExportPblocksDialog(designView, designObjects).showCentered();
  }

  @Override
  public String getHandlerName() {
    return "ExportPblocks";
  }
}
