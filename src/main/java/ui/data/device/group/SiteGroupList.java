package ui.data.device.group;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.site.Site;

/**
 * The groups of sites that a design rule violation refers to, walked with hasNext and getSiteGroup.
 */
public class SiteGroupList extends OwnedWrapper {

    public SiteGroupList(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_SiteGroupList(handle);
    }

    public int size() {
        return devmodeli.SiteGroupList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public SiteGroupList.SiteGroup get(int index) {
        long h = devmodeli.SiteGroupList_get(handle, index);
        return h != 0 ? new SiteGroup(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<SiteGroupList.SiteGroup> toList() {
        ArrayList<SiteGroupList.SiteGroup> items = new ArrayList<SiteGroupList.SiteGroup>(size());
        for (int i = 0, n = size(); i < n; i++) {
            SiteGroupList.SiteGroup item = get(i);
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

    /** The next group; its sites are walked with iterator(). */
    public SiteGroup getSiteGroup() {
        return new SiteGroup(devmodeli.SiteGroupList_get(handle, position++));
    }

    /** The sites of one group; each iterator walks them anew. */
    public static class SiteGroup implements Iterable<Site> {

        private final long group;

        SiteGroup(long group) {
            this.group = group;
        }

        @Override
        public SiteIterator iterator() {
            return new SiteIterator(devmodeli.SiteGroup_createIter(group));
        }
    }
}
