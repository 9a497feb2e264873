package ui.dlg.settings.pages;

/**
 * Settings page of the IP symbols.
 */
public class IpSymbolPanel {

  public void refresh() {
  }
  public IpSymbolPanel(ui.dlg.settings.SettingsDialog settingsDialog) {
  }
}
