/*
 * Renders routing results onto a device view, turning tile and element tags into shapes through
 * the view's ShapeBuilder and painting them with the session's Painter2. Public methods draw
 * single wires, nodes, pins and ports, route lists, full and detailed route results, fly lines,
 * name lines, net data and net collections. For route results, drawFull and drawFastNets prepare
 * colors, strokes and pin fills, then hand ports to drawPorts and lines to drawLines. The fields
 * currentShape, currentPolygon, currentLine, currentLine2, currentPoint and the start/end
 * coordinates are scratch state shared between methods, so calls must not overlap and
 * drawCurrentImpulse depends on currentShape being set just before it runs. After cleanup the view
 * reference is null, so later drawing calls cannot reach the painter.
 */
package ui.views.fedshape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.data.CellInstance;
import ui.data.ahier.Net;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.node.Node2;
import ui.data.device.arc.PinInstance;
import ui.data.device.physical.model.NetSegment;
import ui.data.device.site.Site;
import ui.data.device.site.SitePin;
import ui.data.fed.route.model.FastNet;
import ui.data.fed.route.model.FullNet;
import ui.data.fed.route.model.FullNode;
import ui.data.fed.route.model.FullPort;
import ui.data.fed.route.model.LineArrow;
import ui.data.fed.route.model.LineEnd;
import ui.data.fed.route.model.NameLine;
import ui.data.fed.route.model.NetData;
import ui.data.fed.route.model.PortArc;
import ui.data.fed.route.model.Route;
import ui.data.fed.route.model.RouteDetail;
import ui.data.fed.route.model.RouteEndpoint;
import ui.data.fed.route.model.RouteLine;
import ui.data.fed.route.model.RouteResult;
import ui.data.fed.route.model.SignalBundle;
import ui.data.physdb.PhysSpec;
import ui.data.xgd.XgdSession;
import ui.data.xgd.drawing.structure.layer.Layer;
import ui.data.xgd.drawing.structure.macro.CallEntry;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.data.xgd.drawing.shape.Shape2;
import ui.data.text.cell.TextCell;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.xgd.proto.ElementKind;
import ui.data.render.paint.Painter2;
import ui.data.render.paint.SelectionData;
import ui.frmwork.ColorScheme;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.theme.ThemeColors;
import ui.views.fed.device.DeviceView;
import ui.views.fed.device.state.RouteState;
import ui.views.fed.utils.DeviceLayers;
import ui.views.fed.utils.FedUtils;

public final class RouteRenderer {

    /**
     * Source of the device, display settings, panel, route API and session; cleanup sets it to
     * null.
     */
    private DeviceView view;
    /**
     * Converts tile, aid and element tags into shapes, bounds and points; it is taken from the
     * view once, in the constructor.
     */
    private ShapeBuilder geometry;
    /**
     * Route drawing state that supplies the visible tiles, call entries, the drawing origin and
     * the edited-shapes list.
     */
    private RouteState drawState;
    private XgdSession context;

    /**
     * Only cleanup touches this buffer, calling its own cleanup before dropping it.
     */
    private SelectionData shapeBuffer = new SelectionData();
    /**
     * Holds the shape from the latest geometry lookup. drawCurrentImpulse casts it to Line2D, so
     * it must hold a line whenever that method is called.
     */
    private Shape currentShape;
    /**
     * currentPolygon, currentLine and currentLine2 are set together in the line-arrow loop of
     * drawPorts. At most one of the first two is non-null per arrow.
     */
    private Polygon currentPolygon;
    private Line2D currentLine;
    private Line2D currentLine2;
    private Point2D currentPoint;
    /**
     * Shared line endpoints, overwritten by drawLines, drawNameLines and drawFastNets on every
     * segment.
     */
    private int startX, startY, endX, endY;

    /**
     * Session, route state and shape builder are read from the view only here, so the view must
     * already hold them when the renderer is created.
     */
    public RouteRenderer(DeviceView view) {
        this.view = view;
        this.context = view.session;
        this.drawState = view.routeState;
        this.geometry = view.shapeBuilder;
    }

    /**
     * Draws every segment of the node through drawWire, without checking which tiles are visible.
     */
    public final void drawNode(Graphics2D g2d, Node2 nd) {
        for (NetSegment ns : nd.getSegments(view.device)) {
            drawWire(g2d, ns.getTileTag(), ns.getWireTag());
        }
    }

    /**
     * With strict set and a visible-tile set present, segments in other tiles are skipped. If
     * visibleTiles is null, every segment is drawn, as in drawNode.
     */
    public final void drawNodeFiltered(Graphics2D g2d, Node2 nd, boolean strict) {
        for (NetSegment ns : nd.getSegments(view.device)) {
            if (strict && this.drawState.visibleTiles != null
                    && !this.drawState.visibleTiles.contains(ns.getTileTag())) {
                continue;
            }
            drawWire(g2d, ns.getTileTag(), ns.getWireTag());
        }
    }

    public final void drawWires(Graphics2D g2d, int tileTag, int[] segmentTags) {
        // The aid is looked up once for the tile and reused for every segment tag in the array.
        int arcTag = FedUtils.getAid(tileTag, view);
        for (int segmentTag : segmentTags) {
            this.drawWireAt(g2d, tileTag, arcTag, segmentTag);
        }
    }

    public final void drawWire(Graphics2D g2d, int tileTag, int segmentTag) {
        // Looks up the aid on each call, so drawWires is cheaper for many segments of one tile.
        int arcTag = FedUtils.getAid(tileTag, view);
        this.drawWireAt(g2d, tileTag, arcTag, segmentTag);
    }

    public final void drawWireAt(Graphics2D g2d, int tileTag, int aid, int segmentTag) {
        // When no shape is found nothing is drawn; a debug line names the tile and wire tags
        // instead.
        currentShape = geometry.getWireShape(tileTag, aid, segmentTag, false, false);
        if (currentShape != null) {
            getCanvas().draw(g2d, currentShape);
        } else {
            DeviceRenderHelper.debugPrint("Can't find Wire. tileTag: " + tileTag + ", wireTag: " + segmentTag);
        }
    }

