package ui.views.messages2;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import ui.utils.text.TextFormatter;

/**
 * A node of the message view tree. Group nodes (files, configurations, runs, sources) are display
 * nodes; messages and the folders that group them are {@link BaseNode}s. A node is found by its
 * name, which is also its text in the tree, and its label shows how many messages of each
 * severity it holds.
 */
public class DisplayNode extends DefaultMutableTreeNode {

  /** Severities in the order a node shows them, the most severe first. */
  private static final MessageSeverity[] SHOWN = {
    MessageSeverity.error, MessageSeverity.critical_warning, MessageSeverity.warning,
    MessageSeverity.advisory, MessageSeverity.info, MessageSeverity.status
  };

  private final String name;

  /**
   * The root of a tree: no name.
   */
  public DisplayNode() {
    this("");
  }

  public DisplayNode(String name) {
    super(name);
    this.name = name;
  }

  /** @return the name the node is found by */
  public String getName() {
    return name;
  }

  /** @return the text shown in the tree */
  public String getText() {
    return name;
  }

  /**
   * @return the text a search for part of a node looks in
   */
  public String getKey() {
    return getName();
  }

  /**
   * @return the group the messages of the node are counted under
   */
  public String getGroupName() {
    return "";
  }

  /**
   * Adds a child at the index without telling the tree model; used while a batch of messages is
   * added before one structure change is fired.
   */
  public void insertChild(DisplayNode child, int index) {
    insert(child, index);
  }

  /** @return the child nodes, in order */
  public List<? extends DisplayNode> getChildren() {
    List<DisplayNode> list = new ArrayList<DisplayNode>(getChildCount());
    for (Enumeration<?> e = children(); e.hasMoreElements();) {
      Object child = e.nextElement();
      if (child instanceof DisplayNode) {
        list.add((DisplayNode) child);
      }
    }
    return list;
  }

  /**
   * @return the number of messages of the severity below this node
   */
  public int countBySeverity(MessageSeverity severity) {
    int count = 0;
    for (DisplayNode child : getChildren()) {
      count += child.countBySeverity(severity);
    }
    return count;
  }

  /**
   * @return the most severe severity of the messages below, which chooses the icon of the node
   */
  public MessageSeverity getIconSeverity() {
    for (MessageSeverity severity : SHOWN) {
      if (countBySeverity(severity) > 0) {
        return severity;
      }
    }
    return MessageSeverity.status;
  }

  /**
   * @return the counts shown after the text of the node, for example "2 errors, 1 warning"
   */
  protected String getCountSuffix() {
    StringBuilder suffix = new StringBuilder();
    for (MessageSeverity severity : SHOWN) {
      int count = countBySeverity(severity);
      if (count > 0) {
        if (suffix.length() > 0) {
          suffix.append(", ");
        }
        suffix.append(MessageSeverity.formatLabel(severity, count).toLowerCase());
      }
    }
    return suffix.toString();
  }

  /**
   * @param selected     true when the row is selected; the counts are then not greyed
   * @param usePlainText true when the text is shown on one line
   * @return the HTML label of the node
   */
  public String getHtmlLabel(boolean selected, boolean usePlainText) {
    String text = getText();
    if (usePlainText) {
      text = text.replaceAll("\n", " ").trim();
    }
    StringBuilder label = new StringBuilder(stripHtml(TextFormatter.toHtml(text, true)));
    String suffix = getCountSuffix();
    if (!suffix.isEmpty()) {
      label.append(selected ? "" : "<span style=\"color:gray\">").append(" (").append(suffix).append(")");
      label.append(selected ? "" : "</span>");
    }
    return wrapLabel(selected, label.toString());
  }

  /**
   * @return the label as one HTML document
   */
  protected String wrapLabel(boolean selected, String label) {
    return "<html>" + stripHtml(label) + "</html>";
  }

  private static String stripHtml(String label) {
    String body = label.trim();
    if (body.regionMatches(true, 0, "<html>", 0, 6)) {
      body = body.substring(6);
    }
    if (body.regionMatches(true, Math.max(body.length() - 7, 0), "</html>", 0, 7)) {
      body = body.substring(0, body.length() - 7);
    }
    return body;
  }

  @Override
  public String toString() {
    return name;
  }
}
