package ui.views.overlay.routing;

import ui.data.FloorplanSession;
import ui.data.fed.coord.CoordHolder;
import ui.views.PlanaheadTab;

/**
 * Coordinates and display settings of a device view that shows routing: besides what the view
 * shows, it knows the routing layer the view is on, which selects the routes fetched for it.
 */
public abstract class RouteViewSettings extends CoordHolder {

	/** The routing layer the view shows, or -1 when it shows every layer. */
	protected int activeLayerIndex = -1;

	public RouteViewSettings(FloorplanSession design, PlanaheadTab view) {
		super(design, view);
	}

	/** @return the routing layer the view shows, or -1 for every layer */
	public int getActiveLayerIndex() {
		return activeLayerIndex;
	}
}