    public final void drawPortWires(Graphics2D g2d, int tileTag, int[] portTags) {
        for (int portTag : portTags) {
            // Goes through getWire and netShapeWireOf instead of getWireShape, so these tags are
            // resolved as ports of the tile.
            currentShape = this.geometry.netShapeWireOf(this.geometry.getWire(tileTag, portTag), false);
            if (currentShape != null) {
                getCanvas().draw(g2d, currentShape);
            } else {
                DeviceRenderHelper.debugPrint("Can't find Wire. tileTag: " + tileTag + ", wireTag: " + portTag);
            }
        }
    }

    /**
     * markDirtyT, markDirtyP and markDirtyS do not paint. Each hands a segment, connected-arc or
     * arrow-arc shape to the draw controller as a region to repaint.
     */
    public final void markDirtyT(int tileTag, int aid, int portTag) {
        context.drawController.markDirty(this.geometry.getSegmentShape(tileTag, aid, portTag));
    }

    public final void markDirtyP(int tileTag, int aid, int portTag) {
        context.drawController.markDirty(this.geometry.getConnectedArcShape(tileTag, aid, portTag));
    }

    public final void markDirtyS(int tileTag, int aid, int portTag) {
        context.drawController.markDirty(this.geometry.getArrowArcShape(tileTag, aid, portTag));
    }

    /** Draws the pip junction of a wire of a tile, in the tile's switch box. */
    public final void drawJunction(Graphics2D g2d, int tileTag, int wireTag) {
        // Does nothing when the tile has no junction shape for the wire.
        currentShape = geometry.pipJunctionShapeAt(tileTag, FedUtils.getAid(tileTag, view), wireTag, false);
        if (currentShape != null) {
            getCanvas().draw(g2d, currentShape);
        }
    }

    public final void drawPin(Graphics2D g2d, PinInstance tPin) {
        // Converts the pin into its tile tag and element tag, then draws it like any port.
        int tileTag = FedUtils.tileTag(tPin.getTile());
        int portTag = FedUtils.arcTag(tPin);
        this.drawPort(g2d, tileTag, portTag);
    }

    public final void drawPort(Graphics2D g2d, int tileTag, int portTag) {
        int aid = FedUtils.getAid(tileTag, view);
        drawPortAt(g2d, tileTag, aid, portTag);
    }

    public final void drawPortAt(Graphics2D g2d, int tileTag, int aid, int portTag) {
        // Both false flags match the other element lookups in this class; the returned shape is
        // passed straight to the painter.
        Shape shape = geometry.getElementShape(tileTag, aid, portTag, false, false);
        getCanvas().draw(g2d, shape);
    }

    /**
     * The node is drawn in strict mode, so only segments in visible tiles appear. A node-less spec
     * draws just the pin, and a null pin draws just the node.
     */
    public final void drawPhysSpec(Graphics2D g2d, PhysSpec pSpec, PinInstance tPin) {
        Node2 tNd = pSpec.getNode();
        if (tNd != null) {
            this.drawNodeFiltered(g2d, tNd, true);
        }
        if (tPin == null) {
            return;
        }
        this.drawPin(g2d, tPin);
    }

    public final void drawRoutes(Graphics2D g2d, List<Route> rList) {
        int extraWidth = 1;
        float scale = this.view.getZoom();

        // Wide routes need the setting and a panel line stroke of at least 4. The extra width is
        // half of it, truncated: for example, a width of 7 gives 3.
        if (view.displaySettings.wideRoutes && (int) view.panel.lineStroke.getLineWidth() >= 4) {
            extraWidth = (int) view.panel.lineStroke.getLineWidth() / 2;

            for (Route r : rList) {
                // The stroke is set on g2d for each route from its stroke type and the current
                // zoom before RouteShapes draws it.
                g2d.setStroke(FedUtils.getRouteStroke(r.getStrokeType(), scale));
                RouteShapes.drawWideRoute(context, r, extraWidth);
            }

        } else {
            for (Route r : rList) {
                g2d.setStroke(FedUtils.getRouteStroke(r.getStrokeType(), scale));
                RouteShapes.drawRoute(context, r);
            }
        }
    }

    public final void drawFullRoute(Graphics2D g2d, RouteResult rr) {
        List<FullNet> fullNets = rr.getFullNets();
        List<FullNode> fullNodes = rr.getFullNodes();
        List<FullPort> fullPorts = rr.getFullPorts();

        // A full result carries no route lines, so null is passed and drawFull skips line drawing.
        drawFull(g2d, fullNets, fullNodes, fullPorts, null);
    }

    public final void drawDetailedRoute(Graphics2D g2d, RouteResult rr) {
        // Fast nets are drawn first, without ports or lines, so the full nets, nodes, ports and
        // lines of the detail are painted over them.
        RouteDetail dRoute = rr.getDetail();

        List<FastNet> fastNets = dRoute.getFastNets();
        List<RouteLine> fastLines = null;
        List<FullPort> fullPorts = null;

        this.drawFastNets(g2d, fastNets, fullPorts, fastLines);

        List<FullNet> fullNets = dRoute.getFullNets();
        List<FullNode> fullNodes = dRoute.getFullNodes();
        fullPorts = dRoute.getFullPorts();
        List<RouteLine> fullLines = dRoute.getLines();

        drawFull(g2d, fullNets, fullNodes, fullPorts, fullLines);
    }

