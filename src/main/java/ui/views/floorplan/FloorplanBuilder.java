package ui.views.floorplan;

import java.util.ArrayList;

/**
 * Collects the net segments a path router finds between two nodes of a timing path.
 */
public class FloorplanBuilder extends RouteList {

    public FloorIterator segments() {
        return new FloorIterator(new ArrayList<>(getRoutes()));
    }
}
