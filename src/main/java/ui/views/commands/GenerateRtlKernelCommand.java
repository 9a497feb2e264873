package ui.views.commands;

import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Packages RTL as a kernel through the IP packager wizard.
 */
public class GenerateRtlKernelCommand extends ProjectAwareCommand {

  public GenerateRtlKernelCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the handler of the command in the current window, or null
   */
  private CommandHandler findHandler(CommandId id) {
    return getTopView().findCommand(id);
  }

  /**
   * Runs the command when it can run; otherwise nothing happens.
   */
  private void runCommand(CommandId id) {
    CommandHandler handler = findHandler(id);
    if (handler != null && handler.isExecutable()) {
      handler.execute();
    }
  }

  @Override
  protected boolean isAvailable() {
    CommandHandler handler = findHandler(CommandId.IP_PACKAGER_WIZARD);
    return handler != null && handler.isExecutable();
  }

  @Override
  public String getHandlerName() {
    return "GenerateRtlKernel";
  }

  @Override
  protected void run() {
    runCommand(CommandId.IP_PACKAGER_WIZARD);
  }
}
