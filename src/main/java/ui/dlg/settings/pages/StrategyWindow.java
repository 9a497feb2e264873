package ui.dlg.settings.pages;

import ui.dlg.settings.SettingsDialog;

/**
 * Settings page of the run strategies.
 */
public class StrategyWindow extends PreferencesPage {

  private static final String TITLE = "Strategy";

  public StrategyWindow(SettingsDialog settingsDialog) {
    super(settingsDialog, TITLE);
  }

  @Override
  protected String getDescription() {
    return "Specify the settings of the strategies.";
  }

  /**
   * Shows the stored values again.
   */
  public void refresh() {
    resetSettings();
  }
}
