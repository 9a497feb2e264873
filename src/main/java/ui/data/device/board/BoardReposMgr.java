/*
 * Wraps the native global board repository manager; the constructor is private, so getGlobal is
 * the only way to get one, and each call wraps a freshly fetched native pointer.
 */
package ui.data.device.board;

import ui.data.common.NativeWrapper;
import ui.data.device.boardi;

/**
 * Board Repository Manager.
 */
public class BoardReposMgr extends NativeWrapper {
    
    private BoardReposMgr(long cPointer) {
        super(cPointer);
    }
    
    public static BoardReposMgr getGlobal() {
        return new BoardReposMgr(boardi.HBOBoardCReposMgr_getGlobal());
    }
}
