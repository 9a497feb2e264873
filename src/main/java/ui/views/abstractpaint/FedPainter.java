package ui.views.abstractpaint;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ui.data.FloorplanSession;
import ui.data.Highlighter2;
import ui.data.ObjectHighlighter;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.CellInstance;
import ui.data.ahier.HierItem;
import ui.data.device.PipJunction;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.node.Node2;
import ui.data.device.arc.PinInstance;
import ui.data.device.site.Site;
import ui.data.device.site.SitePin;
import ui.data.device.tile.Tile;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.pblock.Pblock;
import ui.data.metrics.ColorRange;
import ui.data.metrics.DesignMetric;
import ui.data.metrics.Metric;
import ui.data.metrics.MetricResult;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.data.netlist.db.ClockRegionDb;
import ui.data.physdb.NetProxy;
import ui.data.signal.Signal2;
import ui.data.timing.TimingPath;
import ui.data.xgd.XgdSession;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.xgd.convert.ElementRegistry;
import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.data.xgd.drawing.structure.layer.Layer;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.data.xgd.proto.ElementKind;
import ui.data.render.paint.Painter2;
import ui.frmwork.ColorScheme;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.text.FittedFont;
import ui.utils.swing.text.FontFitter;
import ui.views.fed.editor.FedEditor;
import ui.views.fed.state.DeviceViewState;
import ui.views.fed.utils.DeviceLayers;
import ui.views.fed.utils.FedUtils;
import ui.views.floorplan.Floorplan;

/**
 * Paints the FPGA editor contents:
 * <ul>
 *     <li> Device
 *     <li> Labels
 *     <li> Selection
 *     <li> Metrics
 *     <li> Highlights
 * </ul>
 * Depends on a parent FedEditor. 
 */
public class FedPainter {
	/**
	 * Visible-tile count above which the non-alternate style forces the pin, arc and junction
	 * layers visible while the device is drawn.
	 */
	private static final int LEVEL_THRESHOLD = 128;
	
	/**
	 * Parent editor
	 */
	protected FedEditor view;

    public AbstractPainter devicePainter;
    
	/**
	 * Each entry pairs a device element with its saved visibility. The Boolean holds the saved
	 * state between saveAndHideOptions and restoreOptions and is reset to false after restoring.
	 */
	private ArrayList<Pair2<DeviceElement, Boolean>> xgdOptions;
	
	private RouteRenderer netPainter;
	private SiteOverlayPainter labelPainter;

	
	/**
	 * Creates a painter for the specified editor.
	 * @param view Parent editor
	 */
	public FedPainter(FedEditor view) {
		// view is assigned before initPainters, since the sub-painters are built with this
		// painter.
		this.view = view;
		initPainters();
	}
	
	/**
	 * view is cleared first and the painters are released after it. Later paintDevice calls return
	 * at the view null check, while the other paint methods dereference view.
	 */
	public void cleanup() {
		view = null;
        devicePainter.cleanup();
        devicePainter = null;
		netPainter.cleanup();
		netPainter = null;
		labelPainter.cleanup();
		labelPainter = null;
	}
	
	// Clear cached route data
	public void resetNets() {
		netPainter.clearCaches();
	}
	
	public void paintDevices(Graphics2D g) {
        devicePainter.drawHighlights(g);
	}
	
	public final void paintDeviceFlags(Graphics2D g, Pair2<Boolean, Boolean> flags1,
									   Pair2<Boolean, Boolean> flags2,
									   Pair2<Color, Color> log1, Pair2<Color, Color> log2) {
        devicePainter.drawAllInstances(g, flags1, flags2, log1, log2);
	}
	
    public void paintStroke(Graphics2D g, Stroke stroke) {
        devicePainter.drawSelectedInstances(g, stroke);
    }

