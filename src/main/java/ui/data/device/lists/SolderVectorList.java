package ui.data.device.lists;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.fed.RouteApi;
import ui.data.physdb.PhysSpec;

/**
 * A native list of the route solder vectors the route model finds; the route model deletes them.
 */
public class SolderVectorList extends OwnedWrapper {

    @Override
    public void releaseNative() {
        devmodeli.delete_SolderVectorList(handle);
    }

    public int size() {
        return devmodeli.SolderVectorList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public PhysSpec get(int index) {
        long h = devmodeli.SolderVectorList_get(handle, index);
        return h != 0 ? new PhysSpec(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<PhysSpec> toList() {
        ArrayList<PhysSpec> items = new ArrayList<PhysSpec>(size());
        for (int i = 0, n = size(); i < n; i++) {
            PhysSpec item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** An empty list for the route model, which deletes the vectors it fills in. */
    public SolderVectorList(RouteApi routeApi) {
        super(devmodeli.new_SolderVectorList(), true);
    }
}
