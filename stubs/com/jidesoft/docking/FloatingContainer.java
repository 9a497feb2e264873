// Stand-in for the vendor's floating container contract: a small working replacement on Swing.
package com.jidesoft.docking;

import java.awt.Container;

/**
 * A window that holds a floating frame.
 */
public interface FloatingContainer {

    /** The pane the floating frame is added to. */
    Container getContentPane();

    /** Brings the window title in line with the frames it holds. */
    void updateTitle();
}
