package ui.data.device.group;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.tile.Tile;

/**
 * Walks the tiles of a group.
 */
public class TileIterator extends OwnedWrapper implements Iterator<Tile> {

    public TileIterator(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_TileIterator(handle);
    }

    @Override
    public boolean hasNext() {
        return devmodeli.TileIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public Tile next() {
        long h = devmodeli.TileIterator_next(handle);
        return h != 0 ? new Tile(h) : null;
    }

    /** Same as next. */
    public Tile nextTile() {
        return next();
    }
}
