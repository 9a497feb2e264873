package ui.data.device.iter;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.bel.PlaceLoc;
import ui.data.device.devmodeli;

/**
 * A native list of placement locations.
 */
public class PlaceLocList extends OwnedWrapper implements Iterable<PlaceLoc> {

    public PlaceLocList(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_PlaceLocList(handle);
    }

    public int size() {
        return devmodeli.PlaceLocList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public PlaceLoc get(int index) {
        long h = devmodeli.PlaceLocList_get(handle, index);
        return h != 0 ? new PlaceLoc(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<PlaceLoc> toList() {
        ArrayList<PlaceLoc> items = new ArrayList<PlaceLoc>(size());
        for (int i = 0, n = size(); i < n; i++) {
            PlaceLoc item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public Iterator<PlaceLoc> iterator() {
        return toList().iterator();
    }
}
