/*
 * Shows a Swing tree whose model starts as one root node named after the view. createModel builds
 * the same one-node model on its own, and expandAll and collapseAll open or close its branches.
 */
package ui.data.gutils;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.views.FloorplanView;

/**
 * A tree of a floorplan view's design, for trying out large trees.
 */
public class NetTree extends JTree
{
  public NetTree(FloorplanView view)
  {
    super(new DefaultTreeModel(new DefaultMutableTreeNode(view.getName())));
  }

  /** A model with the view's design at the root. */
  public static TreeModel createModel(FloorplanView view)
  {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(view.getName());
    return new DefaultTreeModel(root);
  }

  public void expandAll()
  {
    // getRowCount is read again on each pass, so rows that appear as a branch opens are visited
    // too, and nested branches also get expanded.
    for (int row = 0; row < getRowCount(); row++) {
      expandRow(row);
    }
  }

  public void collapseAll()
  {
    Object root = getModel().getRoot();
    if (root instanceof DefaultMutableTreeNode) {
      // Depth-first order visits children before their parents, so inner branches close before the
      // branches holding them. With a root of any other node type, nothing is collapsed.
      Enumeration<?> nodes = ((DefaultMutableTreeNode) root).depthFirstEnumeration();
      while (nodes.hasMoreElements()) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
        if (!node.isLeaf()) {
          collapsePath(new TreePath(node.getPath()));
        }
      }
    }
  }
}
