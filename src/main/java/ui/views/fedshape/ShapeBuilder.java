package ui.views.fedshape;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.Net;
import ui.data.device.PipJunction;
import ui.data.device.Switchbox;
import ui.data.device.arc.Arc;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockRegion;
import ui.data.device.connbox.ConnboxPort;
import ui.data.device.connbox.ConnectivityBox;
import ui.data.device.iobank.IOBank;
import ui.data.device.physical.model.NetSegment;
import ui.data.device.physical.model.SiteInstance;
import ui.data.device.site.Site;
import ui.data.device.site.SitePin;
import ui.data.device.site.SiteTypeConnInstance;
import ui.data.device.site.SiteTypeNet;
import ui.data.device.tile.Tile;
import ui.data.device.node.Node2;
import ui.data.device.node.Wire;
import ui.data.fed.route.model.FullPort;
import ui.data.fed.route.model.LineEnd;
import ui.data.fed.route.model.PortArc;
import ui.data.fed.route.model.FedArc;
import ui.data.fed.route.model.FedBus;
import ui.data.fed.route.model.FedBusPin;
import ui.data.fed.route.model.FedNode;
import ui.data.fed.route.model.FedPin;
import ui.data.fed.route.model.FedPinGroup;
import ui.data.fed.route.model.FedSite;
import ui.data.fed.route.model.FedSpecialPin;
import ui.data.fed.route.model.LineSpec;
import ui.data.fed.route.model.LinkRouteData;
import ui.data.fed.route.model.NodeLink;
import ui.data.fed.route.model.NodeRoute;
import ui.data.fed.route.model.PinRouteData;
import ui.data.fed.route.model.PinSide;
import ui.data.fed.route.model.Route;
import ui.data.fed.route.model.RouteResult;
import ui.data.fed.route.model.TileExtrema;
import ui.data.fed.route.model.TileLink;
import ui.data.physdb.NetProxy;
import ui.data.physdb.PhysSpec;
import ui.data.place.model.site.SitePlacement;
import ui.data.place.model.site.TilePlacement;
import ui.data.timing.TimingPath;
import ui.data.xgd.XgdSession;
import ui.data.xgd.cell.macro.Cell;
import ui.data.xgd.drawing.structure.macro.CallEntry;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.data.xgd.drawing.structure.layer.Layer;
import ui.data.xgd.drawing.shape.LineShape;
import ui.data.xgd.drawing.shape.OrthoLineShape;
import ui.data.xgd.drawing.shape.PolyLineShape;
import ui.data.xgd.drawing.shape.Shape2;
import ui.data.xgd.proto.ElementKind;
import ui.data.render.paint.SelectionData;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.xgd.convert.XgdTypeMapper;
import ui.utils.AppEnvironment;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair;
import ui.utils.collections.tuples.Quadruple;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.treemap.GeomUtil;
import ui.views.fed.device.DeviceView;
import ui.views.fed.device.state.RouteState;
import ui.views.routing.style.RouteStyles;
import ui.views.fed.utils.FedUtils;

public final class ShapeBuilder {
	/**
	 * Route state of the view. It supplies the call entry of each tile, the drawing origin added
	 * to every macro offset, and the arc direction list that junctionShape, routeShape and
	 * appendRouteShapes fill.
	 */
	private RouteState deviceData;
	/**
	 * Start of the line being built. hasStartPoint or a bus source sets lineX1/lineY1 and
	 * hasEndPoint or a bus sink sets lineX2/lineY2; the loops read all four right after, so the
	 * start must be set before each end is resolved.
	 */
	private int lineX1;
	private int lineY1;
	private DeviceView view;
	/**
	 * pinLine, pinPolygon and tailLine describe the special pin currently processed: the head is
	 * either a line or a polygon (at most one of the two is non-null) and the tail is a line.
	 */
	private Line2D pinLine;
	private Polygon pinPolygon;
	/**
	 * Last line built. In findElementAt it is also the key looked up in the line-to-id map after
	 * findClosestLine picks one of the stored lines.
	 */
	private Line2D tempLine;
	private int lineX2;
	private int lineY2;
	private Line2D tailLine;
	/**
	 * Scratch point and rectangle reused by the point and bounds helpers; a caller that keeps one
	 * of these must not expect it to stay unchanged across further calls.
	 */
	private Point2D pointBuffer;
	private Rectangle boundsBuffer;
	/**
	 * The one query object every command method refills and returns. Whoever holds it sees it
	 * change on the next command, and selectionShapeOf and ioBankRects read its extra shapes
	 * straight after resolving it, before any other command can reuse it.
	 */
	private SelectionData shapeSpec = new SelectionData();
	/**
	 * Result of the last shape lookup. Methods call each other and each overwrites it, so a method
	 * must read it before calling another lookup.
	 */
	private Shape shapeBuffer;
	/**
	 * Drawing session taken from the view: macros, the renderer's scratch line and rectangle, the
	 * fallback renderer, clipper and anchor setting.
	 */
	private XgdSession gridContext;

	public ShapeBuilder(DeviceView view) {
		// The session and route state references are cached once here; later lookups use these
		// cached references rather than reading them from the view again.
		this.view = view;
		gridContext = this.view.session;
		deviceData = this.view.routeState;
	}

	public final void cleanup() {
		// shapeSpec is released first, then every reference is nulled, so any shape method called
		// afterwards fails with a NullPointerException. The null check lets cleanup run a second
		// time without error.
		if (shapeSpec != null) {
			shapeSpec.cleanup();
		}
		shapeSpec = null;
		deviceData = null;
		view = null;
		gridContext = null;
		DeviceRenderHelper.debugPrint("FedShapeBuilder Disposed");
	}

	// Returns the first element hit by the area; for pin groups and buses the
	// line closest to the point wins.
	public final NetProxy findElementAt(List<FedNode> nodes, List<FedArc> arcs, List<FedSite> sites,
			List<FedBus> buses, List<FedPinGroup> groups, Rectangle area, Point point) {
		// Maps each candidate line to the id of the pin group or bus that produced it. The line
		// returned by findClosestLine is used as the key, so the lookup finds an id only for one
		// of the instances stored here.
		HashMap map = new HashMap<>(100);
		ArrayList lines = new ArrayList<>(100);
		// Pin groups come first. Each sink gives one line from the group's source point, and among
		// all of them only the line closest to the point is considered, not the first one the area
		// touches.
		if (groups != null) {
			for (FedPinGroup group : groups) {
				// hasStartPoint stores the source in lineX1/lineY1 once per group and hasEndPoint
				// stores each sink in lineX2/lineY2, so every sink line reuses the same start.
				if (!hasStartPoint(group.getSource())) {
					continue;
				}
				for (FedPin pin : group.getSinks()) {
					if (!hasEndPoint(pin)) {
						continue;
					}
					lines.add(tempLine = new Line2D.Double(lineX1, lineY1, lineX2, lineY2));
					map.put(tempLine, group.getId());
				}
			}
			if (!lines.isEmpty()) {
				tempLine = GeomUtil.findClosestLine(lines, area, point);
				if (tempLine != null) {
					Long id = (Long) map.get(tempLine);
					// An id of 0 is treated as no object: a closest line with id 0 does not
					// return, and the search goes on to nodes, arcs, sites and buses.
					if (id != null && id.longValue() != 0L) {
						return FedUtils.physObjectOf(id);
					}
				}
			}
		}
		// The buffers are emptied so that group lines cannot be picked again by the bus search at
		// the end, which reuses the same list and map.
		map.clear();
		lines.clear();
		if (nodes != null) {
			for (FedNode node : nodes) {
				if (node.hasGeometry()) {
					Route route = node.getGeometry();
					// Absolute routes are tested as they are; a node whose absolute route misses
					// the area is skipped without trying the relative test.
					if (route.isAbsolute()) {
						if (RouteShapes.intersects(gridContext, route, area)) {
							return FedUtils.physObjectOf(node.getId());
						}
						continue;
					}
					// A relative route is offset by its tile's call entry plus the drawing origin;
					// the call entry is used without a null check, so such a node must sit on a
					// tile that has one.
					CallEntry entry = deviceData.getCallEntry(node.getTileIndex());
					if (RouteShapes.intersects(gridContext, route, entry.getX() + deviceData.originX,
							entry.getY() + deviceData.originY, area)) {
						return FedUtils.physObjectOf(node.getId());
					}
				}
			}
		}
		if (arcs != null) {
			for (FedArc arc : arcs) {
				int tileIndex = arc.getTileIndex();
				// In macro mode the arc shape comes from macroShape. Otherwise the selection path
				// is tried with switch box tag 30, and only if that yields no shape with 286.
				if (view.isMacroMode()) {
					shapeBuffer = macroShape(tileIndex, FedUtils.getTileTypeIndex(tileIndex, view.tileTypes),
							arc.getArcTag(), false, false);
				} else {
					shapeBuffer = arcShape(tileIndex, 30, arc.getArcTag(), false);
					if (shapeBuffer == null) {
						shapeBuffer = arcShape(tileIndex, 286, arc.getArcTag(), false);
					}
				}
				if (GeomUtil.intersects(shapeBuffer, area)) {
					// For a path-shaped arc the bounding test alone is not enough: the path is
					// split into its first two straight pieces, and the arc counts only if one of
					// those lines crosses the area; otherwise the next arc is tried.
					if (shapeBuffer instanceof Path2D) {
						Pair split = splitPath(shapeBuffer);
						if (!((Line2D) split.first()).intersects(area) && !((Line2D) split.second()).intersects(area)) {
							continue;
						}
					}
					return FedUtils.physObjectOf(arc.getId());
				}
			}
		}
		// Within a site the order is connections, then BEL pins (or the BEL itself when the pin
		// has no pin tag), then site pins, then special pins; the first hit returns.
		if (sites != null) {
			for (FedSite site : sites) {
				int tileIndex = site.getTileIndex();
				int connCount = site.getConnCount();
				for (int i = 0; i < connCount; i++) {
					if (siteTypeConnIntersects(tileIndex, site.getSiteTag(), site.getConnTag(i), area)) {
						return FedUtils.physObjectOf(site.getConnId(i));
					}
				}
				// Above detail level 3 only site connections are hit-tested; BELs, BEL pins, site
				// pins and special pins of the site are skipped.
				if (view.displaySettings.detailLevel > 3) {
					continue;
				}
				int belPinCount = site.getBelPinCount();
				for (int i = 0; i < belPinCount; i++) {
					FedPin pin = site.getBelPin(i);
					if (pin.hasPin()) {
						shapeBuffer = belPinShape(tileIndex, site.getSiteTag(), pin.getBelTag(), pin.getPinTag(), false);
						if (GeomUtil.intersects(shapeBuffer, area)) {
							return FedUtils.physObjectOf(site.getBelPinId(i));
						}
					} else {
						shapeBuffer = belShape(tileIndex, site.getSiteTag(), pin.getBelTag(), false);
						if (GeomUtil.intersects(shapeBuffer, area)) {
							return FedUtils.physObjectOf(site.getBelPinId(i));
						}
					}
				}
				int sitePinCount = site.getSitePinCount();
				for (int i = 0; i < sitePinCount; i++) {
					shapeBuffer = sitePinShapeAt(tileIndex, site.getSiteTag(), site.getSitePinTag(i), false);
					if (GeomUtil.intersects(shapeBuffer, area)) {
						return FedUtils.physObjectOf(site.getSitePinId(i));
					}
				}
				// A special pin is hit if its head (a polygon or a line), its tail line, or the
				// connector from head to tail crosses the area.
				for (FedSpecialPin specialPin : site.getSpecialPins()) {
					shapeBuffer = belPinShape(tileIndex, site.getSiteTag(), specialPin.getBelTag(),
							specialPin.getPinTag(), false);
					if (shapeBuffer != null) {
						// The head is classified once so the tests below can treat each form; when
						// the head has no shape both fields are cleared, so values from the
						// previous special pin are never reused.
						if (shapeBuffer instanceof Polygon) {
							pinPolygon = (Polygon) shapeBuffer;
							pinLine = null;
						} else {
							pinLine = (Line2D) shapeBuffer;
							pinPolygon = null;
						}
					} else {
						pinLine = null;
						pinPolygon = null;
					}
					// The tail is cast to Line2D, so a tail pin must resolve to a line or to
					// nothing.
					tailLine = (Line2D) belPinShape(tileIndex, site.getSiteTag(), specialPin.getBelTag(),
							specialPin.getTailPinTag(), false);
					if (GeomUtil.intersects(pinPolygon, area)) {
						return FedUtils.physObjectOf(specialPin.getId());
					}
					if (GeomUtil.lineIntersects(pinLine, area)) {
						return FedUtils.physObjectOf(specialPin.getId());
					}
					if (GeomUtil.lineIntersects(tailLine, area)) {
						return FedUtils.physObjectOf(specialPin.getId());
					}
					// The connector runs from vertex 2 of the head polygon, or from the end of the
					// head line, to the start of the tail. It is written into the session's shared
					// renderer line, overwriting whatever that line held.
					if (tailLine != null) {
						if (pinPolygon != null) {
							gridContext.renderer.line.setLine(pinPolygon.xpoints[2], pinPolygon.ypoints[2],
									tailLine.getX1(), tailLine.getY1());
							if (gridContext.renderer.line.intersects(area)) {
								return FedUtils.physObjectOf(specialPin.getId());
							}
							continue;
						}
						if (pinLine != null) {
							gridContext.renderer.line.setLine(pinLine.getX2(), pinLine.getY2(), tailLine.getX1(),
									tailLine.getY1());
							if (gridContext.renderer.line.intersects(area)) {
								return FedUtils.physObjectOf(specialPin.getId());
							}
						}
					}
				}
			}
		}
		// Each bus sink forms a line from the bus source point; sinks whose point cannot be
		// resolved are skipped. As with pin groups, only the line closest to the point is
		// considered.
		if (buses != null) {
			for (FedBus bus : buses) {
				// routePointOf picks a site pin, site or tile anchor; a bus whose source has no
				// point contributes no lines at all.
				pointBuffer = routePointOf(bus.getSource());
				if (pointBuffer == null) {
					continue;
				}
				lineX1 = (int) pointBuffer.getX();
				lineY1 = (int) pointBuffer.getY();
				Iterator iterator = bus.getSinks().iterator();
				while (iterator.hasNext()) {
					pointBuffer = routePointOf((FedBusPin) iterator.next());
					if (pointBuffer == null) {
						continue;
					}
					lineX2 = (int) pointBuffer.getX();
					lineY2 = (int) pointBuffer.getY();
					gridContext.renderer.line.setLine(lineX1, lineY1, lineX2, lineY2);
					lines.add(tempLine = new Line2D.Double(lineX1, lineY1, lineX2, lineY2));
					map.put(tempLine, bus.getId());
				}
			}
			if (!lines.isEmpty()) {
				tempLine = GeomUtil.findClosestLine(lines, area, point);
				if (tempLine != null) {
					Long id = (Long) map.get(tempLine);
					if (id != null && id.longValue() != 0L) {
						return FedUtils.physObjectOf(id);
					}
				}
			}
		}
		// Null when nothing is hit in any category, including when the closest group or bus line
		// belongs to id 0.
		return null;
	}