	/**
	 * Paints highlighted instances.
	 * @param g Graphics handle
	 * @param instances Instances with the same highlighted color
	 * @param color Special color
	 * @param fillComposite Composite for fills
	 * @param focusComposite Composite for shape outlines
	 * @param fillStroke Stroke for outlines
	 * @param focusStroke Stroke for focus outlines
	 */
	public void paintHighlightedInstances(Graphics2D g,
										  ArrayList<CellInstance> instances, Color color,
										  Composite fillComposite, Composite focusComposite,
										  Stroke fillStroke, Stroke focusStroke) {
		if (instances.isEmpty()) {
			return;
		}
		// With wire names shown, no tiles are passed on. Otherwise each placed tile is mapped
		// through its tag and row edge to a route-model index before the bel lookup.
		Collection<Tile> tiles = view.viewState.showWireNames ? new ArrayList<Tile>() : view.getTilesFromView();
		Collection<Integer> tileList = new ArrayList<Integer>(tiles.size());
		for (Tile tile : tiles) {
			int tag = FedUtils.tileTagOf((int) tile.getIndex());
			int index = FedUtils.packedTypeIndex(((DeviceViewState) view.viewState).getRowEdgeOf(tag), view.getFloorplanState().getRouteSettings());
			tileList.add(index);
		}

		List<Bel> belList = view.placeApi.getBelsFor(instances, tileList);
		ClockRegionDb clockGrid = view.getDiagramData().getNetlistStore();
		// Nothing is painted unless there is a clock grid or at least one bel.
		if (clockGrid == null && belList.isEmpty()) {
			return;
		}
		g.setColor(color);
		// No pblocks
		if (!view.viewState.showPblocks) {
			ArrayList<Shape> fillList = new ArrayList<Shape>();
			if (clockGrid != null) {
				// Use grid rectangles of the instances
				for(CellInstance inst : instances) {
					Rectangle rect = view.viewState.getInstanceBounds(inst);
					if (rect != null) {
						fillList.add(rect);
					}
				}
			}
			// Fill placed locations
			for(Bel bel : belList) {
				Shape shape;
				// The shape follows the view mode: the tile rectangle with wire names, the site
				// shape in the abstract view, and the bel handle path in the detailed view.
				if (view.viewState.showWireNames) {
					shape = ((DeviceViewState) view.viewState).getTileRect(bel.getTile());
				} else if (!view.viewState.showDetail) {
					shape = ((DeviceViewState) view.viewState).getSiteShape(bel.getSite(), false);
				} else {
					shape = ((DeviceViewState) view.viewState).getHandlePathOpt(bel, false, true);
				}
				if (shape == null) {
					continue;
				}
				fillList.add(shape);
			}
			if (!fillList.isEmpty()) {
				view.drawShapeList(g, fillList, fillComposite, focusComposite,
						view.viewState.showCongestion);				
			}
		} else {
			for(Bel bel : belList) {
				Shape fillPath = ((DeviceViewState) view.viewState).getHandlePathOpt(bel, false, true);
				if (fillPath == null) {
					continue;
				}
				Shape fillRect = ((DeviceViewState) view.viewState).getHandleShapeOpt(bel, false, true);

				view.drawShape(g, fillPath, fillRect, fillComposite,
						focusComposite, fillStroke, focusStroke,
						view.viewState.showCongestion, view.viewState.showCongestion, false);
			}
			// Paint only rectangle
			if (clockGrid != null) {
				for(CellInstance inst : instances) {
					Rectangle rect = view.viewState.getInstanceBounds(inst);
					if (rect != null) {
						// Grid rectangles have no separate path, so the same rectangle is passed
						// as both fill and outline.
						view.drawShape(g, rect, rect, fillComposite,
									focusComposite, fillStroke, focusStroke, view.viewState.showCongestion,
									view.viewState.showCongestion, false);
					}
				}
			}
		}
	}
	
	/**
	 * Paints the routed connections.
	 * @param g Graphics handle
	 */
	public final void paintConnections(Graphics2D g) {
		netPainter.drawRouteTiles(g);
	}
	
	/**
	 * Paints the device route for the given junction.
	 * @param g Graphics handle
	 * @param centerNode Junction to paint
	 */
	public final void paintSiteOverlay(Graphics2D g, PipJunction centerNode) {
		netPainter.drawDeviceRoute(g, centerNode);
	}
	
	/**
	 * Paints marker boxes around bels and sites.
	 * @param g Graphics handle
	 */
	public final void paintSiteMarkers(Graphics2D g) {
		// Markers are drawn only while the blocked layer toggle is on.
		if (!DeviceLayers.isBlockedToggled()) {
			return;
		}
		for(Bel bel : view.placeApi.getBlockedLocs()) {
			// Paint site marker
			if (bel.getElement() == null) {
				Site site = bel.getSite();
				if (site != null) {
					Rectangle rect = view.viewState.getSiteBounds(site);
					if (!GeomUtil.intersects(rect, view.getVisibleBounds())) {
						continue;
					}
					view.drawSiteMarker(g, rect);
				}
				continue;
			}
			// Paint bel marker
			Rectangle rect = view.viewState.getBelBounds(bel);
			if (!GeomUtil.intersects(rect, view.getVisibleBounds())) {
				continue;
			}
			view.drawBelMarker(g, rect);
			
		}
	}
	
	/**
	 * Paints device model and outline.
	 * @param g Graphics handle
	 */
	public final void paintDevice(Graphics2D g) {
		if (view == null || !view.viewReady || view.isDisposed()) {
			return;
		}

		// beginDraw and saveAndHideOptions run before the readiness check. On the not-ready path,
		// restoreOptions and endDraw run before returning.
		view.beginDraw(g);
		saveAndHideOptions(view.viewState.alternateStyle);

		// Will not paint device if not ready
		if (!view.activeView.isReady()) {
			view.activeView.session.drawController.setSuppressed(false);
			restoreOptions(view.viewState.alternateStyle);
			view.endDraw(g);
			return;
		}

		devicePainter.startPrepareDraw();

		// Paint device tiles
		if (!view.viewState.showDetail) {
			devicePainter.drawAbstractTiles(g);
		}
		long startTime = DeviceRenderHelper.getDebugTime();
		// Detailed xgd drawing is suppressed in the abstract view, where drawAbstractTiles above
		// has drawn the tiles instead.
		view.activeView.session.drawController.setSuppressed(!view.viewState.showDetail);
		DeviceRenderHelper.debugPrintSlow("FedPainter.drawDevice (xgd only):",
											startTime, 0.2f);

		// Restore options after drawing shapes
		restoreOptions(view.viewState.alternateStyle);
		view.endDraw(g);

		// Labels are painted after endDraw, outside the begin/end pair.
		if (view.viewState.showDetail) {
			// Paint all labels
			paintLabels(g);
		}
	}
	
	/**
	 * Paints visible labels.
	 * @param g Graphics handle
	 */
	public void paintLabels(Graphics2D g) {
		labelPainter.paintOverview(g);
		labelPainter.paintDetailed(g);
	}
	
