package ui.frmwork.shortcut;

import com.jidesoft.shortcut.KeyboardShortcut;

import javax.swing.KeyStroke;

import ui.frmwork.cmd.Command;

/**
 * Adds commands and view actions to a schema: the shortcut, if any, and the entry of the command
 * in the tree of the shortcut editor.
 */
public class ShortcutMapBuilder {

  private final ShortcutSchemaBase schema;

  public ShortcutMapBuilder(ShortcutSchemaBase schema) {
    this.schema = schema;
  }

  /**
   * Adds a command, with a shortcut when the stroke is not null.
   */
  public void addShortcut(KeyStroke stroke, Command command) {
    if (stroke != null)
      schema.addShortcut(command.getKey(), new KeyboardShortcut(stroke));
    ShortcutManager.getInstance().addCommandNode(command.getKey(), command.getLabel(), command.getDescription(),
        command.getCategory().getLabel());
  }

  /**
   * Adds a command under a category, without a shortcut.
   */
  public void addCommand(Command command, String category, String categoryKey) {
    ShortcutManager.getInstance().addCommandNode(command.getKey(), command.getLabel(), command.getDescription(), category);
  }

  /**
   * Adds a view action under a category, without a shortcut.
   */
  public void addAction(String actionKey, String caption, String category, String categoryKey) {
    ShortcutManager.getInstance().addCommandNode(actionKey + categoryKey, caption, caption, category);
  }

  /**
   * Adds a view action under a category, with a shortcut.
   */
  public void addActionShortcut(KeyStroke stroke, String actionKey, String caption, String category, String categoryKey) {
    addAction(actionKey, caption, category, categoryKey);
    if (stroke != null)
      schema.addShortcut(actionKey + categoryKey, new KeyboardShortcut(stroke));
  }
}
