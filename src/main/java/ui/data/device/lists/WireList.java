package ui.data.device.lists;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.node.Net;

/**
 * A native list of wires, filled by the route model.
 */
public class WireList extends OwnedWrapper {

    public WireList() {
        super(devmodeli.new_WireList(), true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_WireList(handle);
    }

    public int size() {
        return devmodeli.WireList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public Net get(int index) {
        long h = devmodeli.WireList_get(handle, index);
        return h != 0 ? new Net(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<Net> toList() {
        ArrayList<Net> items = new ArrayList<Net>(size());
        for (int i = 0, n = size(); i < n; i++) {
            Net item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** Same as toList. */
    public ArrayList<Net> getWires() {
        return toList();
    }
}
