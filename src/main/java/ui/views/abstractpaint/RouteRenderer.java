/*
 * Draws net routing on the device canvas of a FedEditor. It asks the editor's route model for a
 * RouteResult covering the selected tiles, a list of nets or net proxies, timing paths or
 * floorplans. It then hands that result to drawRouteData, which paints it in fixed layers through
 * the active view. Every draw call reads the editor's view state, active view and painter, so the
 * renderer works only between construction and cleanup. Two small caches keep the last tile and
 * net query results and are reused when the same ids and nets come back; clearCaches drops them.
 */
package ui.views.abstractpaint;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;

import ui.data.ahier.Net;
import ui.data.device.PipJunction;
import ui.data.device.arc.PinInstance;
import ui.data.fed.route.model.RouteFeatureEntry;
import ui.data.fed.route.model.RouteInstanceEntry;
import ui.data.fed.route.model.RouteResult;
import ui.data.physdb.NetProxy;
import ui.data.timing.TimingPath;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.render.paint.Painter2;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.fed.editor.FedEditor;
import ui.views.fedshape.RouteShapes;
import ui.views.fed.utils.DeviceLayers;
import ui.views.fed.utils.FedUtils;
import ui.views.floorplan.Floorplan;

public final class RouteRenderer {
    /**
     * The editor whose view state, route model and active view every draw call reads. It is set
     * from the painter's view and nulled by cleanup, after which any draw call fails with a
     * NullPointerException.
     */
    private FedEditor canvasContext;
    // Route data of the last small tile selection, reused while the selection is unchanged
    private Pair2<ArrayList<Integer>, RouteResult> cachedTileData;
    // Route data of the last small net query; the tile ids are null when the query was unfiltered
    private Triple<ArrayList<Integer>, ArrayList<Net>, RouteResult> cachedNetData;

    /**
     * Only the painter's view is kept; the painter itself is not stored.
     */
    public RouteRenderer(final FedPainter painter) {
        this.canvasContext = painter.view;
    }

    /**
     * Outlines a PIP junction in the arcs layer colour, then draws and clears any pending lines.
     * All of this runs between saveGraphics and restoreGraphics, so the caller's colour and other
     * state come back.
     */
    public final void drawDeviceRoute(final Graphics2D g, final PipJunction pip) {
        this.canvasContext.saveGraphics(g);
        g.setColor(DeviceLayers.ARCS_LAYER.getFillColor());
        final Shape s = this.canvasContext.activeView.pipJunctionShape(pip);
        this.getPainter().drawOutline(g, s);
        ((Path2D) s).reset();
        this.drawPendingLines(g);
        this.canvasContext.restoreGraphics(g);
    }

    /**
     * Draws one pin. When the view can split its shape into line segments, the segments are
     * outlined with the grid stroke; otherwise the whole shape is filled and outlined. Shapes
     * outside the visible area are skipped before any other work.
     */
    public final void drawConnection(final Graphics2D g, final PinInstance pi, final Composite cBase, final Composite cOutline) {
        final Shape s = this.canvasContext.activeView.pinShape(pi);
        if (!this.canvasContext.isShapeVisible(s)) {
            return;
        }
        final Pair2<Line2D, Line2D> segs = this.canvasContext.activeView.lineSegments(s);
        // With no segments, the shape is filled under cBase and then outlined under cOutline; the
        // composite is left at cOutline for the caller.
        if (segs == null) {
            g.setComposite(cBase);
            this.getPainter().fillGraphicsShape(g, s);
            g.setComposite(cOutline);
            this.getPainter().drawOutline(g, s);
        } else {
            // The stroke is saved so that the grid stroke does not leak into later drawing.
            final Stroke cs = g.getStroke();
            g.setStroke(this.canvasContext.getGridStroke());
            this.getPainter().drawOutline(g, segs.first());
            if (segs.second() != null) {
                this.getPainter().drawOutline(g, segs.second());
            }
            // Direction markers appear only when arcs are shown and arc direction is toggled on;
            // the pin's end-cap flag chooses whether the extra locked-end line is drawn.
            if (this.canvasContext.viewState.showArcs && DeviceLayers.isArcDirectionToggled()) {
                this.drawLineEnds(g, segs.first(), pi.hasEndCap());
                if (segs.second() != null) {
                    this.drawLineEnds(g, segs.second(), pi.hasEndCap());
                }
            }
            g.setStroke(cs);
        }
    }

