/*
 * Opens the debug wizard. The command is available only at the netlist planning stage. It is
 * visible by default when the project is in debug mode, or is debug capable with the environment
 * flag set, and hasProject() is false.
 */
package ui.views.commands;

import javax.swing.SwingUtilities;

import ui.dlg.clockdomain.DebugWizard;
import ui.utils.AppEnvironment;
import ui.utils.wizard.WizardDialogBase;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;

public class DebugWizardCommand extends ProjectAwareCommand {

  public DebugWizardCommand(ProjectDesignWindow v) {
    super(v);
  }

  @Override
  public boolean isAvailable() {
    return hasItems();
  }
  
  @Override
  public boolean isVisibleDefault() {
    return (projectView.getProjectBase().isDebugMode() || 
        (projectView.getProjectBase().isDebugCapable() && AppEnvironment.isBakEnabled())) &&
        !hasProject();
  }

  @Override
  public boolean isAvailable(DesignStage s) {
    return s.equals(DesignStage.NETLIST_PLANNING);
  }

  @Override
  protected void run() {
    // The wizard is shown on a later event-dispatch turn rather than inside the command call.
    SwingUtilities.invokeLater(() -> {
      showDebugWizard();
    });
  }

  private void showDebugWizard() {
    // Both checks must pass, and because of short-circuiting canDebug is not asked when
    // checkReadOnlyProject fails.
    if (projectView.checkReadOnlyProject() && projectView.canDebug()) {
      DebugWizard d = new DebugWizard(projectView);
      WizardDialogBase.showWizard(d);
    }
  }

  @Override
  public String getHandlerName() {
    return "DebugWizardCmdHandler";
  }
}
