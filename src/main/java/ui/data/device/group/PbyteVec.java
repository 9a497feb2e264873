package ui.data.device.group;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.pkg;

/**
 * A native list of physical bytes (byte groups), such as the candidates of a signal group.
 */
public class PbyteVec extends OwnedWrapper {

    /** Wraps a native list; own tells whether releasing this object deletes it. */
    public PbyteVec(long handle, boolean own) {
        super(handle, own);
    }

    @Override
    public void releaseNative() {
        pkg.delete_PbyteVec(handle);
    }

    public int size() {
        return pkg.PbyteVec_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public ByteGroup get(int index) {
        long h = pkg.PbyteVec_get(handle, index);
        return h != 0 ? new ByteGroup(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<ByteGroup> toList() {
        ArrayList<ByteGroup> items = new ArrayList<ByteGroup>(size());
        for (int i = 0, n = size(); i < n; i++) {
            ByteGroup item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
