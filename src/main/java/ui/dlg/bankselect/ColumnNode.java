package ui.dlg.bankselect;

/**
 * Tree node of an I/O column in the bank selection tree.
 */
public class ColumnNode extends javax.swing.tree.DefaultMutableTreeNode {

  public ColumnNode(java.lang.String text) {
  }
}
