package ui.dlg.settings.pages;

import ui.dlg.settings.SettingsDialog;

/**
 * Settings page of the optional features; it lists the pages of the features.
 */
public class FeaturesPage extends PreferencesPage {

  private static final String TITLE = "Features";

  public FeaturesPage(SettingsDialog settingsDialog) {
    super(settingsDialog, TITLE);
  }

  @Override
  protected String getDescription() {
    return "Turn optional features of the tool on or off.";
  }
}
