package ui.dlg.clock;

/**
 * Base of the panels that edit one timing constraint.
 */
public abstract class ConstraintPanel extends javax.swing.JPanel {
}