	public final ArrayList<NetProxy> collectElementsIn(List<FedNode> nodes, List<FedArc> arcs,
			List<FedSite> sites, List<FedBus> buses, List<FedPinGroup> groups, Rectangle area) {
		// Collects every hit instead of stopping at the first. Each hit is passed to addPhysNet
		// together with the shared seen set, since one id can be reached through several pieces
		// such as several sinks of a group or several connections of a site.
		ArrayList<NetProxy> result = new ArrayList<>();
		HashSet seen = new HashSet<>();
		if (groups != null) {
			for (FedPinGroup group : groups) {
				if (!hasStartPoint(group.getSource())) {
					continue;
				}
				for (FedPin pin : group.getSinks()) {
					if (!hasEndPoint(pin)) {
						continue;
					}
					tempLine = new Line2D.Double(lineX1, lineY1, lineX2, lineY2);
					// Group lines are tested with a plain segment-rectangle intersection rather
					// than a closest-line choice, so every group with any sink line crossing the
					// area is collected.
					gridContext.renderer.line.setLine(lineX1, lineY1, lineX2, lineY2);
					if (gridContext.renderer.line.intersects(area)) {
						FedUtils.addPhysNet(group.getId(), result, seen);
					}
				}
			}
		}
		if (nodes != null) {
			for (FedNode node : nodes) {
				if (node.hasGeometry()) {
					Route route = node.getGeometry();
					// Absolute node routes are tested unchanged; relative ones are offset by the
					// tile's call entry plus the origin, as in findElementAt.
					if (route.isAbsolute()) {
						if (RouteShapes.intersects(gridContext, route, area)) {
							FedUtils.addPhysNet(node.getId(), result, seen);
						}
						continue;
					}
					CallEntry entry = deviceData.getCallEntry(node.getTileIndex());
					if (RouteShapes.intersects(gridContext, route, entry.getX() + deviceData.originX,
							entry.getY() + deviceData.originY, area)) {
						FedUtils.addPhysNet(node.getId(), result, seen);
					}
				}
			}
		}
		if (arcs != null) {
			for (FedArc arc : arcs) {
				int tileIndex = arc.getTileIndex();
				// Arc shapes are chosen as in findElementAt: macroShape in macro mode, else switch
				// box 30 and then 286.
				if (view.isMacroMode()) {
					shapeBuffer = macroShape(tileIndex, FedUtils.getTileTypeIndex(arc.getTileIndex(), view.tileTypes),
							arc.getArcTag(), false, false);
				} else {
					shapeBuffer = arcShape(tileIndex, 30, arc.getArcTag(), false);
					if (shapeBuffer == null) {
						shapeBuffer = arcShape(tileIndex, 286, arc.getArcTag(), false);
					}
				}
				if (GeomUtil.intersects(shapeBuffer, area)) {
					// As in findElementAt, a path arc whose bounds touch the area is kept only if
					// one of its first two straight pieces crosses it.
					if (shapeBuffer instanceof Path2D) {
						Pair split = splitPath(shapeBuffer);
						if (!((Line2D) split.first()).intersects(area) && !((Line2D) split.second()).intersects(area)) {
							continue;
						}
					}
					FedUtils.addPhysNet(arc.getId(), result, seen);
				}
			}
		}
		if (sites != null) {
			for (FedSite site : sites) {
				int tileIndex = site.getTileIndex();
				int connCount = site.getConnCount();
				for (int i = 0; i < connCount; i++) {
					if (siteTypeConnIntersects(tileIndex, site.getSiteTag(), site.getConnTag(i), area)) {
						FedUtils.addPhysNet(site.getConnId(i), result, seen);
					}
				}
				// Unlike findElementAt, BEL pins, site pins and special pins are collected at
				// every detail level.
				int belPinCount = site.getBelPinCount();
				for (int i = 0; i < belPinCount; i++) {
					FedPin pin = site.getBelPin(i);
					if (pin.hasPin()) {
						shapeBuffer = belPinShape(tileIndex, site.getSiteTag(), pin.getBelTag(), pin.getPinTag(), false);
						if (GeomUtil.intersects(shapeBuffer, area)) {
							FedUtils.addPhysNet(site.getBelPinId(i), result, seen);
						}
					} else {
						shapeBuffer = belShape(tileIndex, site.getSiteTag(), pin.getBelTag(), false);
						if (GeomUtil.intersects(shapeBuffer, area)) {
							FedUtils.addPhysNet(site.getBelPinId(i), result, seen);
						}
					}
				}
				int sitePinCount = site.getSitePinCount();
				for (int i = 0; i < sitePinCount; i++) {
					shapeBuffer = sitePinShapeAt(tileIndex, site.getSiteTag(), site.getSitePinTag(i), false);
					if (GeomUtil.intersects(shapeBuffer, area)) {
						FedUtils.addPhysNet(site.getSitePinId(i), result, seen);
					}
				}
				for (FedSpecialPin specialPin : site.getSpecialPins()) {
					shapeBuffer = belPinShape(tileIndex, site.getSiteTag(), specialPin.getBelTag(),
							specialPin.getPinTag(), false);
					if (shapeBuffer != null) {
						if (shapeBuffer instanceof Polygon) {
							pinPolygon = (Polygon) shapeBuffer;
							pinLine = null;
						} else {
							pinLine = (Line2D) shapeBuffer;
							pinPolygon = null;
						}
					} else {
						pinLine = null;
						pinPolygon = null;
					}
					tailLine = (Line2D) belPinShape(tileIndex, site.getSiteTag(), specialPin.getBelTag(),
							specialPin.getTailPinTag(), false);
					// Polygon head and line head are alternatives, hence the else-if; the tail and
					// the connector are still tested after that, so one special pin may reach
					// addPhysNet more than once.
					if (GeomUtil.intersects(pinPolygon, area)) {
						FedUtils.addPhysNet(specialPin.getId(), result, seen);
					} else if (GeomUtil.lineIntersects(pinLine, area)) {
						FedUtils.addPhysNet(specialPin.getId(), result, seen);
					}
					if (GeomUtil.lineIntersects(tailLine, area)) {
						FedUtils.addPhysNet(specialPin.getId(), result, seen);
					}
					if (tailLine != null) {
						if (pinPolygon != null) {
							gridContext.renderer.line.setLine(pinPolygon.xpoints[2], pinPolygon.ypoints[2],
									tailLine.getX1(), tailLine.getY1());
							if (gridContext.renderer.line.intersects(area)) {
								FedUtils.addPhysNet(specialPin.getId(), result, seen);
							}
							continue;
						}
						if (pinLine != null) {
							gridContext.renderer.line.setLine(pinLine.getX2(), pinLine.getY2(), tailLine.getX1(),
									tailLine.getY1());
							if (gridContext.renderer.line.intersects(area)) {
								FedUtils.addPhysNet(specialPin.getId(), result, seen);
							}
						}
					}
				}
			}
		}
		if (buses != null) {
			for (FedBus bus : buses) {
				pointBuffer = routePointOf(bus.getSource());
				if (pointBuffer == null) {
					continue;
				}
				lineX1 = (int) pointBuffer.getX();
				lineY1 = (int) pointBuffer.getY();
				Iterator iterator = bus.getSinks().iterator();
				while (iterator.hasNext()) {
					pointBuffer = routePointOf((FedBusPin) iterator.next());
					if (pointBuffer == null) {
						continue;
					}
					lineX2 = (int) pointBuffer.getX();
					lineY2 = (int) pointBuffer.getY();
					gridContext.renderer.line.setLine(lineX1, lineY1, lineX2, lineY2);
					// Every bus line crossing the area adds the bus id, so a bus with several
					// crossing sinks is offered several times.
					if (gridContext.renderer.line.intersects(area)) {
						FedUtils.addPhysNet(bus.getId(), result, seen);
					}
				}
			}
		}
		// An empty list, not null, when nothing intersects.
		return result;
	}

	protected final SelectionData arcCommand(int tileIndex, int switchBoxTag, int arcTag) {
		// beginCommand sets the type and tile type tag; a switch box tag of -1 adds no switch box
		// level, so the arc tag is resolved without one. pinShape uses -1 as its last fallback.
		beginCommand(tileIndex, ElementKind.ElementTypeKey.XGD_ARC);
		if (switchBoxTag != -1) {
			shapeSpec.path.add(switchBoxTag);
		}
		shapeSpec.setTag(arcTag);
		return shapeSpec;
	}

	protected final SelectionData belPinCommand(int tileIndex, int siteTag, int belTag, int pinTag) {
		// Path after the start: site tag, then BEL tag; the pin tag becomes the leaf tag.
		beginCommand(tileIndex, ElementKind.ElementTypeKey.XGD_BEL_PIN);
		shapeSpec.path.add(siteTag);
		shapeSpec.path.add(belTag);
		shapeSpec.setTag(pinTag);
		return shapeSpec;
	}

	protected final SelectionData belCommand(int tileIndex, int siteTag, int belTag) {
		beginCommand(tileIndex, ElementKind.ElementTypeKey.XGD_BEL);
		shapeSpec.path.add(siteTag);
		shapeSpec.path.add(belTag);
		return shapeSpec;
	}

	protected final SelectionData slrCommand(int slrTag) {
		// Unlike the tile-based commands, the spec is cleared and typed directly without a tile
		// type tag. With a single path entry and a non-tile type, selectionShape sends this query
		// to the fallback renderer.
		shapeSpec.clear();
		shapeSpec.setType(ElementKind.ElementTypeKey.XGD_SLR);
		shapeSpec.path.add(slrTag);
		return shapeSpec;
	}

	protected final SelectionData clockRegionCommand(int clockTag) {
		// Clock regions carry only a tag and no path entries, so selectionShape also routes them
		// to the fallback renderer.
		shapeSpec.clear();
		shapeSpec.setType(ElementKind.ElementTypeKey.XGD_CLOCK_REGION);
		shapeSpec.setTag(clockTag);
		return shapeSpec;
	}

	protected final SelectionData connBoxPortCommand(int tileIndex, int connBoxTag, int portTag) {
		beginCommand(tileIndex, ElementKind.ElementTypeKey.XGD_CONNBOX_PORT);
		shapeSpec.path.add(connBoxTag);
		shapeSpec.setTag(portTag);
		return shapeSpec;
	}

	protected final SelectionData connBoxCommand(int tileIndex, int connBoxTag) {
		beginCommand(tileIndex, ElementKind.ElementTypeKey.XGD_CONNBOX);
		shapeSpec.path.add(connBoxTag);
		return shapeSpec;
	}

	protected void addTileTo(Tile tile) {
		// The tile's tag is mapped to a tile type tag through the display settings before it
		// becomes the tile level of the path.
		int typeTag = view.displaySettings.getTileTypeTag(FedUtils.tileTag(tile));
		shapeSpec.addLevel(typeTag, ElementKind.ElementTypeKey.XGD_TILE);
	}

	protected void addSiteTo(Site site) {
		shapeSpec.addLevel(view.getSiteTag(site), ElementKind.ElementTypeKey.XGD_SITE);
	}

	protected void addSwitchBoxTo(Switchbox box) {
		shapeSpec.addLevel(box.getTag(), ElementKind.ElementTypeKey.XGD_SWITCHBOX);
	}

	protected void addBelTo(Bel bel) {
		shapeSpec.addLevel(FedUtils.placeLocTag(bel), ElementKind.ElementTypeKey.XGD_BEL);
	}

	/**
	 * Returns null for object types without a case, and for IO banks not shown on the current
	 * part.
	 */
	public final SelectionData commandFor(SelectableObject object) {
		// Builds the level path from the object's container chain: tile first, then site, switch
		// box or connectivity box, then BEL, with the element's own index as tag where it has one.
		// The type comes from XgdTypeMapper before the switch.
		shapeSpec.clear();
		shapeSpec.setType(XgdTypeMapper.fromCommonType((ObjectType) object.getObjectType()));
		switch ((ObjectType) object.getObjectType()) {
		case TILE:
			addTileTo((Tile) object);
			break;
		case SITE: {
			Site site = (Site) object;
			addTileTo(site.getTile());
			addSiteTo(site);
			break;
		}
		case SITE_PIN: {
			SitePin sitePin = (SitePin) object;
			addTileTo(sitePin.getTile());
			addSiteTo(sitePin.getSite());
			shapeSpec.setTag(FedUtils.sitePinIndexTag(sitePin));
			break;
		}
		case SITE_TYPE_NET: {
			SiteTypeNet net = (SiteTypeNet) object;
			addTileTo(net.getTile());
			addSiteTo(net.getSite());
			shapeSpec.setTag(FedUtils.getSiteTypeNetTag(net));
			break;
		}
		case SITE_TYPE_CONN: {
			SiteTypeConnInstance conn = (SiteTypeConnInstance) object;
			addTileTo(conn.getTile());
			addSiteTo(conn.getSite());
			shapeSpec.setTag(FedUtils.siteConnTag(conn));
			break;
		}
		case BEL:
		case PLACE_LOC: {
			Bel bel = FedUtils.asPlaceLoc(object);
			addTileTo(bel.getTile());
			addSiteTo(bel.getSite());
			addBelTo(bel);
			break;
		}
		case PLACE_LOC_PIN: {
			BelPin belPin = (BelPin) object;
			addTileTo(belPin.getTile());
			addSiteTo(belPin.getSite());
			addBelTo(belPin.getBel());
			shapeSpec.setTag(FedUtils.placeLocPinTag(belPin));
			break;
		}
		case IOBANK:
			if (!FedUtils.isIoBankShown((IOBank) object, view.device.getPart())) {
				return null;
			}
			// An IO bank path holds only the bank level, with no tile level in front of it.
			shapeSpec.addLevel(FedUtils.ioBankTag((IOBank) object), ElementKind.ElementTypeKey.XGD_IO_BANK);
			break;
		case CLOCK_REGION:
			shapeSpec.setTag(FedUtils.clockRegionTag((ClockRegion) object));
			break;
		case CHIP:
			shapeSpec.addLevel(FedUtils.chipTag((Chip) object), ElementKind.ElementTypeKey.XGD_SLR);
			break;
		case WIRE: {
			Wire wire = (Wire) object;
			addTileTo(wire.getTile());
			shapeSpec.addLevel(FedUtils.wireTag(wire), ElementKind.ElementTypeKey.XGD_WIRE);
			break;
		}
		case SWITCHBOX: {
			Switchbox box = (Switchbox) object;
			addTileTo(box.getTile());
			addSwitchBoxTo(box);
			break;
		}
		case CONNBOX: {
			ConnectivityBox connBox = (ConnectivityBox) object;
			addTileTo(connBox.getTile());
			shapeSpec.addLevel(connBox.getTag(), ElementKind.ElementTypeKey.XGD_CONNBOX);
			break;
		}
		case PIP_JUNCTION: {
			PipJunction junction = (PipJunction) object;
			addTileTo(junction.getTile());
			// A PIP junction without a switch box uses switch box tag 30, the same default that
			// pinShape and pipJunctionShapeOf use.
			if (junction.getSwitchbox() == null) {
				shapeSpec.addLevel(30, ElementKind.ElementTypeKey.XGD_SWITCHBOX);
			} else {
				addSwitchBoxTo(junction.getSwitchbox());
			}
			shapeSpec.setTag(junction.getTag());
			break;
		}
		case ARC: {
			Arc arc = (Arc) object;
			addTileTo(arc.getTile());
			// An arc without a switch box gets no switch box level, so its path is the tile
			// followed by the arc tag.
			if (arc.hasSwitchbox()) {
				addSwitchBoxTo(arc.getSwitchbox());
			}
			shapeSpec.setTag(FedUtils.arcTag(arc));
			break;
		}
		default:
			return null;
		}
		// The returned object is the shared shapeSpec, valid until the next command.
		return shapeSpec;
	}

	protected final SelectionData ioBankCommand(int bankTag) {
		// Like slrCommand, this bypasses beginCommand, so the one-entry path is resolved by the
		// fallback renderer.
		shapeSpec.clear();
		shapeSpec.setType(ElementKind.ElementTypeKey.XGD_IO_BANK);
		shapeSpec.path.add(bankTag);
		return shapeSpec;
	}

	protected final SelectionData pipJunctionCommand(int tileIndex, int switchBoxTag, int arcTag) {
		// The switch box level is always added here, even when the tag passed is a default such as
		// 30 or 286.
		beginCommand(tileIndex, ElementKind.ElementTypeKey.XGD_PIP_JUNCTION);
		shapeSpec.path.add(switchBoxTag);
		shapeSpec.setTag(arcTag);
		return shapeSpec;
	}

	protected final SelectionData sitePinCommand(int tileIndex, int siteTag, int pinTag) {
		beginCommand(tileIndex, ElementKind.ElementTypeKey.XGD_SITE_PIN);
		shapeSpec.path.add(siteTag);
		shapeSpec.setTag(pinTag);
		return shapeSpec;
	}

	protected final SelectionData siteCommand(int tileIndex, int siteTag) {
		beginCommand(tileIndex, ElementKind.ElementTypeKey.XGD_SITE);
		shapeSpec.path.add(siteTag);
		return shapeSpec;
	}

	protected final SelectionData siteTypeConnCommand(int tileIndex, int siteTag, int connTag) {
		beginCommand(tileIndex, ElementKind.ElementTypeKey.XGD_SITE_TYPE_CONN);
		shapeSpec.path.add(siteTag);
		shapeSpec.setTag(connTag);
		return shapeSpec;
	}

	protected final SelectionData siteTypeNetCommand(int tileIndex, int siteTag, int netTag) {
		beginCommand(tileIndex, ElementKind.ElementTypeKey.XGD_SITE_TYPE_NET);
		shapeSpec.path.add(siteTag);
		shapeSpec.setTag(netTag);
		return shapeSpec;
	}

	protected final SelectionData switchBoxCommand(int tileIndex, int switchBoxTag) {
		beginCommand(tileIndex, ElementKind.ElementTypeKey.XGD_SWITCHBOX);
		shapeSpec.path.add(switchBoxTag);
		return shapeSpec;
	}

	protected final SelectionData tileCommand(int tileIndex) {
		beginCommand(tileIndex, ElementKind.ElementTypeKey.XGD_TILE);
		return shapeSpec;
	}

	public final SelectionData wireCommand(int tileIndex, int wireTag) {
		// Wire path: tile level from beginCommand, then the wire tag; used by the non-macro wire
		// lookups.
		beginCommand(tileIndex, ElementKind.ElementTypeKey.XGD_WIRE);
		shapeSpec.path.add(wireTag);
		return shapeSpec;
	}

	public final Shape junctionShape(PipJunction junction) {
		// Clears the shared arc direction list first, so after this call it holds only this
		// junction's arcs, each paired with its shape and forward flag when direction tracking is
		// on.
		deviceData.arcDirections.clear();
		ArrayList arcs = junction.getArcs();
		// Each arc's shape is appended unconnected; arcs for which pinShape finds no shape are
		// left out silently.
		Path2D shape = new Path2D.Double(1, arcs.size());
		for (Arc arc : (ArrayList<Arc>) arcs) {
			shapeBuffer = pinShape(arc, false);
			if (shapeBuffer != null) {
				shape.append(shapeBuffer, false);
				if (view.displaySettings.trackArcDirections) {
					deviceData.arcDirections.add(new Pair(shapeBuffer, Boolean.valueOf(arc.isForward())));
				}
			}
		}
		return shape;
	}

	public final ArrayList<Wire> tileNetsAt(Tile tile, Rectangle selectionArea) {
		// Returns the wires of a tile whose primitives cross the selection area; null when the
		// view has no multi-primitive wire table for the tile.
		int tileIndex = FedUtils.tileTag(tile);
		ArrayList nets = new ArrayList<>();
		int[][] wires = view.getMultiPrimWires(tileIndex);
		if (wires == null) {
			return null;
		}
		for (int i = 0; i < wires.length; i++) {
			// Each row is a wire tag followed by the indices of its primitives in the macro's
			// shape array; a row holding only a tag has nothing to test.
			int wireTag = wires[i][0];
			if (wires[i].length >= 2) {
				// The macro entry supplies the macro and, in its second and third items, the x and
				// y offsets passed to each primitive.
				Quadruple entry = view.getMacroEntry(tileIndex, wireTag);
				if (entry != null) {
					Shape2[] prims = ((Macro) entry.first()).shapes;
					// The scan of a row stops at the first primitive index that lies past the end
					// of the macro's shape array.
					for (int j = 1; j < wires[i].length && prims.length > wires[i][j]; j++) {
						if (prims[wires[i][j]].intersects(gridContext, ((Integer) entry.second()).intValue(),
								((Integer) entry.third()).intValue(), selectionArea)) {
							// A wire is added once per crossing primitive; for a row {7, 0, 2}
							// where both primitives 0 and 2 cross the area, wire 7 appears twice.
							nets.add(FedUtils.wireOfTile(tile, wireTag));
						}
					}
				}
			}
		}
		return nets;
	}

