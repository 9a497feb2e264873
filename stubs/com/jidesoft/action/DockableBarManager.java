// Stand-in for the vendor's dockable bar manager contract: a small working replacement on Swing.
package com.jidesoft.action;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.RootPaneContainer;

import com.jidesoft.action.event.DockableBarsRearrangedListener;
import com.jidesoft.swing.LayoutPersistence;

/**
 * Places command bars on the sides of a holder around its main container, and saves and
 * restores where they are and which are hidden.
 */
public interface DockableBarManager extends LayoutPersistence {

    void addDockableBar(CommandBar bar);

    /** The container holding the bars of a side (a DOCK_SIDE_ bit of {@link DockableBarContext}). */
    Container getDockableBarContainer(int side);

    RootPaneContainer getRootPaneContainer();

    /** The container in the middle of the bars, where the window puts its content. */
    Container getMainContainer();

    void addDockableBarsRearrangedListener(DockableBarsRearrangedListener listener);

    /** Bounds given to the window when a layout is loaded that has none. */
    void setInitBounds(Rectangle bounds);

    void setUseFrameBounds(boolean useFrameBounds);

    void setUseFrameState(boolean useFrameState);

    /** Updates the look and feel of all bars, hidden ones too. */
    void updateComponentTreeUI();
}
