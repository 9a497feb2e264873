package ui.dlg.project.importwizard;

/**
 * Wizard page choosing the default part.
 */
public class DefaultPartPage extends ProjectWizardPageBase {

  public Object getConnections() {
    return null;
  }
  public Object getPartChooser() {
    return null;
  }
  public Object getSelectedBoard() {
    return null;
  }
  public Object getSelectedPart() {
    return null;
  }
  public void refreshCards() {
  }
  public DefaultPartPage(ui.dlg.project.example.ExampleProjectWizard exampleProjectWizard) {
  }
  public DefaultPartPage(ui.dlg.project.newproject.NewProjectWizard newProjectWizard) {
  }
  public DefaultPartPage(ui.dlg.project.newproject.NewProjectWizard newProjectWizard, java.lang.String text) {
  }
}