	public final HashSet<Integer> hashNetIds(RouteResult routeData) {
		// Tile indices of the route result's nodes and sites; the large-route branches place one
		// marker per tile from this set.
		return netIdSet(routeData.getNodes(), routeData.getSites());
	}

	public final HashSet<Integer> netIdSet(List<FedNode> nodes, List<FedSite> sites) {
		// The set holds tile indices of nodes and sites. Initial capacity is a tenth of the
		// element count, e.g. 500 nodes and 300 sites give 80.
		HashSet netIds = new HashSet<>((nodes.size() + sites.size()) / 10);
		for (FedNode node : nodes) {
			netIds.add(node.getTileIndex());
		}
		for (FedSite site : sites) {
			netIds.add(site.getTileIndex());
		}
		return netIds;
	}

	public final ArrayList<Line2D> searchLines(int tileIndex, int arcTag) {
		// Resolves the tile type of the tile first, then delegates.
		return searchLinesFor(tileIndex, FedUtils.getTileTypeIndex(tileIndex, view.tileTypes), arcTag);
	}

	public final ArrayList<Line2D> searchLinesFor(int tileIndex, int tileType, int arcTag) {
		// Uses the search-helper intervals of the tile type, finds the row for the arc, descends
		// into nested layers, picks the call at the derived index and turns that switch box
		// macro's line primitives into device-space Line2D objects.
		int[][] arcs = view.getSearchHelperIntervals(tileType);
		if (arcs == null) {
			DeviceRenderHelper.debugPrint("searchHelperIntervals missing for tile type index: " + tileType);
			return null;
		}
		// Type bits are stripped before the range search. Below, index 0 and index 2 of the row
		// feed the index arithmetic, and from index 3 on the row holds (code, element tag) pairs.
		int tag = FedUtils.stripTypeBits(arcTag);
		int[] intervals = FedUtils.findRange(arcs, tag);
		if (intervals == null) {
			return null;
		}
		CallEntry callEntry = deviceData.getCallEntry(tileIndex);
		if (callEntry == null) {
			return null;
		}
		// Device offset of the tile: its call entry position plus the route state's origin.
		int offsetX = deviceData.originX + callEntry.getX();
		int offsetY = deviceData.originY + callEntry.getY();
		int macroIndex = callEntry.getMacroIndex();
		Cell cell = gridContext.macros[macroIndex].layers[0];
		int length = intervals.length;
		// Code 15 in the interval steps into the nested layer with the following id
		for (int i = 3; i < length; i += 2) {
			int code = intervals[i];
			int elementTag = intervals[i + 1];
			if (code == 15) {
				// If no layer matches the element tag, cell stays as it was and the next pair is
				// applied to it.
				for (int j = 0; j < cell.layers.length; j++) {
					Layer layer = cell.layers[j];
					if (layer.getId() == elementTag) {
						cell = layer;
						break;
					}
				}
			}
		}
		// The call index is the tag's distance from the range start plus the offset, as an
		// absolute value; e.g. tag 120 with start 100 and offset 4 gives call 24.
		int arcIndex = Math.abs(tag - intervals[0] + intervals[2]);
		CallEntry entry = cell.calls[arcIndex];
		int switchBoxOffsetX = offsetX + entry.getX();
		int switchBoxOffsetY = offsetY + entry.getY();
		Macro switchBox = gridContext.macros[entry.getMacroIndex()];
		// Leaves the session's current macro set to this switch box after the call.
		gridContext.currentMacro = switchBox;
		// A single-primitive switch box returns early; its primitive is taken to be a line, ortho
		// line or poly line, since any other kind reaches the PolyLineShape cast.
		if (switchBox.shapes.length == 1) {
			Shape2 prim = switchBox.shapes[0];
			if (prim instanceof LineShape) {
				return new ArrayList<>(Arrays.asList(
						new Line2D[] { ((LineShape) prim).getLine(gridContext, switchBoxOffsetX, switchBoxOffsetY) }));
			}
			if (prim instanceof OrthoLineShape) {
				return ((OrthoLineShape) prim).getLines(switchBoxOffsetX, switchBoxOffsetY);
			}
			return ((PolyLineShape) prim).getLines(switchBoxOffsetX, switchBoxOffsetY);
		}
		// With several primitives, kinds other than the three line types are skipped rather than
		// cast.
		ArrayList lines = new ArrayList<>();
		for (Shape2 prim : switchBox.shapes) {
			if (prim instanceof LineShape) {
				lines.add(((LineShape) prim).getLine(gridContext, switchBoxOffsetX, switchBoxOffsetY));
			} else if (prim instanceof OrthoLineShape) {
				lines.addAll(((OrthoLineShape) prim).getLines(switchBoxOffsetX, switchBoxOffsetY));
			} else if (prim instanceof PolyLineShape) {
				lines.addAll(((PolyLineShape) prim).getLines(switchBoxOffsetX, switchBoxOffsetY));
			}
		}
		return lines;
	}

	public final ArrayList<Shape> nodeShapes(Node2 node) {
		// One shape per wire segment of the node, in segment order; segments without a shape are
		// left out, so list positions need not match the segment list.
		List nodeSegments = node.getWires(view.device);
		ArrayList routeNodeShapes = new ArrayList<>(nodeSegments.size());
		for (NetSegment segment : (List<NetSegment>) nodeSegments) {
			shapeBuffer = netShapeWire(segment.getTileIndex(), segment.getWireTag(), false);
			if (shapeBuffer == null) {
				continue;
			}
			routeNodeShapes.add(shapeBuffer);
		}
		return routeNodeShapes;
	}

	public final Shape pinShape(Arc arc, boolean fixedSize) {
		// Tries the macro lookup in macro mode, then the selection path with the arc's switch box
		// (or 30 without one), then switch box 286, then no switch box (-1), stopping at the first
		// non-null shape.
		int tileIndex = FedUtils.tileTag(arc.getTile());
		if (view.isMacroMode()) {
			shapeBuffer = macroShape(tileIndex, FedUtils.getTileTypeIndex(tileIndex, view.tileTypes),
					FedUtils.arcTag(arc), fixedSize, true);
			if (shapeBuffer != null) {
				return shapeBuffer;
			}
		}
		int switchBoxTag;
		if (arc.getSwitchbox() != null) {
			switchBoxTag = arc.getSwitchbox().getTag();
		} else {
			switchBoxTag = 30;
		}
		// arcShape repeats the macro lookup in macro mode before it falls back to the selection
		// path.
		shapeBuffer = arcShape(tileIndex, switchBoxTag, FedUtils.arcTag(arc), fixedSize);
		if (shapeBuffer == null) {
			shapeBuffer = arcShape(tileIndex, 286, FedUtils.arcTag(arc), fixedSize);
			if (shapeBuffer == null) {
				shapeBuffer = arcShape(tileIndex, -1, FedUtils.arcTag(arc), fixedSize);
			}
		}
		// A missing shape is reported only with debugging on and macro data loaded, and never for
		// virtual arcs.
		if (shapeBuffer == null && view.macroDataLoaded && AppEnvironment.isDebugEnabled() && !arc.isVirtual()) {
			DeviceRenderHelper.debugPrint("shape missing for arc: " + arc);
		}
		return shapeBuffer;
	}

	public final Shape arcShape(int tileIndex, int switchBoxTag, int arcTag, boolean fixedSize) {
		// In macro mode a macro shape wins when it exists; checkBorders is always true on this
		// path.
		if (view.isMacroMode()) {
			shapeBuffer = macroShape(tileIndex, FedUtils.getTileTypeIndex(tileIndex, view.tileTypes), arcTag,
					fixedSize, true);
			if (shapeBuffer != null) {
				return shapeBuffer;
			}
		}
		return selectionShapeOf(arcCommand(tileIndex, switchBoxTag, arcTag), fixedSize);
	}

	public final Pair<Line2D, Line2D> splitPath(Shape shape) {
		// A plain line comes back as the first element with a null second. A path yields the lines
		// from point 0 to 1 and from point 1 to 2, taken from the first coordinate pair of its
		// first three segments, so for a curve segment its first control point is used. Any other
		// shape gives null.
		if (shape instanceof Line2D) {
			return new Pair<>((Line2D) shape, null);
		}
		if (shape instanceof Path2D) {
			Path2D path = (Path2D) shape;
			Point2D.Double[] points = new Point2D.Double[3];
			PathIterator iterator = path.getPathIterator(null);
			double[] coordinates = new double[6];
			int i = 0;
			while (!iterator.isDone() && i < 3) {
				iterator.currentSegment(coordinates);
				points[i++] = new Point2D.Double(coordinates[0], coordinates[1]);
				iterator.next();
			}
			return new Pair<>(new Line2D.Double(points[0], points[1]), new Line2D.Double(points[1], points[2]));
		}
		return null;
	}

	public final Shape macroShape(int tileIndex, int tileType, int arcTag, boolean fixedSize,
			boolean checkBorders) {
		// Walks from the tile's top layer through nested calls and layers to the primitive whose
		// position encodes the arc tag, and returns its shape offset to device space; each failed
		// step returns null.
		int[][] arcs = view.getArcIntervals(tileType);
		if (arcs == null) {
			return null;
		}
		int tag = FedUtils.stripTypeBits(arcTag);
		int[] intervals = FedUtils.findRange(arcs, tag);
		if (intervals == null) {
			return null;
		}
		CallEntry callEntry = deviceData.getCallEntry(tileIndex);
		if (callEntry == null) {
			DeviceRenderHelper.debugPrint("Macrocall missing for tile index: " + tileIndex);
			return null;
		}
		int offsetX = deviceData.originX + callEntry.getX();
		int offsetY = deviceData.originY + callEntry.getY();
		int macroIndex = callEntry.getMacroIndex();
		Cell cell = gridContext.macros[macroIndex].layers[0];
		int length = intervals.length;
		// Code 12 steps into a nested macro call, code 15 into a nested layer
		for (int i = 3; i < length; i += 2) {
			int code = intervals[i];
			int elementTag = intervals[i + 1];
			// Entering a nested call adds that call's offset, so offsetX/offsetY track the
			// absolute position of the current cell; entering a layer adds no offset.
			if (code == 12) {
				for (int j = 0; j < cell.calls.length; j++) {
					CallEntry entry = cell.calls[j];
					if (entry.getTag() == elementTag) {
						cell = gridContext.macros[entry.getMacroIndex()];
						offsetX += entry.getX();
						offsetY += entry.getY();
						break;
					}
				}
			} else if (code == 15) {
				for (int j = 0; j < cell.layers.length; j++) {
					Layer layer = cell.layers[j];
					if (layer.getId() == elementTag) {
						cell = layer;
						break;
					}
				}
			}
		}
		if (cell == null) {
			return null;
		}
		// Primitive index: tag minus range start plus offset, without the absolute value used by
		// the wire lookups; e.g. tag 37, start 32 and offset 10 give shape 15.
		int primIndex = tag - intervals[0] + intervals[2];
		if (cell.shapes.length <= primIndex) {
			DeviceRenderHelper.debugPrint("prim location index out of bounds for arc tag: " + arcTag);
			return null;
		}
		Shape2 prim = cell.shapes[primIndex];
		// The stored primitive's tag must equal the full arc tag, type bits included, so a row
		// that matches the stripped tag but points at another primitive yields null.
		if (prim.getTag() != arcTag) {
			DeviceRenderHelper.debugPrint("arc missing for arc tag: " + arcTag);
			return null;
		}
		// For fixedSize, border checking is forced off and the shape is reduced to its bounds.
		if (fixedSize) {
			return GeomUtil.toBounds(prim.getShape(gridContext, offsetX, offsetY, false));
		}
		return prim.getShape(gridContext, offsetX, offsetY, checkBorders);
	}

	public final Point2D pointOfBel(int tileIndex, int siteTag, int belTag) {
		// Anchor of the BEL's bounds, placed by the renderer's anchor setting.
		return GeomUtil.getAnchorPoint(belRectOf(tileIndex, siteTag, belTag), gridContext.renderer.anchor);
	}

	public final Point2D pointOfPin(int tileIndex, int siteTag, int belTag, int pinTag) {
		shapeBuffer = belPinShape(tileIndex, siteTag, belTag, pinTag, false);
		if (shapeBuffer == null) {
			return null;
		}
		// A line pin uses the line overload of getAnchorPoint; any other pin shape uses the shape
		// overload.
		if (shapeBuffer instanceof Line2D) {
			return GeomUtil.getAnchorPoint((Line2D) shapeBuffer, gridContext.renderer.anchor);
		}
		return GeomUtil.getAnchorPoint(shapeBuffer, gridContext.renderer.anchor);
	}

	public final Line2D linePin(int tileIndex, int siteTag, int belTag, int pinTag) {
		return (Line2D) belPinShape(tileIndex, siteTag, belTag, pinTag, false);
	}

	public final Shape belPinShape(int tileIndex, int siteTag, int belTag, int pinTag, boolean fixedSize) {
		return selectionShapeOf(belPinCommand(tileIndex, siteTag, belTag, pinTag), fixedSize);
	}

	public final Rectangle belRectOf(int tileIndex, int siteTag, int belTag) {
		// Requests fixed size, which reduces the selection result to its bounds; the cast to
		// Rectangle depends on that.
		return (Rectangle) selectionShapeOf(belCommand(tileIndex, siteTag, belTag), true);
	}

	public final Point2D pointOfRoutePin(FedPin pin) {
		// Order of choices: a BEL pin with a side snaps the BEL's anchor onto that side of the BEL
		// rectangle; else BELs route to their pin or anchor when the display settings allow; then
		// sites, then tiles; null for anything else.
		if (pin.isBel() && pin.hasSide()) {
			Rectangle rect = belRectOf(pin.getTileIndex(), pin.getSiteTag(), pin.getBelTag());
			Point2D point = pointOfBel(pin.getTileIndex(), pin.getSiteTag(), pin.getBelTag());
			// Left and right move only x to the rectangle edge, bottom and top only y; e.g. a BEL
			// at (100,200) sized 40x20 with anchor (120,210) and side RIGHT gives (140,210).
			if (pin.getSide() == PinSide.BEL_OR_SITE_LEFT) {
				point.setLocation(rect.getX(), point.getY());
			} else if (pin.getSide() == PinSide.BEL_OR_SITE_RIGHT) {
				point.setLocation(rect.getX() + rect.getWidth(), point.getY());
			} else if (pin.getSide() == PinSide.BEL_OR_SITE_BOTTOM) {
				point.setLocation(point.getX(), rect.getY() + rect.getHeight());
			} else if (pin.getSide() == PinSide.BEL_OR_SITE_TOP) {
				point.setLocation(point.getX(), rect.getY());
			}
			return point;
		}
		if (pin.isBel() && view.displaySettings.routeToBels) {
			if (pin.hasPin() && view.displaySettings.routeToBelPins) {
				return pointOfPin(pin.getTileIndex(), pin.getSiteTag(), pin.getBelTag(), pin.getPinTag());
			}
			return pointOfBel(pin.getTileIndex(), pin.getSiteTag(), pin.getBelTag());
		}
		if (pin.isSite()) {
			return pointOfSite(pin.getTileIndex(), pin.getSiteTag());
		}
		if (pin.isTile()) {
			return pointForTile(pin.getTileIndex());
		}
		return null;
	}

	public final Shape belShape(int tileIndex, int siteTag, int belTag, boolean fixedSize) {
		return selectionShapeOf(belCommand(tileIndex, siteTag, belTag), fixedSize);
	}

	public final ArrayList<Shape> arcShapes(int tileIndex, int siteTag, int belTag) {
		// Returns the BEL selection's main shape followed by its extra shapes; belShapes uses it
		// for compound BELs.
		return selectionShapes(belCommand(tileIndex, siteTag, belTag));
	}

	public final Rectangle rectForChip(Chip chip) {
		// Linear search over the route state's chip triples; the first whose chip equals the
		// argument supplies the rectangle.
		for (Triple entry : deviceData.getChipRects()) {
			if (((Chip) entry.first()).equals(chip)) {
				return (Rectangle) entry.second();
			}
		}
		return null;
	}

	public final Rectangle rectForPortal(int slrTag) {
		// Uses selectionShape directly, so extra shapes are ignored and the main shape is cast as
		// it comes.
		return (Rectangle) selectionShape(slrCommand(slrTag));
	}

	public final Shape clockRegionShapeOf(ClockRegion region, boolean fixedSize) {
		// Linear search over the route state's clock region triples; fixedSize reduces the stored
		// shape to bounds.
		for (Triple entry : deviceData.getClockRegionShapes()) {
			if (((ClockRegion) entry.first()).equals(region)) {
				if (fixedSize) {
					return GeomUtil.toBounds((Shape) entry.second());
				}
				return (Shape) entry.second();
			}
		}
		return null;
	}

	public final Shape clockRegionShape(int clockRegionTag, boolean fixedSize) {
		if (fixedSize) {
			return GeomUtil.toBounds(selectionShape(clockRegionCommand(clockRegionTag)));
		}
		return selectionShape(clockRegionCommand(clockRegionTag));
	}

	public final Shape routeShapeOfNode(Node2 node) {
		// Appends the geometry of every route the route API reports for the node under the current
		// display settings; null when there are none, while routes without shapes still give an
		// empty path.
		List routes = view.routeApi.getNodeRoutes(node, view.displaySettings);
		if (CollectionUtils.isEmpty(routes)) {
			return null;
		}
		Path2D path = new Path2D.Double(1, routes.size());
		for (NodeRoute route : (List<NodeRoute>) routes) {
			Shape shape = RouteShapes.shapeOf(view.session, route.getGeometry(), false);
			if (shape != null) {
				path.append(shape, false);
			}
		}
		return path;
	}

