package ui.dlg.settings.pages;

/**
 * A command of the shortcut settings.
 */
public class ActionMenuItem {

  public void refresh() {
  }
  public ActionMenuItem(ui.dlg.settings.SettingsDialog settingsDialog) {
  }
}
