package ui.dlg.appdetail;

/**
 * An app entry of the store list.
 */
public class AppItem extends javax.swing.JPanel {
}