    /**
     * Paints in a fixed order: net routes and input routes, then nodes, then ports, then lines.
     * Each later group lies on top of the earlier ones.
     */
    private void drawFull(Graphics2D g2d,
            List<FullNet> fullNets,
            List<FullNode> fullNodes,
            List<FullPort> fullPorts,
            List<RouteLine> fullLines) {

        // Caches the call entry of the last tile used by a relative route, so it is looked up
        // again only when the tile changes. Three consecutive nets in the same tile cost one
        // lookup.
        int lastTag = -1;
        CallEntry cEntry = null;

        // Scale levels below 5 enable the pin-fill and outline setup below. Level 1 selects the
        // thin stroke for dotted elements.
        int scale = this.view.displaySettings.scaleLevel; // scale level

        Color backColor = null, markColor = null;
        // Both start as the stroke in effect on entry. backStroke is restored after route coloring
        // and after each dotted element.
        Stroke backStroke = g2d.getStroke(), markStroke = g2d.getStroke();
        Stroke backOutlineStroke = null;
        Composite backComposite = null;
        Color backOutlineColor = null, routeColors = null;
        Color physPinFill = null, sitePinFill = null;
        BasicStroke dottedLine = null;

        Color selectionColor = view.panel.getSelectionColor();
        // Selected mode is detected by reference equality between the current color and the
        // panel's selection color. In that mode marked elements are not drawn in the mix color.
        boolean isSelectedMode = (g2d.getColor() == selectionColor);
        Color mixColor = FedUtils.getMixColor();

        // With route coloring on, the entry color is kept in markColor, while routes use the route
        // color and stroke 0. Afterwards the entry color comes back.
        if (FedUtils.isRouteColoring()) {
            markColor = g2d.getColor();
            routeColors = FedUtils.getRouteColor();
            markStroke = StrokeFactory.getStroke(0);
        }

        // Saves the outline color, stroke and composite, and picks up fill colors only for pin
        // layers that are toggled on. At level 5 and above these stay null, and drawPorts skips
        // pin styling.
        if (scale < 5) {
            backOutlineColor = g2d.getColor();
            backOutlineStroke = g2d.getStroke();
            backComposite = g2d.getComposite();

            physPinFill = DeviceLayers.isBelPinsToggled()
                    ? DeviceLayers.BEL_PINS_LAYER.getFillColor() : null;
            sitePinFill = DeviceLayers.isSitePinsToggled()
                    ? DeviceLayers.SITE_PINS_LAYER.getFillColor() : null;
        }

        if (fullNets != null && !fullNets.isEmpty()) {
            for (FullNet fNet : fullNets) {

                /* Net Routes ---------------------------------------------- */
                if (fNet.hasRoute()) {
                    g2d.setColor(routeColors);
                    g2d.setStroke(markStroke);

                    Route route = fNet.getRoute();
                    // Absolute routes are drawn as given. Relative routes are offset by the tile's
                    // call entry position plus the drawing origin.
                    if (route.isAbsolute()) {
                        RouteShapes.drawRoute(context, route);

                    } else {
                        int tileTag = fNet.getTileTag();
                        if (cEntry == null || tileTag != lastTag) {
                            lastTag = tileTag;
                            cEntry = this.drawState.getCallEntry(lastTag);
                        }
                        RouteShapes.drawRouteAt(context, route,
                                cEntry.getX() + this.drawState.originX,
                                cEntry.getY() + this.drawState.originY);
                    }

                    g2d.setColor(markColor);
                    g2d.setStroke(backStroke);
                }

                /* Net Node ArcWire ---------------------------------------- */
                if (fNet.isMarked() && !isSelectedMode && view.displaySettings.mixMarkedColor) {
                    backColor = g2d.getColor();
                    g2d.setColor(mixColor);
                }

                /* Net Node Input ArcPorts --------------------------------- */
                if (fNet.hasInputRoute()) {
                    if (fNet.isDotted()) {
                        // The dotted stroke is built once per call and shared by nets and nodes.
                        // It is the thin stroke at scale level 1, otherwise the line stroke, both
                        // scaled by the zoom.
                        if (dottedLine == null) {
                            if (scale == 1) {
                                dottedLine = (BasicStroke) StrokeFactory.scale(
                                        view.panel.thinStroke, view.getZoom());

                            } else {
                                dottedLine = (BasicStroke) StrokeFactory.scale(
                                        view.panel.lineStroke, view.getZoom());
                            }
                        }
                        g2d.setStroke(dottedLine);
                    }

                    Route route = fNet.getInputRoute();
                    if (route.isAbsolute()) {
                        RouteShapes.drawRoute(context, route);

                    } else {
                        int tileTag = fNet.getTileTag();
                        if (cEntry == null || tileTag != lastTag) {
                            lastTag = tileTag;
                            cEntry = this.drawState.getCallEntry(lastTag);
                        }
                        RouteShapes.drawRouteAt(context, route,
                                cEntry.getX() + this.drawState.originX,
                                cEntry.getY() + this.drawState.originY);
                    }

                    // Puts the entry stroke back so the next net does not inherit the dotted
                    // stroke.
                    if (fNet.isDotted()) {
                        g2d.setStroke(backStroke);
                    }
                }

                if (fNet.isMarked() && !isSelectedMode && view.displaySettings.mixMarkedColor) {
                    g2d.setColor(backColor);
                }
            }
        } // End Nets.

        // Nodes
        if (fullNodes != null && !fullNodes.isEmpty()) {
            for (FullNode fNode : fullNodes) {

                if (fNode.isMarked() && !isSelectedMode && view.displaySettings.mixMarkedColor) {
                    backColor = g2d.getColor();
                    g2d.setColor(mixColor);
                }

                int tileTag = fNode.getTileTag();

                // Detailed display uses the element shape with the node's arc tag and the
                // edit-mode flag. Otherwise the node shape is fetched with the fixed value 30 in
                // place of the arc tag.
                if (view.displaySettings.isDetailed()) {
                    this.currentShape = this.geometry.getElementShape(tileTag,
                            fNode.getArcTag(), fNode.getNodeTag(), false, view.displaySettings.editMode);
                } else {
                    this.currentShape = this.geometry.getNodeShape(tileTag,
                            30, fNode.getNodeTag(), false);
                }

                if (this.currentShape != null) {
                    if (fNode.isDotted()) {
                        if (dottedLine == null) {
                            if (scale == 1) {
                                dottedLine = (BasicStroke) StrokeFactory.scale(
                                        view.panel.thinStroke, view.getZoom());

                            } else {
                                dottedLine = (BasicStroke) StrokeFactory.scale(
                                        view.panel.lineStroke, view.getZoom());
                            }
                        }
                        g2d.setStroke(dottedLine);
                    }

                    getCanvas().draw(g2d, this.currentShape);

                    if (fNode.isDotted()) {
                        g2d.setStroke(backStroke);
                    }

                    // In edit mode, register non-polygon node shapes
                    // together with their edited flag.
                    if (view.displaySettings.editMode) {
                        // Polygon shapes are not recorded. Every other drawn node shape is added
                        // to editedShapes paired with its edited flag, on each paint in edit mode.
                        if (!(this.currentShape instanceof Polygon)) {
                            this.drawState.editedShapes.add(new Pair2(
                                    this.currentShape, fNode.isEdited()));
                        }
                    }
                }

                if (fNode.isMarked() && !isSelectedMode) {
                    g2d.setColor(backColor);
                }
            }
        } // End Nodes.

        // Ports
        if (fullPorts != null && !fullPorts.isEmpty()) {
            // Ports receive the route color and stroke, the entry color and stroke to restore
            // after route segments, the pin fills, and the saved outline state.
            this.drawPorts(g2d, fullPorts,
                    routeColors, markStroke, markColor, backStroke,
                    physPinFill, sitePinFill,
                    backComposite, backOutlineColor, backOutlineStroke);
        }

        if (fullLines != null && !fullLines.isEmpty()) {
            this.drawLines(g2d, fullLines);
        }
    }

