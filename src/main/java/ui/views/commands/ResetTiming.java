/*
 * Asks a yes/no question in the project window. On YES it makes the project base the current
 * design in CommandExecutor and then executes reset_timing.
 */
package ui.views.commands;

import javax.swing.JOptionPane;

import ui.sdc.objects.CommandExecutor;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;

/**
 * Resets the timing information of the design with the reset_timing Tcl command, after a
 * confirmation.
 */
public class ResetTiming extends ProjectCommand {

  public ResetTiming(FloorplanView view) {
    super(view);
  }

  @Override
  protected boolean isAvailable() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ResetTiming";
  }

  @Override
  protected void run() {
    String message = "Resetting timing removes the timing information of the design. Continue?";
    if (HOptionPane.showMessageOfType(projectView.getWindow(), message, "Reset Timing", JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
      // The design is entered before the command so that reset_timing runs against it; any answer
      // but YES, including closing the prompt, leaves timing untouched.
      CommandExecutor.enterDesign(projectView.getProjectBase());
      CommandExecutor.executeCommand("reset_timing");
    }
  }
}
