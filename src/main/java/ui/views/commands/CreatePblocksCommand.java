/*
 * Opens the Create Pblock wizard for the design view. The command is available whenever the
 * project base is not empty, and visible only when project.isFalse() also returns false.
 */
package ui.views.commands;

import ui.dlg.pblock.CreatePblockWizard;
import ui.utils.wizard.WizardDialogBase;
import ui.views.FloorplanView;

/**
 * 
 * Wizard to run the Create Pblock dialog
 * 
 * 
 */
public class CreatePblocksCommand extends ProjectCommand {

  public CreatePblocksCommand(FloorplanView h) {
    super(h);
  }

  @Override public boolean isAvailable() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override public boolean isVisibleDefault() {
    return !project.isFalse() && isAvailable();
  }

  @Override public void run() {
    WizardDialogBase.showWizard(new CreatePblockWizard(designView));
  }

  @Override public String getHandlerName() {
    return "CreatePblocks";
  }
}
