package ui.data.device.group;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.arc.PinInstance;
import ui.data.device.devmodeli;

/**
 * The groups of pips that a design rule violation refers to, walked with hasNext and getPinGroup.
 */
public class PinInstanceGroupList extends OwnedWrapper {

    public PinInstanceGroupList(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_PinInstanceGroupList(handle);
    }

    public int size() {
        return devmodeli.PinInstanceGroupList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public PinInstanceGroupList.PinInstanceGroup get(int index) {
        long h = devmodeli.PinInstanceGroupList_get(handle, index);
        return h != 0 ? new PinInstanceGroup(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<PinInstanceGroupList.PinInstanceGroup> toList() {
        ArrayList<PinInstanceGroupList.PinInstanceGroup> items = new ArrayList<PinInstanceGroupList.PinInstanceGroup>(size());
        for (int i = 0, n = size(); i < n; i++) {
            PinInstanceGroupList.PinInstanceGroup item = get(i);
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

    /** The next group; its pips are walked with iterator(). */
    public PinInstanceGroup getPinGroup() {
        return new PinInstanceGroup(devmodeli.PinInstanceGroupList_get(handle, position++));
    }

    /** The pips of one group; each iterator walks them anew. */
    public static class PinInstanceGroup implements Iterable<PinInstance> {

        private final long group;

        PinInstanceGroup(long group) {
            this.group = group;
        }

        @Override
        public PinInstanceIterator iterator() {
            return new PinInstanceIterator(devmodeli.PinInstanceGroup_createIter(group));
        }
    }
}
