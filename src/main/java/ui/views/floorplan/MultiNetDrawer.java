package ui.views.floorplan;

import ui.data.common.OwnedWrapper;

/**
 * The drawings of several nets, one drawer per net, as a hierarchy filter draws them.
 */
public class MultiNetDrawer extends OwnedWrapper {

    public MultiNetDrawer() {
        super(netdraweri.new_HANDMultiNetDrawer(), true);
    }

    @Override
    public void releaseNative() {
        netdraweri.delete_HANDMultiNetDrawer(handle);
    }

    /** Walks the drawn nets with their drawers. */
    public NetIterator getNets() {
        return new NetIterator(netdraweri.HANDMultiNetDrawer_createNetIter(handle));
    }
}
