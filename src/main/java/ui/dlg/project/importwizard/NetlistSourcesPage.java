package ui.dlg.project.importwizard;

/**
 * Wizard page of the netlist sources.
 */
public class NetlistSourcesPage extends ProjectWizardPageBase {

  public Object getFiles(boolean flag) {
    return null;
  }
  public Object getSourcesPanel() {
    return null;
  }
  public NetlistSourcesPage(ui.dlg.project.newproject.NewProjectWizard newProjectWizard) {
  }
}