    /**
     * Draws a direction marker at the end of a segment. The segment is copied into the renderer's
     * shared line object and clipped to the view bounds. It is then redrawn as a width-5 stroked
     * line scaled by zoom, ending at GeomUtil.lastPoint of the clipped line. The shared line is
     * overwritten, so callers must not rely on its previous value.
     */
    private void drawLineEnds(final Graphics2D g, final Line2D baseLine, final boolean doLock) {
        final Line2D baseLine2d = this.canvasContext.activeView.session.renderer.line;
        baseLine2d.setLine(baseLine);
        GeomUtil.clipLineToRect(baseLine2d, this.canvasContext.getViewBounds());
        final Point2D endPoint = GeomUtil.lastPoint(baseLine2d);
        Point2D basePoint = null;
        // With doLock, the clipped end point is kept with its coordinates cut to whole numbers
        // before the line changes below; for example, (12.7, 4.2) becomes (12, 4).
        if (doLock) {
            basePoint = new Point2D.Double((int) baseLine2d.getX2(), (int) baseLine2d.getY2());
        }
        baseLine2d.setLine(baseLine2d.getX1(), baseLine2d.getY1(), endPoint.getX(), endPoint.getY());
        this.getPainter().drawStrokedLine(g, baseLine2d, 5.0, this.canvasContext.getZoomFactor());
        if (doLock) {
            // Second short line, running from the truncated end point to the computed end point.
            baseLine2d.setLine(basePoint.getX(), basePoint.getY(), endPoint.getX(), endPoint.getY());
            this.getPainter().drawStrokedLine(g, baseLine2d, 5.0, this.canvasContext.getZoomFactor());
        }
    }

    /**
     * Draws routes for the tiles of the current view. It returns early when routes are off, when
     * empty routes are skipped and the model has no nets, or when all four route kinds are hidden.
     */
    public final void drawRouteTiles(final Graphics2D g) {
        if (!this.canvasContext.viewState.routesEnabled) {
            return;
        }
        if (this.canvasContext.viewState.skipEmptyRoutes && this.canvasContext.routeModel.getNumNets() == 0L) {
            return;
        }
        if (!this.canvasContext.viewState.showFullRoutes && !this.canvasContext.viewState.showPartialRoutes && !this.canvasContext.viewState.showUnroutes && !this.canvasContext.viewState.showDetailedRoutes) {
            return;
        }
        final long t0 = DeviceRenderHelper.getDebugTime();
        RouteResult data = null;
        this.canvasContext.routeModel.refreshCache();
        ArrayList<Integer> selectedIds = null;
        // Unless all objects are shown, only selected ids are queried. An empty selection draws
        // nothing, and more than 30000 ids falls back to querying all items; for example, 40000
        // selected ids are treated like showAllObjects.
        if (!this.canvasContext.viewState.showAllObjects) {
            selectedIds = this.canvasContext.activeView.getSelectedIds();
            if (CollectionUtils.isNullOrEmpty(selectedIds)) {
                return;
            }
            if (selectedIds.size() > 30000) {
                selectedIds = null;
            }
        }
        // Unfiltered results are never cached. A filtered query under 300 ids whose ids match the
        // cached ones by sameContents reuses the cached result. For example, 120 matching ids skip
        // the model call, while 500 ids always query the model and clear the cache.
        if (selectedIds == null) {
            data = this.canvasContext.routeModel.getRouteData(this.canvasContext.activeView.allItems(), this.canvasContext.viewState, false);
        } else if (this.cachedTileData != null && selectedIds.size() < 300 && CollectionUtils.sameContents(selectedIds, this.cachedTileData.first(), false)) {
            data = this.cachedTileData.second();
        } else {
            data = this.canvasContext.routeModel.getRouteData(selectedIds, this.canvasContext.viewState, false);
            // A null result leaves the cache unchanged and draws nothing.
            if (data != null) {
                if (selectedIds.size() < 300) {
                    this.cachedTileData = new Pair2<ArrayList<Integer>, RouteResult>(selectedIds, data);
                } else {
                    this.cachedTileData = null;
                }
            }
        }
        if (data == null) {
            return;
        }
        DeviceRenderHelper.debugPrintSlow("RouteApi::getRouteDataForTiles (resource count = " + FedUtils.totalCount(data, false) + "):", t0, 0.3f);
        // Passing true lets each layer set its own colour inside saved graphics state.
        this.drawRouteData(g, data, true);
    }

