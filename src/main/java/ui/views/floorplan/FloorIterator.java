package ui.views.floorplan;

import java.util.List;

/**
 * Walks the segments collected by a {@link FloorplanBuilder}.
 */
public class FloorIterator extends RouteIterator {

    FloorIterator(List<Floorplan> segments) {
        super(segments);
    }

    public Floorplan nextSegment() {
        return next();
    }
}
