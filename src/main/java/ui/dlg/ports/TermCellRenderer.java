package ui.dlg.ports;

/**
 * Renderer of terminal cells.
 */
public class TermCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
}
