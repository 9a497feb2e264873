package ui.dlg.clock;

/**
 * Base of the editors of a timing constraint table.
 */
public abstract class BaseConstraintDialog extends javax.swing.JPanel {
}