	/**
	 * Paints highlighted paths within the specified group.
	 * @param g Graphics handle
	 * @param group Highlighter data group
	 */
	public void paintSelectedObjects(Graphics2D g, Highlighter2.ColorGroup group) {
		ArrayList<ui.data.ahier.Net> netList = FedUtils.netsFrom(group, view.getDesignTree());
		ArrayList<NetProxy> proxyList = FedUtils.netProxiesFrom(group);
		ArrayList<TimingPath> pathList = FedUtils.pathsFrom(group);
		ArrayList<Floorplan> floorList = FedUtils.netSegmentsFrom(group);
		paintHierarchy(g, netList, proxyList);
		paintTimingPaths(g, pathList);
		paintFloorplanItems(g, floorList);
	}
	
	/**
	 * Paints selected paths within the selection set.
	 * @param g Graphics handle
	 */
	public void paintSelectionLayer(Graphics2D g) {
		SelectionModel2 selection = view.design.getSelection();
		// Paint hierarchical paths
		ArrayList<ui.data.ahier.Net> netList = FedUtils.netsIn(selection, view.getDesignTree());
		ArrayList<NetProxy> proxyList = FedUtils.netProxiesIn(selection);
		ArrayList<TimingPath> pathList = FedUtils.pathsIn(selection);
		ArrayList<Floorplan> floorList= FedUtils.netSegmentsIn(selection);
		// The grid stroke is set and restored only when there is something to paint.
		if (netList.isEmpty() && proxyList.isEmpty() &&
			pathList.isEmpty() && floorList.isEmpty()) {
			// Do nothing
		} else {
			final Stroke oldStroke = g.getStroke();
			g.setStroke(view.getGridStroke());
			paintHierarchy(g, netList, proxyList);
			paintTimingPaths(g, pathList);
			paintFloorplanItems(g, floorList);
			g.setStroke(oldStroke);
		}
	}

	/**
	 * Paints marked hierarchical paths within the given group.
	 * @param g Graphics handle
	 * @param group Highlighter data group
	 */
	public void paintMarked(Graphics2D g, Highlighter2.ColorGroup group) {
		ArrayList<ui.data.ahier.Net> netList = FedUtils.netsFrom(group, view.getDesignTree());
		if (netList.isEmpty()) {
			return;
		}
		view.drawNetCollection(g, netList, true);
	}

	/**
	 * Paints marked hierarchical paths within the selection set.
	 * @param g Graphics handle
	 */
	public void paintMarkedWithStroke(Graphics2D g) {
		// Paint selected hierarchical paths
		ArrayList<ui.data.ahier.Net> netList = FedUtils.netsIn(view.design.getSelection(), view.getDesignTree());
		if (netList.isEmpty()) {
			return;
		}
		final Stroke oldStroke = g.getStroke();
		g.setStroke(view.getGridStroke());
		view.drawNetCollection(g, netList, true);
		g.setStroke(oldStroke);
	}
	
	/**
	 * Paints highlighted objects and selected paths.
	 * @param g Graphics handle
	 */
	public void paintHighlights(Graphics2D g) {
		ObjectHighlighter highlighter = view.host.getHighlighter();
		if (!highlighter.hasHighlightGroups()) {
            return;
        }
		view.beginDraw(g);
		g.setStroke(view.selectedStroke);
		final AlphaComposite fillComposite = FedUtils.alphaForFedAlt(view.viewState);
		final Composite strokeComposite = view.getComposite();
		final Stroke pblockStroke = view.getSelectStroke();
		
		HashMap<Color, ArrayList<CellInstance>> instanceMap =
				new HashMap<Color, ArrayList<CellInstance>>();
		final int numPblocks = view.getDiagramData().getPblockCount();
        Iterator<Highlighter2.ColorGroup> iter = highlighter.highlightIterator();
        while (iter.hasNext()) {
        	Highlighter2.ColorGroup group = iter.next();
            Color color = group.getColor();
            g.setColor(color);
            
            // Fill highlighted objects
            for (SelectableObject obj : group) {
                // Special treatment for instances
                ObjectType2 type =  obj.getObjectType();
                if (type == ObjectType.INSTANCE) {
                	CellInstance inst = (CellInstance)obj;
                	// Draw assigned pblock
                	if (numPblocks > 0 && !view.siteModel.isPlaced(inst) &&
                			FedUtils.isEnabled(ColorScheme.ColorKey.ASSIGNED_INSTANCE)) {
                    	Pblock pblock = view.design.getPblockForInstance(inst, false);
                    	if (pblock != null && pblock.isVisible()) {
                    		Rectangle lastRect = pblock.rectIn(view.viewState, inst);
                            if (lastRect != null) {
                               	// Paint pblock frame
                            	view.drawShape(g, lastRect, null, fillComposite, strokeComposite,
                                        view.selectedStroke, pblockStroke, true, true, false);
                            }
            			}
                		// Unplaced instances are handled once pblocks exist and the
                		// assigned-instance color is enabled. They never reach instanceMap,
                		// whether or not a frame was drawn.
                		continue;
                	}
                	// With site names shown, instances are not batched; paintDevices draws the
                	// highlights after the loop instead.
                	if (view.viewState.showSiteNames) {
                		continue;
                	}
                	// Let instance filter decide to show instance
                	if (view.filterIds != null) {
                		long id = inst.getPointer();
                		if (!view.filterIds.contains(id)) {
                			continue;
                		}
                	}
                	// Instances are grouped by color and painted after all groups, so each color
                	// is drawn in one paintHighlightedInstances call. HashMap order is undefined,
                	// so where colors overlap, the one painted on top can vary.
                	ArrayList<CellInstance> instanceList = instanceMap.get(color);
                	if (instanceList == null) {
                		instanceList = new ArrayList<CellInstance>();
                		instanceMap.put(color, instanceList);
                	}
                	instanceList.add((CellInstance)obj);
                	continue;
                } 
                
                // Hide nets and filtered nodes within abstract view
                if (view.viewState.showConnectedOnly) {
                	// Java's && binds tighter than ||, so this reads (showTileNames && NODE &&
                	// filter match) || NET || PATH || NET_SEGMENT. Nets, paths and net segments
                	// are always skipped here, whatever showTileNames is. The Node2 cast is
                	// only reached when the type is NODE.
                	if (view.viewState.showTileNames && type == ObjectType.NODE &&
                		view.overlayManager.overlayFilter.matches((Node2)obj) ||
                			type == ObjectType.NET ||
                			type == ObjectType.PATH ||
                			type == ObjectType.NET_SEGMENT) {
                    	continue;
                    }
                } else if (type == ObjectType.NET) {
                    // Do not paint nets on physical view
                    continue;
                }

                // Paint all other highlighted objects
                view.drawSelectedObject(g, obj, fillComposite, strokeComposite,
                		view.selectedStroke, pblockStroke,
                		FloorplanSession.SelectionCheck.HIGHLIGHT);
            }

            // Paint hierarchical paths
            if (view.viewState.showConnectedOnly) {
            	paintSelectedObjects(g, group);
            } else {
            	paintMarked(g, group);
            }
        }

		if (view.viewState.showSiteNames) {
			paintDevices(g);
		}
		// Paint highlighted instances individually
		if (!instanceMap.isEmpty()) {
			for (Color color : instanceMap.keySet()) {
				paintHighlightedInstances(g, instanceMap.get(color), color,
						fillComposite, strokeComposite,
						view.selectedStroke, pblockStroke);
			}
		}
        view.endDraw(g);
	}
	
