package ui.dlg.settings;

/**
 * Finds and builds components of the settings pages.
 */
public final class SettingsComponents {

  private SettingsComponents() {
  }

  public static preview. createSplitPanel(ui.dlg.base.StatisticsTablePanel statisticsTablePanel, javax.swing.JPanel jPanel, int number, double amount2) {
    return null;
  }
  public static java.util.List<javax.swing.JCheckBox> findCheckBoxes(ui.dlg.base.StyleListPanel styleListPanel) {
    return null;
  }
  public static java.util.List<com.jidesoft.combobox.ColorComboBox> findColorComboBoxes(ui.dlg.base.StyleListPanel styleListPanel) {
    return null;
  }
  public static java.util.List<javax.swing.JComboBox> findComboBoxes(ui.dlg.base.StyleListPanel styleListPanel) {
    return null;
  }
}
