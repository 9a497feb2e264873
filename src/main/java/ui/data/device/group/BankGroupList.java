package ui.data.device.group;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.iobank.IOBank;

/**
 * The groups of I/O banks that a design rule violation refers to, walked with hasNext and getBankGroup.
 */
public class BankGroupList extends OwnedWrapper {

    public BankGroupList(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_BankGroupList(handle);
    }

    public int size() {
        return devmodeli.BankGroupList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public BankGroupList.BankGroup get(int index) {
        long h = devmodeli.BankGroupList_get(handle, index);
        return h != 0 ? new BankGroup(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<BankGroupList.BankGroup> toList() {
        ArrayList<BankGroupList.BankGroup> items = new ArrayList<BankGroupList.BankGroup>(size());
        for (int i = 0, n = size(); i < n; i++) {
            BankGroupList.BankGroup item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    private int position;

    /** Whether a group is left to walk. */
    public boolean hasNext() {
        return position < size();
    }

    /** The next group; its I/O banks are walked with iterator(). */
    public BankGroup getBankGroup() {
        return new BankGroup(devmodeli.BankGroupList_get(handle, position++));
    }

    /** The I/O banks of one group; each iterator walks them anew. */
    public static class BankGroup implements Iterable<IOBank> {

        private final long group;

        BankGroup(long group) {
            this.group = group;
        }

        @Override
        public BankIterator iterator() {
            return new BankIterator(devmodeli.BankGroup_createIter(group));
        }
    }
}
