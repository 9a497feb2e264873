/*
 * Owns a native list of pblock connections, which a connection finder fills, and frees it through
 * releaseNative.
 */
package ui.views.floorplan;

import ui.data.common.OwnedWrapper;

/**
 * The connections a connection finder found between pblocks.
 */
public class ConnectionList extends OwnedWrapper {

    public ConnectionList() {
        super(netdraweri.new_HANDConnectionList(), true);
    }

    @Override
    public void releaseNative() {
        netdraweri.delete_HANDConnectionList(handle);
    }

    /**
     * Each call asks the native side for a new iterator handle and passes this list along as its
     * owner.
     */
    public ConnectionIterator iterator() {
        return new ConnectionIterator(netdraweri.HANDConnectionList_createIter(handle), this);
    }
}
