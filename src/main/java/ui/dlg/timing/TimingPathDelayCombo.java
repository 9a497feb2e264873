package ui.dlg.timing;

/**
 * Combo choosing the path delay type.
 */
public class TimingPathDelayCombo extends javax.swing.JComboBox {
}