    /**
     * Draws fully decided ports and their routes.
     */
    private void drawPorts(Graphics2D g2d, List<FullPort> ports,
            Color portRouteColor, Stroke portRouteStroke,
            Color backColor, Stroke backStroke,
            Color physPinFill, Color sitePinFill,
            Composite backComposite, Color backOutlineColor,
            Stroke backOutlineStroke) {

        List<Integer> routeSegments;
        List<Integer> connectedSegments;
        List<PortArc> libArcs;
        List<Boolean> invertArcs;
        List<LineArrow> lineAArrows;
        List<Integer> tArcs;

        Rectangle rect;
        Rectangle backRect;
        String txt;

        Line2D segment;

        int scale = this.view.displaySettings.scaleLevel; // scale level

        int tileTag;

        // Handles each port in turn: an invalid-port marker, route segments, connected segments,
        // input arcs, physical negations, arrow impulses, then line arrows.
        for (FullPort fullPort : ports) {

            tileTag = fullPort.getTileTag();

            // An invalid port is outlined in red with the line stroke, one unit outside its
            // bounds, and the previous color and stroke are restored. If the port has no bounds,
            // no marker is drawn.
            if (!fullPort.getIsValid()) {
                Color backColor_ = g2d.getColor();
                Stroke backStroke_ = g2d.getStroke();

                rect = this.view.shapeBuilder.getPortBounds(tileTag, fullPort.getAid());
                if (rect != null) {
                    backRect = this.view.panel.inflateRect(rect, 1);
                    g2d.setColor(Color.RED);

                    g2d.setStroke(this.view.panel.lineStroke);
                    getCanvas().draw(g2d, backRect);

                    g2d.setStroke(backStroke_);
                    g2d.setColor(backColor_);
                }
            }

            // Route //////////////////////////////////////////////
            routeSegments = fullPort.getRouteSegments();
            // The route color applies only when route coloring gave one. The route segments are
            // not painted here; they are passed to markDirtyT as repaint regions.
            if (portRouteColor != null) {
                g2d.setColor(portRouteColor);
                g2d.setStroke(portRouteStroke);
            }
            for (int segmentTag : routeSegments) {
                this.markDirtyT(tileTag, fullPort.getAid(), segmentTag);
            }

            // Connected //////////////////////////////////////////
            connectedSegments = fullPort.getConnectedSegments();

            // Both values are non-null only with route coloring on, so the entry color and stroke
            // are restored only in that case.
            if (portRouteColor != null && backColor != null) {
                g2d.setColor(backColor);
                g2d.setStroke(backStroke);
            }

            for (int segmentTag : connectedSegments) {
                this.markDirtyT(tileTag, fullPort.getAid(), segmentTag);
            }

            // Input Arcs //////////////////////////////////////////
            libArcs = fullPort.getInputArcs();
            for (PortArc arcTag : libArcs) {

                // Routed arcs are drawn only when a bel-pin fill exists; at scale level 1 or below
                // the styled fill is painted before the plain outline. A connected but unrouted
                // arc is only marked dirty. A routed arc without a fill gets neither.
                if (arcTag.isRouted() && physPinFill != null) {
                    this.currentShape = this.geometry.getWireShape(
                            tileTag, fullPort.getAid(), arcTag.getArcTag(), arcTag.getEndTag(), false);

                    if (scale <= 1) { //norm
                        getCanvas().drawShapeWithStyles(g2d, currentShape,
                                physPinFill, view.panel.lineStroke,
                                FedUtils.getComposite(view.displaySettings),
                                backOutlineColor, backOutlineStroke, backComposite);
                    }

                    getCanvas().draw(g2d, this.currentShape);

                } else if (arcTag.isConnected() && !arcTag.isRouted()) {
                    // Connected arc
                    this.markDirtyP(tileTag, fullPort.getAid(), arcTag.getArcTag());
                }
            }

            // Input PhysInstances (Negations) /////////////////////////
            phys:
            {
                // The labelled block lets either early check skip the section. Color and composite
                // are changed only past both checks, so the restore at the end always matches.
                List<PortArc> physNegations = fullPort.getPhysNegations();

                if (physNegations.isEmpty()) {
                    break phys;
                }

                if (!FedUtils.isVisible(ColorScheme.ColorKey.PHYSICAL_INSTANCE)) {
                    break phys;
                }

                Color oldC = g2d.getColor();
                Composite oldComp = g2d.getComposite();
                g2d.setColor(FedUtils.layerColor(ColorScheme.ColorKey.PHYSICAL_INSTANCE));
                g2d.setComposite(FedUtils.getComposite(view.displaySettings));

                for (PortArc arcTag : physNegations) {
                    this.currentShape = this.geometry.getPhysInstanceShape(
                            tileTag, fullPort.getAid(), arcTag.getArcTag(), false);

                    if (this.currentShape != null) {
                        getCanvas().fill(g2d, this.currentShape);

                        // At scale level 1 or below, a non-empty equation is written above the
                        // shape, shifted right by 3 scaled pixels and raised by 3.
                        if (scale <= 1 && StringUtils2.hasText(arcTag.getEquation())) { //norm
                            backRect = GeomUtil.getBounds(this.currentShape);
                            int tOffset = this.view.panel.scaledPixels(3);
                            txt = "EQN: " + arcTag.getEquation();
                            this.view.panel.drawText(g2d, txt,
                                    backRect.x + tOffset, backRect.y - this.view.panel.scaledPixels(3));
                        }
                    }

                    // An impulse needs a routed arc, a bel-pin fill, the impulse flag and a Line2D
                    // wire shape. All style arguments are null, so drawCurrentImpulse leaves g2d's
                    // state unchanged and draws the big variant.
                    if (arcTag.isRouted() && physPinFill != null) {
                        if (arcTag.isImpulse()) {
                            this.currentShape = this.geometry.getWireShape(
                                    tileTag, fullPort.getAid(), arcTag.getArcTag(), arcTag.getEndTag(), false);

                            if (this.currentShape instanceof Line2D) {
                                this.drawCurrentImpulse(g2d, null, null, null, true);
                            }
                        }
                    }
                }

                g2d.setColor(oldC);
                g2d.setComposite(oldComp);
            }
            // End Input PhysInstances //////////////////////////

            // Input Arrow Impulses //////////////////////////////////
            tArcs = fullPort.getArrowArcs();
            invertArcs = fullPort.getInvertFlags();

            // Arrow arcs and invert flags are read by the same index, so the flag list must be
            // empty or have an entry for every arrow arc.
            for (int i = 0; i < tArcs.size(); i++) {
                int arcTag = tArcs.get(i);

                // Without a site-pin fill, arrow arcs are only marked dirty, and no invert impulse
                // is drawn for them.
                if (sitePinFill == null) {
                    this.markDirtyS(tileTag, fullPort.getAid(), arcTag);
                    continue;
                }

                this.currentShape = this.geometry.getImpulseShape(
                        tileTag, fullPort.getAid(), arcTag, false);

                if (this.currentShape != null) {
                    if (scale <= 1) { //norm
                        getCanvas().drawShapeWithStyles(g2d, currentShape,
                                sitePinFill, view.panel.lineStroke,
                                FedUtils.getComposite(view.displaySettings),
                                backOutlineColor, backOutlineStroke, backComposite);
                    }

                    getCanvas().draw(g2d, this.currentShape);
                }

                // Inverted arcs get a small impulse under alpha composite 5, drawn from
                // currentShape, which still holds this arc's impulse shape.
                if (!invertArcs.isEmpty() && invertArcs.get(i)) {
                    this.drawCurrentImpulse(g2d, null, null, ThemeColors.getAlphaComposite(5), false);
                }
            }

            // Impulses //////////////////////////////////////////////
            lineAArrows = fullPort.getLineArrows();
            for (LineArrow la : lineAArrows) {

                // The start shape is treated as a polygon when it is one and otherwise as a line.
                // A missing shape clears both.
                this.currentShape = this.geometry.getWireShape(
                        tileTag, fullPort.getAid(), la.getArcTag(), la.getStartTag(), false);

                if (this.currentShape != null) {
                    if (this.currentShape instanceof Polygon) {
                        currentPolygon = (Polygon) this.currentShape;
                        currentLine = null;
                    } else {
                        currentLine = (Line2D) this.currentShape;
                        currentPolygon = null;
                    }
                } else {
                    currentLine = null;
                    currentPolygon = null;
                }

                // The end shape is cast directly to Line2D.
                currentLine2 = (Line2D) this.geometry.getWireShape(
                        tileTag, fullPort.getAid(), la.getArcTag(), la.getEndTag(), false);

                // A polygon start is outlined and filled; a line start is only drawn.
                if (currentPolygon != null) {
                    getCanvas().draw(g2d, currentPolygon);
                    getCanvas().fill(g2d, currentPolygon);

                } else if (currentLine != null) {
                    getCanvas().draw(g2d, currentLine);
                }

                // Shape wire
                if (currentLine2 != null) {
                    if (physPinFill != null && scale <= 1) { //norm
                        getCanvas().drawShapeWithStyles(g2d, currentLine2,
                                physPinFill, view.panel.lineStroke,
                                FedUtils.getComposite(view.displaySettings),
                                backOutlineColor, backOutlineStroke, backComposite);
                    }
                    // Draw real impulse wire
                    getCanvas().draw(g2d, currentLine2);

                    // Arrow + impulse symbol, Draw arrow line pic
                    if (currentPolygon != null) {
                        // The connector runs from the polygon's vertex at index 2 to the start of
                        // the end wire, so start polygons need at least three vertices. All
                        // coordinates are truncated to int.
                        segment = new Line2D.Double(
                                currentPolygon.xpoints[2],
                                currentPolygon.ypoints[2],
                                (int) currentLine2.getX1(),
                                (int) currentLine2.getY1());

                        getCanvas().draw(g2d, segment);

                    } else if (currentLine != null) {
                        // For a line start, the connector runs from the line's end point to the
                        // start of the end wire.
                        segment = new Line2D.Double(
                                (int) currentLine.getX2(),
                                (int) currentLine.getY2(),
                                (int) currentLine2.getX1(),
                                (int) currentLine2.getY1());

                        getCanvas().draw(g2d, segment);
                    }
                }
            }
        } // End ports
    }

