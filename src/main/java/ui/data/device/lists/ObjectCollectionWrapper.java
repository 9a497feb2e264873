package ui.data.device.lists;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.group.TileIterator;
import ui.data.device.tile.Tile;

/**
 * A native list of tiles: a filter handed to the placer, or tiles the route model collects.
 */
public class ObjectCollectionWrapper extends OwnedWrapper {

    public void add(Tile item) {
        devmodeli.ObjectCollectionWrapper_push_back(handle, item.getPointer());
    }

    public ObjectCollectionWrapper() {
        super(devmodeli.new_ObjectCollectionWrapper(), true);
    }

    /** A new list holding the given items, in order; a null collection gives an empty list. */
    public ObjectCollectionWrapper(Collection<Tile> items) {
        this();
        if (items != null) {
            for (Tile x : items) {
                add(x);
            }
        }
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_ObjectCollectionWrapper(handle);
    }

    public int size() {
        return devmodeli.ObjectCollectionWrapper_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public Tile get(int index) {
        long h = devmodeli.ObjectCollectionWrapper_get(handle, index);
        return h != 0 ? new Tile(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<Tile> toList() {
        ArrayList<Tile> items = new ArrayList<Tile>(size());
        for (int i = 0, n = size(); i < n; i++) {
            Tile item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** Same as toList. */
    public ArrayList<Tile> getTiles() {
        return toList();
    }

    /** Same as toList. */
    public ArrayList<Tile> toTileList() {
        return toList();
    }

    /** A native iterator over the tiles. */
    public TileIterator createIterator() {
        return new TileIterator(devmodeli.ObjectCollectionWrapper_createIter(handle));
    }
}
