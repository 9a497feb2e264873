package ui.data.device.lists;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.node.Node2;
import ui.data.physdb.PhysSpec;

/**
 * A native list of route pieces (physical specs): a route or the blockages of a routing command.
 */
public class RouteSegmentList extends OwnedWrapper {

    public void add(PhysSpec item) {
        devmodeli.RouteSegmentList_push_back(handle, item.getPointer());
    }

    public RouteSegmentList() {
        super(devmodeli.new_RouteSegmentList(), true);
    }

    /** A new list holding the given items, in order; a null collection gives an empty list. */
    public RouteSegmentList(Collection<PhysSpec> items) {
        this();
        if (items != null) {
            for (PhysSpec x : items) {
                add(x);
            }
        }
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_RouteSegmentList(handle);
    }

    public int size() {
        return devmodeli.RouteSegmentList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public PhysSpec get(int index) {
        long h = devmodeli.RouteSegmentList_get(handle, index);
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

    /** Same as toList. */
    public ArrayList<PhysSpec> getSpecs() {
        return toList();
    }

    /** Whether a piece of the list lies on the node. */
    public boolean containsNode(Node2 node) {
        for (PhysSpec spec : toList()) {
            Node2 n = spec.getNode();
            if (n != null && n.equals(node)) {
                return true;
            }
        }
        return false;
    }
}
