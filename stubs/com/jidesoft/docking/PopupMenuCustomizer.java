// Stand-in for the vendor's frame context menu customizer: a small working replacement on Swing.
package com.jidesoft.docking;

import javax.swing.JPopupMenu;

/**
 * Fills the context menu of a dockable frame's title bar or tab before it opens.
 */
public interface PopupMenuCustomizer {

    /**
     * @param popup the menu to fill
     * @param dockingManager the frame's manager
     * @param frame the frame the menu is for
     * @param onTab whether the menu was opened on the frame's tab
     */
    void customizePopupMenu(JPopupMenu popup, DockingManager dockingManager, DockableFrame frame, boolean onTab);
}