	public final Shape connBoxPortShape(ConnboxPort port, boolean fixedSize) {
		return connBoxPortShapeAt(FedUtils.tileTag(port.getTile()), port.getConnectivityBox().getTag(),
				port.getTag(), fixedSize);
	}

	public final Shape connBoxPortShapeAt(int tileIndex, int connBoxTag, int portTag, boolean fixedSize) {
		return selectionShapeOf(connBoxPortCommand(tileIndex, connBoxTag, portTag), fixedSize);
	}

	public final Rectangle rectForConnBox(ConnectivityBox connBox) {
		return rectForConnBoxCell(FedUtils.tileTag(connBox.getTile()), connBox.getTag());
	}

	public final Rectangle rectForConnBoxCell(int tileIndex, int connBoxTag) {
		// Not requested as fixed size yet cast to Rectangle, so a connectivity box selection is
		// expected to resolve to a rectangle without extra shapes.
		return (Rectangle) selectionShapeOf(connBoxCommand(tileIndex, connBoxTag), false);
	}

	public final Shape routeShapeOfNodeB(Node2 node) {
		// Same as routeShapeOfNode but built from the node's links rather than its routes.
		List links = view.routeApi.getNodeLinks(node, view.displaySettings);
		if (CollectionUtils.isEmpty(links)) {
			return null;
		}
		Path2D path = new Path2D.Double(1, links.size());
		for (NodeLink link : (List<NodeLink>) links) {
			Shape shape = RouteShapes.shapeOf(view.session, link.getGeometry(), false);
			if (shape != null) {
				path.append(shape, false);
			}
		}
		return path;
	}

	public final ArrayList<Rectangle> ioBankRects(IOBank bank) {
		// ioBankShape leaves the bank's extra rectangles in shapeSpec, which is read here right
		// away before anything else can reuse it. The result is the main rectangle followed by
		// each extra one, or an empty list when the bank has no shape.
		boundsBuffer = (Rectangle) ioBankShape(FedUtils.ioBankTag(bank), false);
		if (boundsBuffer == null) {
			return new ArrayList<>();
		}
		ArrayList bankRects = new ArrayList<>(1);
		bankRects.add(boundsBuffer);
		if (shapeSpec.hasExtraShapes()) {
			for (int k = 0; k < shapeSpec.extraShapeCount; k++) {
				bankRects.add((Rectangle) shapeSpec.extraShapes[k]);
			}
		}
		return bankRects;
	}

	public final Shape ioBankShape(int bankTag, boolean fixedSize) {
		// Reads selectionShape directly, so without fixedSize only the main rectangle comes back;
		// with fixedSize the extra shapes are appended into one path instead of being reduced to
		// bounds.
		boundsBuffer = (Rectangle) selectionShape(ioBankCommand(bankTag));
		if (boundsBuffer == null) {
			return null;
		}
		if (!fixedSize) {
			return boundsBuffer;
		}
		Path2D shape = new Path2D.Double(boundsBuffer);
		if (shapeSpec.hasExtraShapes()) {
			for (int k = 0; k < shapeSpec.extraShapeCount; k++) {
				shape.append(shapeSpec.extraShapes[k], false);
			}
		}
		return shape;
	}

	public final Shape ioBankShapeOf(IOBank bank, boolean fixedSize) {
		// Linear search over the route state's IO bank triples; fixedSize reduces the stored shape
		// to bounds.
		for (Triple entry : deviceData.getIoBankShapes()) {
			if (((IOBank) entry.first()).equals(bank)) {
				if (fixedSize) {
					return GeomUtil.toBounds((Shape) entry.second());
				}
				return (Shape) entry.second();
			}
		}
		return null;
	}

	// Marker at the path vertex or segment midpoint closest to the centre of r
	public final Rectangle nearestRect(Rectangle r, Shape shape) {
		if (r == null || shape == null) {
			return null;
		}
		double centerX = r.getCenterX();
		double centerY = r.getCenterY();
		shapeBuffer = shape;
		int k = 0;
		Point2D.Double nearestPoint = new Point2D.Double();
		Point2D.Double last = new Point2D.Double();
		PathIterator iterator = shapeBuffer.getPathIterator(null);
		double[] coordinates = new double[6];
		while (!iterator.isDone()) {
			iterator.currentSegment(coordinates);
			// The first path point seeds the nearest point and the previous point; each later
			// point is compared, then the midpoint between it and the previous point. E.g. centre
			// (10,10) and path (0,0),(20,0),(20,20): (0,0) is at 14.1, (20,0) is not closer,
			// midpoint (10,0) at 10 wins, and (20,10) at the same distance does not replace it.
			if (k == 0) {
				nearestPoint = new Point2D.Double(coordinates[0], coordinates[1]);
				last = nearestPoint;
			} else {
				Point2D.Double point = new Point2D.Double(coordinates[0], coordinates[1]);
				if (point.distance(centerX, centerY) < nearestPoint.distance(centerX, centerY)) {
					nearestPoint = point;
				}
				double midX = (last.getX() + coordinates[0]) / 2.0;
				double midY = (last.getY() + coordinates[1]) / 2.0;
				Point2D.Double midPoint = new Point2D.Double(midX, midY);
				if (midPoint.distance(centerX, centerY) < nearestPoint.distance(centerX, centerY)) {
					nearestPoint = midPoint;
				}
				last = point;
			}
			k++;
			iterator.next();
		}
		// The marker is a path with a single moveTo at the nearest point, turned into bounds by
		// GeomUtil.toBounds.
		Path2D nearestPointShape = new Path2D.Double(1, 1);
		nearestPointShape.moveTo(nearestPoint.getX(), nearestPoint.getY());
		return GeomUtil.toBounds(nearestPointShape);
	}

	public final Rectangle netCenterRect(Node2 node) {
		// The centre comes from the bounds of the node's wires in visible tiles, but the search
		// below runs over every wire of the node, visible or not; null when no visible wire has a
		// shape.
		Rectangle r = (Rectangle) netShapeOf(node, true);
		if (r == null) {
			return null;
		}
		double centerX = r.getCenterX();
		double centerY = r.getCenterY();
		int k = 0;
		Point2D.Double nearestPoint = new Point2D.Double();
		for (NetSegment segment : node.getWires(view.device)) {
			shapeBuffer = netShapeWire(segment.getTileIndex(), segment.getWireTag(), false);
			if (shapeBuffer == null) {
				continue;
			}
			int l = 0;
			Point2D.Double last = new Point2D.Double();
			PathIterator graphicsIterator = shapeBuffer.getPathIterator(null);
			double[] coordinates = new double[6];
			while (!graphicsIterator.isDone()) {
				graphicsIterator.currentSegment(coordinates);
				// k counts points across all wires, so only the very first point seeds the
				// nearest; l restarts for each wire, so no midpoint is formed between the end of
				// one wire and the start of the next.
				if (k == 0) {
					nearestPoint = new Point2D.Double(coordinates[0], coordinates[1]);
				} else {
					Point2D.Double point = new Point2D.Double(coordinates[0], coordinates[1]);
					if (point.distance(centerX, centerY) < nearestPoint.distance(centerX, centerY)) {
						nearestPoint = point;
					}
				}
				if (l == 0) {
					last = new Point2D.Double(coordinates[0], coordinates[1]);
				} else {
					double midX = (last.getX() + coordinates[0]) / 2.0;
					double midY = (last.getY() + coordinates[1]) / 2.0;
					Point2D.Double midPoint = new Point2D.Double(midX, midY);
					if (midPoint.distance(centerX, centerY) < nearestPoint.distance(centerX, centerY)) {
						nearestPoint = midPoint;
					}
					last = new Point2D.Double(coordinates[0], coordinates[1]);
				}
				k++;
				l++;
				graphicsIterator.next();
			}
		}
		Path2D nearestShape = new Path2D.Double(1, 1);
		nearestShape.moveTo(nearestPoint.getX(), nearestPoint.getY());
		return GeomUtil.toBounds(nearestShape);
	}

	public final Shape netShapeOf(Node2 node, boolean fixedSize) {
		// Appends the shapes of the node's wires that lie in visible tiles; null when none
		// contributes, bounds when fixedSize.
		if (node == null) {
			return null;
		}
		List nodeSegments = node.getWires(view.device);
		Path2D shape = new Path2D.Double(1, nodeSegments.size());
		boolean hasShape = false;
		for (NetSegment segment : (List<NetSegment>) nodeSegments) {
			int tileIndex = segment.getTileIndex();
			Tile tile = FedUtils.tileFromTagInView(tileIndex, view);
			if (!view.isTileVisible(tile)) {
				continue;
			}
			shapeBuffer = netShapeWire(tileIndex, segment.getWireTag(), false);
			if (shapeBuffer == null) {
				continue;
			}
			hasShape = true;
			shape.append(shapeBuffer, false);
		}
		if (!hasShape) {
			return null;
		}
		if (fixedSize) {
			return GeomUtil.toBounds(shape);
		}
		return shape;
	}

	public final Shape polygonAt(int tileIndex, int wireTag) {
		// For a wire listed in the tile's multi-primitive table, joins the shapes of its listed
		// primitives, each fetched with border checking on; null when the wire is not listed with
		// primitives or has no macro entry.
		int[][] wires = view.getMultiPrimWires(tileIndex);
		if (wires == null) {
			return null;
		}
		for (int i = 0; i < wires.length; i++) {
			if (wireTag == wires[i][0] && wires[i].length >= 2) {
				Quadruple entry = view.getMacroEntry(tileIndex, wireTag);
				if (entry != null) {
					Shape2[] prims = ((Macro) entry.first()).shapes;
					Path2D shape = new Path2D.Double(1, wires[i].length);
					for (int j = 1; j < wires[i].length; j++) {
						shapeBuffer = prims[wires[i][j]].getShape(view.session, ((Integer) entry.second()).intValue(),
								((Integer) entry.third()).intValue(), true);
						shape.append(shapeBuffer, false);
					}
					return shape;
				}
			}
		}
		return null;
	}

	public final Rectangle junctionRect(PipJunction junction, boolean fixedSize) {
		// Starts from the junction's bounds. With fixedSize the rectangle grows to cover every arc
		// visible under the display settings, using each arc's fixed-size pinShape; without it the
		// bare junction bounds come back.
		boundsBuffer = (Rectangle) pipJunctionShapeOf(junction, true);
		if (boundsBuffer != null && fixedSize) {
			for (Arc arc : junction.getVisibleArcs(view.displaySettings)) {
				Rectangle arcRect = (Rectangle) pinShape(arc, true);
				if (arcRect != null) {
					boundsBuffer = boundsBuffer.union(arcRect);
				}
			}
			return boundsBuffer;
		}
		return boundsBuffer;
	}

	public final Shape pipJunctionShapeAt(int tileIndex, int switchBoxTag, int arcTag, boolean fixedSize) {
		return selectionShapeOf(pipJunctionCommand(tileIndex, switchBoxTag, arcTag), fixedSize);
	}

	public final Shape pipJunctionShapeOf(PipJunction junction, boolean fixedSize) {
		// Tries the junction's switch box tag, or 30 when it has none, then 286.
		int switchBoxTag = junction.getSwitchbox() != null ? junction.getSwitchbox().getTag() : 30;
		int tileIndex = FedUtils.tileTag(junction.getTile());
		shapeBuffer = pipJunctionShapeAt(tileIndex, switchBoxTag, junction.getTag(), fixedSize);
		if (shapeBuffer == null) {
			shapeBuffer = pipJunctionShapeAt(tileIndex, 286, junction.getTag(), fixedSize);
		}
		return shapeBuffer;
	}

	public final Point2D sitePointAt(int tileIndex, int siteTag, int pinTag) {
		return GeomUtil.getAnchorPoint(rectForSiteAt(tileIndex, siteTag), gridContext.renderer.anchor);
	}

	public final Shape belShapeOfNet(Bel bel, boolean fixedSize, boolean includeIntraNet) {
		// Simple BELs, and compound BELs without a shape list, go through belShapeWithNets;
		// compound ones start from the first shape of their BEL selection.
		if (!bel.isCompound() || !bel.hasShapeList()) {
			return belShapeWithNets(bel, fixedSize, includeIntraNet);
		}
		ArrayList shapes = belShapes(bel);
		if (shapes.isEmpty()) {
			return null;
		}
		shapeBuffer = (Shape) shapes.get(0);
		// fixedSize here decides whether BEL pins are added, not whether bounds are taken; with
		// includeIntraNet set, pins are added only while BEL pins are shown, and the result is
		// then a path.
		if (shapeBuffer == null || !fixedSize || (includeIntraNet && !view.displaySettings.showBelPins())) {
			return shapeBuffer;
		}
		ArrayList belPins = bel.getBelPins(view.device);
		Path2D shape = new Path2D.Double(shapeBuffer);
		for (BelPin belPin : (ArrayList<BelPin>) belPins) {
			shapeBuffer = belPinShape(FedUtils.tileTag(belPin.getTile()), view.getSiteTag(bel.getSite()),
					FedUtils.placeLocTag(bel), FedUtils.placeLocPinTag(belPin), false);
			if (shapeBuffer == null) {
				continue;
			}
			shape.append(shapeBuffer, false);
		}
		return shape;
	}

	public final Shape belPinShapeOf(BelPin belPin, boolean fixedSize) {
		return belPinShape(FedUtils.tileTag(belPin.getTile()), view.getSiteTag(belPin.getSite()),
				FedUtils.placeLocTag(belPin.getBel()), FedUtils.placeLocPinTag(belPin), fixedSize);
	}

	public final Rectangle belRect(Bel bel, boolean fixedSize) {
		// Takes the BEL's bounds and, with fixedSize, pads them by 25 on each side; e.g.
		// (100,200,40,20) becomes (75,175,90,70).
		boundsBuffer = (Rectangle) belShapeOf(bel, true);
		if (boundsBuffer == null || !fixedSize) {
			return boundsBuffer;
		}
		return new Rectangle(boundsBuffer.x - 25, boundsBuffer.y - 25, boundsBuffer.width + 50,
				boundsBuffer.height + 50);
	}

	public final Shape belShapeOf(Bel bel, boolean fixedSize) {
		return belShape(FedUtils.tileTag(bel.getTile()), view.getSiteTag(bel.getSite()), FedUtils.placeLocTag(bel),
				fixedSize);
	}

	public final Shape belShapeWithNets(Bel bel, boolean fixedSize, boolean includeIntraNet) {
		// The BEL shape is fetched without fixed size; fixedSize only decides whether the BEL's
		// pins are appended into one path with it.
		shapeBuffer = belShape(FedUtils.tileTag(bel.getTile()), view.getSiteTag(bel.getSite()),
				FedUtils.placeLocTag(bel), false);
		if (shapeBuffer == null || !fixedSize || (includeIntraNet && !view.displaySettings.showBelPins())) {
			return shapeBuffer;
		}
		ArrayList belPins = bel.getBelPins(view.device);
		Path2D shape = new Path2D.Double(shapeBuffer);
		for (BelPin belPin : (ArrayList<BelPin>) belPins) {
			shapeBuffer = belPinShape(FedUtils.tileTag(belPin.getTile()), view.getSiteTag(bel.getSite()),
					FedUtils.placeLocTag(bel), FedUtils.placeLocPinTag(belPin), false);
			if (shapeBuffer == null) {
				continue;
			}
			shape.append(shapeBuffer, false);
		}
		return shape;
	}

	public final ArrayList<Shape> belShapes(Bel bel) {
		return arcShapes(FedUtils.tileTag(bel.getTile()), view.getSiteTag(bel.getSite()),
				FedUtils.placeLocTag(bel));
	}

	public final Rectangle rectForSelectable(SelectableObject object) {
		// The cast relies on shapeForSelectable reducing the shape to bounds when fixedSize is
		// true.
		return (Rectangle) shapeForSelectable(object, true);
	}

	public final Pair<Shape, Shape> neighborShapes(PhysSpec spec, Arc arc) {
		// Returns the node's net shape and the arc's shape as a pair; either may be null when the
		// spec has no node or no arc is given, but a node whose net shape is missing makes the
		// whole result null.
		Shape netShape = null;
		Node2 node = spec.getNode();
		if (node != null) {
			netShape = netShapeOf(node, false);
			if (netShape == null) {
				if (AppEnvironment.isDebugEnabled() || AppEnvironment.isTraceEnabled()) {
					AppEnvironment.printLine("******************************************************************");
					AppEnvironment.printLine("ERROR: MISSING NEIGHBOR ROUTE SOLDER: '" + spec + "'");
					AppEnvironment.printLine("******************************************************************");
				}
				return null;
			}
		}
		Shape arcShape = arc != null ? pinShape(arc, false) : null;
		return new Pair<>(netShape, arcShape);
	}

	public final Shape neighborShape(PhysSpec spec, Arc arc, boolean fixedSize) {
		Path2D toReturn = null;
		Node2 node = spec.getNode();
		if (node != null) {
			// netShapeOf builds a new Path2D for each call without fixedSize, so the cast holds
			// and appending the arc below changes no shared shape.
			toReturn = (Path2D) netShapeOf(node, false);
			if (toReturn == null) {
				return null;
			}
		}
		if (arc == null) {
			if (fixedSize) {
				return GeomUtil.toBounds(toReturn);
			}
			return toReturn;
		}
		Shape arcShape = pinShape(arc, false);
		if (arcShape != null) {
			// With no node, the path is created only once the arc has a shape.
			if (toReturn == null) {
				toReturn = new Path2D.Double(1, 1);
			}
			toReturn.append(arcShape, false);
		}
		if (fixedSize) {
			return GeomUtil.toBounds(toReturn);
		}
		return toReturn;
	}

