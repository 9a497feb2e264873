package ui.data.device.lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.bel.Bel;
import ui.data.device.devmodeli;

/**
 * A native list of BELs to prohibit or allow.
 */
public class BelProhibitList extends OwnedWrapper {

    public void add(Bel item) {
        devmodeli.BelProhibitList_push_back(handle, item.getPointer());
    }

    public BelProhibitList() {
        super(devmodeli.new_BelProhibitList(), true);
    }

    /** A new list holding the given items, in order; a null collection gives an empty list. */
    public BelProhibitList(Collection<Bel> items) {
        this();
        if (items != null) {
            for (Bel x : items) {
                add(x);
            }
        }
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_BelProhibitList(handle);
    }

    public int size() {
        return devmodeli.BelProhibitList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public Bel get(int index) {
        long h = devmodeli.BelProhibitList_get(handle, index);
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
