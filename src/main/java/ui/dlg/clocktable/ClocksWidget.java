package ui.dlg.clocktable;

/**
 * Widget listing the clocks of a parameter.
 */
public class ClocksWidget extends javax.swing.JPanel {
}
