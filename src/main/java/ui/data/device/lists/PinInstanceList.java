package ui.data.device.lists;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.arc.PinInstance;
import ui.data.device.devmodeli;

/**
 * A native list of programmable connections (pips), filled by the route model.
 */
public class PinInstanceList extends OwnedWrapper {

    public PinInstanceList() {
        super(devmodeli.new_PinInstanceList(), true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_PinInstanceList(handle);
    }

    public int size() {
        return devmodeli.PinInstanceList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public PinInstance get(int index) {
        long h = devmodeli.PinInstanceList_get(handle, index);
        return h != 0 ? new PinInstance(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<PinInstance> toList() {
        ArrayList<PinInstance> items = new ArrayList<PinInstance>(size());
        for (int i = 0, n = size(); i < n; i++) {
            PinInstance item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** Same as toList. */
    public ArrayList<PinInstance> getPinInstances() {
        return toList();
    }
}