	public final Shape shapeForSelectable(SelectableObject object, boolean fixedSize) {
		// Generic route for any selectable: logs a debug notice, builds the query with commandFor
		// and resolves it the same way selectionShapeOf does.
		DeviceRenderHelper.debugPrint("This selectable should have a dedicated getShape function: " + object + " - "
				+ object.getTypeName());
		SelectionData selection = commandFor(object);
		if (selection == null) {
			return null;
		}
		shapeBuffer = selectionShape(selection);
		if (shapeBuffer == null) {
			return null;
		}
		if (selection.hasExtraShapes()) {
			if (fixedSize) {
				boundsBuffer = GeomUtil.toBounds(shapeBuffer);
				for (int k = 0; k < selection.extraShapeCount; k++) {
					boundsBuffer = boundsBuffer.union(GeomUtil.toBounds(selection.extraShapes[k]));
				}
				shapeBuffer = boundsBuffer;
			} else {
				Path2D shape = new Path2D.Double(shapeBuffer);
				for (int k = 0; k < selection.extraShapeCount; k++) {
					shape.append(selection.extraShapes[k], false);
				}
				shapeBuffer = shape;
			}
		}
		if (shapeBuffer != null && fixedSize) {
			shapeBuffer = GeomUtil.toBounds(shapeBuffer);
		}
		return shapeBuffer;
	}

	public final Shape selectionShape(SelectionData selection) {
		// Returns null once the view is disposed or the session has no fallback renderer. With
		// macro data loaded, queries with more than one path level, and plain tile queries, are
		// resolved against the macro of the tile's call entry; everything else goes to the
		// fallback renderer.
		if (!view.isDisposed() && gridContext.fallbackRenderer != null) {
			if (view.macroDataLoaded && (selection.path.size() > 1
					|| selection.getType() == ElementKind.ElementTypeKey.XGD_TILE)) {
				// path.get(0) is the tile tag with type bits; they are stripped to index the call
				// entries.
				int tileIndex = selection.path.get(0);
				CallEntry callEntry = deviceData.callEntries[FedUtils.stripTypeBits(tileIndex)];
				if (callEntry != null && gridContext.macros != null) {
					// The session's current tile, tile type and layer state are set before the
					// macro's top layer is asked for the shape.
					gridContext.selectTile(tileIndex);
					gridContext.selectTileType(tileIndex);
					int macroIndex = callEntry.getMacroIndex();
					gridContext.currentLayers = gridContext.macros[macroIndex].getLayerState();
					// The last argument is 0 for a tile-only query and 1 otherwise, since Math.min
					// caps path size minus one at 1; e.g. a path of size 3 gives 1.
					return gridContext.macros[macroIndex].layers[0].getSelectionShape(gridContext, gridContext.loader,
							selection, deviceData.originX + callEntry.getX(), deviceData.originY + callEntry.getY(),
							Math.min(1, selection.path.size() - 1));
				}
				// A tile without a call entry falls back to the fallback renderer.
				return gridContext.fallbackRenderer != null ? gridContext.fallbackRenderer.getShape(selection) : null;
			}
			return gridContext.fallbackRenderer.getShape(selection);
		}
		return null;
	}

	public final Shape selectionShapeOf(SelectionData selection, boolean fixedSize) {
		// Merges the selection's extra shapes into the result: a union of bounds when fixedSize,
		// otherwise one path with the main shape first. They are read from the same SelectionData,
		// so this runs straight after selectionShape and before any other command reuses
		// shapeSpec.
		shapeBuffer = selectionShape(selection);
		if (shapeBuffer == null) {
			return null;
		}
		if (selection.hasExtraShapes()) {
			if (fixedSize) {
				boundsBuffer = GeomUtil.toBounds(shapeBuffer);
				for (int k = 0; k < selection.extraShapeCount; k++) {
					boundsBuffer = boundsBuffer.union(GeomUtil.toBounds(selection.extraShapes[k]));
				}
				shapeBuffer = boundsBuffer;
			} else {
				Path2D shape = new Path2D.Double(shapeBuffer);
				for (int k = 0; k < selection.extraShapeCount; k++) {
					shape.append(selection.extraShapes[k], false);
				}
				shapeBuffer = shape;
			}
		}
		// Without extra shapes, fixedSize still reduces the main shape to bounds here.
		if (shapeBuffer != null && fixedSize) {
			shapeBuffer = GeomUtil.toBounds(shapeBuffer);
		}
		return shapeBuffer;
	}

	public final Shape routeNetShape(RouteResult routeData, boolean fixedSize) {
		// One line from centre to centre of the two tiles of each tile link; fixedSize is passed
		// on as the arrows flag of nodeChainShape.
		if (!FedUtils.hasTileLinks(routeData)) {
			return null;
		}
		return nodeChainShape(routeData.getTileLinks(), fixedSize);
	}

	public final Shape routeSegmentShape(RouteResult routeData, boolean fixedSize) {
		// Same as routeNetShape but from the tile links of the link route data.
		if (routeData.getLinkRouteData().getTileLinkCount() == 0) {
			return null;
		}
		return nodeChainShape(routeData.getLinkRouteData().getTileLinks(), fixedSize);
	}

	public final Shape routeWireShape(RouteResult routeData) {
		// Capacity comes from the route count; nodes, arcs and sites of the result are appended,
		// with no buses.
		if (routeData.getCounts().getRouteCount() == 0) {
			return null;
		}
		Path2D.Double shape = new Path2D.Double(1, routeData.getCounts().getRouteCount());
		return appendRouteShapes(routeData.getNodes(), routeData.getArcs(), routeData.getSites(), null, shape);
	}

	public final Shape routeBelShape(RouteResult routeData) {
		if (!FedUtils.hasPinRoutes(routeData)) {
			return null;
		}
		// Two path entries per pin route are reserved, matching the line and arrow that
		// appendPinShapes adds for each sink.
		Path2D.Double shape = new Path2D.Double(1, routeData.getCounts().getPinRouteCount() * 2);
		appendPinShapes(routeData.getPinRouteData().getPinGroups(), shape);
		return shape;
	}

	public final Shape routeSiteShape(RouteResult routeData) {
		if (!FedUtils.hasLinkRoutes(routeData)) {
			return null;
		}
		LinkRouteData segment = routeData.getLinkRouteData();
		// Link route data contributes both its pin-group lines and its nodes, arcs, sites and
		// buses.
		Path2D.Double shape = new Path2D.Double(1, routeData.getCounts().getLinkRouteCount() * 2);
		appendPinShapes(segment.getPinGroups(), shape);
		appendRouteShapes(segment.getNodes(), segment.getArcs(), segment.getSites(), segment.getBuses(), shape);
		return shape;
	}

	public final Shape routeShapeOfNets(Collection<Net> nets, Collection<Integer> netIds, boolean fixedSize) {
		RouteResult routeData = view.routeApi.getRouteDataForNetsFiltered(nets, netIds, view.displaySettings);
		if (routeData == null) {
			return null;
		}
		// Each line spec is expanded into segments by the display settings; the capacity assumes
		// about three segments per spec.
		Path2D shape = new Path2D.Double(1, routeData.getLineSpecCount() * 3);
		for (LineSpec lineSpec : routeData.getLineSpecs()) {
			for (Line2D segment : view.displaySettings.getLines(lineSpec)) {
				shape.append(segment, false);
			}
		}
		return fixedSize ? GeomUtil.toBounds(shape) : shape;
	}

	public final Shape netProxyShape(Collection<NetProxy> nets, Collection<Integer> netIds, boolean fixedSize) {
		long tickStart = DeviceRenderHelper.getDebugTime();
		RouteResult routeData;
		// With netIds the filtered query is used; without them fixedSize is passed to the route
		// API.
		if (netIds == null) {
			routeData = view.routeApi.getRouteDataForProxies(nets, fixedSize, view.displaySettings);
		} else {
			routeData = view.routeApi.getRouteDataForProxiesFiltered(nets, netIds, view.displaySettings);
		}
		if (routeData == null) {
			return null;
		}
		// total counts all route elements and decides between full geometry and per-tile markers.
		int total = FedUtils.totalCount(routeData, false);
		DeviceRenderHelper.debugPrintSlow("RouteApi::getRouteDataForNetProxes (#nets = " + nets.size() + "); #total = "
				+ total + "):", tickStart, 0.15F);
		// Large routes are drawn as one marker per tile instead of full geometry
		if (!fixedSize && total > 50000) {
			long markerStart = DeviceRenderHelper.getDebugTime();
			// Each tile holding a node or site gets a one-unit horizontal line at its top-left
			// corner, from (x,y) to (x+1,y).
			Collection tileTags = hashNetIds(routeData);
			if (tileTags.isEmpty()) {
				return null;
			}
			Path2D.Double shape = new Path2D.Double(1, tileTags.size());
			for (Integer tileTag : (Collection<Integer>) tileTags) {
				Rectangle tileArea = rectForTile(tileTag);
				if (tileArea != null) {
					gridContext.renderer.line.setLine(tileArea.x, tileArea.y, tileArea.x + 1, tileArea.y);
					gridContext.renderer.appendLine(shape);
				}
			}
			DeviceRenderHelper.debugPrintSlow("GUI.getShapeForNets: ", markerStart, 0.15F);
			return shape;
		}
		// When a bounds request gives no shape and no id filter is set, the route data is fetched
		// again with fixedSize false and measured again; filtered queries get no retry.
		shapeBuffer = routeShape(routeData, fixedSize);
		if (shapeBuffer == null && fixedSize && netIds == null) {
			RouteResult fallback = view.routeApi.getRouteDataForProxies(nets, false, view.displaySettings);
			if (fallback == null) {
				return null;
			}
			return routeShape(fallback, fixedSize);
		}
		return shapeBuffer;
	}

	public final Shape netShapes(Collection<Net> nets, Collection<Integer> netIds, boolean fixedSize) {
		long tickStart = DeviceRenderHelper.getDebugTime();
		RouteResult routeData;
		if (netIds == null) {
			// The nets are copied into a new ArrayList for the unfiltered query.
			routeData = view.routeApi.getRouteDataForNets(new ArrayList<Net>(nets), fixedSize, view.displaySettings);
		} else {
			routeData = view.routeApi.getRouteDataForNetsFiltered(nets, netIds, view.displaySettings);
		}
		if (routeData == null) {
			return null;
		}
		int total = FedUtils.totalCount(routeData, false);
		DeviceRenderHelper.debugPrintSlow(
				"RouteApi::getRouteDataForNets (#nets = " + nets.size() + "); #total = " + total + "):", tickStart,
				0.15F);
		// Above 50000 elements a shape that is not a bounds request becomes one marker per tile,
		// as in netProxyShape.
		if (!fixedSize && total > 50000) {
			long markerStart = DeviceRenderHelper.getDebugTime();
			Collection tileTags = hashNetIds(routeData);
			if (tileTags.isEmpty()) {
				return null;
			}
			Path2D.Double shape = new Path2D.Double(1, tileTags.size());
			Iterator iterator = tileTags.iterator();
			while (iterator.hasNext()) {
				boundsBuffer = rectForTile((Integer) iterator.next());
				if (boundsBuffer != null) {
					gridContext.renderer.line.setLine(boundsBuffer.x, boundsBuffer.y, boundsBuffer.x + 1,
							boundsBuffer.y);
					gridContext.renderer.appendLine(shape);
				}
			}
			DeviceRenderHelper.debugPrintSlow("GUI.getShapeForNets: ", markerStart, 0.15F);
			return shape;
		}
		shapeBuffer = routeShape(routeData, fixedSize);
		// Unfiltered bounds requests that give nothing are retried with full data, as in
		// netProxyShape.
		if (shapeBuffer == null && fixedSize && netIds == null) {
			RouteResult fallback = view.routeApi.getRouteDataForNets(new ArrayList<Net>(nets), false, view.displaySettings);
			if (fallback == null) {
				return null;
			}
			return routeShape(fallback, fixedSize);
		}
		return shapeBuffer;
	}

	public final Shape netSegmentShapes(Collection<ui.views.floorplan.NetSegment> segments, Collection<Integer> segmentIds,
			boolean fixedSize) {
		long tickStart = DeviceRenderHelper.getDebugTime();
		RouteResult routeData;
		if (segmentIds == null) {
			routeData = view.routeApi.getRouteDataForFloorplans(segments, fixedSize, view.displaySettings);
		} else {
			routeData = view.routeApi.getRouteDataForFloorplansFiltered(segments, segmentIds, view.displaySettings);
		}
		if (routeData == null) {
			return null;
		}
		DeviceRenderHelper.debugPrintSlow("RouteApi::getRouteDataForNetSegments: ", tickStart, 0.15F);
		// Above 50000 elements a non-bounds request becomes one marker per tile holding a node or
		// site.
		if (!fixedSize && FedUtils.totalCount(routeData, false) > 50000) {
			long markerStart = DeviceRenderHelper.getDebugTime();
			Collection tileTags = hashNetIds(routeData);
			if (tileTags.isEmpty()) {
				return null;
			}
			Path2D.Double shape = new Path2D.Double(1, tileTags.size());
			Iterator iterator = tileTags.iterator();
			while (iterator.hasNext()) {
				boundsBuffer = rectForTile((Integer) iterator.next());
				if (boundsBuffer != null) {
					gridContext.renderer.line.setLine(boundsBuffer.x, boundsBuffer.y, boundsBuffer.x + 1,
							boundsBuffer.y);
					gridContext.renderer.appendLine(shape);
				}
			}
			DeviceRenderHelper.debugPrintSlow("GUI.getShapeForNetSegments: ", markerStart, 0.15F);
			return shape;
		}
		shapeBuffer = routeShape(routeData, fixedSize);
		// The retry asks the route API with fixed size true again, unlike netProxyShape and
		// netShapes, which retry with false.
		if (shapeBuffer == null && fixedSize && segmentIds == null) {
			RouteResult fallback = view.routeApi.getRouteDataForFloorplans(segments, true, view.displaySettings);
			if (fallback == null) {
				return null;
			}
			return routeShape(fallback, true);
		}
		return shapeBuffer;
	}

	public final Shape pathShapes(Collection<TimingPath> paths, Collection<Integer> pathIds, boolean fixedSize) {
		long tickStart = DeviceRenderHelper.getDebugTime();
		RouteResult routeData;
		if (pathIds == null) {
			routeData = view.routeApi.getRouteDataForPaths(paths, fixedSize, view.displaySettings);
		} else {
			routeData = view.routeApi.getRouteDataForPathsFiltered(paths, pathIds, view.displaySettings);
		}
		if (routeData == null) {
			return null;
		}
		DeviceRenderHelper.debugPrintSlow("RouteApi::getRouteDataForPaths: ", tickStart, 0.15F);
		// Same per-tile marker branch as the net methods, for timing paths.
		if (!fixedSize && FedUtils.totalCount(routeData, false) > 50000) {
			long markerStart = DeviceRenderHelper.getDebugTime();
			Collection tileTags = hashNetIds(routeData);
			if (tileTags.isEmpty()) {
				return null;
			}
			Path2D.Double shape = new Path2D.Double(1, tileTags.size());
			Iterator iterator = tileTags.iterator();
			while (iterator.hasNext()) {
				boundsBuffer = rectForTile((Integer) iterator.next());
				if (boundsBuffer != null) {
					gridContext.renderer.line.setLine(boundsBuffer.x, boundsBuffer.y, boundsBuffer.x + 1,
							boundsBuffer.y);
					gridContext.renderer.appendLine(shape);
				}
			}
			DeviceRenderHelper.debugPrintSlow("GUI.getShapeForPaths: ", markerStart, 0.15F);
			return shape;
		}
		shapeBuffer = routeShape(routeData, fixedSize);
		// The retry repeats the unfiltered query with fixed size true, as netSegmentShapes does.
		if (shapeBuffer == null && fixedSize && pathIds == null) {
			RouteResult fallback = view.routeApi.getRouteDataForPaths(paths, true, view.displaySettings);
			if (fallback == null) {
				return null;
			}
			return routeShape(fallback, true);
		}
		return shapeBuffer;
	}

	// Splits the location rectangle into two bars sized by the primary and secondary counts
	public final void addPlaceShapes(SitePlacement locationRef, int thickness, Path2D shapeA, Path2D shapeB) {
		Rectangle rect = (Rectangle) view.getSiteShape(locationRef.getTileIndex(), locationRef.getSiteTag(), true);
		if (rect == null) {
			return;
		}
		int wA = locationRef.getPrimaryCount();
		int wB = locationRef.getSecondaryCount();
		int wTotal = wA + wB;
		// The square side grows with the square root of the count total relative to unitArea:
		// sqrt(width*height*total/unitArea), then capped by the rectangle's width and height. E.g.
		// a 100x100 site, counts 3 and 1 and unitArea 400 give sqrt(10000*4/400) = 10.
		int scaledH = (int) Math.sqrt((double) rect.width * rect.height * wTotal / view.displaySettings.unitArea);
		int scaledW = Math.min(rect.width, scaledH);
		int scaledHeight = Math.min(rect.height, scaledH);
		if (wA > 0 && shapeA != null) {
			// Bar A starts at the left of the centred square and takes its share of the side: with
			// side 10 and counts 3 and 1, 10*3/4 = 7.
			int currW = scaledW * wA / wTotal;
			// A positive thickness grows each bar by that many units on every side.
			if (thickness > 0) {
				gridContext.renderer.rect.setBounds(rect.x + (rect.width - scaledW) / 2 - thickness,
						rect.y + (rect.height - scaledW) / 2 - thickness, currW + 2 * thickness,
						scaledHeight + 2 * thickness);
			} else {
				gridContext.renderer.rect.setBounds(rect.x + (rect.width - scaledW) / 2,
						rect.y + (rect.height - scaledW) / 2, currW, scaledHeight);
			}
			gridContext.renderer.appendRect(shapeA);
		}
		if (wB > 0 && shapeB != null) {
			// Bar B is offset from the square's left edge by its own width currW; with side 10 and
			// counts 3 and 1 its width is 10*1/4 = 2.
			int currW = scaledW * wB / wTotal;
			if (thickness > 0) {
				gridContext.renderer.rect.setBounds(rect.x + (rect.width - scaledW) / 2 + currW - thickness,
						rect.y + (rect.height - scaledW) / 2 - thickness, currW + 2 * thickness,
						scaledHeight + 2 * thickness);
			} else {
				gridContext.renderer.rect.setBounds(rect.x + (rect.width - scaledW) / 2 + currW,
						rect.y + (rect.height - scaledW) / 2, currW, scaledHeight);
			}
			gridContext.renderer.appendRect(shapeB);
		}
	}

