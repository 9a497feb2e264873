// Stand-in for the vendor's shortcut entry field: a small working replacement on Swing.
package com.jidesoft.shortcut;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A field that records the key strokes typed into it (up to a number of strokes) as a keyboard
 * shortcut, and tells its change listeners.
 */
public class ShortcutField extends JTextField {

    private final int maxStrokes;
    private final List<KeyStroke> strokes = new ArrayList<>();
    private final List<ChangeListener> changeListeners = new ArrayList<>();

    public ShortcutField(int maxStrokes) {
        this.maxStrokes = Math.max(1, maxStrokes);
        setEditable(false);
        setFocusTraversalKeysEnabled(false);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int code = e.getKeyCode();
                if (code == KeyEvent.VK_SHIFT || code == KeyEvent.VK_CONTROL || code == KeyEvent.VK_ALT
                        || code == KeyEvent.VK_META || code == KeyEvent.VK_ALT_GRAPH) {
                    return;
                }
                e.consume();
                if (strokes.size() >= ShortcutField.this.maxStrokes) {
                    strokes.clear();
                }
                strokes.add(KeyStroke.getKeyStroke(code, e.getModifiersEx()));
                changed();
            }
        });
    }

    /** The shortcut typed so far, or null. */
    public Shortcut getShortcut() {
        return strokes.isEmpty() ? null : new KeyboardShortcut(strokes.toArray(new KeyStroke[0]));
    }

    public void setShortcut(Shortcut shortcut) {
        strokes.clear();
        if (shortcut instanceof KeyboardShortcut) {
            for (KeyStroke ks : ((KeyboardShortcut) shortcut).getKeyStrokes()) {
                strokes.add(ks);
            }
        }
        changed();
    }

    private void changed() {
        Shortcut s = getShortcut();
        setText(s == null ? "" : s.toString());
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : new ArrayList<>(changeListeners)) {
            l.stateChanged(event);
        }
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    public ChangeListener[] getChangeListeners() {
        return changeListeners.toArray(new ChangeListener[0]);
    }
}