	/**
	 * Paints the name label of an instance.
	 * @param g	Graphics handle
	 * @param color Label color
	 * @param inst Cell instance
	 * @param bounds Instance bounding box
	 */
	public final void paintInstanceLabel(Graphics2D g, Color color, CellInstance inst, Rectangle bounds) {
		// Determine size of text
		int textHeight;
		// Bounds under 1000 in both sides use the larger side, so 40x12 gives 40. Otherwise half
		// the smaller side is used, so 2000x600 gives min(1000, 300) = 300. The result is capped
		// by getLabelHeight below.
		if (bounds.width < 1000 && bounds.height < 1000) {
			textHeight = Math.max(bounds.height, bounds.width);
		} else {
			textHeight = Math.min(bounds.height / 2, bounds.width / 2);
		}
		// The text box sits directly above the instance bounds, with the same x and width.
		Rectangle textRect = new Rectangle(bounds.x, bounds.y - textHeight,
										   bounds.width, textHeight);
		String text = view.getDesignTree().getHierName((HierItem) inst);
		// Limit the label height
		textRect.height = Math.min(textRect.height, view.getMaxLabelHeight());
		int textIndent = view.scaledPixels(5);
		FittedFont fit = view.textRenderer.fitText(g, textRect, text,
												   FittedFont.Direction.HORIZONTAL, FontFitter.Edge.TRAILING,
												   FontFitter.Alignment.CENTER);
		g.setFont(fit.font);
		if (view.design.getSelection().contains(inst)) {
    		g.setColor(view.getSelectionColor());
		} else {
    		g.setColor(color);   			
		}
		// The text is drawn scaleValue(5) above the top edge of the bounds, at the x the fitter
		// chose.
		view.drawText(g, text, fit.x, bounds.y - textIndent);
	}
	
	/**
	 * Paints outlines around the sites and, if enabled, the bels of the site model.
	 * @param g Graphics handle
	 */
	public final void paintSiteOutlines(Graphics2D g) {
		if (!view.siteModel.hasSites()) {
			return;
		}
		// Paint site rectangle border
		for(Site site : view.siteModel.getSitesList()) {
			Rectangle boxRect = view.activeView.getSiteBounds(site);
			// Sites outside the viewport or hidden in the active view are skipped.
			if (!GeomUtil.intersects(boxRect, view.getVisibleBounds()) ||
				view.activeView.getSiteElement(site).isHidden()) {
				continue;
			}
			g.draw(boxRect);
		}
		// Paint Bel outlines
		if (DeviceLayers.isBelOutlineToggled()) {
			for(Bel bel : view.siteModel.getBelList()) {
				Rectangle rect = view.viewState.getBelBounds(bel);
				if (!GeomUtil.intersects(rect, view.getVisibleBounds())) {
					continue;
				}
				g.draw(rect);
			}
		}
	}
	
	/**
	 * Paints hierarchical routes.
	 * @param g Graphics handle
	 * @param nets List of source nets
	 * @param nodes List of net proxies
	 */
	public void paintHierarchy(Graphics2D g,
							   ArrayList<ui.data.ahier.Net> nets,
							   ArrayList<NetProxy> nodes) {
		netPainter.drawRouteDataForNets(g, nets, nodes);
	}
	
	/**
	 * Paints highlighted floorplan routes.
	 * @param g Graphics handle
	 * @param segments List of source nets with floorplan data
	 */
	public void paintFloorplanItems(Graphics2D g,
									Collection<Floorplan> segments) {
		netPainter.drawFloorplanRoutes(g, segments);
	}
	
