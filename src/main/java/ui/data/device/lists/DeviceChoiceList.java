package ui.data.device.lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.modes.DeviceMode;

/**
 * A native list of configuration modes.
 */
public class DeviceChoiceList extends OwnedWrapper implements Iterable<DeviceMode> {

    public void add(DeviceMode item) {
        devmodeli.DeviceChoiceList_push_back(handle, item.getPointer());
    }

    public DeviceChoiceList() {
        super(devmodeli.new_DeviceChoiceList(), true);
    }

    public DeviceChoiceList(long handle) {
        super(handle, true);
    }

    /** A new list holding the given items, in order; a null collection gives an empty list. */
    public DeviceChoiceList(Collection<DeviceMode> items) {
        this();
        if (items != null) {
            for (DeviceMode x : items) {
                add(x);
            }
        }
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_DeviceChoiceList(handle);
    }

    public int size() {
        return devmodeli.DeviceChoiceList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public DeviceMode get(int index) {
        long h = devmodeli.DeviceChoiceList_get(handle, index);
        return h != 0 ? new DeviceMode(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<DeviceMode> toList() {
        ArrayList<DeviceMode> items = new ArrayList<DeviceMode>(size());
        for (int i = 0, n = size(); i < n; i++) {
            DeviceMode item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public Iterator<DeviceMode> iterator() {
        return toList().iterator();
    }
}
