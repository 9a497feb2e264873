package ui.views.floorplan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Net segments found by a router between two path nodes or two pins, in the order found.
 */
public class RouteList {

    private final List<Floorplan> routes = new ArrayList<>();

    /** Adds a segment; the router calls this for every segment it finds. */
    public void add(Floorplan route) {
        if (route != null) {
            routes.add(route);
        }
    }

    public int size() {
        return routes.size();
    }

    public boolean isEmpty() {
        return routes.isEmpty();
    }

    public void clear() {
        routes.clear();
    }

    public List<Floorplan> getRoutes() {
        return Collections.unmodifiableList(routes);
    }

    public RouteIterator routeIterator() {
        return new RouteIterator(new ArrayList<>(routes));
    }
}
