package ui.dlg.settings.pages;

import ui.dlg.settings.SettingsDialog;

/**
 * Settings page of the IP tools; it lists the pages of the IP settings.
 */
public class IpToolSettingsPage extends PreferencesPage {

  private static final String TITLE = "IP";

  public IpToolSettingsPage(SettingsDialog settingsDialog) {
    super(settingsDialog, TITLE);
  }

  @Override
  protected String getDescription() {
    return "Specify the settings of the IP tools.";
  }
}
