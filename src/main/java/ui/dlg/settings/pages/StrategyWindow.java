package ui.dlg.settings.pages;

/**
 * Settings page of the strategies.
 */
public class StrategyWindow {

  public void refresh() {
  }
  public StrategyWindow(ui.dlg.settings.SettingsDialog settingsDialog) {
  }
}
