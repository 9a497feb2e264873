package ui.dlg.ports;

/**
 * Popup menu of the interface ports.
 */
public class InterfacePopupMenu extends javax.swing.JPopupMenu {
}
