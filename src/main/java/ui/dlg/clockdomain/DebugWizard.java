package ui.dlg.clockdomain;

/**
 * Wizard for setting up debug.
 */
public class DebugWizard {

  /**
   * Page of the nets to debug.
   */
  public class NetsToDebugPage {
  
  public void addNets() {
  }
  protected Object wizard;
}

  /**
   * Tree panel of nets.
   */
  public static class NetTreePanel extends javax.swing.JPanel {
  }

  public DebugWizard(ui.views.ProjectDesignWindow projectDesignWindow) {
  }
}
