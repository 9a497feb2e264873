package ui.dlg.busycursor;

/**
 * Base of the panels that edit one aspect of the IP component.
 */
public abstract class BaseComponentPanel extends javax.swing.JPanel {
}
