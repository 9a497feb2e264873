package ui.dlg.settings.pages;

import ui.dlg.settings.SettingsDialog;

/**
 * Settings page of the IP symbols.
 */
public class IpSymbolPanel extends PreferencesPage {

  private static final String TITLE = "IP Symbol";

  public IpSymbolPanel(SettingsDialog settingsDialog) {
    super(settingsDialog, TITLE);
  }

  @Override
  protected String getDescription() {
    return "Specify how IP symbols are shown.";
  }

  /**
   * Shows the stored values again.
   */
  public void refresh() {
    resetSettings();
  }
}
