package ui.dlg.project.importwizard;

/**
 * Wizard page of the project name.
 */
public class ProjectNamePage extends ProjectWizardPageBase {
}
