package ui.dlg.bankselect;

/**
 * Tree node of an I/O column in the bank selection tree; its user object is its label.
 */
public class ColumnNode extends javax.swing.tree.DefaultMutableTreeNode {

  public ColumnNode(String label) {
    super(label);
  }
}
