package ui.dlg.drc;

/**
 * Tree node that counts the rules below it.
 */
public class CountingTreeNode extends javax.swing.tree.DefaultMutableTreeNode {
}
