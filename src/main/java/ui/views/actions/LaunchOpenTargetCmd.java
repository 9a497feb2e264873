package ui.views.actions;

import ui.dlg.probe.OpenTargetWizard;
import ui.utils.wizard.WizardDialogBase;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;

/**
 * Provides a command for launching a wizard to open a hardware server target.
 */
public class LaunchOpenTargetCmd extends ProjectAwareCommand {

  /**
   * Creates the object
   * @param sharedFrame The main Planahead window.
   */
  public LaunchOpenTargetCmd(ProjectDesignWindow sharedFrame) {
    super(sharedFrame);
  }

  @Override
  public boolean isAvailable() { return true; }

  @Override
  public boolean isVisibleDefault() { return projectView.supportsPrinting(); }

  /**
   * Offered only at the PROGRAM_DEBUG stage; stage must be non-null because equals is called on
   * it.
   */
  @Override
  public boolean isAvailable(DesignStage stage) { return stage.equals(DesignStage.PROGRAM_DEBUG); }

  @Override
  public void run() {
	// The wizard opens only when checkReadOnlyProject returns true.
	if (!projectView.checkReadOnlyProject()) return;
    WizardDialogBase.showWizard(new OpenTargetWizard(projectView));
  }

  /** @see ui.views.project.ProjectAwareCommand#getHandlerName() */
  @Override public String getHandlerName() { return "LaunchOpenTarget"; }
}
