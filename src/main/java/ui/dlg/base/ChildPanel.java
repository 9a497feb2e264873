package ui.dlg.base;

/**
 * Base of the property panels: a set of pages, one for each aspect of the shown object.
 */
public abstract class ChildPanel extends javax.swing.JPanel {
}
