package ui.views.fed.style;

import ui.data.FloorplanSession;
import ui.data.fed.coord.CoordHolder;
import ui.views.PlanaheadTab;

/**
 * The view state of a device view that draws routing: the coordinate holder whose switch boxes
 * and connectivity boxes the route overlays draw.
 */
public abstract class RouteViewState extends CoordHolder {

    protected RouteViewState(FloorplanSession design, PlanaheadTab view) {
        super(design, view);
    }
}
