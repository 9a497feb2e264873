package ui.data.device.group;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.bel.BelProxy;
import ui.data.device.devmodeli;

/**
 * The groups of BELs that a design rule violation refers to, walked with hasNext and getBelGroup.
 */
public class BelGroupList extends OwnedWrapper {

    public BelGroupList(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_BelGroupList(handle);
    }

    public int size() {
        return devmodeli.BelGroupList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public BelGroupList.BelGroup get(int index) {
        long h = devmodeli.BelGroupList_get(handle, index);
        return h != 0 ? new BelGroup(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<BelGroupList.BelGroup> toList() {
        ArrayList<BelGroupList.BelGroup> items = new ArrayList<BelGroupList.BelGroup>(size());
        for (int i = 0, n = size(); i < n; i++) {
            BelGroupList.BelGroup item = get(i);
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

    /** The next group; its BELs are walked with iterator(). */
    public BelGroup getBelGroup() {
        return new BelGroup(devmodeli.BelGroupList_get(handle, position++));
    }

    /** The BELs of one group; each iterator walks them anew. */
    public static class BelGroup implements Iterable<BelProxy> {

        private final long group;

        BelGroup(long group) {
            this.group = group;
        }

        @Override
        public BelIterator iterator() {
            return new BelIterator(devmodeli.BelGroup_createIter(group));
        }
    }
}
