// Stand-in for the vendor's bar rearrangement event: a small working replacement on Swing.
package com.jidesoft.action.event;

import java.util.EventObject;

import com.jidesoft.action.DockableBarManager;

/**
 * Says that the bars of a {@link DockableBarManager} have been rearranged.
 */
public class DockableBarsRearrangedEvent extends EventObject {

    public DockableBarsRearrangedEvent(DockableBarManager source) {
        super(source);
    }

    public DockableBarManager getDockableBarManager() {
        return (DockableBarManager) getSource();
    }
}
