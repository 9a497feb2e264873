package ui.data.device.lists;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.group.Nibble;
import ui.data.device.pkg;

/**
 * A native list of nibbles of a bank, filled by the memory planner.
 */
public class NibbleVectorList extends OwnedWrapper {

    public NibbleVectorList() {
        super(pkg.new_NibbleVectorList(), true);
    }

    @Override
    public void releaseNative() {
        pkg.delete_NibbleVectorList(handle);
    }

    public int size() {
        return pkg.NibbleVectorList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public Nibble get(int index) {
        long h = pkg.NibbleVectorList_get(handle, index);
        return h != 0 ? new Nibble(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<Nibble> toList() {
        ArrayList<Nibble> items = new ArrayList<Nibble>(size());
        for (int i = 0, n = size(); i < n; i++) {
            Nibble item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
