package ui.data.device;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.device.tile.Tile;
import ui.data.fed.coord.CoordHolder;

/**
 * A region of the device made of tiles, such as a congested window of a routing report.
 */
public abstract class CongestionRegion extends OwnedWrapper {

    /** The region is held on the Java side; there is nothing native to release. */
    @Override
    public void releaseNative() {
    }

    /** Regions are Java objects without a native handle, so each is equal only to itself. */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    /** The tiles of the region. */
    public abstract List<Tile> getTiles();

    /** The centers of the tiles of the region in the view. */
    public AbstractList<Point> getPoints(CoordHolder view) {
        ArrayList<Point> points = new ArrayList<Point>();
        for (Tile tile : getTiles()) {
            Rectangle r = view.getTileBounds(tile);
            if (r != null) {
                points.add(new Point((int) r.getCenterX(), (int) r.getCenterY()));
            }
        }
        return points;
    }
}
