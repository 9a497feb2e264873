package ui.data.device.iter;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.iobank.IOBank;
import ui.data.device.pkg;

/**
 * A native list of I/O banks.
 */
public class IoBankList extends OwnedWrapper implements Iterable<IOBank> {

    public IoBankList(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        pkg.delete_IoBankList(handle);
    }

    public int size() {
        return pkg.IoBankList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public IOBank get(int index) {
        long h = pkg.IoBankList_get(handle, index);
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

    @Override
    public Iterator<IOBank> iterator() {
        return toList().iterator();
    }
}
