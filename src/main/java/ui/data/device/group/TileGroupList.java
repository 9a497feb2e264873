package ui.data.device.group;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.tile.Tile;

/**
 * The groups of tiles that a design rule violation refers to, walked with hasNext and getTileGroup.
 */
public class TileGroupList extends OwnedWrapper {

    public TileGroupList(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_TileGroupList(handle);
    }

    public int size() {
        return devmodeli.TileGroupList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public TileGroupList.TileGroup get(int index) {
        long h = devmodeli.TileGroupList_get(handle, index);
        return h != 0 ? new TileGroup(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<TileGroupList.TileGroup> toList() {
        ArrayList<TileGroupList.TileGroup> items = new ArrayList<TileGroupList.TileGroup>(size());
        for (int i = 0, n = size(); i < n; i++) {
            TileGroupList.TileGroup item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    private int position;

    /** Whether a group is left to walk. */
    public boolean hasNext() {
        return position < size();
    }

    /** The next group; its tiles are walked with iterator(). */
    public TileGroup getTileGroup() {
        return new TileGroup(devmodeli.TileGroupList_get(handle, position++));
    }

    /** The tiles of one group; each iterator walks them anew. */
    public static class TileGroup implements Iterable<Tile> {

        private final long group;

        TileGroup(long group) {
            this.group = group;
        }

        @Override
        public TileIterator iterator() {
            return new TileIterator(devmodeli.TileGroup_createIter(group));
        }
    }
}
