package ui.frmwork.shortcut;

import com.jidesoft.shortcut.ShortcutSchema;

import ui.frmwork.cmd.Command;

/**
 * A shortcut schema whose shortcuts the program defines. {@link #init()} fills it: subclasses
 * add the command shortcuts in {@link #buildShortcuts()} and the view actions in
 * {@link #registerDefaultShortcuts()}, and may finish in {@link #afterInit()}. The schema cannot
 * be edited; the user edits schemas derived from it.
 */
public abstract class ShortcutSchemaBase extends ShortcutSchema {

  protected ShortcutSchemaBase(String name) {
    super(name);
    setEditable(false);
  }

  /**
   * Fills the schema.
   */
  public void init() {
    buildShortcuts();
    registerDefaultShortcuts();
    afterInit();
  }

  protected abstract void buildShortcuts();

  protected void registerDefaultShortcuts() {
  }

  protected void afterInit() {
  }

  /**
   * @return whether a command gets a shortcut entry; true unless overridden
   */
  protected boolean isShortcutEnabled(Command cmd) {
    return true;
  }

  /**
   * Writes the user schemas.
   */
  public void flush() {
    ShortcutManager.getInstance().saveSchemas();
  }
}
