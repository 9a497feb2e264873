/*
 * Wraps a native board repository handle by passing its pointer to NativeWrapper.
 */
package ui.data.device.board;

import ui.data.common.NativeWrapper;

/**
 * Board Repository.
 */
public class BoardRepos extends NativeWrapper {
    
    public BoardRepos(long cPointer) {
        super(cPointer);
    }


}
