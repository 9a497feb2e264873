package ui.data.device.group;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.node.Net;

/**
 * The groups of wires that a design rule violation refers to, walked with hasNext and getNetGroup.
 */
public class NetGroupList extends OwnedWrapper {

    public NetGroupList(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_NetGroupList(handle);
    }

    public int size() {
        return devmodeli.NetGroupList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public NetGroupList.NetGroup get(int index) {
        long h = devmodeli.NetGroupList_get(handle, index);
        return h != 0 ? new NetGroup(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<NetGroupList.NetGroup> toList() {
        ArrayList<NetGroupList.NetGroup> items = new ArrayList<NetGroupList.NetGroup>(size());
        for (int i = 0, n = size(); i < n; i++) {
            NetGroupList.NetGroup item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    private int position;

    /** Whether a group is left to walk. */
    public boolean hasNext() {
        return position < size();
    }

    /** The next group; its wires are walked with iterator(). */
    public NetGroup getNetGroup() {
        return new NetGroup(devmodeli.NetGroupList_get(handle, position++));
    }

    /** The wires of one group; each iterator walks them anew. */
    public static class NetGroup implements Iterable<Net> {

        private final long group;

        NetGroup(long group) {
            this.group = group;
        }

        @Override
        public NetIterator iterator() {
            return new NetIterator(devmodeli.NetGroup_createIter(group));
        }
    }
}
