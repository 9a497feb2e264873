package ui.dlg.ports;

/**
 * Editor of terminal types.
 */
public class TermTypeEditor extends javax.swing.DefaultCellEditor {
}
