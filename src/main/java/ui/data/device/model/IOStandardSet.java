package ui.data.device.model;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.iobank.IOStandard;
import ui.data.device.lists.IoStandardIterator;
import ui.data.device.pkg;

/**
 * A native set of I/O standards, such as those the ports of a bank use.
 */
public class IOStandardSet extends OwnedWrapper {

    public IOStandardSet() {
        super(pkg.new_IOStandardSet(), true);
    }

    @Override
    public void releaseNative() {
        pkg.delete_IOStandardSet(handle);
    }

    public int size() {
        return pkg.IOStandardSet_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public IOStandard get(int index) {
        long h = pkg.IOStandardSet_get(handle, index);
        return h != 0 ? new IOStandard(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<IOStandard> toList() {
        ArrayList<IOStandard> items = new ArrayList<IOStandard>(size());
        for (int i = 0, n = size(); i < n; i++) {
            IOStandard item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** A native iterator over the standards. */
    public IoStandardIterator ioStandardIterator() {
        return new IoStandardIterator(pkg.IOStandardSet_createIter(handle));
    }
}
