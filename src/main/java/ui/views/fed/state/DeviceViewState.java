package ui.views.fed.state;

import java.awt.Shape;

import ui.data.device.bel.Bel;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;

/**
 * Shapes of the device view in its detailed drawing: tile rectangles, site shapes and the
 * handles drawn for elements. The device editor's view state gives them through this contract.
 */
public interface DeviceViewState {

    Shape getTileRect(Tile tile);

    Shape getSiteShape(Site site, boolean local);

    /** The tile tag of the row edge a tile tag lies on. */
    int getRowEdgeOf(int tileTag);

    /** The outline of an element's handle, or null when it has none in this view. */
    Shape getHandlePathOpt(Bel bel, boolean local, boolean scaled);

    /** The filled shape of an element's handle, or null when it has none in this view. */
    Shape getHandleShapeOpt(Bel bel, boolean local, boolean scaled);
}
