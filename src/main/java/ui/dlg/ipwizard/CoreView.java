package ui.dlg.ipwizard;

/**
 * View of the core being packaged.
 */
public class CoreView extends javax.swing.JPanel {

  public Object getHeader() {
    return null;
  }
  public void refreshView() {
  }
}
