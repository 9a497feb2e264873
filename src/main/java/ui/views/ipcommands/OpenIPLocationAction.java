/*
 * Lets the user pick a Manage IP location and opens the project stored there. run starts the
 * folder chooser at the saved DEFAULT_IP_LOCATION setting, falling back to the projects root,
 * resolved by one of two helpers depending on whether settings are merged. The chosen folder, or
 * else its parent, is accepted if it holds an IP project. The accepted folder is saved back as the
 * default, added to the dialog factory, and its IP project opened.
 */
package ui.views.ipcommands;

import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.bdcmd.ProjectCommands;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.settings.pages.ProjectPage;
import ui.dlg.strategy.GeneralOptionsPage;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.views.commands.ViewCommand;
import javax.swing.JOptionPane;

public class OpenIPLocationAction extends ViewCommand
{
   /**
    * Constructor
    * @param design Tab this command belongs to.
    */
   public OpenIPLocationAction(PlanAheadTab design)
   {
      super(design);
   }


   @Override
   protected void run()
   {
      String directory = ColorScheme.getInstance().getStringSetting("DEFAULT_IP_LOCATION", PlanAhead.getInstance().getProjectsRoot());

      if (AppEnvironment.isMergeSettings())
         directory = ProjectPage.resolveProjectLocation(directory);
      else
         directory = GeneralOptionsPage.resolveProjectDirectory(directory);

      String result = FileDialogs.selectFolder(frame, "Select IP Location", directory, false);

      // A cancelled or empty choice ends the command.
      if (!StringUtils2.isNotEmpty(result))
         return;

      // If the chosen folder is not itself an IP location, its parent is tried, so a folder one
      // level inside a Manage IP location still works; anything nested deeper is rejected with an
      // error.
      if (!ProjectCommands.doesIpProjectExist(result))
      {
         String promo = FileUtils3.parentDirectory(result);
         if (!ProjectCommands.doesIpProjectExist(promo))
         {
            HOptionPane.showTranslated(frame, String.format("The directory you selected is not a valid Manage IP location: %n\t%s %nSelect a directory that contains the Manage IP project (manage_ip_project) and IP customization directories.",
               result), "Invalid Manage IP Location", JOptionPane.ERROR_MESSAGE);
            return;
         }
         else
            result = promo;
      }

      ColorScheme.getInstance().setStringSetting("DEFAULT_IP_LOCATION", result);
      PlanAhead.getInstance().getDialogFactory().add(result);

      frame.getProjectTab().openProjectNoList(ProjectCommands.getIpProjectPath(result));
   }

   @Override
   public boolean isVisibleDefault()
   {
      // Hidden while the tool is busy or when isVivadoLab reports true.
      return !isBusy2() && !AppEnvironment.isVivadoLab();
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
      return "OpenIPLocationHandler";
   }
}
