// Stand-in for the vendor's schema change event: a small working replacement on Swing.
package com.jidesoft.shortcut;

import java.util.EventObject;

/**
 * Says that a schema was added to, removed from or activated in a schema manager.
 */
public class ShortcutSchemaEvent extends EventObject {

    public static final int SCHEMA_ADDED = 1;
    public static final int SCHEMA_REMOVED = 2;
    public static final int SCHEMA_ACTIVATED = 3;

    private final int type;
    private final String schemaName;

    public ShortcutSchemaEvent(ShortcutSchemaManager source, int type, String schemaName) {
        super(source);
        this.type = type;
        this.schemaName = schemaName;
    }

    public int getType() {
        return type;
    }

    public String getSchemaName() {
        return schemaName;
    }
}
