package ui.dlg.combo;

/**
 * Panel holding the parameter fields of a combo.
 */
public class FormPanel extends javax.swing.JPanel {
}
