// Stand-in for the vendor's dockable bar holder contract: a small working replacement on Swing.
package com.jidesoft.action;

/**
 * A component or window whose command bars are placed by a {@link DockableBarManager}.
 */
public interface DockableBarHolder {

    DockableBarManager getDockableBarManager();
}
