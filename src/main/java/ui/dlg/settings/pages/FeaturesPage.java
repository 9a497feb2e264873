package ui.dlg.settings.pages;

/**
 * Settings page of the features.
 */
public class FeaturesPage {

  public FeaturesPage(ui.dlg.settings.SettingsDialog settingsDialog) {
  }
}
