package ui.dlg.ports;

/**
 * Renderer of terminal types.
 */
public class TermTypeRenderer extends javax.swing.table.DefaultTableCellRenderer {
}
