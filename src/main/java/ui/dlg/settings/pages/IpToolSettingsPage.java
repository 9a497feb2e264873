package ui.dlg.settings.pages;

/**
 * Settings page of the IP tools.
 */
public class IpToolSettingsPage {

  public IpToolSettingsPage(ui.dlg.settings.SettingsDialog settingsDialog) {
  }
}