	public void addPlaceShapes(TilePlacement locationRef, int thickness, Path2D pathA, Path2D pathB) {
		// Same layout as the site overload, placed inside the tile rectangle.
		Rectangle rect = view.getTileRect(locationRef.getTileIndex());
		if (rect == null) {
			return;
		}
		int wA = locationRef.getPrimaryCount();
		int wB = locationRef.getSecondaryCount();
		int wTotal = wA + wB;
		// The area product is taken as a long here, where the site overload uses a double.
		int scaledH = (int) Math.sqrt((long) rect.width * rect.height * wTotal / view.displaySettings.unitArea);
		int scaledW = Math.min(rect.width, scaledH);
		int scaledHeight = Math.min(rect.height, scaledH);
		if (wA > 0 && pathA != null) {
			int currW = scaledW * wA / wTotal;
			if (thickness > 0) {
				gridContext.renderer.rect.setBounds(rect.x + (rect.width - scaledW) / 2 - thickness,
						rect.y + (rect.height - scaledW) / 2 - thickness, currW + 2 * thickness,
						scaledHeight + 2 * thickness);
			} else {
				gridContext.renderer.rect.setBounds(rect.x + (rect.width - scaledW) / 2,
						rect.y + (rect.height - scaledW) / 2, currW, scaledHeight);
			}
			gridContext.renderer.appendRect(pathA);
		}
		if (wB > 0 && pathB != null) {
			int currW = scaledW * wB / wTotal;
			if (thickness > 0) {
				gridContext.renderer.rect.setBounds(rect.x + (rect.width - scaledW) / 2 + currW - thickness,
						rect.y + (rect.height - scaledW) / 2 - thickness, currW + 2 * thickness,
						scaledHeight + 2 * thickness);
			} else {
				gridContext.renderer.rect.setBounds(rect.x + (rect.width - scaledW) / 2 + currW,
						rect.y + (rect.height - scaledW) / 2, currW, scaledHeight);
			}
			gridContext.renderer.appendRect(pathB);
		}
	}

	public final Shape routeShape(RouteResult routeData, boolean fixedSize) {
		long tickStart = DeviceRenderHelper.getDebugTime();
		// Clears the arc direction list so it collects only this route's arcs.
		deviceData.arcDirections.clear();
		// A bounds request uses the tile extrema when present, clipped to the view.
		if (fixedSize && routeData.hasTileExtrema()) {
			return tileExtremaRect(routeData.getTileExtrema(), true);
		}
		int total = FedUtils.totalCount(routeData, false);
		if (total == 0) {
			return null;
		}
		// Over 45000 elements a bounds request gives the whole device bounds instead of building
		// the path.
		if (fixedSize && total > 45000) {
			return view.getDeviceBounds();
		}
		// Capacity is capped at 50000 entries; pieces are appended in the order wires, pin-group
		// lines, link routes.
		Path2D shape = new Path2D.Double(1, Math.min(50000, total));
		shapeBuffer = routeWireShape(routeData);
		if (shapeBuffer != null) {
			shape.append(shapeBuffer, false);
		}
		shapeBuffer = routeBelShape(routeData);
		if (shapeBuffer != null) {
			shape.append(shapeBuffer, false);
		}
		shapeBuffer = routeSiteShape(routeData);
		if (shapeBuffer != null) {
			shape.append(shapeBuffer, false);
		}
		DeviceRenderHelper.debugPrintSlow("GUI.getShapeForRouteData: ", tickStart, 0.15F);
		if (fixedSize) {
			return GeomUtil.toBounds(shape);
		}
		return shape;
	}

	public final void addPlaceOutline(SitePlacement locationRef, int thickness, Path2D path) {
		Rectangle rect = (Rectangle) view.getSiteShape(locationRef.getTileIndex(), locationRef.getSiteTag(), true);
		if (rect == null) {
			return;
		}
		// Width is the outline count's share of primary plus secondary, which divides here; e.g.
		// side 10, outline 1 and total 4 give width 2.
		int wB = locationRef.getOutlineCount();
		int wTotal = locationRef.getPrimaryCount() + locationRef.getSecondaryCount();
		int scaledH = (int) Math.sqrt((double) rect.width * rect.height * wTotal / view.displaySettings.unitArea);
		int scaledW = Math.min(rect.width, scaledH);
		int scaledHeight = Math.min(rect.height, scaledH);
		int currW = scaledW * wB / wTotal;
		if (thickness > 0) {
			gridContext.renderer.rect.setBounds(rect.x + (rect.width - scaledW) / 2 + currW - thickness,
					rect.y + (rect.height - scaledW) / 2 - thickness, currW + 2 * thickness,
					scaledHeight + 2 * thickness);
		} else {
			// Without thickness, the outline is widened by outlineWidth in both width and height.
			gridContext.renderer.rect.setBounds(rect.x + (rect.width - scaledW) / 2,
					rect.y + (rect.height - scaledW) / 2, currW, scaledHeight);
			gridContext.renderer.rect.width = gridContext.renderer.rect.width
					+ view.displaySettings.outlineWidth;
			gridContext.renderer.rect.height = gridContext.renderer.rect.height
					+ view.displaySettings.outlineWidth;
		}
		gridContext.renderer.appendRect(path);
	}

	public void addPlaceOutline(TilePlacement locationRef, int thickness, Path2D path) {
		Rectangle rect = view.getTileRect(locationRef.getTileIndex());
		if (rect == null) {
			return;
		}
		// Same layout as the site overload, placed inside the tile rectangle.
		int wB = locationRef.getOutlineCount();
		int wTotal = locationRef.getPrimaryCount() + locationRef.getSecondaryCount();
		int scaledH = (int) Math.sqrt((double) rect.width * rect.height * wTotal / view.displaySettings.unitArea);
		int scaledW = Math.min(rect.width, scaledH);
		int scaledHeight = Math.min(rect.height, scaledH);
		int currW = scaledW * wB / wTotal;
		if (thickness > 0) {
			gridContext.renderer.rect.setBounds(rect.x + (rect.width - scaledW) / 2 + currW - thickness,
					rect.y + (rect.height - scaledW) / 2 - thickness, currW + 2 * thickness,
					scaledHeight + 2 * thickness);
		} else {
			gridContext.renderer.rect.setBounds(rect.x + (rect.width - scaledW) / 2,
					rect.y + (rect.height - scaledW) / 2, currW, scaledHeight);
			gridContext.renderer.rect.width = gridContext.renderer.rect.width
					+ view.displaySettings.outlineWidth;
			gridContext.renderer.rect.height = gridContext.renderer.rect.height
					+ view.displaySettings.outlineWidth;
		}
		gridContext.renderer.appendRect(path);
	}

	public final ArrayList<Shape> selectionShapes(SelectionData selection) {
		// An empty list rather than null when the selection has no shape; otherwise the main shape
		// followed by each extra shape.
		shapeBuffer = selectionShape(selection);
		if (shapeBuffer == null) {
			return new ArrayList<>();
		}
		ArrayList shapes = new ArrayList<>(selection.hasExtraShapes() ? selection.extraShapeCount + 1 : 1);
		shapes.add(shapeBuffer);
		if (selection.hasExtraShapes()) {
			for (int i = 0; i < selection.extraShapeCount; i++) {
				shapes.add(selection.extraShapes[i]);
			}
		}
		return shapes;
	}

	public final ArrayList<Pair<Line2D, NetProxy>> routeLineEntries(RouteResult routeData) {
		// Pairs each pin-group and bus line with the net proxy of its group or bus; null when
		// there are neither pin routes nor link routes.
		int pinRouteCount = routeData.getCounts().getPinRouteCount();
		int linkRouteCount = routeData.getCounts().getLinkRouteCount();
		if (pinRouteCount == 0 && linkRouteCount == 0) {
			return null;
		}
		ArrayList result = new ArrayList<>(pinRouteCount + linkRouteCount);
		if (pinRouteCount > 0) {
			PinRouteData pinRoutes = routeData.getPinRouteData();
			collectRouteLines(pinRoutes.getPinGroups(), pinRoutes.getSites(), pinRoutes.getBuses(), result);
		}
		if (routeData.getCounts().getLinkRouteCount() > 0) {
			collectRouteLines(routeData.getLinkRouteData().getPinGroups(), null,
					routeData.getLinkRouteData().getBuses(), result);
		}
		return result;
	}

	public final Point2D pointOfSite(int tileIndex, int siteTag) {
		// Null when the site has no rectangle; otherwise the anchor of the site rectangle.
		Rectangle rect = rectForSiteAt(tileIndex, siteTag);
		return rect == null ? null : GeomUtil.getAnchorPoint(rect, gridContext.renderer.anchor);
	}

	public final Shape siteShapeChecked(Site site, boolean fixedSize, boolean checkPinSetting) {
		// Pins are included only for fixedSize and, when checkPinSetting is set, only while site
		// pins are shown.
		if (fixedSize && (!checkPinSetting || view.displaySettings.showSitePins())) {
			return siteShapeOf(site, true);
		}
		return siteShapeOf(site, false);
	}

	public final Point2D pointOfSiteLine(int tileIndex, int siteTag, int pinTag) {
		// The site pin shape is cast to Line2D, so a site pin must resolve to a line or nothing.
		Line2D line = (Line2D) sitePinShapeAt(tileIndex, siteTag, pinTag, false);
		if (line == null) {
			return null;
		}
		return GeomUtil.getAnchorPoint(line, gridContext.renderer.anchor);
	}

	public final Line2D lineOfSite(int tileIndex, int siteTag, int pinTag) {
		return (Line2D) sitePinShapeAt(tileIndex, siteTag, pinTag, false);
	}

	public final Point2D routePointOf(FedBusPin pin) {
		// A site routes to its site pin's line anchor when the pin is known and routing to site
		// pins is on, else to the site anchor; a tile routes to the tile anchor; anything else
		// gives null.
		if (pin.isSite()) {
			if (pin.hasSitePin() && view.displaySettings.routeToSitePins) {
				return pointOfSiteLine(pin.getTileIndex(), pin.getSiteTag(), pin.getSitePinTag());
			}
			return pointOfSite(pin.getTileIndex(), pin.getSiteTag());
		}
		if (pin.isTile()) {
			return pointForTile(pin.getTileIndex());
		}
		return null;
	}

	public final Shape sitePinShapeAt(int tileIndex, int siteTag, int pinTag, boolean fixedSize) {
		// For fixedSize the pin's bounds are turned into a pin marker by GeomUtil.toPinMarker.
		if (fixedSize) {
			boundsBuffer = (Rectangle) selectionShapeOf(sitePinCommand(tileIndex, siteTag, pinTag), fixedSize);
			return boundsBuffer != null ? GeomUtil.toPinMarker(boundsBuffer) : null;
		}
		return selectionShapeOf(sitePinCommand(tileIndex, siteTag, pinTag), fixedSize);
	}

	public final Shape sitePinShapeOf(SitePin sitePin, boolean fixedSize) {
		return sitePinShapeAt(FedUtils.tileTag(sitePin.getTile()), view.getSiteTag(sitePin.getSite()),
				FedUtils.sitePinIndexTag(sitePin), fixedSize);
	}

	public final Rectangle rectForSiteAt(int tileIndex, int siteTag) {
		return (Rectangle) siteRectShape(tileIndex, siteTag, true);
	}

	public final Rectangle rectForSite(Site site) {
		// The site id packs the tile tag in its high int and the site tag in its low int.
		long siteId = view.getSiteId(site);
		boundsBuffer = rectForSiteAt(FedUtils.tagHighInt(siteId), FedUtils.tagLowInt(siteId));
		if (boundsBuffer == null && view.macroDataLoaded && !site.isVirtual()) {
			DeviceRenderHelper.debugPrint("shape missing for site: " + site + " (tile: " + site.getTile() + ")");
		}
		return boundsBuffer;
	}

	public final Rectangle siteRectPadded(Site site, boolean fixedSize) {
		boundsBuffer = rectForSite(site);
		if (boundsBuffer == null || !fixedSize || !view.displaySettings.routeToSitePins) {
			return boundsBuffer;
		}
		// Widens the site by 50 on both sides, only when routing to site pins; e.g. (100,0,60,40)
		// becomes (50,0,160,40).
		return new Rectangle(boundsBuffer.x - 50, boundsBuffer.y, boundsBuffer.width + 100, boundsBuffer.height);
	}

	public final ArrayList<Rectangle> rectsForSite(Site site) {
		boundsBuffer = rectForSite(site);
		// Without site pins shown the list holds only the site bounds, which may be null.
		if (!view.displaySettings.showSitePins()) {
			ArrayList rects = new ArrayList<>(1);
			rects.add(boundsBuffer);
			return rects;
		}
		List instances = view.getSiteInstances(Arrays.asList(new Site[] { site }));
		// Capacity assumes about 50 pins per instance; pins without a shape are skipped.
		ArrayList pinRects = new ArrayList<>(instances.size() * 50);
		pinRects.add(boundsBuffer);
		for (SiteInstance instance : (List<SiteInstance>) instances) {
			for (Integer pinTag : instance.getPinTags()) {
				int intValue = pinTag;
				boundsBuffer = (Rectangle) sitePinShapeAt(instance.getTileIndex(), instance.getSiteTag(), intValue,
						true);
				if (boundsBuffer == null) {
					continue;
				}
				pinRects.add(boundsBuffer);
			}
		}
		return pinRects;
	}

	public final Shape siteRectShape(int tileIndex, int siteTag, boolean fixedSize) {
		return selectionShapeOf(siteCommand(tileIndex, siteTag), fixedSize);
	}

	public final Shape siteShapeOf(Site site, boolean fixedSize) {
		long siteId = view.getSiteId(site);
		int tileIndex = FedUtils.tagHighInt(siteId);
		int siteTag = FedUtils.tagLowInt(siteId);
		// The base shape is fetched without fixed size; with fixedSize and site pins shown the
		// result is a path of the site plus every pin of its instances, not bounds.
		shapeBuffer = siteRectShape(tileIndex, siteTag, false);
		if (shapeBuffer == null) {
			if (view.macroDataLoaded && !site.isVirtual()) {
				DeviceRenderHelper.debugPrint("shape missing for site: " + site + " (tile: " + site.getTile() + ")");
			}
			return null;
		}
		if (fixedSize && view.displaySettings.showSitePins()) {
			Path2D shape = new Path2D.Double(shapeBuffer);
			for (SiteInstance instance : view.getSiteInstances(Arrays.asList(new Site[] { site }))) {
				Iterator pinIterator = instance.getPinTags().iterator();
				while (pinIterator.hasNext()) {
					// Pins are looked up with the site's own tile and site tag, while rectsForSite
					// uses each instance's tags.
					shapeBuffer = sitePinShapeAt(tileIndex, siteTag, ((Integer) pinIterator.next()).intValue(), false);
					if (shapeBuffer == null) {
						continue;
					}
					shape.append(shapeBuffer, false);
				}
			}
			return shape;
		}
		return shapeBuffer;
	}

	public final Shape siteTypeConnShape(int tileIndex, int siteTag, int connTag, boolean fixedSize) {
		return selectionShapeOf(siteTypeConnCommand(tileIndex, siteTag, connTag), fixedSize);
	}

	public final Shape siteTypeConnShapeOf(SiteTypeConnInstance connInstance, boolean fixedSize) {
		return siteTypeConnShape(FedUtils.tileTag(connInstance.getTile()), view.getSiteTag(connInstance.getSite()),
				FedUtils.siteConnTag(connInstance), fixedSize);
	}

	public final Shape siteTypeNetShape(SiteTypeNet net, boolean fixedSize) {
		// Joins the shapes of the net's connections, chosen with the unbonded style flag; null
		// when none has a shape, and the toBoundsShape form for fixedSize.
		int numConns = net.getConnCount();
		Path2D shapes = new Path2D.Double(1, numConns);
		boolean hasShape = false;
		for (int i = 0; i < numConns; i++) {
			SiteTypeConnInstance connItem = net.getConn(i, RouteStyles.isUnbonded());
			if (connItem != null) {
				shapeBuffer = siteTypeConnShapeOf(connItem, false);
				if (shapeBuffer != null) {
					shapes.append(shapeBuffer, false);
					hasShape = true;
				}
			}
		}
		shapeBuffer = hasShape ? shapes : null;
		if (shapeBuffer != null && fixedSize) {
			return GeomUtil.toBoundsShape(shapeBuffer);
		}
		return shapeBuffer;
	}

	public final Rectangle rectForSwitchBoxAt(int tileIndex, int switchBoxTag) {
		// Not requested as fixed size yet cast to Rectangle, so a switch box selection is expected
		// to resolve to a rectangle.
		return (Rectangle) selectionShapeOf(switchBoxCommand(tileIndex, switchBoxTag), false);
	}

	public final Rectangle rectForSwitchBox(Switchbox box) {
		return rectForSwitchBoxAt(FedUtils.tileTag(box.getTile()), box.getTag());
	}

	public final Point2D pointForTile(int tileIndex) {
		// The tile rectangle is looked up twice: once for the null check and once for the anchor.
		return rectForTile(tileIndex) == null ? null
				: GeomUtil.getAnchorPoint(rectForTile(tileIndex), gridContext.renderer.anchor);
	}

	public final Point2D tileCenter(Tile tile) {
		return GeomUtil.getCenter(tileRectOf(tile));
	}

