// Stand-in for the vendor's editor shortcut schema: a small working replacement on Swing.
package com.jidesoft.editor.action;

import com.jidesoft.shortcut.ShortcutSchema;

/**
 * The shortcut schema of the editor's actions.
 */
public class EditorShortcutSchema extends ShortcutSchema {

    public EditorShortcutSchema() {
        super("Editor");
    }
}
