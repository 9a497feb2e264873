/*
 * Exits the application through the owner's host when exit confirmation is skipped or when
 * confirmClose returns false.
 */
package ui.views.commands;

import ui.PlanAheadTab;
import ui.utils.AppEnvironment;

/*
 * Exit command
 */
public class ExitAppCommand extends ViewCommand {

  public ExitAppCommand(PlanAheadTab tab) {
    super(tab);
  }

  @Override public boolean isAvailable() {
    return true;
  }

  @Override public void run() {
    if (AppEnvironment.isExitConfirmationSkipped() || !owner.getHost2().confirmClose(owner.getHost2())) {
      owner.getHost2().exit();
    }
  }

  @Override public String getHandlerName() {
    return "ExitApp";
  }

  @Override public boolean isAllowed() {
    return false;
  }
}
