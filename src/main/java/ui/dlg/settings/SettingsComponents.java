package ui.dlg.settings;

/**
 * Finds and builds components of the settings pages.
 */
public final class SettingsComponents {

  private SettingsComponents() {
  }

  public static javax.swing.JSplitPane createSplitPanel(java.awt.Component first, java.awt.Component second, int orientation, double weight) {
    // The first component goes on top (or left), the second below it, sized by the weight.
    javax.swing.JSplitPane split = new javax.swing.JSplitPane(orientation, first, second);
    split.setResizeWeight(weight);
    split.setBorder(null);
    return split;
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
