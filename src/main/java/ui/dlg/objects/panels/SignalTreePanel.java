package ui.dlg.objects.panels;

/**
 * Tree of signals.
 */
public class SignalTreePanel extends javax.swing.JPanel {
}