    /**
     * Paints a RouteResult in a fixed order, so later layers lie over earlier ones. Feature and
     * instance routes go first through RouteShapes, then detailed routed lines, abstract routed
     * lines, detailed unrouted lines and finally abstract unrouted lines. With doComplex false,
     * the layers keep the caller's colour and graphics state instead of setting their own.
     */
    public final void drawRouteData(final Graphics2D g, RouteResult data, final boolean doComplex) {
        this.drawFeatureRoutes(data);
        this.drawInstanceRoutes(data);
        this.drawDetailedFullyAndPartiallyRouted(g, data, doComplex);
        this.drawFullyAndPartiallyRouted(g, data, doComplex);
        this.drawDetailedUnrouteData(g, data, doComplex);
        this.drawUnrouteData(g, data, doComplex);
    }

    /**
     * Abstract routed lines are drawn by the view itself, and doComplex is passed on to it.
     */
    private void drawFullyAndPartiallyRouted(final Graphics2D g, final RouteResult data, final boolean doComplex) {
        if (!FedUtils.hasAbstractRoutedLines(data)) {
            return;
        }
        final long t1 = DeviceRenderHelper.getDebugTime();
        this.canvasContext.activeView.drawFullyAndPartiallyRoutedLines(g, data, doComplex);
        DeviceRenderHelper.debugPrintSlow("GUI.drawAbstractFullyAndPartiallyRoutedLines:", t1, 0.3f);
    }

    /**
     * Draws abstract unrouted lines. The node-count-alt group uses the partially routed colour and
     * the node-count group uses the unrouted colour, in that order, when doComplex is set. The
     * sparse flag from the editor is passed to both view calls.
     */
    private void drawUnrouteData(final Graphics2D g, final RouteResult data, final boolean doComplex) {
        if (!FedUtils.hasAnyCount(data)) {
            return;
        }
        final long t2 = DeviceRenderHelper.getDebugTime();
        if (doComplex) {
            this.canvasContext.saveGraphics(g);
        }
        final boolean sparse = FedUtils.isSparseView(this.canvasContext);
        // The clip is reset even when doComplex is false.
        this.canvasContext.resetClip(g);
        if (FedUtils.hasNodeCountAlt(data)) {
            if (doComplex) {
                // With doComplex, the saved state is restored here before the colour is set, and
                // restored once more at the end.
                this.canvasContext.restoreGraphics(g);
                g.setColor(FedUtils.partiallyRoutedNetColor());
            }
            this.canvasContext.activeView.drawUnrouteLines(g, data, sparse);
        }
        if (FedUtils.hasNodeCount(data)) {
            if (doComplex) {
                g.setColor(FedUtils.unroutedNetColor());
            }
            this.canvasContext.activeView.drawUnrouteDataLines(g, data, sparse);
        }
        if (doComplex) {
            this.canvasContext.restoreGraphics(g);
        }
        DeviceRenderHelper.debugPrintSlow("GUI.drawAbstractUnrouteData:", t2, 0.3f);
    }

    /**
     * Draws detailed unrouted lines, in the unrouted colour and inside saved graphics state when
     * doComplex is set.
     */
    private void drawDetailedUnrouteData(final Graphics2D g, final RouteResult data, final boolean doComplex) {
        if (!FedUtils.hasDetailedUnrouteData(data)) {
            return;
        }
        if (doComplex) {
            this.canvasContext.saveGraphics(g);
        }
        final long t2 = DeviceRenderHelper.getDebugTime();
        if (doComplex) {
            g.setColor(FedUtils.unroutedNetColor());
        }
        this.canvasContext.activeView.drawDetailedUnrouteLines(g, data);
        if (doComplex) {
            this.canvasContext.restoreGraphics(g);
        }
        DeviceRenderHelper.debugPrintSlow("GUI.drawDetailedUnrouteData:", t2, 0.3f);
    }

