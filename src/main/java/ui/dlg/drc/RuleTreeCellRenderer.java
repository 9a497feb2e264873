/*
 * Draws rule-tree rows. A rule node becomes an HTML pane showing its full name followed by a link
 * on its short name, a deck node gets the deck icon, and other nodes keep the styled label.
 * customizeStyledLabel builds the plain-text label, adding a child or counter total to group nodes
 * when the tree is a RuleTreePanel.
 */
package ui.dlg.drc;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.data.drc.DrcRule;
import ui.frmwork.resource.Resource2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.HtmlTextPane;
import ui.utils.swing.tree.TreeUtils2.StyledCellRenderer;
import ui.e.icon.Icons;

/**
 * note: this class is package-private
 */
class RuleTreeCellRenderer extends StyledCellRenderer {

  /**
   * One pane serves every rule row and is refilled on each call, so each call overwrites what the
   * previous rule row set.
   */
  private final HtmlTextPane fullNameRenderer;

  public RuleTreeCellRenderer() {
    super();
    fullNameRenderer = new HtmlTextPane("", (Resource2) null);
  }

  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value,
      boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // Selection and focus are passed as false, so the base renderer never paints rows as selected
    // or focused.
    super.getTreeCellRendererComponent(
        tree, value, false, expanded, leaf, row, false);
    setIcon(null);
    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
    if (RuleTreePanel.isRuleNode(treeNode)) {
      DrcRule rule = (DrcRule) treeNode.getUserObject();
      // The link is built from the rule name in both arguments. A rule R1 with full name Min
      // spacing shows as Min spacing followed by the R1 link in parentheses.
      String tag = TextFormatter.createLink(rule.getName(),
          rule.getName());
      String s = rule.getFullName();
      s += " (";
      s += tag;
      s += ")";
      fullNameRenderer.setText(s);
      return fullNameRenderer;
    }
    else if (treeNode instanceof RuleDeckNode) {
      setIcon(Icons.RULE_DECK.getIcon());
      setOpaque(false);
    }
    return this;
  }

  @Override
  protected void customizeStyledLabel(JTree tree, Object value, boolean sel,
      boolean expanded, boolean leaf, int row, boolean hasFocus) {
    super.customizeStyledLabel(tree, value, sel, expanded, leaf, row, hasFocus);
    final DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
    if (RuleTreePanel.isRuleNode(treeNode)) {
      DrcRule rule = (DrcRule) treeNode.getUserObject();
      setText(rule.getFullName() + " (" + rule.getName() + ")");
    }
    else if (!(treeNode instanceof RuleDeckNode)) {
      int num = getCountFor(tree, treeNode);
      if (num > 0) {
        setText(getText() + " (" + num + ")");
      }
    }
    ComponentUtils.addGrayParenStyle(this);
  }

  /**
   * Returns -1 for other trees, which the num > 0 check turns into no suffix. Counting nodes
   * report their own count and other nodes their direct child count, so a group with 3 children
   * shows (3).
   */
  private int getCountFor(JTree tree, DefaultMutableTreeNode node) {
    if (tree instanceof RuleTreePanel) {
      if (node instanceof CountingTreeNode)
        return ((CountingTreeNode) node).getCount();
      return node.getChildCount();
    }
    return -1;
  }

}
