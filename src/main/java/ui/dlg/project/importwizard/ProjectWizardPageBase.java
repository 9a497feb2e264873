package ui.dlg.project.importwizard;

/**
 * Base of the pages of the project wizard.
 */
public abstract class ProjectWizardPageBase {
}
