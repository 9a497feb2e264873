package ui.dlg.findobjects;

/**
 * Base of the panels of find-objects dialogs.
 */
public abstract class FindObjectsContainerBase extends javax.swing.JPanel {
}
