package ui.dlg.busycursor;

/**
 * A page of a packager dialog.
 */
public class FacetDialogPage extends javax.swing.JPanel {
}
