package ui.dlg.drc;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of the rule trees that counts the rules below it: the renderer shows the count after
 * the name of a group node. The rules are the leaves of the tree, so a rule node and an empty group
 * count 0.
 */
public class CountingTreeNode extends DefaultMutableTreeNode {

  /**
   * @param userObject the group name, or the rule the node stands for
   */
  public CountingTreeNode(Object userObject) {
    super(userObject);
  }

  /**
   * @return the number of rules (leaves) below this node
   */
  public int getCount() {
    return isLeaf() ? 0 : getLeafCount();
  }
}
