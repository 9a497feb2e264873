// Stand-in for the vendor's dockable holder contract: a small working replacement on Swing.
package com.jidesoft.docking;

/**
 * A component or window that owns a docking manager.
 */
public interface DockableHolder {

    DockingManager getDockingManager();
}
