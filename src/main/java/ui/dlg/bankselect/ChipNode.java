package ui.dlg.bankselect;

/**
 * Tree node of a chip in the bank selection tree.
 */
public class ChipNode extends javax.swing.tree.DefaultMutableTreeNode {
}
