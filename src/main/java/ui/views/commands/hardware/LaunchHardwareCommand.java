/*
 * Opens the new launch-hardware dialog for the current project after checking that an experiment
 * exists and has a top module. Visibility and availability share one test: a project must exist
 * and hasDesign() must be false. In development mode the command is also hidden when
 * DesignActions.canExportAsHdf() returns false.
 */
package ui.views.commands.hardware;

import javax.swing.JOptionPane;

import ui.bdcmd.DesignActions;
import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.dlg.project.NewLaunchHardwareDialog;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class LaunchHardwareCommand extends ProjectAwareCommand {

  public LaunchHardwareCommand(ProjectDesignWindow pWindow) {
    super(pWindow);
  }

  @Override
  public boolean isVisibleDefault() {
    boolean cWithinProgramming = false;
    boolean cDevelopmentMode = FeatureFlags.isDevelopmentMode();
    if (cDevelopmentMode) {
      // Outside development mode canExportAsHdf is never consulted.
      if (!DesignActions.canExportAsHdf()) {
        cWithinProgramming = true;
      }
    }
    return (getProject() != null) && (!getProject().hasDesign() && !cWithinProgramming);
  }

  @Override
  protected boolean isAvailable() {
    return isVisibleDefault();
  }


  @Override
  public String getHandlerName() {
    return "NewLaunchHardware";
  }


  @Override
  public void run() {
    Experiment cRun = getProject().getExperiment();
    // Each failed check shows a message and returns before the dialog is created.
    if (cRun == null) {
      HOptionPane.showTranslated(frame, "No implementation run was found. Try adding one in the Design Runs View.", "Cannot Launch Hardware", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    // hasText decides whether the run's top module name counts as present.
    if (!StringUtils2.hasText(cRun.getTopModule(this.getProject()))) {
      HOptionPane.showTranslated(frame, "No top module was found for Design Run '" + cRun.getName() + "'.", "Cannot Launch Hardware", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    NewLaunchHardwareDialog cDlg = new NewLaunchHardwareDialog(getProjectView());
    cDlg.showDialog();
  }

}
