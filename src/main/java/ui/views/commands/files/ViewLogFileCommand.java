/*
 * Opens the application's log file in the document area under the title from getName; the command
 * is offered only when the log path can be read and the owner has a project.
 */
package ui.views.commands.files;

import java.io.File;

import ui.PlanAheadTab;
import ui.utils.AppEnvironment;
import ui.views.commands.ViewCommand;

public class ViewLogFileCommand extends ViewCommand {

  public static String getName() {
    return AppEnvironment.getProductName() + " Log";
  }

  public ViewLogFileCommand(PlanAheadTab pPALayout) {
    super(pPALayout);
  }

  @Override
  protected boolean isAvailable() {
    try {
      // Called only as a probe: any exception makes the command unavailable, and the result is
      // discarded and read again in run.
      AppEnvironment.getLogPath();
    } catch (Exception e) { 
      return false;
    }
    return owner.hasProject();
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  protected void run() {
    String file = AppEnvironment.getLogPath();
    owner.getDocumentArea().openFile(new File(file), getName());
  }

  @Override
  public String getHandlerName() {
    return "ViewLogFile";
  }
}
