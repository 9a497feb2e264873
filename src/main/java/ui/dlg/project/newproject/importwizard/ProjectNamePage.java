package ui.dlg.project.newproject.importwizard;

/**
 * Wizard page of the project name.
 */
public class ProjectNamePage {

  public Object getNameFields() {
    return null;
  }
  public ProjectNamePage(ui.dlg.project.example.ExampleProjectWizard exampleProjectWizard, java.lang.String text, java.lang.String text2) {
  }
  public ProjectNamePage(ui.dlg.project.newproject.NewProjectWizard newProjectWizard) {
  }
}
