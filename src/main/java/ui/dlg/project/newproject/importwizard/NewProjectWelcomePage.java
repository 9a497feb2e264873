package ui.dlg.project.newproject.importwizard;

/**
 * Welcome page of the new project wizard.
 */
public class NewProjectWelcomePage {

  public NewProjectWelcomePage(ui.dlg.project.newproject.NewProjectWizard newProjectWizard) {
  }
}
