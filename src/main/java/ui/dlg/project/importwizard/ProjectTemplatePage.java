package ui.dlg.project.importwizard;

/**
 * Wizard page of the project template.
 */
public class ProjectTemplatePage extends ProjectWizardPageBase {

  public void cleanup() {
  }
  public Object getSelectedTemplate() {
    return null;
  }
  public boolean hasParts() {
    return false;
  }
  public Object loadTemplates(java.lang.Runnable runnable) {
    return null;
  }
  public ProjectTemplatePage(ui.dlg.project.example.ExampleProjectWizard exampleProjectWizard) {
  }
  public ProjectTemplatePage(ui.dlg.project.newproject.NewProjectWizard newProjectWizard) {
  }
}