	/**
	 * Paints highlighted timing paths.
	 * @param g Graphics handle
	 * @param pathList Source paths
	 */
	public void paintTimingPaths(Graphics2D g,
								 Collection<TimingPath> pathList) {
		netPainter.drawPathRoutes(g, pathList);
	}


	/**
	 * Paints the given pin connection using the specified composites.
	 * @param g Graphics handle
	 * @param vnet PinInstance to paint
	 * @param composite Composite for line
	 * @param amp Composite for endpoints
	 */
	public final void paintPlacements(Graphics2D g, PinInstance vnet,
							 Composite composite, Composite amp) {
		netPainter.drawConnection(g, vnet, composite, amp);
	}
	
	/**
	 * Paints the shape of an instance terminal and its connections.
	 * @param g Graphics handle
	 * @param net Terminal to paint
	 * @param composite Composite for exterior
	 * @param amp Composite for tile overlay
	 * @param focusStroke Stroke for lines
	 * @param pblockStroke Stroke for routes
	 */
	public void paintNet(Graphics2D g, InstTerm net, Composite composite, Composite amp,
						 Stroke focusStroke, Stroke pblockStroke) {
		Shape shape = view.viewState.getInstTermShape(net);
		if (shape == null) {
			return;
		}
		// Paint outer boundary
		view.drawShape(g, shape, null, composite,
				amp, focusStroke, pblockStroke, true, true, false);
		
		// Paint bel pin labels
		ArrayList<BelPin> vnetList = view.placeApi.getPhysicalPins(net);
		if (!vnetList.isEmpty()) {
			for(BelPin vnet : vnetList) {
				paintBelPinLabel(vnet);				
			}
		}
		
		// Paint connections going into tile
		if (!view.viewState.showConnectedOnly && net.isPlacedIn(view.placeApi)) {
			paintNetConnections(g, net);
		}
		
		// Paint clicked paths
		if (!view.viewState.showObjectPicks) {
			return;
		}
		if (!FedUtils.isHierRouteEnabled() && !FedUtils.isHierFlylineEnabled()) {
			return;
		}
		if (!net.usesHdCache(view.design.getHdCache())) {
			return;
		}
		// Paint hierarchical route
		paintNetRoutes(g, net, pblockStroke);
	}
	
	/**
	 * Paints the connection lines of the bel pins of the given terminal.
	 * @param g Graphics handle
	 * @param pin Terminal to paint
	 */
	public void paintNetConnections(Graphics2D g, InstTerm pin) {
		ArrayList<BelPin> vnetList = pin.getBelPins(view.placeApi);
		if (vnetList.isEmpty()) {
			return;
		}
		for(BelPin vnet : vnetList) {
			Shape floorShape = view.viewState.getShape(vnet);
			// Only shapes that are Line2D are drawn; any other shape or a null leaves that pin
			// unconnected.
			if (floorShape instanceof Line2D) {
				getConnectionStyle().drawConnectionLine(g, (Line2D)floorShape, true, pin.isOutput());
			}
		}
	}
	
	/**
	 * Paints metrics on top of highlights.
	 * @param g Graphics handle
	 */
	public void paintMetrics(Graphics2D g) {
		if (view.projectFrame.getMetrics().isEmpty()) {
			return;
		}
		view.beginDraw(g);
		g.setStroke(view.selectedStroke);
		final AlphaComposite fillComposite = FedUtils.alphaForFedAlt(view.viewState);
		final Composite strokeComposite = view.getComposite();
		final Stroke pblockStroke = view.getSelectStroke();
		
		HashMap<Color, ArrayList<CellInstance>> instanceMap =
				new HashMap<Color, ArrayList<CellInstance>>();	
		// Empty when wire names are shown; otherwise the placed sites are passed to each metric
		// evaluation.
		Collection<? extends SelectableObject> pinList = view.viewState.showWireNames ?
				new ArrayList<Tile>() : view.getTilesFromView();
		for(DesignMetric table : view.projectFrame.getMetrics()) {
            // Holds the table's lock while checking isHidden and walking the evaluated results.
            synchronized (table) {
            	if (table.isHidden()) {
            		continue;
            	}
				Metric root = table.getMetric();
				// Paint metric items
				Iterator<MetricResult> it = table.evaluate(view.placeApi, pinList);
				while(it.hasNext()) {
    				MetricResult item = it.next();
    				ColorRange range = root.getRange(item);
    				// Results without a color range, or with a disabled range, are not painted.
    				if (range == null || !range.isEnabled()) {
    					continue;
    				}
    				Color markColor = range.getColor();
    				SelectableObject orig = item.getSource();
    				if (orig == null) {
    					continue;
    				}
    				// Metric sources are resolved against the current design; sources that do not
    				// resolve are skipped.
    				SelectableObject obj = view.design.resolveObject(orig);
    				if (obj == null) {
    					continue;
    				}
    				// Special treatment for instances
                    if (obj.getObjectType() == ObjectType.INSTANCE) {
                    	ArrayList<CellInstance> instanceList = instanceMap.get(markColor);
                    	if (instanceList == null) {
                    		instanceList = new ArrayList<CellInstance>();
                    		instanceMap.put(markColor, instanceList);
                    	}
                    	instanceList.add((CellInstance)obj);
                    	continue;
                    }
                    // Paint object
                    g.setColor(markColor);
                    view.drawSelectedObject(g, obj, fillComposite, strokeComposite,
    						view.selectedStroke, pblockStroke,
    						FloorplanSession.SelectionCheck.METRIC);
				}
            }
		}
		// Paint metric instances individually
		if (!instanceMap.isEmpty()) {
			for (Color color : instanceMap.keySet()) {
				paintHighlightedInstances(g, instanceMap.get(color), color,
						fillComposite, strokeComposite,
						view.selectedStroke, pblockStroke);
			}
		}
        view.endDraw(g);
	}