	public final Point tileOrigin(Tile tile) {
		Rectangle r = tileRectOf(tile);
		// Origin of the tile rectangle truncated to int; null when the tile has no rectangle.
		return r == null ? null : new Point((int) r.getX(), (int) r.getY());
	}

	public final Rectangle rectForTile(int tileIndex) {
		// Not requested as fixed size yet cast to Rectangle, so a tile selection is expected to
		// resolve to a rectangle.
		return (Rectangle) selectionShapeOf(tileCommand(tileIndex), false);
	}

	public final Rectangle tileRectOf(Tile tile) {
		boundsBuffer = rectForTile(FedUtils.tileTag(tile));
		return boundsBuffer;
	}

	public final Quadruple<Macro, Integer, Integer, Layer> macroEntryAt(int tileIndex, int arcTag) {
		// Same descent as searchLinesFor, but returns the switch box macro with its device x and y
		// offsets and a layer.
		int tileType = FedUtils.getTileTypeIndex(tileIndex, view.tileTypes);
		int[][] arcIntervals = view.getSearchHelperIntervals(tileType);
		if (arcIntervals == null) {
			DeviceRenderHelper.debugPrint("searchHelperIntervals missing for tile type index: " + tileType);
			return null;
		}
		int tag = FedUtils.stripTypeBits(arcTag);
		int[] intervals = FedUtils.findRange(arcIntervals, tag);
		if (intervals == null) {
			return null;
		}
		CallEntry callEntry = deviceData.callEntries[FedUtils.stripTypeBits(tileIndex)];
		if (callEntry == null) {
			return null;
		}
		int offsetX = deviceData.originX + callEntry.getX();
		int offsetY = deviceData.originY + callEntry.getY();
		int macroIndex = callEntry.getMacroIndex();
		Cell cell = gridContext.macros[macroIndex].layers[0];
		Layer layer = null;
		int length = intervals.length;
		for (int i = 3; i < length; i += 2) {
			int code = intervals[i];
			int elementTag = intervals[i + 1];
			if (code == 15) {
				for (int j = 0; j < cell.layers.length; j++) {
					// layer is assigned on every candidate, so when no layer id matches it holds
					// the last layer of the cell rather than a matching one.
					layer = cell.layers[j];
					if (layer.getId() == elementTag) {
						cell = layer;
						break;
					}
				}
			}
		}
		int arcIndex = Math.abs(tag - intervals[0] + intervals[2]);
		// The call index is bounds-checked here; past the end the result is null.
		if (arcIndex >= cell.calls.length) {
			return null;
		}
		CallEntry entry = cell.calls[arcIndex];
		int switchBoxOffsetX = offsetX + entry.getX();
		int switchBoxOffsetY = offsetY + entry.getY();
		Macro switchBox = gridContext.macros[entry.getMacroIndex()];
		return new Quadruple<>(switchBox, Integer.valueOf(switchBoxOffsetX), Integer.valueOf(switchBoxOffsetY),
				layer);
	}

	public final Rectangle siteTypeNetRect(SiteTypeNet net) {
		// Marker at the point of the connection shapes closest to the centre of their bounds;
		// siteTypeNetShape is computed twice for this.
		return nearestRect((Rectangle) siteTypeNetShape(net, true), siteTypeNetShape(net, false));
	}

	public final Rectangle wireRect(Wire wire) {
		// Marker at the point of the wire's shape closest to the centre of its bounds.
		return nearestRect((Rectangle) netShapeWireOf(wire, true), netShapeWireOf(wire, false));
	}

	private final Shape netShapeAt(int tileIndex, int tileType, int wireTag, boolean fixedSize) {
		// Multi-primitive wires are drawn by polygonAt; all others by macroShapeAt, which needs
		// macro data.
		if (view.isMultiPrimWire(tileIndex, wireTag)) {
			shapeBuffer = polygonAt(tileIndex, wireTag);
			if (shapeBuffer == null) {
				return null;
			}
			if (fixedSize) {
				return GeomUtil.toBounds(shapeBuffer);
			}
			return shapeBuffer;
		}
		return macroShapeAt(tileIndex, tileType, wireTag, fixedSize, true);
	}

	public final Shape netShapeWire(int tileIndex, int wireTag, boolean fixedSize) {
		return netShapeAt(tileIndex, FedUtils.getTileTypeIndex(tileIndex, view.tileTypes), wireTag, fixedSize);
	}

	public final Shape netShapeWireOf(Wire wire, boolean fixedSize) {
		return netShapeWire(FedUtils.tileTag(wire.getTile()), FedUtils.wireTag(wire), fixedSize);
	}

	public final ArrayList<Shape> wireShapesFor(int tileIndex, int[] wireTags) {
		// One entry per wire tag, in order; entries may be null where a wire has no shape, so
		// positions match the input.
		ArrayList shapes = new ArrayList<>(wireTags.length);
		if (view.isMacroMode()) {
			int tileType = FedUtils.getTileTypeIndex(tileIndex, view.tileTypes);
			for (int wireTag : wireTags) {
				shapes.add(macroShapeAt(tileIndex, tileType, wireTag, false, true));
			}
		} else {
			for (int wireTag : wireTags) {
				shapes.add(selectionShapeOf(wireCommand(tileIndex, wireTag), false));
			}
		}
		return shapes;
	}

	public final Shape macroShapeAt(int tileIndex, int tileType, int wireTag, boolean fixedSize,
			boolean checkBorders) {
		// Returns null unless macro data is loaded and the view is not disposed.
		if (view.macroDataLoaded && !view.isDisposed()) {
			int[][] arcIntervals = view.getSearchHelperIntervals(tileType);
			if (arcIntervals == null) {
				DeviceRenderHelper.debugPrint("searchHelperIntervals missing for tile type index: " + tileType);
				return null;
			}
			int tag = FedUtils.stripTypeBits(wireTag);
			int[] intervals = FedUtils.findRange(arcIntervals, tag);
			if (intervals == null) {
				return null;
			}
			CallEntry callEntry = deviceData.getCallEntry(tileIndex);
			if (callEntry == null) {
				return null;
			}
			int offsetX = deviceData.originX + callEntry.getX();
			int offsetY = deviceData.originY + callEntry.getY();
			int macroIndex = callEntry.getMacroIndex();
			Cell cell = gridContext.macros[macroIndex].layers[0];
			// A top layer without sublayers yields null.
			if (cell.layers == null) {
				return null;
			}
			int length = intervals.length;
			for (int i = 3; i < length; i += 2) {
				int code = intervals[i];
				int elementTag = intervals[i + 1];
				if (code == 15) {
					for (int j = 0; j < cell.layers.length; j++) {
						Layer layer = cell.layers[j];
						if (layer.getId() == elementTag) {
							cell = layer;
							break;
						}
					}
				}
			}
			int arcIndex = Math.abs(tag - intervals[0] + intervals[2]);
			if (arcIndex >= cell.calls.length) {
				return null;
			}
			CallEntry entry = cell.calls[arcIndex];
			int switchBoxOffsetX = offsetX + entry.getX();
			int switchBoxOffsetY = offsetY + entry.getY();
			Macro switchBox = gridContext.macros[entry.getMacroIndex()];
			gridContext.currentMacro = switchBox;
			// The switch box macro is drawn whole (primitive index -1); fixedSize reduces it to
			// bounds with border checking off.
			if (fixedSize) {
				return GeomUtil.toBounds(switchBox.getShape(gridContext, -1, switchBoxOffsetX, switchBoxOffsetY, false));
			}
			return switchBox.getShape(gridContext, -1, switchBoxOffsetX, switchBoxOffsetY, checkBorders);
		}
		return null;
	}

	public final boolean selectionIntersects(SelectionData selection, Rectangle area) {
		// Same routing as selectionShape, but tests intersection directly; the renderer's clip
		// rectangle is set to the area before the macro test.
		if (view.macroDataLoaded
				&& (selection.path.size() > 1 || selection.getType() == ElementKind.ElementTypeKey.XGD_TILE)) {
			int tileIndex = selection.path.get(0);
			CallEntry callEntry = deviceData.callEntries[FedUtils.stripTypeBits(tileIndex)];
			if (callEntry == null) {
				return gridContext.fallbackRenderer.intersects(selection, area);
			}
			gridContext.selectTile(tileIndex);
			gridContext.selectTileType(tileIndex);
			int macroIndex = callEntry.getMacroIndex();
			gridContext.currentLayers = gridContext.macros[macroIndex].getLayerState();
			gridContext.renderer.clipRect.setRect(area);
			return gridContext.macros[macroIndex].layers[0].intersectsSelection(gridContext, gridContext.loader,
					selection, deviceData.originX + callEntry.getX(), deviceData.originY + callEntry.getY(),
					Math.min(1, selection.path.size() - 1));
		}
		return gridContext.fallbackRenderer.intersects(selection, area);
	}

	public final boolean pinIntersects(Arc arc, Rectangle area) {
		int tileIndex = FedUtils.tileTag(arc.getTile());
		return arcIntersects(tileIndex, FedUtils.getTileTypeIndex(tileIndex, view.tileTypes), FedUtils.arcTag(arc),
				area);
	}

	public final boolean arcIntersects(int tileIndex, int tileType, int arcTag, Rectangle area) {
		// Same descent as macroShape, ending in the primitive's own intersection test; each failed
		// step returns false instead of null.
		int[][] arcIntervals = view.getArcIntervals(tileType);
		if (arcIntervals == null) {
			return false;
		}
		int tag = FedUtils.stripTypeBits(arcTag);
		int[] intervals = FedUtils.findRange(arcIntervals, tag);
		if (intervals == null) {
			return false;
		}
		CallEntry callEntry = deviceData.getCallEntry(tileIndex);
		if (callEntry == null) {
			return false;
		}
		int offsetX = deviceData.originX + callEntry.getX();
		int offsetY = deviceData.originY + callEntry.getY();
		int macroIndex = callEntry.getMacroIndex();
		Cell cell = gridContext.macros[macroIndex].layers[0];
		if (cell.layers == null) {
			return false;
		}
		int length = intervals.length;
		for (int i = 3; i < length; i += 2) {
			int code = intervals[i];
			int elementTag = intervals[i + 1];
			if (code == 12) {
				for (int j = 0; j < cell.calls.length; j++) {
					CallEntry entry = cell.calls[j];
					if (entry.getTag() == elementTag) {
						cell = gridContext.macros[entry.getMacroIndex()];
						offsetX += entry.getX();
						offsetY += entry.getY();
						break;
					}
				}
			} else if (code == 15) {
				for (int j = 0; j < cell.layers.length; j++) {
					Layer layer = cell.layers[j];
					if (layer.getId() == elementTag) {
						cell = layer;
						break;
					}
				}
			}
		}
		int primIndex = tag - intervals[0] + intervals[2];
		if (cell.shapes.length <= primIndex) {
			DeviceRenderHelper.debugPrint("prim location index out of bounds for arc tag: " + arcTag);
			return false;
		}
		Shape2 prim = cell.shapes[primIndex];
		if (prim.getTag() != arcTag) {
			DeviceRenderHelper.debugPrint("arc missing for arc tag: " + arcTag);
			return false;
		}
		return prim.intersects(gridContext, offsetX, offsetY, area);
	}

	public final boolean netIntersects(Node2 node, Rectangle area) {
		// True as soon as any wire segment of the node crosses the area.
		for (NetSegment segment : node.getWires(view.device)) {
			if (netSegmentIntersects(segment.getTileIndex(),
					FedUtils.getTileTypeIndex(segment.getTileIndex(), view.tileTypes), segment.getWireTag(), area)) {
				return true;
			}
		}
		return false;
	}

	public final boolean siteIntersects(int tileIndex, int siteTag, Rectangle area) {
		// Any exception from the lookup is reported as no intersection.
		try {
			return selectionIntersects(siteCommand(tileIndex, siteTag), area);
		} catch (Exception e) {
			return false;
		}
	}

	public final boolean siteIntersectsObj(Site site, Rectangle area) {
		long siteId = view.getSiteId(site);
		return siteIntersects(FedUtils.tagHighInt(siteId), FedUtils.tagLowInt(siteId), area);
	}

	public final boolean siteTypeConnIntersects(int tileIndex, int siteTag, int connTag, Rectangle area) {
		return selectionIntersects(siteTypeConnCommand(tileIndex, siteTag, connTag), area);
	}

	public final boolean netSegmentIntersects(int tileIndex, int tileType, int wireTag, Rectangle area) {
		// Multi-primitive wires are tested through their joined polygon shape.
		if (view.isMultiPrimWire(tileIndex, wireTag)) {
			shapeBuffer = polygonAt(tileIndex, wireTag);
			return shapeBuffer != null && shapeBuffer.intersects(area);
		}
		int[][] arcIntervals = view.getSearchHelperIntervals(tileType);
		if (arcIntervals == null) {
			DeviceRenderHelper.debugPrint("searchHelperIntervals missing for tile type index: " + tileType);
			return false;
		}
		int tag = FedUtils.stripTypeBits(wireTag);
		int[] intervals = FedUtils.findRange(arcIntervals, tag);
		if (intervals == null) {
			return false;
		}
		CallEntry callEntry = deviceData.callEntries[FedUtils.stripTypeBits(tileIndex)];
		if (callEntry == null) {
			return false;
		}
		int offsetX = deviceData.originX + callEntry.getX();
		int offsetY = deviceData.originY + callEntry.getY();
		int macroIndex = callEntry.getMacroIndex();
		Cell cell = gridContext.macros[macroIndex].layers[0];
		int length = intervals.length;
		for (int i = 3; i < length; i += 2) {
			int code = intervals[i];
			int elementTag = intervals[i + 1];
			if (code == 15) {
				for (int j = 0; j < cell.layers.length; j++) {
					Layer layer = cell.layers[j];
					if (layer.getId() == elementTag) {
						cell = layer;
						break;
					}
				}
			}
		}
		int arcIndex = Math.abs(tag - intervals[0] + intervals[2]);
		CallEntry entry = cell.calls[arcIndex];
		int switchBoxOffsetX = offsetX + entry.getX();
		int switchBoxOffsetY = offsetY + entry.getY();
		Macro switchBox = gridContext.macros[entry.getMacroIndex()];
		gridContext.currentMacro = switchBox;
		// Only the first primitive of the switch box macro takes part in the test.
		return switchBox.shapes[0].intersects(gridContext, switchBoxOffsetX, switchBoxOffsetY, area);
	}

	public final boolean wireIntersects(Wire wire, Rectangle area) {
		int tileIndex = FedUtils.tileTag(wire.getTile());
		return netSegmentIntersects(tileIndex, FedUtils.getTileTypeIndex(tileIndex, view.tileTypes),
				FedUtils.wireTag(wire), area);
	}

	private boolean hasStartPoint(FedPin pin) {
		// A pin-group endpoint is the pin's anchor when it has a pin tag, otherwise a point on its
		// BEL from routeNodePoint; on success it is stored in lineX1/lineY1, truncated to int.
		if (pin.hasPin()) {
			pointBuffer = pointOfPin(pin.getTileIndex(), pin.getSiteTag(), pin.getBelTag(), pin.getPinTag());
		} else {
			pointBuffer = routeNodePoint(pin);
		}
		if (pointBuffer == null) {
			return false;
		}
		lineX1 = (int) pointBuffer.getX();
		lineY1 = (int) pointBuffer.getY();
		return true;
	}

	private boolean hasEndPoint(FedPin pin) {
		// Same resolution as hasStartPoint, storing into lineX2/lineY2; false leaves the previous
		// end in place.
		if (pin.hasPin()) {
			pointBuffer = pointOfPin(pin.getTileIndex(), pin.getSiteTag(), pin.getBelTag(), pin.getPinTag());
		} else {
			pointBuffer = routeNodePoint(pin);
		}
		if (pointBuffer == null) {
			return false;
		}
		lineX2 = (int) pointBuffer.getX();
		lineY2 = (int) pointBuffer.getY();
		return true;
	}

	private Point2D routeNodePoint(FedPin pin) {
		// Starts at the centre of the BEL's bounds, not its anchor, and moves onto the requested
		// side; e.g. bounds (0,0,10,6) with side TOP give (5,0).
		boundsBuffer = (Rectangle) belShape(pin.getTileIndex(), pin.getSiteTag(), pin.getBelTag(), true);
		if (boundsBuffer == null) {
			return null;
		}
		Point2D point = new Point2D.Double(boundsBuffer.getCenterX(), boundsBuffer.getCenterY());
		if (pin.hasSide()) {
			if (pin.getSide() == PinSide.BEL_OR_SITE_LEFT) {
				point.setLocation(boundsBuffer.getX(), point.getY());
			} else if (pin.getSide() == PinSide.BEL_OR_SITE_RIGHT) {
				point.setLocation(boundsBuffer.getX() + boundsBuffer.getWidth(), point.getY());
			} else if (pin.getSide() == PinSide.BEL_OR_SITE_BOTTOM) {
				point.setLocation(point.getX(), boundsBuffer.getY() + boundsBuffer.getHeight());
			} else if (pin.getSide() == PinSide.BEL_OR_SITE_TOP) {
				point.setLocation(point.getX(), boundsBuffer.getY());
			}
		}
		return point;
	}

	private Shape nodeChainShape(List<TileLink> links, boolean withArrows) {
		// Two entries per link are reserved when arrows are drawn.
		Path2D shape = new Path2D.Double(1, withArrows ? links.size() * 2 : links.size());
		for (TileLink link : links) {
			// A link is skipped when either tile has no rectangle; the line coordinate fields are
			// overwritten on the way.
			boundsBuffer = rectForTile(link.getFromTile());
			if (boundsBuffer == null) {
				continue;
			}
			lineX1 = (int) boundsBuffer.getCenterX();
			lineY1 = (int) boundsBuffer.getCenterY();
			boundsBuffer = rectForTile(link.getToTile());
			if (boundsBuffer == null) {
				continue;
			}
			lineX2 = (int) boundsBuffer.getCenterX();
			lineY2 = (int) boundsBuffer.getCenterY();
			gridContext.renderer.line.setLine(lineX1, lineY1, lineX2, lineY2);
			gridContext.renderer.appendLine(shape);
			if (withArrows) {
				// The arrow is built from the renderer's shared line, so it is computed right
				// after setLine and before that line is reused.
				Shape arrow = GeomUtil.getArrow(gridContext.renderer.line, view.displaySettings.getArrowSize());
				if (arrow != null) {
					shape.append(arrow, false);
				}
			}
		}
		return shape;
	}

