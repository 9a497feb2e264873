package ui.dlg.timing;

/**
 * Histogram of slacks.
 */
public class HistogramPanel extends javax.swing.JPanel {
}
