package ui.dlg.wizard.mig;

/**
 * Title bar of a memory wizard page.
 */
public class TitlePanel extends javax.swing.JPanel {

  public TitlePanel(java.lang.String text, ui.dlg.mig.MigWizard migWizard) {
  }
}
