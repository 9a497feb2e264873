/*
 * Opens a LaunchHardwareDialog after checking that the project has a primary run and that the run
 * has a top module name. Either failure shows an information message and stops the command.
 * isAvailable returns whatever isVisibleDefault returns, and isVisibleDefault is not overridden in
 * this class.
 */
package ui.views.commands.hardware;

import javax.swing.JOptionPane;

import ui.data.experiment.Experiment;
import ui.dlg.project.LaunchHardwareDialog;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class LaunchHardwareCmdHandler extends ProjectAwareCommand {

  public LaunchHardwareCmdHandler(ProjectDesignWindow designView) {
    super(designView);
  }

  @Override
  protected boolean isAvailable() {
    return isVisibleDefault();
  }

  @Override
  public String getHandlerName() {
    return "LaunchHardware";
  }

  @Override
  public void run() {
    Experiment experiment = getProject().getPrimaryRun();
    if (experiment == null) {
      HOptionPane.showTranslated(frame,
          "No implementation run was found. " +
              "Try adding one in the Design Runs View.",
          "Cannot Launch Hardware",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // An empty top module name fails the check, and the message names the run so the user can tell
    // which run lacks a top module.
    if (!StringUtils2.isNotEmpty(experiment.getTopModuleName(getProject()))) {
      HOptionPane.showTranslated(frame,
          "No top module was found for Design Run '" + experiment.getName() + "'.",
          "Cannot Launch Hardware",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    LaunchHardwareDialog dialog = new LaunchHardwareDialog(getProjectView());
    dialog.showCentered();
  }
}