	/**
	 * Paints an exterior port with its name label.
	 * @param g Graphics handle
	 * @param port Logical exterior port to paint
	 */
	public void paintPort(Graphics2D g, Signal2 port) {
		Rectangle bounds = view.viewState.getPortBounds(port, false);
		// Port is not placed
		if (bounds == null) {
			return;
		}
		// Determine if port is visible
		if (!GeomUtil.intersects(bounds, view.getVisibleBounds())) {
			// Port rect is outside viewport
			Site site = port.getSiteIn(view.siteModel);
			if (site == null) {
				return;
			}
			if (!GeomUtil.intersects(view.viewState.getSiteBounds(site), view.getVisibleBounds())) {
				// Site rect is outside viewport
				return;
			}
		}
		ColorScheme.ColorKey key;
		if (view.siteModel.isFixed(port.getTerminal())) {
			key = ColorScheme.ColorKey.FIXED_PORT;
		} else {
			key = ColorScheme.ColorKey.PLACED_PORT;
		}
		// Return if port is not enabled
		if (!FedUtils.isEnabled(key)) {
			return;
		}

		// Scale the port rectangle unless pblocks are shown
		if (!view.viewState.showPblocks) {
			if (view.viewState.showBelNames) {
				GeomUtil.scaleRect(bounds, view.viewState.zoomLevel, false);
			} else if (view.viewState.showSiteNames) {
				GeomUtil.scaleRect(bounds, view.viewState.zoomLevel * 2.0, false);				
			} else {
				GeomUtil.scaleRect(bounds, view.viewState.zoomLevel * 3.0, true);				
			}
		}
		paintBelPins(g, port.getTerminal());
		view.drawStateBox(g, key, bounds);
		if (view.viewState.showPips) {
			// The label takes the graphics color current after paintPortBox, not a color chosen
			// here.
			paintPortLabel(g, g.getColor(), port, bounds);
		}
	}
	
	/**
	 * Paints the name label of a port.
	 * @param g	Graphics handle
	 * @param color Label color
	 * @param port Port to label
	 * @param bounds Port bounding box
	 */
	public final void paintPortLabel(Graphics2D g, Color color, Signal2 port, Rectangle bounds) {
		// Determine size of text
		int textHeight;
		// Same sizing rule as paintInstanceLabel: the larger side below 1000, else half the
		// smaller side, then capped by the label height.
		if (bounds.width < 1000 && bounds.height < 1000) {
			textHeight = Math.max(bounds.height, bounds.width);
		} else {
			textHeight = Math.min(bounds.height / 2, bounds.width / 2);
		}
		Rectangle textRect = new Rectangle(bounds.x, bounds.y - textHeight,
										   bounds.width, textHeight);
		String text = port.getName();
		// Limit the label height
		textRect.height = Math.min(textRect.height, view.getMaxLabelHeight());
		int textIndent = view.scaledPixels(5);
		FittedFont fit = view.textRenderer.fitText(g, textRect, text,
												   FittedFont.Direction.HORIZONTAL, FontFitter.Edge.TRAILING,
												   FontFitter.Alignment.CENTER);
		g.setFont(fit.font);
		if (view.design.getSelection().contains(port)) {
    		g.setColor(view.getSelectionColor());
		} else {
    		g.setColor(color);   			
		}
		view.drawText(g, text, fit.x, bounds.y - textIndent);
	}
	
	/**
	 * Paints a shape for the given exterior port.
	 * @param g Graphics handle
	 * @param port Exterior port
	 * @param fillComposite Composite for exterior
	 * @param focusComposite Composite for highlight
	 * @param focusStroke Stroke for lines
	 * @param pblockStroke Stroke for routes
	 */
	public void paintPortNet(Graphics2D g, Signal2 port,
							 Composite fillComposite, Composite focusComposite,
							 Stroke focusStroke, Stroke pblockStroke) {
		if (port == null) {
			return;
		}
		Rectangle bounds = view.viewState.getPortBounds(port, false);
		// Port is not placed
		if (bounds == null) {
			return;
		}
		// Without labels, the port is outlined with its site bounds when the port has a site. The
		// null check below covers a null from getSiteBounds.
		if (!view.viewState.showLabels) {
			Site site = view.placeApi.getNetSite(port);
			if (site != null) {
				bounds = view.viewState.getSiteBounds(site);
			}
		}
		if (bounds != null) {
			// Shrink the port rectangle unless pblocks are shown
			if (!view.viewState.showPblocks) {
				GeomUtil.scaleRect(bounds, view.viewState.zoomLevel, false);
			}
			view.drawShape(g, bounds, null, fillComposite, focusComposite,
					focusStroke, pblockStroke, true, true, false);
		}

		// Paint hierarchical route
		if (!view.viewState.showObjectPicks) {
			return;
		}
		if (!FedUtils.isHierRouteEnabled() && !FedUtils.isHierFlylineEnabled()) {
			return;
		}
		if (!port.usesHdCache(view.design.getHdCache())) {
			return;
		}
		Net hierNet = port.getNet();
		if (hierNet != null) {
			final Stroke oldStroke = g.getStroke();
			g.setStroke(pblockStroke);
			view.drawNetNode(g, hierNet, true);
			g.setStroke(oldStroke);
		}
	}

