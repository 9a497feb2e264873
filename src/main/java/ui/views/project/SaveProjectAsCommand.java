/*
 * Opens the save-as dialog for the owner's project; it is available whenever a project exists.
 */
package ui.views.project;

import ui.PlanAheadTab;
import ui.dlg.project.SaveProjectAsDialog;
import ui.views.commands.ViewCommand;

public class SaveProjectAsCommand extends ViewCommand
{
  public SaveProjectAsCommand(PlanAheadTab host)
  {
    super(host);
  }

  @Override
  public boolean isAvailable()
  {
    return (owner.hasProject());
  }

  @Override
  public boolean isVisibleDefault()
  {
    // Hidden when a checkpoint is open, when hasProject is true, and while the GUI is busy.
    return (!hasCheckpoint() && !hasProject() && !isBusy2());
  }

  @Override
  public void run()
  {
    new SaveProjectAsDialog(frame, owner).showCentered();
  }

  @Override
  public String getHandlerName()
  {
    return "SaveProjectAs";
  }
}
