/*
 * Saves every design of the project through the unsaved changes manager. It is never visible by
 * default and is available only with no loaded design, an open project and unsaved changes.
 */
package ui.views.project;

import ui.PlanAheadTab;
import ui.views.commands.ViewCommand;
import ui.views.designs.UnsavedChangesManager;

public class SaveProjectCommand extends ViewCommand
{
  public SaveProjectCommand(PlanAheadTab host)
  {
    super(host);
  }

  @Override
  public boolean isAvailable()
  {
    // A new manager is built on each check and asked whether anything is unsaved.
    return (!hasDesign() && project != null && new UnsavedChangesManager(owner.getConsoleFrame()).hasUnsavedChanges());
  }

  @Override
  public boolean isVisibleDefault()
  {
    return false;
  }

  @Override
  public void run()
  {
    // Saving happens only when checkReadOnlyProject returns true; otherwise the command does
    // nothing.
    if (owner.checkReadOnlyProject())
    {
      UnsavedChangesManager mgr = new UnsavedChangesManager(owner.getConsoleFrame());
      mgr.saveAllDesigns();
    }
  }
  
  @Override
  public String getHandlerName()
  {
    return "SaveProject";
  }
}
