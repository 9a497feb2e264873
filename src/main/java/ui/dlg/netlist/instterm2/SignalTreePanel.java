package ui.dlg.netlist.instterm2;

/**
 * Tree of the signals of an instance terminal.
 */
public class SignalTreePanel extends javax.swing.JPanel {
}
