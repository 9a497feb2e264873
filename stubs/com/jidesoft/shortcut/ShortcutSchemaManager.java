// Stand-in for the vendor's shortcut schema manager: a small working replacement on Swing.
package com.jidesoft.shortcut;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the shortcut schemas by name, one of them active. Shortcut listeners added here hear
 * about changes in every schema.
 */
public class ShortcutSchemaManager {

    private final Map<String, ShortcutSchema> schemas = new LinkedHashMap<>();
    private String activeShortcutSchemaName;
    private final List<ShortcutSchemaListener> schemaListeners = new ArrayList<>();
    private final List<ShortcutListener> shortcutListeners = new ArrayList<>();
    private final ShortcutListener relay = event -> {
        for (ShortcutListener l : new ArrayList<>(shortcutListeners)) {
            l.shortcutChanged(event);
        }
    };

    public ShortcutSchemaManager() {
    }

    public ShortcutSchema[] getShortcutSchemas() {
        return schemas.values().toArray(new ShortcutSchema[0]);
    }

    public ShortcutSchema getShortcutSchema(String name) {
        return schemas.get(name);
    }

    public void addShortcutSchema(ShortcutSchema schema) {
        schemas.put(schema.getName(), schema);
        schema.addShortcutListener(relay);
        if (activeShortcutSchemaName == null) {
            activeShortcutSchemaName = schema.getName();
        }
        fire(ShortcutSchemaEvent.SCHEMA_ADDED, schema.getName());
    }

    public void removeShortcutSchema(String name) {
        ShortcutSchema schema = schemas.remove(name);
        if (schema != null) {
            schema.removeShortcutListener(relay);
            if (name.equals(activeShortcutSchemaName)) {
                activeShortcutSchemaName = schemas.isEmpty() ? null : schemas.keySet().iterator().next();
            }
            fire(ShortcutSchemaEvent.SCHEMA_REMOVED, name);
        }
    }

    public String getActiveShortcutSchemaName() {
        return activeShortcutSchemaName;
    }

    public void setActiveShortcutSchemaName(String name) {
        if (schemas.containsKey(name) && !name.equals(activeShortcutSchemaName)) {
            activeShortcutSchemaName = name;
            fire(ShortcutSchemaEvent.SCHEMA_ACTIVATED, name);
        }
    }

    public ShortcutSchema getActiveShortcutSchema() {
        return activeShortcutSchemaName == null ? null : schemas.get(activeShortcutSchemaName);
    }

    public void addShortcutSchemaListener(ShortcutSchemaListener listener) {
        if (!schemaListeners.contains(listener)) {
            schemaListeners.add(listener);
        }
    }

    public void removeShortcutSchemaListener(ShortcutSchemaListener listener) {
        schemaListeners.remove(listener);
    }

    /** Listens to shortcut changes in all schemas of this manager. */
    public void addShortcutListener(ShortcutListener listener) {
        if (!shortcutListeners.contains(listener)) {
            shortcutListeners.add(listener);
        }
    }

    public void removeShortcutListener(ShortcutListener listener) {
        shortcutListeners.remove(listener);
    }

    private void fire(int type, String name) {
        ShortcutSchemaEvent event = new ShortcutSchemaEvent(this, type, name);
        for (ShortcutSchemaListener l : new ArrayList<>(schemaListeners)) {
            l.shortcutSchemaChanged(event);
        }
    }
}
