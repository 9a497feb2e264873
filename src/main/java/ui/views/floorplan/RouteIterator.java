/*
 * Walks a list of route segments front to back by index; hasNext turns false once the index
 * reaches the list size.
 */
package ui.views.floorplan;

import java.util.Iterator;
import java.util.List;

/**
 * Walks the segments of a {@link RouteList}.
 */
public class RouteIterator implements Iterator<Floorplan> {

    private final List<Floorplan> routes;
    private int position;

    RouteIterator(List<Floorplan> routes) {
        this.routes = routes;
    }

    @Override
    public boolean hasNext() {
        return position < routes.size();
    }

    @Override
    public Floorplan next() {
        // Reads the segment at the current position, then moves the position one on.
        return routes.get(position++);
    }

    public Floorplan nextRoute() {
        return next();
    }
}
