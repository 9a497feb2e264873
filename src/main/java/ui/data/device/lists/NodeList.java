package ui.data.device.lists;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.node.Node2;

/**
 * A native list of routing nodes, filled by the route model or handed to it.
 */
public class NodeList extends OwnedWrapper {

    public void add(Node2 item) {
        devmodeli.NodeList_push_back(handle, item.getPointer());
    }

    public NodeList() {
        super(devmodeli.new_NodeList(), true);
    }

    /** A new list holding the given items, in order; a null collection gives an empty list. */
    public NodeList(Collection<Node2> items) {
        this();
        if (items != null) {
            for (Node2 x : items) {
                add(x);
            }
        }
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_NodeList(handle);
    }

    public int size() {
        return devmodeli.NodeList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public Node2 get(int index) {
        long h = devmodeli.NodeList_get(handle, index);
        return h != 0 ? new Node2(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<Node2> toList() {
        ArrayList<Node2> items = new ArrayList<Node2>(size());
        for (int i = 0, n = size(); i < n; i++) {
            Node2 item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** Same as toList. */
    public ArrayList<Node2> getNodes() {
        return toList();
    }
}
