package ui.data.device.lists;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.OwnedWrapper;
import ui.data.device.iobank.IOBank;
import ui.data.device.pkg;

/**
 * A native list of I/O banks that share a resource, such as a DCI cascade.
 */
public class ResourceGroup extends OwnedWrapper {

    public void add(IOBank item) {
        pkg.ResourceGroup_push_back(handle, item.getPointer());
    }

    public ResourceGroup() {
        super(pkg.new_ResourceGroup(), true);
    }

    /** A new list holding the given items, in order; a null collection gives an empty list. */
    public ResourceGroup(Collection<IOBank> items) {
        this();
        if (items != null) {
            for (IOBank x : items) {
                add(x);
            }
        }
    }

    @Override
    public void releaseNative() {
        pkg.delete_ResourceGroup(handle);
    }

    public int size() {
        return pkg.ResourceGroup_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public IOBank get(int index) {
        long h = pkg.ResourceGroup_get(handle, index);
        return h != 0 ? new IOBank(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<IOBank> toList() {
        ArrayList<IOBank> items = new ArrayList<IOBank>(size());
        for (int i = 0, n = size(); i < n; i++) {
            IOBank item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
