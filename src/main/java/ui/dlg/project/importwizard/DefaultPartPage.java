package ui.dlg.project.importwizard;

/**
 * Wizard page choosing the default part.
 */
public class DefaultPartPage extends ProjectWizardPageBase {
}
