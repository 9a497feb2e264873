package ui.views.commands;

import javax.swing.JOptionPane;

import ui.PlanAheadTab;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;

/**
 * Upgrades the installation: tells the user to add the missing design tools or devices with the
 * installer of the installation, then runs the given action (which closes the application).
 */
public class AddDesignToolsCommand extends ViewCommand {

  /**
   * Runs after the user has been told; may be null.
   */
  private Runnable afterwards;

  public AddDesignToolsCommand(PlanAheadTab tab, Runnable afterwards) {
    super(tab);
    this.afterwards = afterwards;
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "AddDesignTools";
  }

  @Override
  protected void run() {
    String message = "To add design tools or devices, run the installer of the installation in "
        + AppEnvironment.getInstallDir() + " after this application has closed.";
    HOptionPane.showTranslated(owner.getWindow(), message, "Add Design Tools or Devices", JOptionPane.INFORMATION_MESSAGE);
    if (afterwards != null) {
      afterwards.run();
    }
  }
}
