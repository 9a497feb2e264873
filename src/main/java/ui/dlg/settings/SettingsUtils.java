package ui.dlg.settings;

/**
 * Finds and builds components of the settings pages.
 */
public final class SettingsUtils {

  private SettingsUtils() {
  }
}
