// Stand-in for the vendor's dockable bar placement record: a small working replacement on Swing.
package com.jidesoft.action;

/**
 * Where a command bar goes in its holder: the side it starts on, its position among the bars of
 * that side, and whether it is docked or hidden.
 */
public class DockableBarContext {

    public static final int DOCK_SIDE_NORTH = 1;
    public static final int DOCK_SIDE_SOUTH = 2;
    public static final int DOCK_SIDE_EAST = 4;
    public static final int DOCK_SIDE_WEST = 8;

    public static final int STATE_HIDDEN = 0;
    public static final int STATE_DOCKED = 2;

    private int initSide = DOCK_SIDE_NORTH;
    private int initIndex;
    private int currentMode = STATE_DOCKED;

    public int getInitSide() {
        return initSide;
    }

    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }

    public int getInitIndex() {
        return initIndex;
    }

    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    /** {@link #STATE_DOCKED} or {@link #STATE_HIDDEN}. */
    public int getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }
}