    /**
     * Draws detailed fully routed lines, then partially routed ones. After each pass, lines the
     * view queued are drawn with end markers and the queue is emptied, so the partial pass does
     * not redraw the markers of the full pass.
     */
    private void drawDetailedFullyAndPartiallyRouted(final Graphics2D g, final RouteResult data, final boolean doComplex) {
        if (!FedUtils.hasDetailedRoutedLines(data)) {
            return;
        }
        final long t0 = DeviceRenderHelper.getDebugTime();
        if (doComplex) {
            this.canvasContext.saveGraphics(g);
        }
        if (FedUtils.hasFullyRoutedLines(data)) {
            if (doComplex) {
                g.setColor(FedUtils.fullyRoutedNetColor());
            }
            this.canvasContext.activeView.drawDetailedFullyRoutedLines(g, data);
            if (!this.canvasContext.activeView.getPendingLines().isEmpty()) {
                this.drawPendingLines(g);
            }
        }
        if (FedUtils.hasPartiallyRoutedLines(data)) {
            if (doComplex) {
                g.setColor(FedUtils.partiallyRoutedNetColor());
            }
            this.canvasContext.activeView.drawDetailedPartiallyRoutedLines(g, data);
            if (!this.canvasContext.activeView.getPendingLines().isEmpty()) {
                this.drawPendingLines(g);
            }
        }
        if (doComplex) {
            this.canvasContext.restoreGraphics(g);
        }
        DeviceRenderHelper.debugPrintSlow("GUI._drawDetailedFullyAndPartiallyRouted:", t0, 0.3f);
    }

    /**
     * Draws routes for plain nets and for net proxies in two separate queries. The selection
     * filter applies only when the view state holds fewer than 15000 objects and not all objects
     * are shown; otherwise the query is unfiltered. An empty selection draws nothing.
     */
    public final void drawRouteDataForNets(final Graphics2D g, final ArrayList<Net> nets, final ArrayList<NetProxy> netProxies) {
        if (nets.isEmpty() && netProxies.isEmpty()) {
            return;
        }
        ArrayList<Integer> selectedIds = null;
        if (this.canvasContext.viewState.objectCount < 15000 && !this.canvasContext.viewState.showAllObjects) {
            selectedIds = this.canvasContext.activeView.getSelectedIds();
            if (selectedIds.isEmpty()) {
                return;
            }
        }
        final long t0 = DeviceRenderHelper.getDebugTime();
        if (!nets.isEmpty()) {
            this.loadAndDrawNets(g, nets, null, selectedIds);
        }
        if (!netProxies.isEmpty()) {
            this.loadAndDrawNets(g, null, netProxies, selectedIds);
        }
        DeviceRenderHelper.debugPrintSlow("GUI.drawRouteDataForNets:", t0, 0.3f);
    }

