package ui.dlg.project.importwizard;

/**
 * Wizard page of the project template.
 */
public class ProjectTemplatePage extends ProjectWizardPageBase {
}