    /**
     * Each non-null argument is applied to g2d only for this drawing, and the old value is put
     * back afterwards; null arguments leave that property untouched. The impulse is drawn from
     * currentShape cast to Line2D.
     */
    private void drawCurrentImpulse(Graphics2D g2d,
            Color backColor,
            Stroke backStroke,
            Composite backComposite,
            boolean isBig) {

        Color markColor = null;
        Stroke markStroke = null;
        Composite markComposite = null;

        // Store backup
        if (backColor != null) {
            markColor = g2d.getColor();
        }
        if (backStroke != null) {
            markStroke = g2d.getStroke();
        }
        if (backComposite != null) {
            markComposite = g2d.getComposite();
        }

        // Set new values
        if (backColor != null) {
            g2d.setColor(backColor);
        }
        if (backStroke != null) {
            g2d.setStroke(backStroke);
        }
        if (backComposite != null) {
            g2d.setComposite(backComposite);
        }

        // Draw
        getCanvas().drawImpulse(g2d, (Line2D) this.currentShape, true, isBig);

        // Restore previous
        if (markColor != null) {
            g2d.setColor(markColor);
        }
        if (markStroke != null) {
            g2d.setStroke(markStroke);
        }
        if (markComposite != null) {
            g2d.setComposite(markComposite);
        }
    }

