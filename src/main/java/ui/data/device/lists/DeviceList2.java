package ui.data.device.lists;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.part;

/**
 * A native list of parts, such as the parts a design is compatible with.
 */
public class DeviceList2 extends OwnedWrapper {

    public void add(DeviceInfo item) {
        part.DeviceList2_push_back(handle, item.getPointer());
    }

    public DeviceList2() {
        super(part.new_DeviceList2(), true);
    }

    @Override
    public void releaseNative() {
        part.delete_DeviceList2(handle);
    }

    public int size() {
        return part.DeviceList2_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public DeviceInfo get(int index) {
        long h = part.DeviceList2_get(handle, index);
        return h != 0 ? new DeviceInfo(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<DeviceInfo> toList() {
        ArrayList<DeviceInfo> items = new ArrayList<DeviceInfo>(size());
        for (int i = 0, n = size(); i < n; i++) {
            DeviceInfo item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** A new list holding the parts the iterator walks. */
    public DeviceList2(DeviceIterator parts) {
        this();
        while (parts.hasNext()) {
            DeviceInfo d = parts.next();
            if (d != null) {
                add(d);
            }
        }
    }

    /** Same as add. */
    public void addDevice(DeviceInfo device) {
        add(device);
    }

    /** Same as containsDevice. */
    public boolean contains(DeviceInfo device, boolean byName) {
        return containsDevice(device, byName);
    }

    /** Whether the list holds the part; byName compares part names, else the native objects. */
    public boolean containsDevice(DeviceInfo device, boolean byName) {
        for (DeviceInfo d : toList()) {
            if (byName ? d.getName().equals(device.getName()) : d.equals(device)) {
                return true;
            }
        }
        return false;
    }

    /** A native iterator over the parts. */
    public DeviceIterator iterator() {
        return new DeviceIterator(part.DeviceList2_createIter(handle));
    }

    /** Same as iterator. */
    public DeviceIterator createIterator() {
        return iterator();
    }

    /** Same as iterator. */
    public DeviceIterator deviceIterator() {
        return iterator();
    }
}
