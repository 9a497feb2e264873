package ui.dlg.bankselect;

import ui.data.device.iobank.IOBank;

/**
 * Tree node of an I/O bank in the bank selection tree; its user object is the bank.
 */
public class IoBankNode extends javax.swing.tree.DefaultMutableTreeNode {

  public IoBankNode(IOBank bank) {
    super(bank, false);
  }

  public IOBank getBank() {
    return (IOBank) getUserObject();
  }
}
