package ui.dlg.settings.pages.bitstreamsettings;

/**
 * Settings page of the IP repositories.
 */
public class IpRepositoriesPage {

  public void refreshFromProject(boolean flag) {
  }
  public IpRepositoriesPage(ui.dlg.settings.SettingsDialog settingsDialog, ui.project.ProjectManager projectManager) {
  }
}
