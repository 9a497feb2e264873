package ui.views.floorplan;

import ui.data.FloorplanSession;
import ui.data.common.OwnedWrapper;
import ui.data.floorplan.pblock.Pblock;

/**
 * Finds the pblocks a pblock connects to, with the nets between them. At most the limit of
 * connections is found when a limit is set.
 */
public class ConnectionFinder extends OwnedWrapper {

    public ConnectionFinder(FloorplanSession session) {
        super(netdraweri.new_HANDConnectionFinder(session != null ? session.getPointer() : 0L), true);
    }

    @Override
    public void releaseNative() {
        netdraweri.delete_HANDConnectionFinder(handle);
    }

    public void setLimit(int limit) {
        netdraweri.HANDConnectionFinder_setLimit(handle, limit);
    }

    /** Adds to the list the connections of the pblock. */
    public void find(Pblock pblock, ConnectionList connections) {
        netdraweri.HANDConnectionFinder_find(handle, pblock != null ? pblock.getPointer() : 0L,
                connections != null ? connections.getPointer() : 0L);
    }
}
