/*
 * Shared base for the message tree cell renderers: a panel with an icon label, whose subclasses
 * supply the text component and label width. It holds the row padding and the focus borders that
 * subclasses apply, caps the icon label's size against the height of the rendered text, and maps a
 * node's kind, severity and hidden or modified flags to an icon. The icon depends on the order of
 * the type checks, since a program node is both a folder and a MessageInfo.
 */
package ui.views.messages2;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

import ui.utils.lnf.LookAndFeelSettings;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.RichEditorPane;
import ui.e.icon.Icons;

abstract class MessageRendererBase extends JPanel implements TreeCellRenderer {
  protected JLabel iconLabel;
  /**
   * Pixels between the icon and the text, also counted in the tree renderer's label width.
   */
  protected int iconGap = 4;
  /**
   * Extra height the tree renderer adds to each row's preferred size.
   */
  protected static final int rowPadding = LookAndFeelSettings.treeRowPadding;
  /**
   * The focus border is a line in the look and feel's tree selection border color around an empty
   * border; unselectedBorder keeps a one-pixel inset instead.
   */
  protected static final Border selectedBorder =  BorderFactory.createCompoundBorder(ComponentUtils.createLineBorderColor(UIManager.getColor("Tree.selectionBorderColor")),
                                                                           ComponentUtils.createEmptyBorder());
  protected static final Border unselectedBorder = ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1);
  
  
  protected JLabel createIconLabel() {
    JLabel label = new RecordableLabel();
    // Top alignment keeps the icon beside the first line when the text wraps over several lines.
    label.setVerticalAlignment(SwingConstants.TOP);
    return label;
  }
  
  
  protected void adjustLabelSize(int height) {
    int minHeight = Icons.getIconSize();
    // The height cap is the text height less the extra height a one-line label has over an icon,
    // and never below the icon size. Example: with 16-pixel icons, a 20-pixel one-line label and
    // 60-pixel text, the label may be at most 56 pixels high.
    int maxHeight = Math.max(minHeight, height - (new RecordableLabel("X", null).getPreferredSize().height - minHeight));
    // The width cap keeps the label's preferred width but never goes below the icon size.
    int maxWidth = Math.max(minHeight, iconLabel.getPreferredSize().width);
    iconLabel.setMaximumSize(new Dimension(maxWidth, maxHeight));
  }
  
  
  public abstract RichEditorPane getTextComponent();
  
  
  public abstract int getLabelWidth();
  
  
  protected ImageIcon getIcon(Object value, boolean expanded, MessageSeverity severity) {
    Icons icon = null;
    // Omitted-message nodes are tested first and get the options warning icon whatever severity is
    // passed.
    if (value instanceof OmittedMessagesNode) {
      icon = Icons.WARNING_OPTIONS;
    } else if (value instanceof MessageInfo) {
      boolean isHidden = ((MessageInfo) value).isHidden();
      boolean isModified = ((MessageInfo) value).isModified();
      
      if (severity == MessageSeverity.error) {
        icon = isHidden && isModified ? 
                 Icons.HIDE_MODIFIED_ERRORS    : isHidden            ?
                 Icons.HIDE_ERRORS             : isModified          ?
                 Icons.MODIFIED_ERROR          : Icons.ERROR;
      } else if (severity == MessageSeverity.critical_warning) {
        icon = isHidden && isModified ?
                 Icons.HIDE_MODIFIED_CRITICAL_WARNINGS : isHidden    ?
                 Icons.HIDE_CRITICAL_WARNINGS          : isModified  ?
                 Icons.MODIFIED_CRITICAL_WARNING       : Icons.CRITICAL_WARNING;
      } else if (severity == MessageSeverity.warning) {
        icon = isHidden && isModified ?
                 Icons.HIDE_MODIFIED_WARNINGS  : isHidden            ?
                 Icons.HIDE_WARNINGS           : isModified          ?
                 Icons.MODIFIED_WARNING        : Icons.WARNING;
      } else if (severity == MessageSeverity.info) {
        icon = isHidden && isModified ?
                 Icons.HIDE_MODIFIED_INFO      : isHidden            ?
                 Icons.HIDE_INFO               : isModified          ?
                 Icons.MODIFIED_INFO           : Icons.INFORMATION;
      } else if (severity == MessageSeverity.advisory) {
        icon = isHidden && isModified ?
                 Icons.HIDE_MODIFIED_ADVISORY  : isHidden            ?
                 Icons.HIDE_ADVISORY           : isModified          ?
                 Icons.MODIFIED_ADVISORY       : Icons.ADVISORY;
      } else if (severity == MessageSeverity.status) {
        icon = isHidden && isModified ?
                 Icons.HIDE_MODIFIED_STATUS    : isHidden            ?
                 Icons.HIDE_STATUS             : isModified          ?
                 Icons.MODIFIED_STATUS         : Icons.STATUS;
      }
    } else if (value instanceof ProblemItem && ((ProblemItem) value).getKind() == ProblemItem.Kind.IP) {
      // Problem items of kind IP show the plain severity icon, with no hidden or modified
      // variants.
      if (severity == MessageSeverity.error)
          icon = Icons.ERROR;
      else if (severity == MessageSeverity.critical_warning)
          icon = Icons.CRITICAL_WARNING;
      else if (severity == MessageSeverity.warning)
          icon = Icons.WARNING;
      else if (severity == MessageSeverity.info)
          icon = Icons.INFORMATION;
      else if (severity == MessageSeverity.advisory)
          icon = Icons.ADVISORY;
      else if (severity == MessageSeverity.status)
          icon = Icons.STATUS;
    } else if ((value instanceof ProblemItem) || (value instanceof FileNode) || (value instanceof ProjectNode) || (value instanceof FolderNode) || (value instanceof ConfigNode)) {
      // Other problem items and the file, project, folder and config nodes show a group icon for
      // error, critical warning and warning, and the open folder icon for every other severity.
      if (severity == MessageSeverity.error) {
        icon = Icons.PROGRAM_GROUP_ERROR_OPEN;
      } else if (severity == MessageSeverity.critical_warning) {
        icon = Icons.PROGRAM_GROUP_CRITICAL_WARNING_OPEN;
      } else if (severity == MessageSeverity.warning) {
        icon = Icons.PROGRAM_GROUP_WARNING_OPEN;
      } else {
        icon = Icons.OPENED_FOLDER ;
      }
    }
    // Null when the value matched no branch or no severity case.
    return icon != null ? icon.getImageIcon() : null;
  }
}
