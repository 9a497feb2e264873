package ui.dlg.project.importwizard;

/**
 * Base of the pages of the project wizard.
 */
public abstract class ProjectWizardPageBase {

  public ProjectWizardPageBase(ui.dlg.project.newproject.NewProjectWizard newProjectWizard, java.lang.String text) {
  }
  public ProjectWizardPageBase(ui.dlg.project.newproject.NewProjectWizard newProjectWizard, java.lang.String text, java.lang.String text2) {
  }
}