    /**
     * Callers pass exactly one of nets and netProxies as non-null, and netCount comes from that
     * one. The route model cache is refreshed before and after the query.
     */
    private void loadAndDrawNets(final Graphics2D g, final ArrayList<Net> nets, final ArrayList<NetProxy> netProxies, final ArrayList<Integer> selectedIds) {
        final long t0 = DeviceRenderHelper.getDebugTime();
        Stroke originalStroke = null;
        final int netCount = (nets != null) ? nets.size() : netProxies.size();
        RouteResult data2 = null;
        this.canvasContext.routeModel.refreshCache();
        if (selectedIds == null) {
            if (nets != null) {
                // Unfiltered net results are reused when the cached entry is unfiltered (null ids)
                // and holds the same nets. They are stored only for under 200 nets; a larger query
                // leaves the older entry in place.
                if (this.cachedNetData != null && this.cachedNetData.first() == null && Net.sameNets(nets, this.cachedNetData.second())) {
                    data2 = this.cachedNetData.third();
                } else {
                    data2 = this.canvasContext.routeModel.getRouteDataForNets(nets, false, this.canvasContext.viewState);
                    if (nets.size() < 200) {
                        this.cachedNetData = new Triple<ArrayList<Integer>, ArrayList<Net>, RouteResult>(null, nets, data2);
                    }
                }
            } else {
                // Proxy queries are never cached.
                data2 = this.canvasContext.routeModel.getRouteDataForProxies(netProxies, false, this.canvasContext.viewState);
            }
        } else if (nets != null) {
            // Filtered results are reused only for under 200 ids that match both the cached ids
            // and nets. A new result is stored when both lists are under 200 long, otherwise the
            // cache is cleared; for example, 150 ids with 250 nets query the model and clear it.
            if (selectedIds.size() < 200 && this.cachedNetData != null && CollectionUtils.sameContents(this.cachedNetData.first(), selectedIds, false) && Net.sameNets(nets, this.cachedNetData.second())) {
                data2 = this.cachedNetData.third();
            } else {
                data2 = this.canvasContext.routeModel.getRouteDataForNetsFiltered(nets, selectedIds, this.canvasContext.viewState);
                if (selectedIds.size() < 200 && nets.size() < 200) {
                    this.cachedNetData = new Triple<ArrayList<Integer>, ArrayList<Net>, RouteResult>(selectedIds, nets, data2);
                } else {
                    this.cachedNetData = null;
                }
            }
        } else {
            data2 = this.canvasContext.routeModel.getRouteDataForProxiesFiltered(netProxies, selectedIds, this.canvasContext.viewState);
        }
        this.canvasContext.routeModel.refreshCache();
        if (data2 == null) {
            return;
        }
        DeviceRenderHelper.debugPrintSlow("RouteApi::getRouteDataForNets (#total = " + FedUtils.totalCount(data2, false) + "):", t0, 0.3f);
        // When thin strokes are on and the net count passes the limit for the current bounds and
        // zoom, a 1-wide stroke replaces the caller's and is put back after drawing.
        if (this.canvasContext.viewState.thinStrokes && FedUtils.exceedsLimit(this.canvasContext.viewState.viewBounds, this.canvasContext.viewState.zoomScale, netCount)) {
            originalStroke = g.getStroke();
            g.setStroke(StrokeFactory.createStroke(1));
        }
        // Passing false keeps the colour the caller set before this call.
        this.drawRouteData(g, data2, false);
        if (originalStroke != null) {
            g.setStroke(originalStroke);
        }
    }

    /**
     * Draws routes for timing paths. The selection rules match drawRouteDataForNets, and an empty
     * collection draws nothing.
     */
    public final void drawPathRoutes(final Graphics2D g, final Collection<TimingPath> tps) {
        if (tps.isEmpty()) {
            return;
        }
        ArrayList<Integer> selectedIds = null;
        if (this.canvasContext.viewState.objectCount < 15000 && !this.canvasContext.viewState.showAllObjects) {
            selectedIds = this.canvasContext.activeView.getSelectedIds();
            if (selectedIds.isEmpty()) {
                return;
            }
        }
        final long t0 = DeviceRenderHelper.getDebugTime();
        this.loadAndDrawPaths(g, tps, selectedIds);
        DeviceRenderHelper.debugPrintSlow("GUI.drawRouteDataForPaths:", t0, 0.3f);
    }

    /**
     * Nothing is cached here. The stroke is thinned to width 1 when the path count exceeds the
     * limit, regardless of the thinStrokes setting.
     */
    private void loadAndDrawPaths(final Graphics2D g, final Collection<TimingPath> tps, final Collection<Integer> selectedIds) {
        final long t0 = DeviceRenderHelper.getDebugTime();
        Stroke originalStroke = null;
        RouteResult data = null;
        if (selectedIds == null) {
            data = this.canvasContext.routeModel.getRouteDataForPaths(tps, false, this.canvasContext.viewState);
        } else {
            data = this.canvasContext.routeModel.getRouteDataForPathsFiltered(tps, selectedIds, this.canvasContext.viewState);
        }
        if (data == null) {
            return;
        }
        DeviceRenderHelper.debugPrintSlow("RouteApi::getRouteDataForPaths (#total = " + FedUtils.totalCount(data, false) + "):", t0, 0.3f);
        if (FedUtils.exceedsLimit(this.canvasContext.viewState.viewBounds, this.canvasContext.viewState.zoomScale, tps.size())) {
            originalStroke = g.getStroke();
            g.setStroke(StrokeFactory.createStroke(1));
        }
        this.drawRouteData(g, data, false);
        if (originalStroke != null) {
            g.setStroke(originalStroke);
        }
    }

