package ui.utils.swing.tree;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Tree UI that forwards clicks on the expand control to the tree itself.
 */
public class ExpandControlTreeUI extends BasicTreeUI {
  /**
   * The tree is told before the default handling toggles the path, so at this point it still sees
   * the state from before the click.
   */
  @Override
  protected void handleExpandControlClick(TreePath path, int mouseX, int mouseY) {
    // propagate to the tree itself
    if (tree instanceof FilterTree) {
      ((FilterTree) tree).handleExpandControlClick(path, mouseX, mouseY);
    } else if (tree instanceof FilterableTree) {
      ((FilterableTree) tree).handleExpandControlClick(path, mouseX, mouseY);
    }

    super.handleExpandControlClick(path, mouseX, mouseY);
  }

  @Override
  public boolean isLocationInExpandControl(TreePath path, int mouseX, int mouseY) {
    return super.isLocationInExpandControl(path, mouseX, mouseY);
  }

  /**
   * The argument is not used. Each call returns a new instance.
   */
  public static ExpandControlTreeUI create(JComponent c) {
    return new ExpandControlTreeUI();
  }
}
