package ui.data.device.iter;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.packaging.PackagePin;
import ui.data.device.pkg;

/**
 * A native list of package pins.
 */
public class PinList extends OwnedWrapper implements Iterable<PackagePin> {

    public PinList(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        pkg.delete_PinList(handle);
    }

    public int size() {
        return pkg.PinList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public PackagePin get(int index) {
        long h = pkg.PinList_get(handle, index);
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

    @Override
    public Iterator<PackagePin> iterator() {
        return toList().iterator();
    }
}
