// Stand-in for the vendor's bar rearrangement listener: a small working replacement on Swing.
package com.jidesoft.action.event;

import java.util.EventListener;

/**
 * Told when command bars have been shown, hidden or moved.
 */
public interface DockableBarsRearrangedListener extends EventListener {

    void dockableBarsRearranged(DockableBarsRearrangedEvent event);
}