	/**
	 * Paints the label of a bel pin.
	 * @param pin Bel pin to paint
	 */
	public final void paintBelPinLabel(BelPin pin) {
		// Pin labels are not drawn when the grid padding exceeds 2.
		if (view.viewState.gridPadding > 2) {
			return;
		}
		if (!DeviceLayers.isBelPinLabelsToggled()) {
			return;
		}
		view.activeView.drawBelPinLabel(pin);
	}

	/**
	 * Paints the label of a site pin.
	 * @param pin Site pin to paint
	 */
	public final void paintSitePinLabel(SitePin pin) {
		// Same rule as bel pin labels: none when the grid padding exceeds 2.
		if (view.viewState.gridPadding > 2) {
			return;
		}
		if (!DeviceLayers.isSitePinLabelsToggled()) {
			return;
		}
		view.activeView.drawSitePinLabel(pin);
	}
	
	/**
	 * Returns a reference to the parent model coordinate data.
	 * @return Model
	 */
	public CoordHolder getFedModel() {
		return view.viewState;
	}
	
	/**
	 * Returns a reference to the label painter component.
	 * @return Label painter
	 */
	public SiteOverlayPainter getLabelPainter() {
		return labelPainter;
	}
	
	/**
	 * Paints the route of a logical Net as a set of lines between
	 * the points of its terminals.
	 * @param g Graphics handle
	 * @param source Net source
	 * @param pblockStroke Stroke for lines
	 */
	private void paintNetRoutes(Graphics2D g, InstTerm source, Stroke pblockStroke) {
		Net aNet = source.getNet();
		if (aNet == null) {
			return;
		}
		List<Point> pinLocs = view.getGeometry().getTermPoints(source, true);
		// No placed points
		if (CollectionUtils.isNullOrEmpty(pinLocs)) {
			return;
		}
		
		final Stroke oldStroke = g.getStroke();
		g.setStroke(pblockStroke);
		// Find other pins
		Collection<InstTerm> netPins = view.design.getHdManager().getInstTerms(aNet, null, false);
		List<Point> pinLocs2 = pinLocs;
		for(InstTerm net2 : netPins) {
			if (net2.equals(source)) {
				continue;
			}
			List<Point> pinLocs3 = view.getGeometry().getTermPoints(net2, true);
			if (pinLocs3 == null || pinLocs3.isEmpty()) {
				continue;
			}
			// Create line between both terminals
			for(Point pt1 : pinLocs2) {
				for(Point pt2 : pinLocs3) {		
					// Paint solid connection line
					getConnectionStyle().drawLine(g, pt1, pt2);
					getConnectionStyle().drawThickLine(g,
							new Line2D.Double(pt1, pt2), view.getLineWidth());
				}
			}
			// The next terminal starts from this terminal's points, so lines form a chain rather
			// than a star. For a source S and other terminals A and B, lines go S to A and then A
			// to B. A terminal with no points is skipped without moving the chain on. Each hop
			// draws every point of one terminal to every point of the next: 2 and 3 points give 6
			// lines.
			pinLocs2 = pinLocs3;
		}
		g.setStroke(oldStroke);
	}
	
	/**
	 * Returns the current connection painter instance.
	 * @return Connection painter
	 */
	private Painter2 getConnectionStyle() {
		return view.activeView.session.renderer;
	}
	
	// Paints the pins of the bel that owns the given terminal
	private void paintBelPins(Graphics2D g, Terminal port) {
		// View is too small to paint pins
		if (view.viewState.rowScale < 3.1) {
			return;
		}
		Pair2<Integer, Integer> belPins = view.routeModel.getPullType(port);
		if (belPins == null) {
			return;
		}
		// Determine bel pin/pip that owns terminal
		int pinBits = belPins.getFirst();
		int elementIndex = belPins.getSecond();
		Site site = view.siteModel.siteOfTerminal(port);
		if (site == null) {
			return;
		}
		Bel bel = FedUtils.belOfSite(site, elementIndex, view.activeView);
		if (bel == null) {
			return;
		}
		Macro macro = view.activeView.findCell(bel);
		if (macro == null || macro.layers == null) {
			return;
		}
		Layer pinLayer = macro.getLayer(ElementKind.ElementTypeKey.XGD_BEL);
		if (pinLayer == null) {
			return;
		}
		XgdSession session = view.activeView.session;
		// Only pin devices have two elements in a Bel layer
		if (pinLayer.shapes.length != 2) {
			return;
		}
		// Composite, color and stroke are saved here and restored at the end, so the caller's
		// graphics state is unchanged.
		Composite oldComposite = g.getComposite();
		Color oldColor = g.getColor();
		Stroke oldStroke = g.getStroke();
		g.setComposite(ThemeColors.alphaComposite(10));
		// Select or fade color
		if (view.getSelection().contains(bel)) {
			g.setColor(view.getSelectionColor());
			g.setStroke(view.gridStroke);
		} else {
			g.setStroke(view.gridStroke);
			// Unselected pins are faded from whatever color the caller left on g, so the result
			// depends on the current color.
			g.setColor(ThemeColors.fadeColor(g.getColor(), 0.3));
		}
		
		// pinBits works as a two-bit mask: 1 outlines the first device, 2 the second, and 3 both.
		// Any other value draws nothing, but the graphics state is still restored below.
		if (pinBits == 1) {
			getConnectionStyle().drawOutline(g, pinLayer.shapes[0].toShape(session,
								session.firstIndex.intValue(), session.lastIndex.intValue(), false));
		} else if (pinBits == 2) {
			getConnectionStyle().drawOutline(g, pinLayer.shapes[1].toShape(session,
								session.firstIndex.intValue(), session.lastIndex.intValue(), false));
		} else if (pinBits == 3) {
			getConnectionStyle().drawOutline(g, pinLayer.shapes[0].toShape(session,
								session.firstIndex.intValue(), session.lastIndex.intValue(), false));
			getConnectionStyle().drawOutline(g, pinLayer.shapes[1].toShape(session,
								session.firstIndex.intValue(), session.lastIndex.intValue(), false));
		}
		g.setComposite(oldComposite);
		g.setColor(oldColor);
		g.setStroke(oldStroke);
	}
	
