package ui.dlg.timing;

/**
 * Combo choosing the path delay type.
 */
public class TimingPathDelayCombo extends javax.swing.JComboBox {

  public Object getSelectedTiming() {
    return null;
  }
  public void updateEnabledState(boolean flag) {
  }
}
