package ui.views.commands.constraints.wizard;

import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.constraints.TimingConstraintsWizard;
import ui.project.Design;
import ui.utils.wizard.WizardDialogBase;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the timing constraints wizard of the design. The constraints it creates go to the target
 * constraints file of the design's active constraints set.
 */
public class TimingConstraintsWizardCommand extends ProjectAwareCommand {

  /**
   * The wizard last opened; null until the command runs.
   */
  private WizardDialogBase wizard;

  public TimingConstraintsWizardCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the wizard last opened by this command, or null
   */
  public WizardDialogBase getWizard() {
    return wizard;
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
    return "TimingConstraintsWizard";
  }

  @Override
  protected void run() {
    // An open wizard is brought to front instead of starting another.
    if (wizard != null && wizard.isVisible()) {
      wizard.toFront();
      return;
    }
    FileSet constraints = projectView.getProjectBase().getActiveConstraintSet();
    SrcFile target = (constraints != null) ? constraints.getTargetConstrFile() : null;
    wizard = new TimingConstraintsWizard((FloorplanView) projectView, target);
    WizardDialogBase.showWizard(wizard);
  }
}
