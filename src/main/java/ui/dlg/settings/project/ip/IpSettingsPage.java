package ui.dlg.settings.project.ip;

/**
 * Base of the IP settings pages of a project.
 */
public abstract class IpSettingsPage {

  public IpSettingsPage(ui.dlg.settings.SettingsDialog settingsDialog, ui.project.ProjectManager projectManager, java.lang.String text) {
  }
}
