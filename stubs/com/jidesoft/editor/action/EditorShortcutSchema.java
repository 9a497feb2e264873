// Stand-in for the vendor's editor shortcut schema: a small working replacement on Swing.
package com.jidesoft.editor.action;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import com.jidesoft.shortcut.KeyboardShortcut;
import com.jidesoft.shortcut.ShortcutSchema;

/**
 * The shortcut schema of the editor's actions: the default key strokes of the editor's own jobs,
 * those that the text area does not already do.
 */
public class EditorShortcutSchema extends ShortcutSchema {

    public EditorShortcutSchema() {
        super("Editor");
        // Tab and Shift+Tab shift the selected lines right and left
        addShortcut("Indent Selection", new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)));
        addShortcut("Unindent Selection", new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK)));
        // Find as the application's Find (Ctrl+F), Replace Ctrl+R, Goto Line Ctrl+G, Line Comments Ctrl+/
        addShortcut("Find", new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK)));
        addShortcut("Replace", new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK)));
        addShortcut("Goto Line", new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK)));
        addShortcut("Line Comments", new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, InputEvent.CTRL_DOWN_MASK)));
    }
}
