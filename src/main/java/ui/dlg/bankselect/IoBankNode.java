package ui.dlg.bankselect;

/**
 * Tree node of an I/O bank in the bank selection tree.
 */
public class IoBankNode extends javax.swing.tree.DefaultMutableTreeNode {

  public IoBankNode(ui.data.device.iobank.IOBank iOBank) {
  }
}
