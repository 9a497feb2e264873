package ui.data.device.lists;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.site.SiteType;

/**
 * A native list of site types a site can take besides its own, filled by the placer.
 */
public class SecondarySiteList extends OwnedWrapper {

    public SecondarySiteList() {
        super(devmodeli.new_SecondarySiteList(), true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_SecondarySiteList(handle);
    }

    public int size() {
        return devmodeli.SecondarySiteList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public SiteType get(int index) {
        long h = devmodeli.SecondarySiteList_get(handle, index);
        return h != 0 ? new SiteType(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<SiteType> toList() {
        ArrayList<SiteType> items = new ArrayList<SiteType>(size());
        for (int i = 0, n = size(); i < n; i++) {
            SiteType item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
