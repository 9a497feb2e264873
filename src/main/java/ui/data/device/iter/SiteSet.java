package ui.data.device.iter;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.lists.SiteIterator;
import ui.data.device.packaging.PackagePin;

/**
 * A native set of sites of package pins.
 */
public class SiteSet extends OwnedWrapper {

    public SiteSet(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_SiteSet(handle);
    }

    public int size() {
        return devmodeli.SiteSet_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public PackagePin get(int index) {
        long h = devmodeli.SiteSet_get(handle, index);
        return h != 0 ? new PackagePin(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<PackagePin> toList() {
        ArrayList<PackagePin> items = new ArrayList<PackagePin>(size());
        for (int i = 0, n = size(); i < n; i++) {
            PackagePin item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** A native iterator over the pins of the sites. */
    public SiteIterator siteIterator() {
        return new SiteIterator(devmodeli.SiteSet_createIter(handle));
    }
}
