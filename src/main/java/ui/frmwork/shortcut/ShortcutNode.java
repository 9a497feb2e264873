package ui.frmwork.shortcut;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree shown in the shortcut editor: a category, or a command with its key.
 */
public class ShortcutNode {

  private final String name;
  private final String commandKey;
  private final List<ShortcutNode> children = new ArrayList<ShortcutNode>();

  public ShortcutNode(String name, String commandKey) {
    this.name = name;
    this.commandKey = commandKey;
  }

  public String getName() {
    return name;
  }

  /**
   * @return the key of the command, or null for a category
   */
  public String getCommandKey() {
    return commandKey;
  }

  /**
   * @return the live list of child nodes
   */
  public List<ShortcutNode> getChildren() {
    return children;
  }

  @Override
  public String toString() {
    return name;
  }
}
