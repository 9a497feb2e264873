package ui.dlg.clockdomain;

/**
 * Child node of a signal property node.
 */
public class SignalChildNode extends javax.swing.tree.DefaultMutableTreeNode {

  protected Object netModel;
}
