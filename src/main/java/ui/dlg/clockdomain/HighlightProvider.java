package ui.dlg.clockdomain;

/**
 * Panel of the channels of a debug port.
 */
public class HighlightProvider extends javax.swing.JPanel {

  public void cleanup() {
  }
  public void onCleanup() {
  }
  public HighlightProvider(ui.views.ProjectDesignWindow projectDesignWindow) {
  }
}
