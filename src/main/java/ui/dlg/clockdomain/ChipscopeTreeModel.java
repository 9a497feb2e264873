package ui.dlg.clockdomain;

/**
 * Tree model of the debug cores and their probes.
 */
public class ChipscopeTreeModel extends javax.swing.tree.DefaultTreeModel {
}
