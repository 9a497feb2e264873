package ui.data.device.terms;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.OffChipTerm;
import ui.data.device.pkg;

/**
 * A native list of off-chip terminations, filled by the termination manager.
 */
public class OffChipTermList extends OwnedWrapper implements Iterable<OffChipTerm> {

    public OffChipTermList() {
        super(pkg.new_OffChipTermList(), true);
    }

    @Override
    public void releaseNative() {
        pkg.delete_OffChipTermList(handle);
    }

    public int size() {
        return pkg.OffChipTermList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public OffChipTerm get(int index) {
        long h = pkg.OffChipTermList_get(handle, index);
        return h != 0 ? new OffChipTerm(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<OffChipTerm> toList() {
        ArrayList<OffChipTerm> items = new ArrayList<OffChipTerm>(size());
        for (int i = 0, n = size(); i < n; i++) {
            OffChipTerm item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public Iterator<OffChipTerm> iterator() {
        return toList().iterator();
    }
}
