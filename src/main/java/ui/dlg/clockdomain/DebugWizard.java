package ui.dlg.clockdomain;

/**
 * Wizard for setting up debug.
 */
public class DebugWizard {

  /**
   * Page of the nets to debug.
   */
  public class NetsToDebugPage {
  }

  /**
   * Tree panel of nets.
   */
  public static class NetTreePanel extends javax.swing.JPanel {
  }
}
