// Stand-in for the vendor's keyboard shortcut: a small working replacement on Swing.
package com.jidesoft.shortcut;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.KeyStroke;

/**
 * A key stroke, or a sequence of key strokes, that triggers a command.
 */
public class KeyboardShortcut extends Shortcut {

    private final KeyStroke[] keyStrokes;

    public KeyboardShortcut(KeyStroke... keyStrokes) {
        this.keyStrokes = keyStrokes.clone();
    }

    /** The first key stroke. */
    public KeyStroke getKeyStroke() {
        return keyStrokes.length == 0 ? null : keyStrokes[0];
    }

    public KeyStroke[] getKeyStrokes() {
        return keyStrokes.clone();
    }

    @Override
    public boolean conflicts(Shortcut other) {
        if (!(other instanceof KeyboardShortcut)) {
            return false;
        }
        KeyStroke[] o = ((KeyboardShortcut) other).keyStrokes;
        int n = Math.min(o.length, keyStrokes.length);
        for (int i = 0; i < n; i++) {
            if (!o[i].equals(keyStrokes[i])) {
                return false;
            }
        }
        return n > 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof KeyboardShortcut && Arrays.equals(keyStrokes, ((KeyboardShortcut) obj).keyStrokes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(keyStrokes);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (KeyStroke ks : keyStrokes) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            String mods = InputEvent.getModifiersExText(ks.getModifiers());
            if (!mods.isEmpty()) {
                sb.append(mods).append('+');
            }
            sb.append(ks.getKeyCode() == KeyEvent.VK_UNDEFINED ? String.valueOf(ks.getKeyChar()) : KeyEvent.getKeyText(ks.getKeyCode()));
        }
        return sb.toString();
    }
}