	private Shape appendRouteShapes(List<FedNode> nodes, List<FedArc> arcs, List<FedSite> sites, List<FedBus> buses,
			Path2D shape) {
		if (nodes != null) {
			for (FedNode node : nodes) {
				if (node.hasGeometry()) {
					Route route = node.getGeometry();
					// Absolute routes are appended as they are; relative ones are offset by the
					// tile's call entry plus the drawing origin.
					if (route.isAbsolute()) {
						shape.append(RouteShapes.shapeOf(gridContext, route, false), false);
						continue;
					}
					CallEntry entry = deviceData.getCallEntry(node.getTileIndex());
					shape.append(RouteShapes.shapeOf(gridContext, route, entry.getX() + deviceData.originX,
							entry.getY() + deviceData.originY, false), false);
				}
			}
		}
		if (arcs != null) {
			for (FedArc arc : arcs) {
				// In macro mode, border checking follows the arc-direction setting; outside macro
				// mode only switch box 30 is tried, without the 286 fallback that findElementAt
				// uses.
				if (view.isMacroMode()) {
					shapeBuffer = macroShape(arc.getTileIndex(), arc.getTileType(), arc.getArcTag(), false,
							view.displaySettings.trackArcDirections);
				} else {
					shapeBuffer = arcShape(arc.getTileIndex(), 30, arc.getArcTag(), false);
				}
				if (shapeBuffer != null) {
					shape.append(shapeBuffer, false);
					// Polygon arcs are not recorded in the direction list; other shapes are paired
					// with the arc's forward flag.
					if (view.displaySettings.trackArcDirections && !(shapeBuffer instanceof Polygon)) {
						deviceData.arcDirections.add(new Pair(shapeBuffer, Boolean.valueOf(arc.isForward())));
					}
				}
			}
		}
		if (sites != null) {
			for (FedSite site : sites) {
				for (Integer connTag : site.getConnTags()) {
					shapeBuffer = siteTypeConnShape(site.getTileIndex(), site.getSiteTag(), connTag.intValue(), false);
					if (shapeBuffer != null) {
						shape.append(shapeBuffer, false);
					}
				}
				for (FedPin pin : site.getBelPins()) {
					if (pin.hasPin()) {
						shapeBuffer = belPinShape(site.getTileIndex(), site.getSiteTag(), pin.getBelTag(),
								pin.getPinTag(), false);
						if (shapeBuffer != null) {
							shape.append(shapeBuffer, false);
						}
						continue;
					}
					shapeBuffer = belShape(site.getTileIndex(), site.getSiteTag(), pin.getBelTag(), false);
					if (shapeBuffer != null) {
						shape.append(shapeBuffer, false);
					}
				}
				for (Integer pinTag : site.getSitePinTags()) {
					shapeBuffer = sitePinShapeAt(site.getTileIndex(), site.getSiteTag(), pinTag.intValue(), false);
					if (shapeBuffer != null) {
						shape.append(shapeBuffer, false);
					}
				}
				for (FedSpecialPin specialPin : site.getSpecialPins()) {
					shapeBuffer = belPinShape(site.getTileIndex(), site.getSiteTag(), specialPin.getBelTag(),
							specialPin.getPinTag(), false);
					// The tail is fetched before the head is classified; head and tail are
					// appended, followed by the connector from polygon vertex 2 or head-line end
					// to the tail start.
					tailLine = (Line2D) belPinShape(site.getTileIndex(), site.getSiteTag(), specialPin.getBelTag(),
							specialPin.getTailPinTag(), false);
					if (shapeBuffer != null) {
						if (shapeBuffer instanceof Polygon) {
							pinPolygon = (Polygon) shapeBuffer;
							pinLine = null;
						} else {
							pinLine = (Line2D) shapeBuffer;
							pinPolygon = null;
						}
					} else {
						pinLine = null;
						pinPolygon = null;
					}
					if (pinPolygon != null) {
						shape.append(pinPolygon, false);
					} else if (pinLine != null) {
						shape.append(pinLine, false);
					}
					if (tailLine != null) {
						shape.append(tailLine, false);
					}
					if (tailLine != null) {
						if (pinPolygon != null) {
							gridContext.renderer.line.setLine(pinPolygon.xpoints[2], pinPolygon.ypoints[2],
									tailLine.getX1(), tailLine.getY1());
							// Path2D.append reads the shared line's segments at once, so its
							// current coordinates are copied into the path before the line is
							// reused.
							shape.append(gridContext.renderer.line, false);
							continue;
						}
						if (pinLine != null) {
							gridContext.renderer.line.setLine(pinLine.getX2(), pinLine.getY2(), tailLine.getX1(),
									tailLine.getY1());
							shape.append(gridContext.renderer.line, false);
						}
					}
				}
			}
		}
		// Buses add plain source-to-sink lines without arrows.
		if (buses != null) {
			for (FedBus bus : buses) {
				pointBuffer = routePointOf(bus.getSource());
				if (pointBuffer == null) {
					continue;
				}
				lineX1 = (int) pointBuffer.getX();
				lineY1 = (int) pointBuffer.getY();
				Iterator iterator = bus.getSinks().iterator();
				while (iterator.hasNext()) {
					pointBuffer = routePointOf((FedBusPin) iterator.next());
					if (pointBuffer == null) {
						continue;
					}
					lineX2 = (int) pointBuffer.getX();
					lineY2 = (int) pointBuffer.getY();
					tempLine = new Line2D.Double(lineX1, lineY1, lineX2, lineY2);
					shape.append(tempLine, false);
				}
			}
		}
		return shape;
	}

	private Shape appendPinShapes(List<FedPinGroup> groups, Path2D shape) {
		// Each sink gives a source-to-sink line and an arrow sized by the display settings; a
		// group whose source has no point is skipped whole.
		for (FedPinGroup group : groups) {
			if (!hasStartPoint(group.getSource())) {
				continue;
			}
			for (FedPin pin : group.getSinks()) {
				if (!hasEndPoint(pin)) {
					continue;
				}
				gridContext.renderer.line.setLine(lineX1, lineY1, lineX2, lineY2);
				gridContext.renderer.appendLine(shape);
				Shape arrow = GeomUtil.getArrow(gridContext.renderer.line, view.displaySettings.getArrowSize());
				if (arrow != null) {
					shape.append(arrow, false);
				}
			}
		}
		return shape;
	}

	private final ArrayList<Pair<Line2D, NetProxy>> collectRouteLines(List<FedPinGroup> groups,
			List<FedSite> sites, List<FedBus> buses, ArrayList<Pair<Line2D, NetProxy>> lines) {
		// Each line is a fresh Line2D so every pair keeps its own coordinates; the proxy is made
		// once per group or bus and shared by its lines.
		for (FedPinGroup group : groups) {
			if (!hasStartPoint(group.getSource())) {
				continue;
			}
			NetProxy proxy = FedUtils.physObjectOf(group.getId());
			for (FedPin pin : group.getSinks()) {
				if (!hasEndPoint(pin)) {
					continue;
				}
				tempLine = new Line2D.Double(lineX1, lineY1, lineX2, lineY2);
				lines.add(new Pair(tempLine, proxy));
			}
		}
		if (buses != null) {
			for (FedBus bus : buses) {
				pointBuffer = routePointOf(bus.getSource());
				if (pointBuffer == null) {
					continue;
				}
				lineX1 = (int) pointBuffer.getX();
				lineY1 = (int) pointBuffer.getY();
				NetProxy proxy = FedUtils.physObjectOf(bus.getId());
				Iterator iterator = bus.getSinks().iterator();
				while (iterator.hasNext()) {
					pointBuffer = routePointOf((FedBusPin) iterator.next());
					if (pointBuffer == null) {
						continue;
					}
					lineX2 = (int) pointBuffer.getX();
					lineY2 = (int) pointBuffer.getY();
					tempLine = new Line2D.Double(lineX1, lineY1, lineX2, lineY2);
					lines.add(new Pair(tempLine, proxy));
				}
			}
		}
		return lines;
	}

	private Rectangle tileExtremaRect(TileExtrema extrema, boolean clip) {
		// The extrema are column and row coordinates; tile tags are looked up at (row, column) for
		// the two corners.
		int minX = extrema.getMinX();
		int minY = extrema.getMinY();
		int maxX = extrema.getMaxX();
		int maxY = extrema.getMaxY();
		int columns = view.getColumnCount();
		int rows = view.getRowCount();
		// A coordinate at or past the column or row count gives null; a missing corner tag gives
		// the whole device bounds; a corner without a rectangle gives null.
		if (minX < columns && maxX < columns && minY < rows && maxY < rows) {
			int minTag = view.getTileTag(minY, minX);
			int maxTag = view.getTileTag(maxY, maxX);
			if (minTag != -1 && maxTag != -1) {
				Rectangle minRect = rectForTile(minTag);
				Rectangle maxRect = rectForTile(maxTag);
				if (minRect != null && maxRect != null) {
					if (clip) {
						// With clip set, each corner rectangle the view reports as clipped is
						// passed through the session clipper before the union.
						minRect = view.isClipped(minRect) ? gridContext.clipper.clip(minRect) : minRect;
						maxRect = view.isClipped(maxRect) ? gridContext.clipper.clip(maxRect) : maxRect;
					}
					return minRect.union(maxRect);
				}
				return null;
			}
			DeviceRenderHelper.debugPrint("GUI.getTileExtremaRectangle encountered a null tile tag");
			return view.getDeviceBounds();
		}
		DeviceRenderHelper.debugPrint("Tile Extrema is out-of-bounds\n" + extrema);
		return null;
	}

	private Shape wireShapeAt(int tileIndex, int wireTag, boolean fixedSize) {
		// Macro mode uses the macro drawing with border checking; otherwise the wire selection
		// query is resolved.
		if (view.isMacroMode()) {
			return macroShapeAt(tileIndex, FedUtils.getTileTypeIndex(tileIndex, view.tileTypes), wireTag, fixedSize,
					true);
		}
		return selectionShapeOf(wireCommand(tileIndex, wireTag), fixedSize);
	}

	private void beginCommand(int tileIndex, ElementKind.ElementTypeKey type) {
		// Starts each tile-based query through begin, with the element type and the tile's type
		// tag; without macro data it also records the tile type index in the spec.
		int typeTag = view.displaySettings.getTileTypeTag(tileIndex);
		shapeSpec.begin(type, typeTag);
		if (!view.macroDataLoaded) {
			shapeSpec.tileType = FedUtils.getTileTypeIndex(tileIndex, view.tileTypes);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Route element shapes, keyed by tile tag, switch box tag (the element's "aid") and tag
	// ------------------------------------------------------------------------------------------

	/**
	 * The shape of a wire of a tile. Wires are keyed by their tile alone, so the switch box tag
	 * does not take part; in macro mode the macro drawing gives the shape.
	 */
	public final Shape getWireShape(int tileIndex, int switchBoxTag, int wireTag, boolean fixedSize,
			boolean checkBorders) {
		if (view.isMacroMode()) {
			return macroShapeAt(tileIndex, FedUtils.getTileTypeIndex(tileIndex, view.tileTypes), wireTag, fixedSize,
					checkBorders);
		}
		return selectionShapeOf(wireCommand(tileIndex, wireTag), fixedSize);
	}

	/** A routed arc with the wire it ends on, as one path. */
	public final Shape getWireShape(int tileIndex, int switchBoxTag, int arcTag, int endTag, boolean fixedSize) {
		// Both parts are fetched without fixed size and joined, arc first; null only when both are
		// missing, bounds only for fixedSize.
		Shape arc = arcShape(tileIndex, switchBoxTag, arcTag, false);
		Shape end = getWireShape(tileIndex, switchBoxTag, endTag, false, true);
		if (arc == null && end == null) {
			return null;
		}
		Path2D path = new Path2D.Double();
		if (arc != null) {
			path.append(arc, false);
		}
		if (end != null) {
			path.append(end, false);
		}
		return fixedSize ? GeomUtil.toBounds(path) : path;
	}

	public final Wire getWire(int tileTag, int wireTag) {
		return FedUtils.wireOf(tileTag, wireTag, view.routeApi);
	}

	/** The shape of a node: its wire in the tile. */
	public final Shape getNodeShape(int tileIndex, int switchBoxTag, int nodeTag, boolean fixedSize) {
		return getWireShape(tileIndex, switchBoxTag, nodeTag, fixedSize, true);
	}

	/** The shape of an element (arc or port) of a switch box. */
	public final Shape getElementShape(int tileIndex, int switchBoxTag, int tag, boolean fixedSize,
			boolean checkBorders) {
		// The macro lookup comes first, with the caller's checkBorders; only when it fails is the
		// selection path used with the given switch box.
		if (view.isMacroMode()) {
			shapeBuffer = macroShape(tileIndex, FedUtils.getTileTypeIndex(tileIndex, view.tileTypes), tag, fixedSize,
					checkBorders);
			if (shapeBuffer != null) {
				return shapeBuffer;
			}
		}
		return selectionShapeOf(arcCommand(tileIndex, switchBoxTag, tag), fixedSize);
	}

	/** The area a redrawn route segment covers. */
	public final Shape getSegmentShape(int tileIndex, int switchBoxTag, int tag) {
		// Requests fixed size with border checking off.
		return getWireShape(tileIndex, switchBoxTag, tag, true, false);
	}

	/** The area a redrawn connected arc covers. */
	public final Shape getConnectedArcShape(int tileIndex, int switchBoxTag, int tag) {
		// Fixed-size arc shape, reduced to its bounds.
		return arcShape(tileIndex, switchBoxTag, tag, true);
	}

	/** The area a redrawn arc arrow covers: the arc's bounds grown by an arrow length. */
	public final Shape getArrowArcShape(int tileIndex, int switchBoxTag, int tag) {
		Shape arc = arcShape(tileIndex, switchBoxTag, tag, true);
		if (arc == null) {
			return null;
		}
		// The bounds grow by the arrow size on every side; e.g. (10,10,20,5) with arrow size 4
		// gives (6,6,28,13).
		Rectangle r = arc.getBounds();
		int grow = view.displaySettings.getArrowSize();
		r.grow(grow, grow);
		return r;
	}

	/** The inverter drawn on a physically negated arc: the pip junction of the arc. */
	public final Shape getPhysInstanceShape(int tileIndex, int switchBoxTag, int arcTag, boolean fixedSize) {
		// Resolves the pip junction query at the given switch box, with no fallback tag.
		return pipJunctionShapeAt(tileIndex, switchBoxTag, arcTag, fixedSize);
	}

	/** An arrow arc: the arc with an arrow head at its end. */
	public final Shape getImpulseShape(int tileIndex, int switchBoxTag, int arcTag, boolean fixedSize) {
		Shape arc = arcShape(tileIndex, switchBoxTag, arcTag, false);
		if (arc == null) {
			return null;
		}
		Path2D path = new Path2D.Double(arc);
		// The arrow goes on the last straight piece: the second line of splitPath when present,
		// else the first, so a plain Line2D arc gets its arrow on itself.
		Pair<Line2D, Line2D> segments = splitPath(arc);
		Line2D last = segments == null ? null : segments.second() != null ? segments.second() : segments.first();
		if (last != null) {
			Shape arrow = GeomUtil.getArrow(last, view.displaySettings.getArrowSize());
			if (arrow != null) {
				path.append(arrow, false);
			}
		}
		return fixedSize ? GeomUtil.toBounds(path) : path;
	}

	/** The bounds of a port: the switch box of the tile it is on. */
	public final Rectangle getPortBounds(int tileIndex, int switchBoxTag) {
		return rectForSwitchBoxAt(tileIndex, switchBoxTag);
	}

	public final Rectangle getPortRect(FullPort port) {
		// The port's tile tag and aid select the switch box rectangle; null for a null port.
		return port != null ? getPortBounds(port.getTileTag(), port.getAid()) : null;
	}

	/** The bounds of a port position given by its tile tag. */
	public final Rectangle getPortRect(Integer tileTag) {
		return tileTag != null ? rectForTile(tileTag) : null;
	}

	/** The tile tags of the full ports of a route result, each once. */
	public final Collection<Integer> getPortTags(RouteResult routeData) {
		// LinkedHashSet keeps first-seen order while dropping repeated tile tags.
		java.util.LinkedHashSet<Integer> tags = new java.util.LinkedHashSet<>();
		for (FullPort port : routeData.getFullPorts()) {
			tags.add(port.getTileTag());
		}
		return tags;
	}

	/** Where a route line ends: the centre of the arc or port it ends on. */
	public final Point getLinePoint(LineEnd end) {
		// An arc tag of 0 makes the port tag the lookup, fetched as a wire; both lookups use
		// switch box 30 and fixed size.
		Shape shape = end.getArcTag() != 0 ? arcShape(end.getTileTag(), 30, end.getArcTag(), true)
				: getWireShape(end.getTileTag(), 30, end.getPortTag(), true, false);
		return centerOf(shape);
	}

	/** Where a port arc lies: the centre of the arc. */
	public final Point getArcPoint(PortArc arc) {
		// The port arc's aid is used as the switch box tag of the arc lookup.
		return centerOf(arcShape(arc.getTileTag(), arc.getAid(), arc.getArcTag(), true));
	}

	private static Point centerOf(Shape shape) {
		// Centre of the integer bounds, truncated to int; e.g. bounds (0,0,5,5) give (2,2).
		if (shape == null) {
			return null;
		}
		Rectangle r = shape.getBounds();
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}
}
