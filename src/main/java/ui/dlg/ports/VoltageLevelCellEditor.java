package ui.dlg.ports;

/**
 * Editor of voltage levels.
 */
public class VoltageLevelCellEditor extends javax.swing.DefaultCellEditor {
}
