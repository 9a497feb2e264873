/*
 * Starts creating a new project, with a different flow per environment. In the lab environment
 * without license limits, a simple name-and-path dialog is used, and any open project must be
 * closed first after the user agrees. With BBA enabled, the educational project page is shown.
 * Every other case opens the full new project wizard. refresh clears the cached board catalog data
 * in the standard edition.
 */
package ui.views.project;

import javax.swing.JOptionPane;

import ui.PlanAheadTab;
import ui.bdcmd.HwCommands;
import ui.data.Board;
import ui.data.common.FeatureFlags;
import ui.dlg.newproject.NewProjectDialog;
import ui.dlg.project.newproject.EducationalProjectPage;
import ui.dlg.project.newproject.NewProjectWizard;
import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;
import ui.utils.XHubUtils;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.swing.HOptionPane;
import ui.views.commands.ViewCommand;

public class NewProjectCommand extends ViewCommand {

  public NewProjectCommand(PlanAheadTab host) {
    super(host);
  }

  @Override
  public boolean isVisibleDefault() {
    return ( !isBusy2() );
  }

  @Override 
  public boolean isAvailable() {
    return true;
  }


  @Override
  public void run() {

    // The lab flow only runs when the license is not limited; a limited lab install falls through
    // to the later branches.
    if ( AppEnvironment.isVivadoLab() && !FeatureFlags.isLicenseLimited()) {
      NewProjectDialog dlg = new NewProjectDialog();
      dlg.showCentered();

      if (dlg.isFinished()) {
        // Only one project may be open, so the current one must be closed before another is
        // created.
        if (project != null) {//user wants to create a new project with one still open
          String projName;
          if (project.isDiskless()) {
            projName = "A project is open. ";
          } else {
            projName = "Project '" + project.getName() + "' is open. ";
          }

          projName += "OK to close it?";

          // Any answer other than YES cancels the whole operation and leaves the open project as
          // it is.
          if (HOptionPane.showMessage(owner.getHost2(), projName, CommandId.OPEN_PROJECT.getDisplayName(true),
              JOptionPane.OK_CANCEL_OPTION) != JOptionPane.YES_OPTION) {
            return;
          }
          HwCommands.closeProject();
        }

        // Created only after the dialog finished and any previous project was closed.
        HwCommands.createProject(dlg.getProjectName(), dlg.getProjectPath(true));
      }
    } else if (AppEnvironment.isBbaEnabled()) // BBA uses a special wizard called Educational Projects
    { 
      EducationalProjectPage dialog = new EducationalProjectPage();
      dialog.showCentered();
    } else {
      // The wizard is given the frame and handles the project creation itself.
      WizardDialogBase.showWizard(new NewProjectWizard(frame));
    }
  }

  @Override
  public String getHandlerName() {
    return "NewProject";
  }

  @Override
  public boolean isPersistent() {
    return true;
  }

  @Override
  public void refresh() {
    //flush cache for catalogs
    if (AppEnvironment.isStandardEdition() && !AppEnvironment.isVivadoLab()) {
      XHubUtils.findCatalog(XHubUtils.boardStoreName);
      Board.clearCache(null);
    }
  }
}
