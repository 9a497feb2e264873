package ui.views.find;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.data.fed.route.model.PinRouteData;
import ui.data.fed.route.model.RouteResult;
import ui.data.physdb.NetProxy;
import ui.views.fed.editor.FedEditor;

/**
 * Finds what lies under a point or in an area of the device editor: the placed instances, sites
 * and tiles of the view state, and the routed physical nets of the nets in view. The route data
 * of the nets in view is kept until the cache is cleared.
 */
public class ObjectFinder {

    private FedEditor editor;

    private RouteResult routeCache;

    public ObjectFinder(FedEditor editor) {
        this.editor = editor;
    }

    /**
     * The object under the point: instances first, then the site, then the tile. When the
     * previous pick is among them, the one after it is returned, so repeated picks cycle through
     * the stack. The object found is added to pickedObjects when that is given.
     */
    public SelectableObject findObject(Point point, SelectableObject prevObject,
            ArrayList<SelectableObject> pickedObjects) {
        if (editor == null || point == null) {
            return null;
        }
        ArrayList<SelectableObject> stack = new ArrayList<>();
        ArrayList<CellInstance> instances = editor.viewState.getInstancesAt(point);
        if (instances != null) {
            stack.addAll(instances);
        }
        Site site = editor.viewState.getSiteAt(point);
        if (site != null) {
            stack.add(site);
        }
        Tile tile = editor.viewState.getTileAtPoint(point);
        if (tile != null) {
            stack.add(tile);
        }
        if (stack.isEmpty()) {
            return null;
        }
        int next = prevObject != null ? stack.indexOf(prevObject) + 1 : 0;
        SelectableObject found = stack.get(next % stack.size());
        if (pickedObjects != null) {
            pickedObjects.add(found);
        }
        return found;
    }

    /** The routed physical net whose drawing passes within the pick tolerance of the point. */
    public NetProxy findRoutedNet(Point point, ArrayList<SelectableObject> pickedObjects) {
        RouteResult routes = getRoutes();
        if (routes == null || point == null) {
            return null;
        }
        int tolerance = editor.getPickTolerance();
        Rectangle area = new Rectangle(point.x - tolerance / 2, point.y - tolerance / 2, tolerance, tolerance);
        PinRouteData pins = routes.getPinRouteData();
        NetProxy net = editor.activeView.shapeBuilder.findElementAt(routes.getNodes(), routes.getArcs(),
                routes.getSites(), pins != null ? pins.getBuses() : null, pins != null ? pins.getPinGroups() : null,
                area, point);
        if (net != null && pickedObjects != null) {
            pickedObjects.add(net);
        }
        return net;
    }

    /** Every routed physical net whose drawing meets the area. */
    public ArrayList<NetProxy> findInArea(Rectangle rect) {
        RouteResult routes = getRoutes();
        if (routes == null || rect == null) {
            return new ArrayList<>();
        }
        PinRouteData pins = routes.getPinRouteData();
        return editor.activeView.shapeBuilder.collectElementsIn(routes.getNodes(), routes.getArcs(),
                routes.getSites(), pins != null ? pins.getBuses() : null, pins != null ? pins.getPinGroups() : null,
                rect);
    }

    private RouteResult getRoutes() {
        if (editor == null || editor.activeView == null || editor.routeModel == null) {
            return null;
        }
        if (routeCache == null) {
            routeCache = editor.routeModel.getRouteData(editor.activeView.allItems(), editor.viewState, false);
        }
        return routeCache;
    }

    /** Drops the route data kept for the nets in view; the next search reads it again. */
    public void clearCache() {
        routeCache = null;
    }

    public void cleanup() {
        clearCache();
        editor = null;
    }
}
