package ui.views.ipcommands;

import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.bdcmd.ProjectCommands;
import ui.frmwork.ColorScheme;
import ui.utils.StringUtils2;
import ui.views.commands.ViewCommand;

/**
 * Action that reopens a Manage IP location given at construction time.
 */
public class OpenPreviousIPAction extends ViewCommand
{
   /**
    * Location to be opened.
    */
   private String location;

   /**
    * Constructor
    * @param design Tab this command belongs to.
    * @param location Location to be opened.
    */
   public OpenPreviousIPAction(PlanAheadTab design, String location)
   {
      super(design);
      this.location = location;
   }

   /**
    * Opens the Manage IP project at the stored location and makes that location
    * the default IP location.
    */
   @Override
   protected void run()
   {
      // Nothing happens when the location is empty or no longer holds an IP project. The stored
      // default is left unchanged in that case.
      if (!StringUtils2.isNotEmpty(location) || !ProjectCommands.doesIpProjectExist(location))
         return;

      // set global default
      ColorScheme.getInstance().setStringSetting("DEFAULT_IP_LOCATION", location);
      PlanAhead.getInstance().getDialogFactory().add(location);

      // The project file path derived from the location is opened, not the directory itself.
      frame.getProjectTab().openProjectNoList(ProjectCommands.getIpProjectPath(location));
   }

   @Override
   protected boolean isAvailable()
   {
      return true;
   }

   /**
    * Returns the handler name of this action.
    *
    * @return Handler key for this action.
    */
   @Override
   public String getHandlerName()
   {
      return "OpenPreviousIPHandler";
   }
}
