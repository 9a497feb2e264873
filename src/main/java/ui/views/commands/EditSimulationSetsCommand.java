/*
 * Opens the add-sources wizard with its simulation option selected and the simulation page shown.
 * The command is visible with no checkpoint, hasProject() false and a writable project, and it is
 * available when visible.
 */
package ui.views.commands;

import ui.dlg.sourcefiles.AddSourcesWizard;
import ui.utils.wizard.WizardDialogBase;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class EditSimulationSetsCommand extends ProjectAwareCommand {

  public  EditSimulationSetsCommand(ProjectDesignWindow v) {
    super(v);
  }

  @Override
  public String getHandlerName() {
    return "EditSimulationSets";
  }
  
  @Override
  public boolean isVisibleDefault() {
    return !hasCheckpoint() && !hasProject() && !project.isReadOnly();
  }

  @Override
  protected boolean isAvailable() {
    return isVisibleState();
  }

  @Override
  protected void run() {
    if (projectView.checkReadOnlyProject()) {
      AddSourcesWizard d = new AddSourcesWizard(projectView) {
        @Override
        protected void onPagesAdded(AddSourcesWizard w) {
          super.onPagesAdded(w);
          w.simulationButton.setSelected(true);
          w.showPage(w.simulationPage);
        }
      };
      WizardDialogBase.showWizard(d);
    }
  }
}