	/**
	 * Restores the saved layer visibility and clears the saved values.
	 * @param alternate Restore all options if true, else only the layer options
	 * when many tiles are visible
	 */
	private void restoreOptions(boolean alternate) {
		if (alternate) {
			for(Pair2<DeviceElement, Boolean> option : xgdOptions) {
				option.getFirst().setVisible(option.getSecond());
				option.setSecond(false);
			}
		} else {
			// The tile count is read again here, not taken from the save step. Entries are
			// restored only when the count is still above LEVEL_THRESHOLD.
			if (view.countVisibleTiles() > LEVEL_THRESHOLD) {
				for(Pair2<DeviceElement, Boolean> option : xgdOptions) {
					if (isLayerOption(option.getFirst())) {
						option.getFirst().setVisible(option.getSecond());
						option.setSecond(false);
					}
				}
			}
		}
	}

	/**
	 * Saves the layer visibility and makes the layers visible.
	 * @param alternate Save all options if true, else only the layer options
	 * when many tiles are visible
	 */
	private void saveAndHideOptions(boolean alternate) {
		if (alternate) {
			for(Pair2<DeviceElement, Boolean> option : xgdOptions) {
				option.setSecond(option.getFirst().isVisible());
				option.getFirst().setVisible(true);
			}
		} else {
			// Saving and forcing visible happens only above LEVEL_THRESHOLD visible tiles. At or
			// below it, the layers keep their own visibility.
			if (view.countVisibleTiles() > LEVEL_THRESHOLD) {
				for(Pair2<DeviceElement, Boolean> option : xgdOptions) {
					if (isLayerOption(option.getFirst())) {
						option.setSecond(option.getFirst().isVisible());
						option.getFirst().setVisible(true);
					}
				}
			}
		}
	}
	
	/**
	 * Matches by substring, not by exact name, so any element name containing one of these words
	 * counts. getName must not return null, or contains throws.
	 */
	private boolean isLayerOption(DeviceElement xgdElement) {
		String name = xgdElement.getName();
		return name.contains("PIN_LABELS") ||
			   name.contains("PINS") ||
			   name.contains("ARCS") ||
			   name.contains("PIP_JUNCTIONS");
	}
	
	private void initPainters() {
		this.labelPainter = new SiteOverlayPainter(this);
		this.devicePainter = new AbstractPainter(this);
		this.netPainter = new RouteRenderer(this);
		initXgdOptions();
	}
	
	private void initXgdOptions() {
		// Twelve entries are added, more than the initial capacity, so the list grows once. All
		// saved flags start as false.
		xgdOptions = new ArrayList<Pair2<DeviceElement, Boolean>>(10);
		// Layers
		xgdOptions.add(new Pair2<DeviceElement, Boolean>(ElementRegistry.findElement("XGD_PINWIRES"), false));
		xgdOptions.add(new Pair2<DeviceElement, Boolean>(ElementRegistry.findElement("XGD_LOCALWIRES"), false));
		xgdOptions.add(new Pair2<DeviceElement, Boolean>(ElementRegistry.findElement("XGD_LONGWIRES"), false));
		xgdOptions.add(new Pair2<DeviceElement, Boolean>(ElementRegistry.findElement("XGD_TILE_LABELS"), false));
		xgdOptions.add(new Pair2<DeviceElement, Boolean>(ElementRegistry.findElement("XGD_SITE_LABELS"), false));
		xgdOptions.add(new Pair2<DeviceElement, Boolean>(ElementRegistry.findElement("XGD_SITE_PINS"), false));
		xgdOptions.add(new Pair2<DeviceElement, Boolean>(ElementRegistry.findElement("XGD_SITE_PIN_LABELS"), false));
		xgdOptions.add(new Pair2<DeviceElement, Boolean>(ElementRegistry.findElement("XGD_BEL_OUTLINE"), false));
		xgdOptions.add(new Pair2<DeviceElement, Boolean>(ElementRegistry.findElement("XGD_BEL_PINS"), false));
		xgdOptions.add(new Pair2<DeviceElement, Boolean>(ElementRegistry.findElement("XGD_BEL_PIN_LABELS"), false));
		xgdOptions.add(new Pair2<DeviceElement, Boolean>(ElementRegistry.findElement("XGD_PIP_JUNCTIONS"), false));
		xgdOptions.add(new Pair2<DeviceElement, Boolean>(ElementRegistry.findElement("XGD_ARCS"), false));
	}

}
