package ui.views.commands.constraints.wizard;

import ui.data.DataException;
import ui.data.power.PowerActivityData;
import ui.dlg.powerconstraints.PowerConstraintsAdvisorDialog;
import ui.project.Design;
import ui.views.ProjectDesignWindow;
import ui.views.tclobject.TclObjectView;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the power constraints advisor of the design, which proposes switching activity
 * constraints for its nets.
 */
public class PowerConstraintsWizardCommand extends ProjectAwareCommand {

  public PowerConstraintsWizardCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * Needs a synthesized or implemented design in a floorplan window.
   */
  @Override
  protected boolean isAvailable() {
    Design design = projectView.getProjectBase();
    return designView != null && !design.isEmpty() && (design.isSynthesized() || design.isImplemented());
  }

  @Override
  public String getHandlerName() {
    return "PowerConstraintsWizard";
  }

  @Override
  protected void run() {
    Design design = projectView.getProjectBase();
    PowerActivityData activity = new PowerActivityData(design.getProjectData());
    // The advisor reads the processing order of the constraints files.
    TclObjectView.PropertyBridge access = new TclObjectView.PropertyBridge(new DataException(design));
    new PowerConstraintsAdvisorDialog(designView, activity, access).showCentered();
  }
}
