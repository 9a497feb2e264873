package ui.dlg.settings.pages.bitstreamsettings;

/**
 * Settings page of the IP.
 */
public class IpSettingsPage {

  public void refreshFromProject(boolean flag) {
  }
  public IpSettingsPage(ui.dlg.settings.SettingsDialog settingsDialog, ui.project.ProjectManager projectManager) {
  }
}
