package ui.dlg.settings;

/**
 * Finds and builds components of the settings pages.
 */
public final class SettingsUtils {

  private SettingsUtils() {
  }

  public static javax.swing.JSplitPane createSplitPanel(java.awt.Component first, java.awt.Component second, int orientation, double weight) {
    // The first component goes on top (or left), the second below it, sized by the weight.
    javax.swing.JSplitPane split = new javax.swing.JSplitPane(orientation, first, second);
    split.setResizeWeight(weight);
    split.setBorder(null);
    return split;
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
