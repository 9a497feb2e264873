// Stand-in for the vendor's shortcut change event: a small working replacement on Swing.
package com.jidesoft.shortcut;

import java.util.EventObject;

/**
 * Says that the shortcuts of a command in a schema changed; the source is the schema.
 */
public class ShortcutEvent extends EventObject {

    public static final int SHORTCUT_ADDED = 1;
    public static final int SHORTCUT_REMOVED = 2;
    public static final int SHORTCUT_CHANGED = 3;

    private final int type;
    private final String command;
    private final Shortcut shortcut;

    public ShortcutEvent(ShortcutSchema source, int type, String command, Shortcut shortcut) {
        super(source);
        this.type = type;
        this.command = command;
        this.shortcut = shortcut;
    }

    /** {@link #SHORTCUT_ADDED}, {@link #SHORTCUT_REMOVED} or {@link #SHORTCUT_CHANGED}. */
    public int getType() {
        return type;
    }

    public String getCommand() {
        return command;
    }

    public Shortcut getShortcut() {
        return shortcut;
    }

    public ShortcutSchema getSchema() {
        return (ShortcutSchema) getSource();
    }

    public String getSchemaName() {
        return getSchema().getName();
    }
}
