package ui.views.fed.style;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

import ui.data.CellInstance;
import ui.data.device.bel.Bel;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.data.netlist.InstTerm;

/**
 * Where the objects of the device lie in the floorplan editor's model coordinates: tiles,
 * sites, elements and the instances placed on them. The editor's view state gives its geometry
 * through this contract.
 */
public interface FloorplanGeometry {

    Rectangle getTileBounds(Tile tile);

    Rectangle getSiteBounds(Site site);

    Rectangle getBelBounds(Bel bel);

    Shape getBelShape(Bel bel, boolean transformed);

    /** The area of an element to fill, inside its outline. */
    Shape getBelFillShape(Bel bel);

    /** The bounds of an instance placed on a site. */
    Rectangle getInstanceBounds(Site site, CellInstance instance);

    Shape getInstanceShape(Site site, CellInstance instance, boolean connectionsOnly);

    /** The area of a placed instance to fill, inside its outline. */
    Shape getInstanceFillShape(Site site, CellInstance instance);

    /** Model offset of the first tile column. */
    int getColumnOffset();

    /** Model offset of the first tile row. */
    int getRowOffset();

    /** The bounds of a placed instance, or null when it is not placed. */
    Rectangle getRect(CellInstance instance);

    /** The points a cell pin is drawn at. */
    List<Point> getTermPoints(InstTerm term, boolean includeHighlights);
}
