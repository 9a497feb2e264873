package ui.data.device.group;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.clock.ClockRegion;
import ui.data.device.devmodeli;

/**
 * The groups of clock regions that a design rule violation refers to, walked with hasNext and getRegionGroup.
 */
public class ClockRegionList extends OwnedWrapper {

    public ClockRegionList(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_ClockRegionList(handle);
    }

    public int size() {
        return devmodeli.ClockRegionList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public ClockRegionList.RegionGroup get(int index) {
        long h = devmodeli.ClockRegionList_get(handle, index);
        return h != 0 ? new RegionGroup(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<ClockRegionList.RegionGroup> toList() {
        ArrayList<ClockRegionList.RegionGroup> items = new ArrayList<ClockRegionList.RegionGroup>(size());
        for (int i = 0, n = size(); i < n; i++) {
            ClockRegionList.RegionGroup item = get(i);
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

    /** The next group; its clock regions are walked with iterator(). */
    public RegionGroup getRegionGroup() {
        return new RegionGroup(devmodeli.ClockRegionList_get(handle, position++));
    }

    /** The clock regions of one group; each iterator walks them anew. */
    public static class RegionGroup implements Iterable<ClockRegion> {

        private final long group;

        RegionGroup(long group) {
            this.group = group;
        }

        @Override
        public ClockRegionIterator iterator() {
            return new ClockRegionIterator(devmodeli.RegionGroup_createIter(group));
        }
    }
}
