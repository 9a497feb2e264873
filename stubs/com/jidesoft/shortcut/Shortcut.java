// Stand-in for the vendor's shortcut: a small working replacement on Swing.
package com.jidesoft.shortcut;

/**
 * A way to trigger a command from the keyboard or the mouse.
 */
public abstract class Shortcut {

    /** Whether this shortcut and another one would be triggered by the same input. */
    public abstract boolean conflicts(Shortcut other);

    /** An icon shown with the shortcut; none by default. */
    public javax.swing.Icon getIcon() {
        return null;
    }

    /** Text shown for the shortcut, such as "Ctrl+S". */
    @Override
    public abstract String toString();
}