    /**
     * Works like drawPathRoutes but for floorplans; the debug label is shared with the path case.
     */
    public final void drawFloorplanRoutes(final Graphics2D g, final Collection<Floorplan> fps) {
        if (fps.isEmpty()) {
            return;
        }
        ArrayList<Integer> selectedIds = null;
        if (this.canvasContext.viewState.objectCount < 15000 && !this.canvasContext.viewState.showAllObjects) {
            selectedIds = this.canvasContext.activeView.getSelectedIds();
            if (selectedIds.isEmpty()) {
                return;
            }
        }
        final long t0 = DeviceRenderHelper.getDebugTime();
        this.loadAndDrawFloorplans(g, fps, selectedIds);
        DeviceRenderHelper.debugPrintSlow("GUI.drawRouteDataForPaths:", t0, 0.3f);
    }

    /**
     * Queries filtered or unfiltered floorplan routes and thins the stroke by floorplan count, as
     * for paths.
     */
    private void loadAndDrawFloorplans(final Graphics2D g, final Collection<Floorplan> fps, final Collection<Integer> selectedIds) {
        final long t0 = DeviceRenderHelper.getDebugTime();
        Stroke originalStroke = null;
        RouteResult data = null;
        if (selectedIds == null) {
            data = this.canvasContext.routeModel.getRouteDataForFloorplans(fps, false, this.canvasContext.viewState);
        } else {
            data = this.canvasContext.routeModel.getRouteDataForFloorplansFiltered(fps, selectedIds, this.canvasContext.viewState);
        }
        if (data == null) {
            return;
        }
        DeviceRenderHelper.debugPrintSlow("RouteApi::getRouteDataForPaths (#total = " + FedUtils.totalCount(data, false) + "):", t0, 0.3f);
        if (FedUtils.exceedsLimit(this.canvasContext.viewState.viewBounds, this.canvasContext.viewState.zoomScale, fps.size())) {
            originalStroke = g.getStroke();
            g.setStroke(StrokeFactory.createStroke(1));
        }
        this.drawRouteData(g, data, false);
        if (originalStroke != null) {
            g.setStroke(originalStroke);
        }
    }

    /**
     * Draws end markers for the view's queued lines when arcs and arc direction are both on; each
     * entry's flag selects the locked end. Entries the view cannot split into segments are
     * skipped. The queue is emptied in both branches, even when nothing is drawn, so stale lines
     * never carry over.
     */
    private void drawPendingLines(final Graphics2D g) {
        if (this.canvasContext.viewState.showArcs && DeviceLayers.isArcDirectionToggled()) {
            for (final Pair2<Shape, Boolean> p2 : this.canvasContext.activeView.getPendingLines()) {
                final Pair2<Line2D, Line2D> db = this.canvasContext.activeView.lineSegments(p2.first());
                if (db == null) {
                    continue;
                }
                this.drawLineEnds(g, db.first(), p2.second());
                // The second segment is marked only when the view state holds at most 3 objects.
                if (db.second() == null || this.canvasContext.viewState.objectCount > 3) {
                    continue;
                }
                this.drawLineEnds(g, db.second(), p2.second());
            }
            this.canvasContext.activeView.getPendingLines().clear();
        } else {
            this.canvasContext.activeView.getPendingLines().clear();
        }
    }

    /**
     * Instance and feature routes are drawn into the session by RouteShapes and take no
     * Graphics2D.
     */
    private void drawInstanceRoutes(final RouteResult data) {
        if (!FedUtils.hasInstanceRoutes(data)) {
            return;
        }
        for (final RouteInstanceEntry ire : data.getInstanceRoutes()) {
            RouteShapes.drawRoute(this.canvasContext.activeView.session, ire.getRoute());
        }
    }

    private void drawFeatureRoutes(final RouteResult data) {
        if (!FedUtils.hasFeatureRoutes(data)) {
            return;
        }
        for (final RouteFeatureEntry rfe : data.getFeatureRoutes()) {
            RouteShapes.drawRoute(this.canvasContext.activeView.session, rfe.getRoute());
        }
    }

    /**
     * Drops both caches, so the next tile and net draws query the route model again.
     */
    public void clearCaches() {
        this.cachedTileData = null;
        this.cachedNetData = null;
    }

    /**
     * Detaches from the editor; no draw method may be called afterwards.
     */
    public void cleanup() {
        this.canvasContext = null;
        this.clearCaches();
    }

    /**
     * The session renderer serves as the painter and also owns the line object that drawLineEnds
     * reuses.
     */
    private Painter2 getPainter() {
        return this.canvasContext.activeView.session.renderer;
    }
}
