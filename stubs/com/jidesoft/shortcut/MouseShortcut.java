// Stand-in for the vendor's mouse shortcut: a small working replacement on Swing.
package com.jidesoft.shortcut;

import java.awt.event.InputEvent;

/**
 * A mouse button click, with modifiers and a click count, that triggers a command.
 */
public class MouseShortcut extends Shortcut {

    private final int modifiers;
    private final int button;
    private final int clickCount;

    public MouseShortcut(int modifiers, int button, int clickCount) {
        this.modifiers = modifiers;
        this.button = button;
        this.clickCount = clickCount;
    }

    public int getModifiers() {
        return modifiers;
    }

    public int getButton() {
        return button;
    }

    public int getClickCount() {
        return clickCount;
    }

    @Override
    public boolean conflicts(Shortcut other) {
        return equals(other);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MouseShortcut)) {
            return false;
        }
        MouseShortcut o = (MouseShortcut) obj;
        return o.modifiers == modifiers && o.button == button && o.clickCount == clickCount;
    }

    @Override
    public int hashCode() {
        return (modifiers * 31 + button) * 31 + clickCount;
    }

    @Override
    public String toString() {
        String mods = InputEvent.getModifiersExText(modifiers);
        return (mods.isEmpty() ? "" : mods + "+") + "Button" + button + (clickCount > 1 ? " x" + clickCount : "");
    }
}
