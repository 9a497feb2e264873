package ui.dlg.settings.pages;

/**
 * Settings page of the general preferences.
 */
public class PreferencesPage {

  public PreferencesPage(ui.dlg.settings.SettingsDialog settingsDialog) {
  }
  public PreferencesPage(ui.dlg.settings.SettingsDialog settingsDialog, java.lang.String text) {
  }
}
