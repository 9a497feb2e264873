package ui.dlg.ports;

/**
 * Cell editor of signal names.
 */
public class SignalCellEditor extends javax.swing.DefaultCellEditor {
}
