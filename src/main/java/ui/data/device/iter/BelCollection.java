package ui.data.device.iter;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.bel.Bel;
import ui.data.device.devmodeli;

/**
 * A native collection of BELs.
 */
public class BelCollection extends OwnedWrapper {

    public BelCollection(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_BelCollection(handle);
    }

    public int size() {
        return devmodeli.BelCollection_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public Bel get(int index) {
        long h = devmodeli.BelCollection_get(handle, index);
        return h != 0 ? new Bel(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<Bel> toList() {
        ArrayList<Bel> items = new ArrayList<Bel>(size());
        for (int i = 0, n = size(); i < n; i++) {
            Bel item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public Iterator<Bel> belIterator() {
        return toList().iterator();
    }
}