    /**
     * Draws the visible lines with small arrows, at most about 10000 of them.
     */
    private void drawLines(Graphics2D g2d, List<RouteLine> lines) {
        // Each RouteLine fans out from its start point to each of its ends. A start without a
        // point skips the whole line, and an end without a point skips only that segment.
        Line2D symbol_ = null;
        int wCount = 0;

        for (RouteLine wline : lines) {

            LineEnd dp = wline.getStart();
            this.currentPoint = this.geometry.getLinePoint(dp);
            if (this.currentPoint == null) {
                continue;
            }

            startX = (int) this.currentPoint.getX();
            startY = (int) this.currentPoint.getY();

            for (LineEnd dp2 : wline.getEnds()) {
                this.currentPoint = this.geometry.getLinePoint(dp2);
                if (this.currentPoint == null) {
                    continue;
                }

                endX = (int) this.currentPoint.getX();
                endY = (int) this.currentPoint.getY();

                // The session renderer's shared line is loaded first so the owner can test
                // visibility; off-screen segments are neither counted nor drawn.
                this.context.renderer.line.setLine(startX, startY, endX, endY);
                if (!this.context.owner.isVisible(this.context.renderer.line)) {
                    continue;
                }

                // Draw small one
                wCount = wCount + 1;
                // A new line object is drawn, while the shared renderer line is what drawArrow
                // receives.
                symbol_ = new Line2D.Double();
                symbol_.setLine(startX, startY, endX, endY);
                getCanvas().draw(g2d, symbol_);

                // Draw (small) arrow line pic
                getCanvas().drawArrow(g2d, this.context.renderer.line, this.view.getZoom());

                // Limit the number of drawn lines
                if (wCount > 10000) {
                    break;
                }
            }

            if (wCount > 10000) {
                break;
            }
        }
    }

    /**
     * Draws the name lines of the route result.
     */
    public final boolean drawNetNames(Graphics2D g2d, RouteResult rr, boolean drawAll) {
        // drawNameLines always returns true.
        return drawNameLines(g2d, rr.getNameLines(), drawAll);
    }

    /**
     * Draws the name lines of the detailed route of the route result.
     */
    public final boolean drawDetailNetNames(Graphics2D g2d, RouteResult rr, boolean drawAll) {
        // Same as drawNetNames, but reads the name lines of the result's detail.
        return drawNameLines(g2d, rr.getDetail().getNameLines(), drawAll);
    }

