package ui.dlg.constraints;

/**
 * Tab of the output delays of the ports.
 */
public class PortModel extends javax.swing.JPanel {
}
