package ui.views.commands.design;

import ui.bdcmd.DesignActions;
import ui.project.Design;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Saves the changes of the design (its constraints, or the checkpoint of a checkpoint design).
 */
public class SaveDesignCommand extends ProjectCommand {

  public SaveDesignCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected boolean isAvailable() {
    Design design = projectView.getProjectBase();
    return !design.isEmpty() && design.isModified();
  }

  @Override
  public String getHandlerName() {
    return "SaveDesign";
  }

  @Override
  protected void run() {
    DesignActions.saveDesign(projectView.getProjectBase());
  }
}
