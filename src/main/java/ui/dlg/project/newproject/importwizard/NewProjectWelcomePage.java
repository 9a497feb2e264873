package ui.dlg.project.newproject.importwizard;

/**
 * Welcome page of the new project wizard.
 */
public class NewProjectWelcomePage {
}
