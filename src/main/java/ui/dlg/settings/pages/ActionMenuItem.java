package ui.dlg.settings.pages;

/**
 * A command of the shortcut settings.
 */
public class ActionMenuItem {
}
