// Stand-in for the graph library's context menu event arguments: the menu to fill (asK) and whether a listener handled it (xp, af).
package com.yworks.yfiles.view.input;

import com.yworks.yfiles.utils.z;

public class fs extends z {

    private final Object menu;
    private boolean handled;

    public fs(Object menu) {
        this.menu = menu;
    }

    /** The menu to fill. */
    public Object asK() {
        return menu;
    }

    /** Whether a listener handled the event. */
    public boolean xp() {
        return handled;
    }

    /** Marks the event as handled or not. */
    public void af(boolean handled) {
        this.handled = handled;
    }
}
