// Stand-in for the vendor's shortcut schema: a small working replacement on Swing.
package com.jidesoft.shortcut;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A named set of shortcuts per command. A schema may be based on a parent schema: a command
 * without shortcuts of its own takes the parent's.
 */
public class ShortcutSchema {

    private String name;
    private ShortcutSchema parent;
    private boolean editable = true;
    private final Map<String, List<Shortcut>> shortcuts = new LinkedHashMap<>();
    private final List<ShortcutListener> listeners = new ArrayList<>();

    public ShortcutSchema(String name) {
        this.name = name;
    }

    public ShortcutSchema(String name, ShortcutSchema parent) {
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ShortcutSchema getParent() {
        return parent;
    }

    public void setParent(ShortcutSchema parent) {
        this.parent = parent;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** The shortcuts of a command, the parent's when this schema has none of its own. */
    public Shortcut[] getShortcuts(String command) {
        List<Shortcut> list = shortcuts.get(command);
        if (list == null && parent != null) {
            return parent.getShortcuts(command);
        }
        return list == null ? new Shortcut[0] : list.toArray(new Shortcut[0]);
    }

    /** The shortcuts this schema itself gives a command. */
    public Shortcut[] getLocalShortcuts(String command) {
        List<Shortcut> list = shortcuts.get(command);
        return list == null ? new Shortcut[0] : list.toArray(new Shortcut[0]);
    }

    /** The commands with shortcuts here or in a parent. */
    public List<String> getShortcutKeys() {
        Set<String> keys = new LinkedHashSet<>();
        if (parent != null) {
            keys.addAll(parent.getShortcutKeys());
        }
        keys.addAll(shortcuts.keySet());
        return new ArrayList<>(keys);
    }

    /** The commands with shortcuts in this schema itself. */
    public List<String> getLocalShortcutKeys() {
        return new ArrayList<>(shortcuts.keySet());
    }

    /** Adds a shortcut to a command; the command starts from the parent's shortcuts. */
    public void addShortcut(String command, Shortcut shortcut) {
        List<Shortcut> list = shortcuts.computeIfAbsent(command, c -> new ArrayList<>(Arrays.asList(parent == null ? new Shortcut[0] : parent.getShortcuts(c))));
        if (!list.contains(shortcut)) {
            list.add(shortcut);
            fire(ShortcutEvent.SHORTCUT_ADDED, command, shortcut);
        }
    }

    public void removeShortcut(String command, Shortcut shortcut) {
        List<Shortcut> list = shortcuts.computeIfAbsent(command, c -> new ArrayList<>(Arrays.asList(parent == null ? new Shortcut[0] : parent.getShortcuts(c))));
        if (list.remove(shortcut)) {
            fire(ShortcutEvent.SHORTCUT_REMOVED, command, shortcut);
        }
    }

    /** Replaces the shortcuts of a command in this schema. */
    public void setShortcuts(String command, List<Shortcut> list) {
        shortcuts.put(command, new ArrayList<>(list));
        fire(ShortcutEvent.SHORTCUT_CHANGED, command, null);
    }

    public void setShortcuts(String command, Shortcut[] list) {
        setShortcuts(command, Arrays.asList(list));
    }

    /** Drops this schema's own shortcuts of a command, so the parent's apply again. */
    public void clearShortcuts(String command) {
        if (shortcuts.remove(command) != null) {
            fire(ShortcutEvent.SHORTCUT_CHANGED, command, null);
        }
    }

    /** The commands other than {@code command} whose shortcuts conflict with a shortcut. */
    public List<String> findConflicts(String command, Shortcut shortcut) {
        List<String> result = new ArrayList<>();
        for (String other : getShortcutKeys()) {
            if (other.equals(command)) {
                continue;
            }
            for (Shortcut s : getShortcuts(other)) {
                if (s.conflicts(shortcut) || shortcut.conflicts(s)) {
                    result.add(other);
                    break;
                }
            }
        }
        return result;
    }

    /** Takes a shortcut away from the other commands it conflicts with. */
    public void removeConflicts(String command, Shortcut shortcut) {
        for (String other : findConflicts(command, shortcut)) {
            for (Shortcut s : getShortcuts(other)) {
                if (s.conflicts(shortcut) || shortcut.conflicts(s)) {
                    removeShortcut(other, s);
                }
            }
        }
    }

    /** The icon of a command; schemas carry none, so this is null. */
    public javax.swing.Icon getCommandIcon(String command) {
        return null;
    }

    public void addShortcutListener(ShortcutListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeShortcutListener(ShortcutListener listener) {
        listeners.remove(listener);
    }

    private void fire(int type, String command, Shortcut shortcut) {
        ShortcutEvent event = new ShortcutEvent(this, type, command, shortcut);
        for (ShortcutListener l : new ArrayList<>(listeners)) {
            l.shortcutChanged(event);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
