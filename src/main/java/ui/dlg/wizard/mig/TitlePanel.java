package ui.dlg.wizard.mig;

/**
 * Title bar of a memory wizard page.
 */
public class TitlePanel extends javax.swing.JPanel {
}
