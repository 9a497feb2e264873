package ui.dlg.project.newproject.importwizard;

/**
 * Wizard page of the project name.
 */
public class ProjectNamePage {
}
