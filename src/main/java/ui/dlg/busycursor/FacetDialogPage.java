package ui.dlg.busycursor;

/**
 * A page of a packager dialog.
 */
public class FacetDialogPage extends javax.swing.JPanel {

  public Object commitChanges() {
    return null;
  }
  public FacetDialogPage(java.awt.BorderLayout borderLayout) {
  }
}