    /**
     * Finds the macro drawn for the pin's bel and searches its text layer for the first text equal
     * to the pin name. Only that text is highlighted over the session's index range. A missing
     * cell, layer or matching text leaves nothing highlighted.
     */
    public final void highlightBelPin(BelPin oPin) {
        String tPinName = oPin.getName();
        Bel oPart = oPin.getBel();
        Macro oCell = this.view.findCell(oPart);

        if (oCell == null || oCell.layers == null) {
            return;
        }

        Layer oLayer = oCell.getLayer(ElementKind.ElementTypeKey.XGD_TEXT);

        if (oLayer != null) {
            if (oLayer.shapes != null) {
                for (Shape2 oShape : oLayer.shapes) {
                    if (oShape.getType() != ElementKind.ElementTypeKey.XGD_TEXT) {
                        continue;

                    } else {
                        TextCell text_ = (TextCell) oShape;
                        if (text_.getText().equals(tPinName)) {
                            text_.highlight(context,
                                    oCell, context.firstIndex, context.lastIndex);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like highlightBelPin, but falls back to the text layer of the cell's first layer entry
     * when the cell has no usable text layer of its own. That fallback reads layers[0], so the
     * array must not be empty.
     */
    public final void highlightSitePin(SitePin oPin) {
        String tPinName = oPin.getName();
        Site oPart = oPin.getSite();
        Macro oCell = this.view.findCell(oPart);

        if (oCell == null || oCell.layers == null) {
            return;
        }

        Layer oLayer = oCell.getLayer(ElementKind.ElementTypeKey.XGD_TEXT);

        if (oLayer == null || oLayer.shapes == null) {
            oLayer = oCell.layers[0].getLayer(ElementKind.ElementTypeKey.XGD_TEXT);
            if (oLayer == null || oLayer.shapes == null) {
                return;
            }
        }

        for (Shape2 oShape : oLayer.shapes) {
            if (oShape.getType() != ElementKind.ElementTypeKey.XGD_TEXT) {
                continue;

            } else {
                TextCell text_ = (TextCell) oShape;

                if (text_.getText().equals(tPinName)) {
                    text_.highlight(context,
                            oCell, context.firstIndex, context.lastIndex);
                    return;
                }
            }
        }

    }

    /**
     * Draws lines between the centers of the connected port bounds.
     *
     * @param drawAll also draw the arrow of each line
     */
    private boolean drawNameLines(Graphics2D g2d, List<NameLine> names, boolean drawAll) {
        // Each line joins the centers of the from-port and to-port rectangles, and a name line
        // missing either rectangle is skipped. The line is drawn on g2d directly rather than
        // through the painter.
        Rectangle pBound, cBound;

        for (NameLine oW : names) {
            pBound = geometry.getPortRect(oW.getFromPort());
            if (pBound == null) {
                continue;
            }
            startX = (int) pBound.getCenterX();
            startY = (int) pBound.getCenterY();

            cBound = geometry.getPortRect(oW.getToPort());
            if (cBound == null) {
                continue;
            }
            endX = (int) cBound.getCenterX();
            endY = (int) cBound.getCenterY();

            g2d.drawLine(startX, startY, endX, endY);

            // The arrow goes through the shared renderer line, loaded with the same endpoints as
            // the drawn line.
            if (drawAll) {
                this.context.renderer.line.setLine(startX, startY, endX, endY);
                getCanvas().drawArrow(g2d, this.context.renderer.line, this.view.getZoom());
            }
        }

        return true;
    }

    /**
     * Holds one fly line's endpoints so that visible lines can be collected first and thinned out
     * before drawing.
     */
    private static class PointPair {

        public Point start, end;

        public PointPair(Point start, Point end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Returns the position of the given route endpoint, or null if none is found.
     */
    private Point getEndpointPoint(RouteEndpoint oP) {
        // Tries, in order: the top-left corner of the arc's port bounds, when designed arcs are
        // enabled, the project frame's flag is not set and the aid is non-zero; then the settings'
        // point for the arc; then the port; then the instance. The first non-null point wins.
        int tileTag = -1;
        int arcTag = -1;
        Point tPoint = null;

        // Object;
        if (oP.hasArc()) {
            if (view.displaySettings.useDesignedArcs && !view.panel.getProjectFrame().isFedFlagSet()) {
                PortArc oArc = oP.getArc();
                arcTag = oArc.getAid();
                tileTag = oArc.getTileTag();

                if (arcTag != 0) {
                    Rectangle pBound = view.shapeBuilder.getPortBounds(tileTag, arcTag);
                    if (pBound != null) {
                        tPoint = new Point((int) pBound.getX(), (int) pBound.getY());
                    }
                }
            }

            if (tPoint == null) {
                tPoint = view.displaySettings.getPoint(oP.getArc());
            }
        }

        // Port or Pin
        if (tPoint == null && oP.hasPort()) {
            tPoint = view.displaySettings.getPoint(oP.getPort());
        }

        // Pin symbol
        if (tPoint == null && oP.hasInstance()) {
            CellInstance oInstance = new CellInstance(oP.getInstanceId());
            tPoint = view.displaySettings.getInstancePoint(oInstance);
        }

        return tPoint;
    }

    /**
     * Draw only fly lines.
     *
     * @param drawAll draw optional decomposition line
     */
    public final boolean drawFlyLines(Graphics2D g2d, RouteResult rr, boolean drawAll) {
        Point startPoint;
        Point endPoint;
        Line2D segment;

        PointPair lineCache;

        // EACH SIGNAL!
        for (SignalBundle bundle : rr.getBundles()) {
            // Start
            startPoint = null;
            // The source is resolved from arc, then port, then instance, without the port-bounds
            // step used for targets. A bundle without a source point is skipped.
            RouteEndpoint oS = bundle.getSource();

            if (oS.hasArc()) {
                startPoint = view.displaySettings.getPoint(oS.getArc());
            }

            // Pin symbol
            if (startPoint == null && oS.hasPort()) {
                startPoint = view.displaySettings.getPoint(oS.getPort());
            }

            // Port or Pin symbol
            if (startPoint == null && oS.hasInstance()) {
                CellInstance oInstance = new CellInstance(oS.getInstanceId());
                startPoint = view.displaySettings.getInstancePoint(oInstance);
            }
            if (startPoint == null) {
                continue;
            }

            List<PointPair> drawLines = new ArrayList<>();
            int dCount = bundle.getTargetCount();
            endPoint = null;

            for (int i = 0; i < dCount; i++) {
                // Targets without a position are skipped. Only segments that intersect the owner's
                // view bounds are kept.
                endPoint = getEndpointPoint(bundle.getTarget(i));
                if (endPoint == null) {
                    continue;
                }

                // Optimize. Draw only visible decomposed lines
                segment = new Line2D.Double(startPoint, endPoint);
                if (GeomUtil.intersects(segment, this.context.owner.getViewBounds())) {
                    drawLines.add(new PointPair(startPoint, endPoint));
                }
            }

            // Skip some lines for more rapid painting
            int skipIndex = 1;
            // Above 350 visible lines, only every skipIndex-th line is drawn. For 1000 lines at
            // zoom 2: renderStep is 55/2 = 27.5, truncated to 27. min(1000/350 = 2, 27) gives 2,
            // and the remainder of 300 adds one, so skipIndex is 3 and 334 lines are drawn.
            if (drawLines.size() > 350) {
                float renderStep = 55f / Math.max(1.01f, view.displaySettings.zoom);
                renderStep = (int) renderStep;

                skipIndex = Math.min(drawLines.size() / 350, (int) renderStep);
                if (drawLines.size() % 350 > 0) {
                    skipIndex = skipIndex + 1;
                }
            }

            // Arc lines are added only for bundles with fewer than 5000 targets, and either
            // drawAll with fewer than 100 signals or zoom above 3.7.
            boolean tShowArcs = (dCount < 5000)
                    && ((drawAll && rr.getSignalCount() < 100) || view.displaySettings.zoom > 3.7);

            for (int i = 0; i < drawLines.size(); i = i + skipIndex) {
                lineCache = drawLines.get(i);

                getCanvas().drawFlyLine(g2d, lineCache.start, lineCache.end);

                if (tShowArcs) {
                    // The arc line is loaded into the session renderer's shared line, from the
                    // source to the cached end point.
                    view.displaySettings.getSession().renderer.line.setLine(startPoint, lineCache.end);
                    getCanvas().drawArcLine(g2d, view.displaySettings.getSession().renderer.line, view.getZoom());
                }
            }
        }

        return true;
    }

    /**
     * Paints the net data of the route result.
     */
    public final boolean drawNetData(Graphics2D g2d, RouteResult verData) {
        // Always returns true after drawing the net data's fast nets, ports and lines.
        NetData netData = verData.getNetData();
        drawFastNets(g2d, netData.getFastNets(), netData.getFullPorts(), netData.getLines());
        return true;
    }

    /**
     * Paint net.
     */
    private boolean drawFastNets(Graphics2D g2d,
            List<FastNet> fastNets,
            List<FullPort> fullPorts,
            List<RouteLine> fullLines) {

        // Same setup as drawFull, except that pin fills are read only at scale level 1 or below,
        // not below 5, and no dotted or mix-color handling exists here.
        Color markColor = null;
        Stroke backStroke = g2d.getStroke(), markStroke = g2d.getStroke();
        Stroke backOutlineStroke = null;
        Composite backComposite = null;
        Color backOutlineColor = null;
        Color routeColors = null;
        Color physPinFill = null, sitePinFill = null;

        if (FedUtils.isRouteColoring()) {
            markColor = g2d.getColor();
            routeColors = FedUtils.getRouteColor();
            markStroke = StrokeFactory.getStroke(0);
        }

        int scale = this.view.displaySettings.scaleLevel; // scale level

        if (scale <= 1) { //norm
            physPinFill = DeviceLayers.isBelPinsToggled()
                    ? DeviceLayers.BEL_PINS_LAYER.getFillColor() : null;
            sitePinFill = DeviceLayers.isSitePinsToggled()
                    ? DeviceLayers.SITE_PINS_LAYER.getFillColor() : null;

            // The outline color, stroke and composite are saved only when at least one pin fill
            // exists.
            if (physPinFill != null || sitePinFill != null) {
                backComposite = g2d.getComposite();
                backOutlineStroke = g2d.getStroke();
                backOutlineColor = g2d.getColor();
            }
        }

        // Shape wire
        for (FastNet oNet : fastNets) {

            PortArc oPA = oNet.getStartArc();
            // Nets whose start arc has no point are skipped. Each other arc with a point becomes a
            // line from the start point, with a small arrow.
            this.currentPoint = this.geometry.getArcPoint(oPA);
            if (this.currentPoint == null) {
                continue;
            }

            startX = (int) this.currentPoint.getX();
            startY = (int) this.currentPoint.getY();

            // Net arc, Shape pic
            for (PortArc oPA2 : oNet.getArcs()) {
                this.currentPoint = this.geometry.getArcPoint(oPA2);
                if (this.currentPoint == null) {
                    continue;
                }

                endX = (int) this.currentPoint.getX();
                endY = (int) this.currentPoint.getY();

                // Draw real impulse wire
                Line2D pLine = new Line2D.Double();
                pLine.setLine(startX, startY, endX, endY);
                getCanvas().draw(g2d, pLine);

                // Draw (small) arrow line pic
                this.context.renderer.line.setLine(startX, startY, endX, endY);
                getCanvas().drawArrow(g2d, this.context.renderer.line, this.view.getZoom());
            }
        }

        // Ports
        if (fullPorts != null && !fullPorts.isEmpty()) {
            this.drawPorts(g2d, fullPorts,
                    routeColors, markStroke, markColor, backStroke,
                    physPinFill, sitePinFill,
                    backComposite, backOutlineColor, backOutlineStroke);
        }

        if (fullLines != null && !fullLines.isEmpty()) {
            this.drawLines(g2d, fullLines);
        }

        return true;
    }

    public final void drawNets(Graphics2D g2d,
            Collection<Net> nets,
            Collection<Integer> netIndices) {

        long startTime = DeviceRenderHelper.getDebugTime();

        RouteResult dGrid;
        // A null index collection fetches route data for all nets; otherwise the filtered API gets
        // both collections. A null result draws nothing.
        if (netIndices == null) {
            dGrid = this.view.routeApi.getRouteDataForNets(new ArrayList<Net>(nets), false, view.displaySettings);

        } else {
            dGrid = this.view.routeApi.getRouteDataForNetsFiltered(nets, netIndices, view.displaySettings);
        }

        if (dGrid == null) {
            return;
        }

        int total = FedUtils.totalCount(dGrid, false);

        DeviceRenderHelper.debugPrintSlow("RouteApi::getRouteDataForNets (#total = "
                + total + "):", startTime, .3f);

        // Above 50000 elements, each port is shown only as a short horizontal line at the top-left
        // of its rectangle, instead of as route shapes.
        if (total > 50000) {
            // Too many elements: only mark each port position with a dot
            startTime = DeviceRenderHelper.getDebugTime();

            Collection<Integer> fullPorts = this.geometry.getPortTags(dGrid);
            if (fullPorts.isEmpty()) {
                return;
            }

            Rectangle pBound;
            for (Integer portTag : fullPorts) {
                pBound = this.geometry.getPortRect(portTag);

                if (pBound != null) {
                    g2d.drawLine(pBound.x, pBound.y,
                            pBound.x + 1, pBound.y);
                }
            }

            DeviceRenderHelper.debugPrintSlow("GUI.drawNets: ", startTime, .3f);
            return;
        }

        startTime = DeviceRenderHelper.getDebugTime();

        // Below the limit, the whole result is drawn as one combined shape from the shape builder.
        Shape netShapeGroup = this.geometry.routeShape(dGrid, false);

        if (netShapeGroup != null) {
            getCanvas().draw(g2d, netShapeGroup);
        }

        DeviceRenderHelper.debugPrintSlow("GUI.drawNets: ", startTime, .3f);
    }

    /**
     * Drops the view, route state, session and shape buffer. The geometry reference is kept, but
     * getCanvas goes through the now-null view.
     */
    public final void cleanup() {
        this.view = null;
        this.drawState = null;
        this.context = null;

        if (this.shapeBuffer != null) {
            this.shapeBuffer.cleanup();
        }

        this.shapeBuffer = null;
    }

    private Painter2 getCanvas() {
        // The painter is reached through the view's session each time, not through the cached
        // context field.
        return view.session.renderer;
    }
}
