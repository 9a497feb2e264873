package ui.dlg.settings;

/**
 * Finds and builds components of the settings pages.
 */
public final class SettingsUtils {

  private SettingsUtils() {
  }

  public static javax.swing.JPanel createSplitPanel(ui.dlg.base.StatisticsTablePanel statisticsTablePanel, javax.swing.JPanel jPanel, int number, double amount2) {
    return null;
  }
  public static java.util.Collection findComboBoxes(com.jidesoft.editor.settings.FontPanel fontPanel) {
    return null;
  }
  public static javax.swing.event.PopupMenuListener findFontPopupListener(javax.swing.JComboBox jComboBox) {
    return null;
  }
  public static java.util.List findSpinners(com.jidesoft.editor.settings.FontPanel fontPanel) {
    return null;
  }
}
