package ui.dlg.settings.pages;

import ui.dlg.settings.SettingsDialog;

/**
 * Settings page of the actions of the menus.
 */
public class ActionMenuItem extends PreferencesPage {

  private static final String TITLE = "Actions";

  public ActionMenuItem(SettingsDialog settingsDialog) {
    super(settingsDialog, TITLE);
  }

  @Override
  protected String getDescription() {
    return "Specify the settings of the actions.";
  }

  /**
   * Shows the stored values again.
   */
  public void refresh() {
    resetSettings();
  }
}
