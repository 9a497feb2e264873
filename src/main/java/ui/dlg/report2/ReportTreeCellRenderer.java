/*
 * Renders the report tree: nodes whose user object is a Report2 or ReportSpec get the report icon
 * and every other node gets no icon. For ReportSpec labels, the text from the first parenthesis
 * onward is drawn in gray through an HTML label.
 */
package ui.dlg.report2;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import ui.data.experiment.Report2;
import ui.data.experiment.ReportSpec;
import ui.e.icon.Icons;

/*
 * Shows a report icon for report nodes and greys out the parenthesized part of report labels
 */
public class ReportTreeCellRenderer extends DefaultTreeCellRenderer {
  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
      boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // The base call runs first so the label text and selection colours are set before the icon and
    // text are overridden.
    super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    Object potentialStrategy = node.getUserObject();
    ImageIcon aIcon = null;
    if (potentialStrategy instanceof Report2 || potentialStrategy instanceof ReportSpec) {
      aIcon = Icons.REPORT_OBJECT.getImageIcon();
      if (potentialStrategy instanceof ReportSpec) { // grey out the parenthesized part
        String txtDisp = getText();
        int leftParIndex = txtDisp.indexOf('(');
        int rightParIndex = txtDisp.indexOf(')');
        // The '(' must not be the first character and a ')' must follow it. "timing (setup)"
        // becomes "timing " in normal colour and "(setup)" in gray, and any text after the ')' is
        // grayed too.
        if (leftParIndex > 0 && rightParIndex > 0 && rightParIndex > leftParIndex) {
          String before = txtDisp.substring(0, leftParIndex);
          String after = txtDisp.substring(leftParIndex);
          setText(String.format("<html>%s<font color=gray>%s</font></html>", before, after));
        }
      }
    }
    // Strategy nodes get a null icon here, which replaces the default folder icon from the base
    // call.
    setIcon(aIcon);
    return this;
  }

}
