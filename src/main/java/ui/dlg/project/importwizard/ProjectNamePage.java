package ui.dlg.project.importwizard;

/**
 * Wizard page of the project name.
 */
public class ProjectNamePage extends ProjectWizardPageBase {

  public Object getProjectDirectory(boolean flag) {
    return null;
  }
  public String getProjectName() {
    return null;
  }
}
