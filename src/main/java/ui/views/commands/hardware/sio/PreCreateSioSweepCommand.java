package ui.views.commands.hardware.sio;

import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.project.ProjectAwareCommand;

/**
 * Creates a serial I/O sweep for the selected link through the create sweep command.
 */
public class PreCreateSioSweepCommand extends ProjectAwareCommand {

  public PreCreateSioSweepCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return HardwareSioUtils.hasActiveSioLink(projectView.getProjectDataJ());
  }

  @Override
  public String getHandlerName() {
    return "PreCreateSioSweep";
  }

  @Override
  protected void run() {
    // The sweep command shows the sweep dialog for the link and creates the sweep.
    CommandHandler sweep = getTopView().findCommand(CommandId.CREATE_SIO_SWEEP);
    if (sweep != null && sweep.isExecutable()) {
      sweep.execute();
    }
  }
}
