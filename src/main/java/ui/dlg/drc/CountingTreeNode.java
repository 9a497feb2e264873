package ui.dlg.drc;

/**
 * Tree node that counts the rules below it.
 */
public class CountingTreeNode extends javax.swing.tree.DefaultMutableTreeNode {

  public Object getCount() {
    return null;
  }
  public CountingTreeNode(java.lang.String text) {
  }
}
