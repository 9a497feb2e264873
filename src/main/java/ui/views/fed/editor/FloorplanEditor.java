/*
 * Draws a device floorplan and lets the user pick, select and drag objects on it, as a Swing view
 * built on GraphicalViewBase. Each paint goes through paintLayers, which first refreshes the
 * shared CoordHolder view state (visible rectangle, zoom, pixel size, visibility flags) and
 * rebuilds the zoom-dependent strokes, then draws pblocks, instances, ports, nets, paths,
 * highlights and the selection from back to front; many draw and find methods here are empty
 * hooks. Mouse input reaches the editor through the CanvasHandler, which converts screen points to
 * model points: findObjectAt walks the layers in a fixed priority to pick one object,
 * collectObjectsIn gathers objects in a rectangle, and startDrag, handleMouseMove and
 * handleMouseRelease drive a list of placement tools that must be begun, moved and finished in
 * that order. The models read from the design in initModels, the strokes and fonts built during
 * painting, and the selection are shared by all these paths until cleanup clears them.
 */
package ui.views.fed.editor;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.text.NumberFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.TclCommandManager;
import ui.data.DataTransferUtils;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.Highlighter2;
import ui.data.NetlistTreeView;
import ui.data.ObjectHighlighter;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.data.device.site.SiteType;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.CellInstance;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.HierItem;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.data.common.FeatureFlags;
import ui.data.common.NativeWrapper;
import ui.data.common.Rect;
import ui.data.common.RectList;
import ui.data.device.CongestionWindow;
import ui.data.device.PipJunction;
import ui.data.device.Switchbox;
import ui.data.device.arc.Arc;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockMetricsModel;
import ui.data.device.clock.ClockRegion;
import ui.data.device.connbox.ConnboxPort;
import ui.data.device.connbox.ConnectivityBox;
import ui.data.device.iobank.IOBank;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.device.site.SiteFilter;
import ui.data.device.site.SitePin;
import ui.data.device.site.SiteTypeNet;
import ui.data.device.tile.Tile;
import ui.data.device.node.Node2;
import ui.data.device.node.Wire;
import ui.data.fed.RouteApi;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockFlattener;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.metrics.DesignMetric;
import ui.data.metrics.Metric;
import ui.data.metrics.MetricManager;
import ui.data.metrics.MetricResult;
import ui.data.netlist.Connection;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.netlist.me.MeSolution;
import ui.data.netlist.me.MeSolutionInst;
import ui.data.physdb.NetProxy;
import ui.data.place.PlaceApi;
import ui.data.signal.Signal2;
import ui.data.signal.SignalIterator;
import ui.data.timing.ClockNetwork;
import ui.data.timing.TimingPath;
import ui.data.xgd.XgdSession;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.xgd.layout.api.Orientation;
import ui.data.render.paint.Painter2;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.event.ChangeSource;
import ui.frmwork.event.PaintThrottle;
import ui.frmwork.event.ViewChangeEvent;
import ui.frmwork.interaction.InteractionListener;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.CommandMenuBuilder;
import ui.menu.HighlightMenuBuilder;
import ui.menu.InstanceContextMenu;
import ui.menu.PblockMenuActions;
import ui.menu.PortContextMenu;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenu;
import ui.menu.ResourcePopupMenu;
import ui.menu.SelectionObjectMenu;
import ui.menu.TimingPathMenu;
import ui.utils.AppEnvironment;
import ui.utils.FloorplanMode;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair;
import ui.utils.collections.tuples.Pair2;
import ui.utils.system.memory.MemoryUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.text.FittedFont;
import ui.utils.swing.text.FontFitter;
import ui.views.FloorplanView;
import ui.views.GraphicalViewBase;
import ui.views.fed.region.RegionLayer;
import ui.views.fed.style.FloorplanGeometry;
import ui.views.routing.style.RouteStyles;
import ui.views.fed.utils.DeviceLayers;
import ui.views.fed.utils.FedUtils;
import ui.views.device.view.DeviceView;
import ui.views.floorplan.NetSegment;
import ui.views.floorplan.PanTool;
import ui.views.floorplan.placement.BusPlacer;
import ui.views.floorplan.placement.CellMover;
import ui.views.floorplan.placement.PlacementHandler;
import ui.views.floorplan.placement.PlacementTool;
import ui.views.floorplan.placement.PortPlacer;
import ui.views.floorplan.pblock.PblockEditTool;
import ui.views.floorplan.pblock.PblockSelector;
import ui.resources.PAResource;
import ui.e.icon.Icons;

/**
 * Base field editor for doing device layout.
 */
public class FloorplanEditor extends GraphicalViewBase {
	/**
	 * Interaction mode numbers used with setInteractionMode and the CanvasHandler. resetCursor,
	 * getToolTipText and startDrag test the same values as literal numbers (5, 6, 7, 12, 13, 14,
	 * 15), so a changed constant must be changed in those checks as well.
	 */
	public static final int MODE_ROUTE = 17;
	public static final int MODE_MULTI = 12;
	public static final int MODE_PAN = 13;
	public static final int MODE_RESIZE = 9;
	public static final int MODE_DRAG = 8;
	public static final int MODE_MOVE = 10;
	public static final int MODE_PORT = 11;
	public static final int MODE_TOOL = 6;
	public static final int MODE_CREATE = 16;
	public static final int MODE_TEXT = 15;
	public static final int MODE_SELECT_AREA = 7;
	public static final int MODE_TEXT_EDIT = 14;
	public static final int MODE_ZOOM_AREA = 5;

	private PlacementTool pickHandler;

	/** Mouse handling, interaction mode and screen-to-model conversion of this editor. */
	protected CanvasHandler canvas;
	/**
	 * Hierarchy nodes registered with the design while an edit is under way. clearPending
	 * unregisters each one from the design and empties the set; since it is a set, a node added
	 * twice is held and unregistered once.
	 */
	private HashSet<HierarchyNode> pendingObjects = new HashSet<>();
	/**
	 * Fits label text into rectangles. It is made by initFonts on the first paint, so
	 * drawClockRegions and the pblock and instance labels need a paint to have run before they can
	 * write text.
	 */
	public FontFitter textRenderer;
	/**
	 * Sites per tile of the device, read from the device grid in initModels. The fill-share
	 * drawing divides a site's area times its instance count by this value to size the square bar
	 * it draws inside the site.
	 */
	public int tileCount;
	/**
	 * Floorplan constraints of the design: which bels an instance occupies, whether a site or bel
	 * is occupied, and whether an instance or port is placed or fixed. Set in initModels and
	 * cleared by cleanup.
	 */
	public Floorplan siteModel;
	/**
	 * Geometry and per-paint view flags shared with all drawing and picking code. getGeometry
	 * casts this same object to FloorplanGeometry, and drawInstance casts it directly, so the
	 * holder passed to setViewState must also be a FloorplanGeometry.
	 */
	public CoordHolder viewState;
	public BasicStroke defaultStroke = StrokeFactory.createStroke(0);
	public DeviceGrid deviceModel;
	public DeviceView projectFrame;
	public BasicStroke thickStroke;
	public BasicStroke highlightStroke;
	/**
	 * Design data of the host view; selection, pblocks, netlist, device model and the current
	 * solution all come from it, and it stays set after cleanup.
	 */
	public final FloorplanDesign design;
	public FloorplanView host;
	private CellMover moveTool;
	private BusPlacer lassoTool;
	protected boolean suppressDrawing = false;
	/**
	 * Off when the host options ask for fast rendering; set once in initModels.
	 */
	protected boolean autoPan = true;
	private boolean hintsApplied = false;
	/**
	 * Font for pblock names, derived in initFonts at twenty times the size of the first paint's
	 * font.
	 */
	private Font titleFont;
	/**
	 * Bounds of the instance drawn last by drawSiteInstance. An instance with equal bounds is
	 * skipped so stacked instances are drawn once; drawTileInstances clears it for each site and
	 * place-only drawing clears it before drawing.
	 */
	protected Rectangle lastRectangle;
	/**
	 * Snapped model point of the latest tool move in handleMouseMove; setPreview moves the tools
	 * to it again. It is null until the first move.
	 */
	protected Point lastPoint;
	/**
	 * Last picked model point and the object found there. findObjectAt returns the cached object
	 * for the same model point when no group is requested, so a repeated hover costs no search.
	 */
	private Pair2<Point, SelectableObject> hoverCache;
	public BasicStroke gridStroke;
	public Font labelFont;
	/**
	 * Tools of the drag in progress. startDrag makes a new list for every drag; handleMouseMove,
	 * setPreview and handleMouseRelease iterate it, so startDrag must have run first. It is null
	 * before the first drag and after cleanup.
	 */
	private ArrayList<PlacementHandler> activeTools;
	private PblockSelector boxSelector;
	public PlaceApi placeApi;
	public BasicStroke thinStroke;
	public RouteApi routeModel;
	private PanTool panTool;
	public BasicStroke lineStroke;
	private PortPlacer portTool;
	private Font smallFont;
	/**
	 * Rectangle drawn in the pblock outline color by drawDragRectangle during each paint; null
	 * when no drag rectangle shows.
	 */
	private Rectangle dragRect = null;
	public BasicStroke selectedStroke;
	/**
	 * When not null, drawSelectedObject draws only selected instances whose id is in this set;
	 * other instance selections are left undrawn.
	 */
	public HashSet<Long> filterIds;
	/**
	 * Set by updateDetailLevel from the instance count of the design: 1, 2, 4 or 8 as the design
	 * grows.
	 */
	public int detailLevel;

	/**
	 * Constructor.
	 *
	 * @param host the view model
	 * @param projectFrame the project frame
	 * @param viewState the view options
	 */
	public FloorplanEditor(FloorplanView host, DeviceView projectFrame, CoordHolder viewState) {
		super(host, host.getParentView(), projectFrame, projectFrame.getResource());
		DeviceRenderHelper.debugPrint("FloorplanEditor Constructor");
		this.host = host;
		this.projectFrame = projectFrame;
		// The design must be read before initModels, which takes every model and the constraints
		// from it.
		design = host.getDiagramData();
		setViewState(viewState);
		// getInteractionListener here returns a new CanvasHandler from createHandler; the cast
		// relies on the base class handing that handler back through getInteractionHandler.
		canvas = (CanvasHandler) getInteractionHandler();
		// initModels reads the constraints, place and route APIs and device grid and builds the
		// tools; most methods of this class need it to have run.
		initModels();
	}

	/**
	 * @param dragRect the dragRect to set
	 */
	public void setDragRectangle(Rectangle dragRect) {
		this.dragRect = dragRect;
		// Grows the stored rectangle in place by two screen pixels on each side, converted to
		// model units; it is the caller's own object, so the caller's rectangle changes too. At
		// zoom 0.5 each side moves out by 4 model units.
		inflateDrag(dragRect, true);
	}

	/**
	 * @return the routeVisibleFlag
	 */
	public boolean isRouteVisibleFlag() {
		return viewState.routeVisible;
	}

	/**
	 * @return the routeOnly
	 */
	public boolean isRouteOnly() {
		return viewState.routeOnly;
	}

	/**
	 * @return the netVisible
	 */
	public boolean isNetVisible() {
		return viewState.netVisible;
	}

	/**
	 * @return the pinsVisible
	 */
	public boolean isPinsVisible() {
		return viewState.pinsVisible;
	}

	/**
	 * @return the placementShown
	 */
	public boolean isPlacementShown() {
		return viewState.placementShown;
	}

	/**
	 * Shuts down to prevent memory leaks.
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		// After cleanup the editor holds no models, tools, strokes, fonts, fonts fitter or view
		// state, so it must not be painted, picked or dragged again.
		deviceModel = null;
		// activeTools stays null until the first startDrag, hence the null check before clearing
		// it.
		if (activeTools != null) {
			activeTools.clear();
		}
		activeTools = null;
		siteModel = null;
		routeModel = null;
		placeApi = null;
		boxSelector = null;
		moveTool = null;
		portTool = null;
		lassoTool = null;
		pickHandler = null;
		if (pendingObjects != null) {
			pendingObjects.clear();
		}
		pendingObjects = null;
		smallFont = null;
		labelFont = null;
		titleFont = null;
		host = null;
		panTool = null;
		projectFrame = null;
		dragRect = null;
		textRenderer = null;
		filterIds = null;
		lineStroke = null;
		gridStroke = null;
		thickStroke = null;
		thinStroke = null;
		highlightStroke = null;
		defaultStroke = null;
		viewState = null;
		hoverCache = null;
		lastRectangle = null;
		DeviceRenderHelper.debugPrint("FloorplanEditor Disposed");
	}

	/**
	 * Removes the pending.
	 */
	public void clearPending() {
		// Unregisters each pending node from the design, then empties the set, so a second call
		// unregisters nothing.
		for (HierarchyNode sc : pendingObjects) {
			design.unregister(sc);
		}
		pendingObjects.clear();
	}

	/**
	 * Sets layer state.
	 *
	 * @param layerId the layer id
	 * @param state the state
	 */
	public void setLayerState(int layerId, boolean state) {
	}

	/**
	 * Refresh layers.
	 */
	public void refreshLayers() {
	}

	/**
	 * Handles mouse drags while tools are active.
	 *
	 * @param e the event.
	 */
	public final void handleMouseMove(MouseEvent e) {
		// Marks the canvas as dragging; handleMouseRelease clears the flag again when the drag
		// ends or is cancelled.
		canvas.setDragging(true);
		Point pt = e.getPoint();
		// Over the details popup no tool moves and the default cursor returns. isOverDialog is
		// false whenever getDetailsPopup gives null.
		if (isOverDialog(pt)) {
			setCursor(null);
			return;
		}
		// Each tool may snap the point and the next tool snaps that result, so with two tools the
		// second one sees the first tool's snapped point, and the last result is what every tool
		// is moved to.
		for (PlacementHandler tool : activeTools) {
			pt = tool.snapPoint(pt);
		}
		canvas.refreshOverlay();
		lastPoint = pt;
		boolean canEdit = true;
		// Every tool is moved even after one refuses, so all previews follow the mouse; a single
		// refusal shows the no-drop cursor instead of the move cursor.
		for (PlacementHandler tool : activeTools) {
			if (!tool.moveTo(pt)) {
				canEdit = false;
			}
		}
		setCursor(canEdit ? Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR) : DragSource.DefaultMoveNoDrop);
	}

	/**
	 * Handler for mouse input and screen-to-model conversion, made by getInteractionListener; the
	 * constructor casts the base class's handler back to this type.
	 */
	protected final CanvasHandler createHandler() {
		return new CanvasHandler(this);
	}

	/**
	 * Adds the pending.
	 *
	 * @param sc the sc
	 */
	public void addPending(HierarchyNode sc) {
		pendingObjects.add(sc);
	}

	/**
	 * @param objects
	 */
	public void addAllPending(Collection<? extends HierarchyNode> objects) {
		// Skips null entries; addPending itself does not check for null.
		for (HierarchyNode m : objects) {
			if (m != null) {
				addPending(m);
			}
		}
	}

	/**
	 * Fills the sites of each logic tile in view that holds a highlighted instance which is not
	 * selected, through drawTileHighlights. Tiles are gathered into a set first, so a tile holding
	 * several highlighted instances is drawn once per call; selected instances are left out
	 * because the selection drawing covers them.
	 */
	protected void drawMarkedDevices(Graphics2D g) {
		ObjectHighlighter highlighter = host.getHighlighter();
		HashSet<Tile> markedTiles = new HashSet<>();
		SelectionModel2 selection = design.getSelection();
		Iterator<Highlighter2.ColorGroup> it = highlighter.highlightIterator();
		while (it.hasNext()) {
			for (SelectableObject so : it.next()) {
				if (so.getObjectType() == ObjectType.INSTANCE && !selection.isSelected(so)) {
					CellInstance inst = (CellInstance) so;
					for (Bel res : siteModel.getBels(inst)) {
						Site site = res.getSite();
						// A bel without a site adds no tile.
						if (site != null) {
							Tile tile = site.getTile();
							if (tile.isLogicTile() && viewState.getTileBounds(tile).intersects(viewRect)) {
								markedTiles.add(tile);
							}
						}
					}
				}
			}
		}
		for (Tile tile : markedTiles) {
			drawTileHighlights(g, tile);
		}
	}

	/**
	 * Draw instance states.
	 *
	 * @param g the g
	 * @param drawFlags the outline flags
	 * @param fillFlags the fill flags
	 * @param outlineColors the outline colors
	 * @param fillColors the fill colors
	 */
	protected void drawInstanceStates(Graphics2D g, Pair2<Boolean, Boolean> drawFlags, Pair2<Boolean, Boolean> fillFlags,
			Pair2<Color, Color> outlineColors, Pair2<Color, Color> fillColors) {
	}

	/**
	 * Draws any tiles that would be covered by an instance that's selected.
	 *
	 * @param g the graphics.
	 * @param selectStroke the stroke
	 */
	protected void drawSelectedTiles(Graphics2D g, Stroke selectStroke) {
		// Only runs while tile selection is on; updateViewState sets that flag on every paint from
		// the view state and whether the netlist is a cell netlist.
		if (!viewState.tileSelectionEnabled) {
			return;
		}
		SelectionModel2 selection = design.getSelection();
		if (!selection.hasType(ObjectType.INSTANCE)) {
			return;
		}
		Collection<SelectableObject> instList = selection.getObjects(ObjectType.INSTANCE);
		// The initial capacity is a quarter of the instance count; the set grows beyond it as
		// needed.
		HashSet<Tile> tiles = new HashSet<>(instList.size() / 4);
		for (SelectableObject obj : instList) {
			CellInstance inst = (CellInstance) obj;
			for (Bel res : siteModel.getBels(inst)) {
				Tile tile = res.getTile();
				// Skips bels without a tile, tiles that are not logic tiles and tiles outside the
				// view rectangle.
				if (tile == null || (!tile.isLogicTile() || !viewState.getTileBounds(tile).intersects(viewRect))) {
					continue;
				}
				tiles.add(tile);
			}
		}
		// Fills, for each collected tile, the share of selected instances in each of its sites.
		fillOccupiedTiles(g, tiles);
	}

	/**
	 * Draw instance frames.
	 *
	 * @param g the g
	 * @param instances the instances
	 * @param selectColor the tile select color
	 * @param selectComposite the tile select composite
	 * @param clear the clear
	 */
	protected void drawInstanceFrames(Graphics2D g, ArrayList<CellInstance> instances, Color selectColor,
			Composite selectComposite, Composite clear, Stroke defaultStroke, Stroke selectStroke) {
	}

	/**
	 * Paints the whole editor. The per-paint state is refreshed first in a fixed order (rendering
	 * hints, fonts, view state, the beforePaint hook, strokes, the afterInit hook), since every
	 * layer reads it; then layers are drawn back to front so later ones cover earlier ones. After
	 * the background, a skipped paint or a locked design stops drawing. The route overlay, or else
	 * the I/O nets, may be drawn through a translucent composite chosen by the simplified and
	 * lightOverlay flags.
	 */
	@Override
	public void paintLayers(Graphics2D g) {
		initRenderingHintsIfNeeded(g);
		initFonts(g);
		// Must run before the strokes and layers: it sets the visible rectangle, zoom level, pixel
		// size, density and visibility flags, and unlatches drawInstancesLayer for this paint.
		updateViewState();
		beforePaint();
		// Stroke widths depend on the current scale, so they are rebuilt on every paint.
		updateStrokes();
		afterInit();
		// Saved so a full paint gives the caller's stroke back at the end.
		Stroke savedStroke = g.getStroke();
		g.setStroke(defaultStroke);
		drawBackground(g);
		if (isPaintSkipped()) {
			return;
		}
		// isEditLocked is true when the netlist reports a large design; then only the background
		// is drawn.
		if (isEditLocked()) {
			return;
		}
		drawPblockLayer(g);
		drawAssignedInstances(g);
		drawPlacedPorts(g);
		drawMeBuffers(g);
		drawInstancesLayer(g);
		drawBlockedTilesHook(g);
		drawSiteOutlines(g);
		// With the route layer on the overlay is drawn; when dimOverlay is set it goes through a
		// translucent composite that is restored right after, so later layers draw with the
		// previous composite.
		if (viewState.routeLayerActive) {
			if (viewState.dimOverlay) {
				Composite clear = g.getComposite();
				g.setComposite(simplified ? FedUtils.alphaCompositeThreeView()
						: viewState.lightOverlay ? FedUtils.alphaCompositeOneView() : FedUtils.alphaCompositeSevenView());
				drawOverlay(g);
				g.setComposite(clear);
			} else {
				drawOverlay(g);
			}
		} else if (FedUtils.isVisible(ColorKey.IO_NET)) {
			if (viewState.placeOnly) {
				Composite clear = g.getComposite();
				g.setComposite(simplified ? FedUtils.alphaCompositeThreeView()
						: viewState.lightOverlay ? FedUtils.alphaCompositeOneView() : FedUtils.alphaCompositeSevenView());
				drawIoNets(g);
				g.setComposite(clear);
			} else {
				drawIoNets(g);
			}
		}
		drawBundleNets(g);
		drawPlacedInstances(g);
		drawPathLayer(g);
		drawHookTop(g);
		drawHighlights(g);
		drawMarkedItems(g);
		drawClockRegions(g);
		drawSelection(g);
		g.setStroke(savedStroke);
		// The top layer is drawn after the stroke is restored, and only with the route layer on.
		if (viewState.routeLayerActive) {
			drawTopLayer(g);
		}
	}

	protected void drawOverlay(Graphics2D g) {
		// do nothing
	}

	/**
	 * Draw shape with options.
	 *
	 * @param inst the inst
	 * @param shape the shape
	 * @param drawFill the draw fill
	 * @param drawConnections the draw connections
	 * @param highlight the highlight
	 * @param instanceShape the instance shape
	 * @param textColor the text color
	 * @param mousePt the origin of the connection lines, or null for the shape center
	 */
	public void drawShapeWithOptions(HierarchyNode inst, Shape shape, boolean drawFill, boolean drawConnections,
			boolean highlight, Shape instanceShape, Color textColor, Point mousePt) {
		// Draws straight on the screen outside a paint: a fresh Graphics from getGraphics is
		// scaled and moved by the canvas offset so model coordinates land in place, and
		// setGraphics keeps it as the overlay graphics until clearOverlay drops it.
		Graphics2D g = (Graphics2D) getGraphics();
		double scale = canvas.getScale();
		g.scale(scale, scale);
		g.translate(canvas.getOffsetX(), canvas.getOffsetY());
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		setGraphics(g);
		g.setStroke(getLineStroke());
		// With drawFill set, the shape is outlined by the renderer in the text color, or the
		// device foreground when no text color is given.
		if (drawFill) {
			if (textColor != null) {
				g.setColor(textColor);
			} else {
				g.setColor(getDeviceForeground());
			}
			if (getRenderer() != null) {
				getRenderer().draw(g, shape);
			}
		}
		if (drawConnections && getRenderer() != null) {
			g.setColor(getDeviceForeground());
			// Connection points come as two lists, and both are joined to one origin: the mouse
			// point when given, else the center of the shape's bounds. For bounds at (100, 40)
			// sized 20 by 10 the origin is (110, 45).
			Pair<ArrayList<Point>, ArrayList<Point>> sites = viewState.getConnectionPoints(inst);
			if (sites != null) {
				Point origin;
				if (mousePt != null) {
					origin = mousePt;
				} else {
					Rectangle bounds = GeomUtil.boundsOf(shape);
					origin = new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
				}
				g.setStroke(defaultStroke);
				for (Point pt : sites.getFirst()) {
					getRenderer().drawLine(g, origin, pt);
				}
				for (Point pt : sites.getSecond()) {
					getRenderer().drawLine(g, origin, pt);
				}
			}
		}
		// A leader to the shape's bounds is drawn only when both drawFill and highlight are set.
		if (drawFill && highlight) {
			canvas.drawRectLeader(g, GeomUtil.boundsOf(shape), true);
		}
		// An instance shape is outlined last, with the thick stroke, so it sits on top of the
		// connection lines.
		if (instanceShape != null) {
			g.setStroke(thickStroke);
			if (textColor != null) {
				g.setColor(textColor);
			}
			getRenderer().draw(g, instanceShape);
		}
		// Clears any clip on the graphics so later overlay drawing on it is not cut off.
		resetClip(g);
	}

	/**
	 * Method drawDragConnections.
	 *
	 * @param objects Collection<SelectableObject>
	 * @param mouseRect Shape
	 * @param textColor Color
	 */
	public void drawDragConnections(Collection<SelectableObject> objects, Shape mouseRect, Color textColor) {
		// A setting can turn these drag connection lines off; it is on when unset.
		if (!settings.getBoolean("DRAG_INSTANCE_CONNECTIONS", true)) {
			return;
		}
		// Only the first object fills the mouse rectangle; the rest only add their connection
		// lines, so the rectangle is not outlined once per object. Each object must be a
		// CellInstance, given the cast.
		boolean fill = true;
		for (SelectableObject so : objects) {
			drawShapeWithOptions((CellInstance) so, mouseRect, fill, true, true, null, textColor, null);
			fill = false;
		}
	}

	/**
	 * Draw pip junction.
	 *
	 * @param g the g
	 * @param junction the junction
	 */
	protected void drawPipJunction(Graphics2D g, PipJunction junction) {
	}

	protected void drawTopLayer(Graphics2D g) {
	}

	/**
	 * Draw tooltip text.
	 *
	 * @param text the text
	 * @param pt1 the point at the rectangle corner
	 * @param pt2 the point at the mouse position
	 * @param fillColor the color for text
	 */
	public void drawTooltipText(String text, Point pt1, Point pt2, Color fillColor) {
		// For multi-line text with a colon followed by more than two characters, the part up to
		// the colon becomes a title and each line break becomes a bullet: "Net: a\nb" turns into "
		// Net:  \n   o a  \n   o b".
		if (text.contains("\n")) {
			int colon = text.indexOf(':');
			if (colon != -1 && text.length() > colon + 3) {
				text = StringUtils2.replaceAll(" " + text.substring(0, colon + 1) + "\n" + text.substring(colon + 1).trim(),
						"\n", "  \n   o ");
			}
		}
		// Draws on a fresh screen graphics, scaled and moved like the canvas, outside a paint.
		Graphics2D g = (Graphics2D) getGraphics();
		double scale = canvas.getScale();
		g.scale(scale, scale);
		g.translate(canvas.getOffsetX(), canvas.getOffsetY());
		if (fillColor == null) {
			g.setColor(getDeviceForeground());
		} else {
			g.setColor(fillColor);
		}
		canvas.drawTooltip(g, pt1, pt2, text, true);
	}

	/**
	 * Draws a state rectangle with the given composites.
	 *
	 * @param g the graphics2D.
	 * @param key the color key
	 * @param r the rectangle
	 * @param fillComposite the composite used while filling
	 * @param composite the composite restored after filling
	 */
	public void drawStateRect(Graphics2D g, ColorKey key, Rectangle r, Composite fillComposite, Composite composite) {
		// Fills with a raised 3D rectangle through fillComposite, then restores composite and
		// switches to the select stroke, which stays set after return.
		if (FedUtils.isFilled(key)) {
			g.setColor(FedUtils.getFillColor(key));
			g.setComposite(fillComposite);
			g.fill3DRect(r.x, r.y, r.width, r.height, true);
			g.setComposite(composite);
			g.setStroke(getSelectStroke());
		}
		// Outlines when the key's layer is set to be outlined, with the renderer and the stroke
		// now on the graphics.
		if (FedUtils.isOutlined(key)) {
			g.setColor(FedUtils.layerColor(key));
			getRenderer().drawRect(g, r);
		}
	}

	/**
	 * Draws the clock regions.
	 *
	 * @param g the graphics2D.
	 */
	public void drawClockRegions(Graphics2D g) {
		// Needs clock metrics from the project frame; without them nothing is drawn.
		if (projectFrame.getClockMetrics() == null) {
			return;
		}
		AlphaComposite fillComposite = ThemeColors.getAlphaComposite(7);
		Composite composite = getComposite();
		ClockMetricsModel model = projectFrame.getClockMetrics();
		HashMap<?, ?> clockMap = model.getRegionClocks();
		LinkedHashMap<?, ?> clockTypes = model.getClockTypes();
		ArrayList<String> filteredTypes = new ArrayList<>();
		// Keeps the clock types whose map value is true, in the map's insertion order; these
		// become the rows of text in every region.
		for (Map.Entry<?, ?> entry : clockTypes.entrySet()) {
			if ((Boolean) entry.getValue()) {
				filteredTypes.add((String) entry.getKey());
			}
		}
		// With no type turned on there is nothing to write, and the row height below would divide
		// by zero.
		if (!CollectionUtils.isNotEmpty(filteredTypes)) {
			return;
		}
		for (Map.Entry<?, ?> entry : clockMap.entrySet()) {
			// Each region's shape bounds are inset through the metrics model, and that rectangle
			// is drawn as a clock state box before its text.
			Rectangle r = model.inset(viewState.getClockRegionShape((ClockRegion) entry.getKey()).getBounds(), 10, 10);
			drawStateRect(g, ColorKey.CLOCK_DISTRIBUTION, r, fillComposite, composite);
			Rectangle inner = model.inset(r, 5, 10);
			ArrayList<?> regions = (ArrayList<?>) entry.getValue();
			// Each enabled type gets one equal band of the inner height: an inner height of 90
			// with three types gives bands of 30.
			int textHeight = (int) (inner.getMaxY() - inner.getMinY()) / filteredTypes.size();
			Font font = null;
			int minX = Integer.MAX_VALUE;
			// First pass: fits each row's text and keeps the smallest font and the leftmost x, so
			// every row of the region is written in one size starting at one column.
			for (int i = 0; i < filteredTypes.size(); i++) {
				Rectangle zone = new Rectangle((int) inner.getMinX(), (int) (inner.getMinY() + i * textHeight),
						(int) inner.getWidth(), textHeight);
				String regionCount = model.formatCount(filteredTypes.get(i), regions, filteredTypes);
				FittedFont ff = textRenderer.fitText(g, zone, regionCount, FittedFont.Direction.HORIZONTAL,
						FontFitter.Edge.TRAILING, FontFitter.Alignment.CENTER);
				if (font == null || ff.font.getSize() < font.getSize()) {
					font = ff.font;
				}
				if (ff.x < minX) {
					minX = ff.x;
				}
			}
			if (font == null) {
				continue;
			}
			// Second pass: refits each row only for its y, then writes non-empty text in a
			// monospaced font of the shared size at the shared x.
			for (int i = 0; i < filteredTypes.size(); i++) {
				Rectangle zone = new Rectangle((int) inner.getMinX(), (int) (inner.getMinY() + i * textHeight),
						(int) inner.getWidth(), textHeight);
				String regionCount = model.formatCount(filteredTypes.get(i), regions, filteredTypes);
				FittedFont ff = textRenderer.fitText(g, zone, regionCount, FittedFont.Direction.HORIZONTAL,
						FontFitter.Edge.TRAILING, FontFitter.Alignment.CENTER);
				if (StringUtils2.hasText(regionCount)) {
					g.setFont(new Font(Font.MONOSPACED, font.getStyle(), font.getSize()));
					g.setColor(settings.getColor(ColorKey.CLOCK_DISTRIBUTION));
					g.drawString(regionCount, minX, ff.y);
				}
			}
		}
	}

	public void drawBackground(Graphics2D g) {
	}

	protected void drawColorGroup(Graphics2D g, Highlighter2.ColorGroup group) {
	}

	protected void drawSelectedLayer(Graphics2D g) {
	}

	protected void drawColorGroupOutline(Graphics2D g, Highlighter2.ColorGroup group) {
	}

	protected void drawIoNetsInner(Graphics2D g) {
	}

	/**
	 * Draw net connections.
	 *
	 * @param g the g
	 * @param nets the nets
	 * @param lightGray the light gray
	 */
	public void drawNetCollection(Graphics2D g, ArrayList<ui.data.ahier.Net> nets, boolean lightGray) {
	}

	protected void drawSelectedShapes(Graphics2D g) {
	}

	protected void drawPathLayer(Graphics2D g) {
	}

	/**
	 * Draw a specific instance with optional border and fill.
	 *
	 * @param g the graphics.
	 * @param site the site containing the instance
	 * @param inst the instance
	 * @param drawBox whether to draw the box
	 * @param drawFill whether to fill the box
	 * @param drawColor the box color
	 * @param fillColor the fill-color
	 * @param useClear whether the detailed drawing order is used
	 * @param clear the composite to use, or null for the current one
	 */
	public void drawSiteInstance(Graphics2D g, Site site, CellInstance inst, boolean drawBox, boolean drawFill,
			Color drawColor, Color fillColor, boolean useClear, Composite clear) {
		// Draws one instance in a site, or nothing when its bounds lie outside the view rectangle.
		Rectangle primary = getGeometry().getInstanceBounds(site, inst);
		if (!GeomUtil.intersects(primary, viewRect)) {
			return;
		}
		// tiny instances are skipped unless highlighted or selected
		if (Math.max(primary.width, primary.height) * canvas.getScale() < 4.0) {
			// Below four screen pixels on the larger side, an instance that has no highlight color
			// and is not selected returns here. For example, 10 model units at scale 0.3 is 3 pixels.
			if (host.getHighlighter().getColor(inst) == null && !design.getSelection().isSelected(inst)) {
				return;
			}
		}
		// avoid repaint when instances are on top of each other
		if (!viewState.routeLayerActive && viewState.pinsVisible) {
			if (lastRectangle != null && lastRectangle.equals(primary)) {
				return;
			}
			lastRectangle = primary;
		}
		// Outside route-only view pads grow by one screen pixel, with the flag set unless the view
		// is place-only; other primitive sites grow the same way except in place-only view.
		if (!viewState.routeOnly) {
			if (site.isPad()) {
				GeomUtil.inflate(primary, viewState.pixelSize, !viewState.placeOnly);
			} else if (!viewState.placeOnly && site.isPrimitive()) {
				GeomUtil.inflate(primary, viewState.pixelSize, false);
			}
		}
		Shape topShape;
		Shape bottomShape;
		// Route-only view draws the instance's own outline and fill shapes, and above zoom 4.8
		// without the route layer its logical pins go to the pin hook first; other views use the
		// grown bounds for both shapes.
		if (viewState.routeOnly) {
			topShape = getGeometry().getInstanceShape(site, inst, false);
			bottomShape = getGeometry().getInstanceFillShape(site, inst);
			if (!viewState.routeLayerActive && viewState.zoomLevel > 4.8) {
				for (InstTerm pin : placeApi.getLogicalPins(inst)) {
					drawInstTermHook(g, pin);
				}
			}
		} else {
			bottomShape = primary;
			topShape = primary;
		}
		// Without an outline shape there is nothing to draw.
		if (topShape == null) {
			return;
		}
		// A passed composite is applied; otherwise the current one is kept so it can be restored
		// after the translucent fill.
		if (clear != null) {
			g.setComposite(clear);
		} else {
			clear = g.getComposite();
		}
		// In logic tiles outside route-only view the fill goes first and the outline on top.
		if (!viewState.routeOnly && !useClear) {
			if (drawFill) {
				g.setColor(fillColor);
				getRenderer().fill(g, bottomShape);
			}
			if (drawBox) {
				g.setColor(drawColor);
				getRenderer().draw(g, topShape);
			}
		} else {
			// For non-logic tiles or route-only view the outline comes first; the fill then
			// follows, through the translucent alternate composite in route-only view, and the
			// composite is put back.
			if (drawBox) {
				g.setColor(drawColor);
				getRenderer().draw(g, topShape);
			}
			if (drawFill) {
				g.setColor(fillColor);
				if (viewState.routeOnly) {
					g.setComposite(FedUtils.alphaForFedAlt(viewState));
				}
				getRenderer().fill(g, bottomShape);
				g.setComposite(clear);
			}
			// Labels are only drawn for outlines wider than 50 screen pixels, converted to model
			// units by scaledPixels.
			if (viewState.pinsVisible) {
				Rectangle r = GeomUtil.boundsOf(topShape);
				if (r.width > scaledPixels(50)) {
					drawSiteLabelHook(g, drawColor, inst, r);
				}
			}
		}
	}

	/**
	 * Draw site label hook.
	 *
	 * @param g the g
	 * @param drawColor
	 * @param inst
	 * @param r
	 */
	protected void drawSiteLabelHook(Graphics2D g, Color drawColor, CellInstance inst, Rectangle r) {
	}

	/**
	 * Draw instances layer.
	 *
	 * @param g the graphics2D.
	 */
	public void drawInstancesLayer(Graphics2D g) {
		if (viewState.instancesDrawn) {
			return; // draw only once
		}
		// updateViewState clears this latch at the start of every paint, so the layer runs at most
		// once per paint.
		viewState.instancesDrawn = true;
		if (!viewState.placedInstancesVisible && !viewState.fixedInstancesVisible) {
			return;
		}
		// Needs tile selection or netlist mode to draw anything.
		if (!viewState.tileSelectionEnabled && !viewState.netlistMode) {
			return;
		}
		// First of each pair is for placed instances, second for fixed ones; outlines also need
		// placement to be shown.
		Pair2<Boolean, Boolean> draw = new Pair2<>(
				viewState.placementShown && FedUtils.isOutlined(ColorKey.PLACED_INSTANCE),
				viewState.placementShown && FedUtils.isOutlined(ColorKey.FIXED_INSTANCE));
		Pair2<Boolean, Boolean> fill = new Pair2<>(FedUtils.isFilled(ColorKey.PLACED_INSTANCE),
				FedUtils.isFilled(ColorKey.FIXED_INSTANCE));
		// Neither fill nor outline is asked for any kind of instance.
		if (!fill.getFirst() && !fill.getSecond() && !draw.getFirst() && !draw.getSecond()) {
			return;
		}
		Pair2<Color, Color> outlineColor = new Pair2<>(FedUtils.layerColor(ColorKey.PLACED_INSTANCE),
				FedUtils.fixedInstanceColor());
		Pair2<Color, Color> fillColor = new Pair2<>(FedUtils.getFillColor(ColorKey.PLACED_INSTANCE),
				FedUtils.getFillColor(ColorKey.FIXED_INSTANCE));
		// Place-only view hands the drawing to drawInstanceStates, empty in this class, after
		// clearing the duplicate guard.
		if (viewState.placeOnly) {
			lastRectangle = null;
			drawInstanceStates(g, draw, fill, outlineColor, fillColor);
			return;
		}
		// Grid range of the view as (min column, min row) and (max column, max row), shifted by
		// the geometry's offsets into device tile indices. A range from (2, 3) to (5, 6) with
		// offsets 1 and 0 scans columns 3 to 6 and rows 3 to 6.
		Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> indexes = viewState.getGridRange(viewRect);
		int offX = getGeometry().getColumnOffset();
		int offY = getGeometry().getRowOffset();
		int minCol = indexes.getFirst().getFirst() + offX;
		int minRow = indexes.getFirst().getSecond() + offY;
		int maxCol = indexes.getSecond().getFirst() + offX;
		int maxRow = indexes.getSecond().getSecond() + offY;
		for (int r = minRow; r <= maxRow; r++) {
			for (int c = minCol; c <= maxCol; c++) {
				// Grid cells without a tile give null and are skipped.
				Tile tile = deviceModel.getTile(r, c);
				if (tile != null && tile.isLogicTile()) {
					drawTileInstances(g, tile, draw, fill, outlineColor, fillColor);
				}
			}
		}
		// Then each tile the view reports for the view rectangle is drawn as well, when its bounds
		// are drawable.
		for (Tile tile : getTilesFromView()) {
			if (!isDrawableRect(getGeometry().getTileBounds(tile))) {
				continue;
			}
			drawTileInstances(g, tile, draw, fill, outlineColor, fillColor);
		}
	}

	/**
	 * Draw InstTerm hook.
	 *
	 * @param g the g
	 * @param pin the pin
	 */
	protected void drawInstTermHook(Graphics2D g, InstTerm pin) {
	}

	/**
	 * Highlights one object by its points. A timing path runs from green at the source to red at
	 * the sink, in the path's map color, with the source and destination clock paths added when it
	 * has them; other objects are drawn wholly in their map color. Hidden sites, bels and place
	 * locations are skipped unless route detail is on.
	 */
	@Override
	protected void drawObjectHook(Graphics2D g, SelectableObject obj) {
		if (obj.getObjectType() == ObjectType.PATH) {
			Color source = Color.GREEN;
			Color sink = Color.RED;
			Color selectColor = diagram.getColorMap().getColor(obj);
			boolean hasClk = ((TimingPath) obj).hasClockPath();
			getRenderer().drawPoints(g, viewState.getPathPoints((TimingPath) obj), source, sink, selectColor, simplified);
			if (hasClk) {
				getRenderer().drawPoints(g, viewState.getSrcClkPathPoints((TimingPath) obj), source, sink, selectColor,
						simplified);
				getRenderer().drawPoints(g, viewState.getDstClkPathPoints((TimingPath) obj), source, sink, selectColor,
						simplified);
			}
		} else {
			ObjectType2 type = obj.getObjectType();
			if (!RouteStyles.isRouteDetail()
					&& (type == ObjectType.PLACE_LOC || type == ObjectType.BEL || type == ObjectType.SITE)) {
				// A SITE is hidden by the view state; a BEL or PLACE_LOC by its own flag.
				if (type != ObjectType.PLACE_LOC && type != ObjectType.BEL) {
					if (FedUtils.isSiteHidden((Site) obj, viewState)) {
						return;
					}
				} else if (FedUtils.asPlaceLoc(obj).isHidden()) {
					return;
				}
			}
			Color highlightColor = diagram.getColorMap().getColor(obj);
			getRenderer().drawPoints(g, viewState.getPoints(obj), highlightColor, highlightColor, highlightColor,
					simplified);
		}
	}

	/**
	 * Draw anything else in the foreground.
	 *
	 * @param g the g
	 */
	protected void drawHookTop(Graphics2D g) {
	}

	/**
	 * Outlines a shape in the device foreground and draws a leader from statPt to rectPt, or to
	 * the shape's bounds when rectPt is null.
	 */
	public void drawRectangleOutline(Rectangle rect, Point statPt, Point rectPt) {
		drawLeadLine(rect, statPt, rectPt, null);
	}

	/**
	 * Method drawShapeStroke.
	 *
	 * @param shape Shape
	 * @param color Color
	 */
	public final void drawShapeStroke(Shape shape, Color color) {
		// Screen graphics set up like the canvas, outside a paint; the stroke is restored
		// afterwards, the color is left changed.
		Graphics2D g = (Graphics2D) getGraphics();
		double scale = canvas.getScale();
		g.scale(scale, scale);
		g.translate(canvas.getOffsetX(), canvas.getOffsetY());
		Stroke saved = g.getStroke();
		g.setStroke(getLineStroke());
		if (color == null) {
			g.setColor(getDeviceForeground());
		} else {
			g.setColor(color);
		}
		getRenderer().draw(g, shape);
		g.setStroke(saved);
	}

	/**
	 * Draw shape with stroke
	 *
	 * @param shape
	 * @param color
	 * @param stroke
	 */
	public void drawShapeWithStroke(Shape shape, Color color, Stroke stroke) {
		// Same as drawShapeStroke with a caller-chosen stroke.
		Graphics2D g = (Graphics2D) getGraphics();
		double scale = canvas.getScale();
		g.scale(scale, scale);
		g.translate(canvas.getOffsetX(), canvas.getOffsetY());
		Stroke saved = g.getStroke();
		g.setStroke(stroke);
		if (color == null) {
			g.setColor(getDeviceForeground());
		} else {
			g.setColor(color);
		}
		getRenderer().draw(g, shape);
		g.setStroke(saved);
	}

	/**
	 * Draw the bounding boxes for instances connected to this net.
	 *
	 * @param g the g
	 * @param net the net
	 * @param lightGray whether to draw gray lines
	 */
	public void drawNetNode(Graphics2D g, ui.data.ahier.Net net, boolean lightGray) {
		// The net is resolved in the design tree first, then drawn as a one-net list through
		// drawNetCollection.
		ui.data.ahier.Net res = net.resolve((Hierarchy) getDesignTree());
		drawNetCollection(g, new ArrayList<ui.data.ahier.Net>(Arrays.asList(new ui.data.ahier.Net[] { res })), lightGray);
	}

	/**
	 * Draws leftover marks.
	 *
	 * @param g the graphics2D.
	 * @param key the mark key
	 */
	protected void drawStateHook(Graphics2D g, ColorKey key) {
	}

	/**
	 * Draws a port.
	 *
	 * @param g the graphics.
	 * @param signal the signal
	 */
	protected void drawSignalPort(Graphics2D g, Signal2 signal) {
		// Ports without bounds are not drawn.
		Rectangle primary = viewState.getPortBounds(signal, false);
		if (primary == null) {
			return;
		}
		ColorKey key;
		// A fixed placement picks the fixed-port layer key, else the placed-port key; a port whose
		// key is hidden is skipped.
		if (siteModel.isFixed(signal.getPlacement())) {
			key = ColorKey.FIXED_PORT;
		} else {
			key = ColorKey.PLACED_PORT;
		}
		if (!FedUtils.isVisible(key)) {
			return;
		}
		// Outside route-only view the bounds grow by 1, 2 or 3 screen pixels for port mode,
		// place-only view or otherwise; only the last passes true to the inflate helper.
		if (!viewState.routeOnly) {
			if (viewState.portMode) {
				GeomUtil.inflate(primary, viewState.pixelSize, false);
			} else if (viewState.placeOnly) {
				GeomUtil.inflate(primary, viewState.pixelSize * 2.0, false);
			} else {
				GeomUtil.inflate(primary, viewState.pixelSize * 3.0, true);
			}
		}
		drawStateBox(g, key, primary);
		// The label is drawn in the color drawStateBox left on the graphics.
		if (viewState.pinsVisible) {
			drawSignalPortLabel(g, g.getColor(), signal, primary);
		}
	}

	/**
	 * Draw port label hook.
	 *
	 * @param g the g
	 * @param c the c
	 * @param signal the signal
	 * @param r the r
	 */
	protected void drawSignalPortLabel(Graphics2D g, Color c, Signal2 signal, Rectangle r) {
	}

	/**
	 * Draws leftover marks with a red border.
	 *
	 * @param g the graphics2D.
	 * @param r the rectangle
	 */
	public void drawRouteHighlight(Graphics2D g, Rectangle r) {
		// Because && binds tighter than ||, the line stroke is used whenever the height is under
		// 2500, or the route layer is on and the width is under 2500; otherwise the stroke is a
		// fortieth of the shorter side. Only a red bottom edge of the rectangle scaled by three
		// quarters is drawn.
		if (viewState.routeLayerActive && r.width < 2500 || r.height < 2500) {
			drawShapeUnderline(g, GeomUtil.scale(r, 0.75F, 0.75F).getBounds(), getLineStroke(), Color.RED);
		} else {
			drawShapeUnderline(g, GeomUtil.scale(r, 0.75F, 0.75F).getBounds(), getThickStrokeFor(r), Color.RED);
		}
	}

	public void drawIoBankHighlight(Graphics2D g, Rectangle r) {
		// Does nothing unless the I/O bank layer is on; the stroke choice and the underline work
		// as in drawRouteHighlight, in the bank color.
		if (!DeviceLayers.isIoBankVisible()) {
			return;
		}
		if (viewState.routeLayerActive && r.width < 2500 || r.height < 2500) {
			drawShapeUnderline(g, GeomUtil.scale(r, 0.75F, 0.75F).getBounds(), getLineStroke(),
					DeviceLayers.getIoBankColor());
		} else {
			drawShapeUnderline(g, GeomUtil.scale(r, 0.75F, 0.75F).getBounds(), getThickStrokeFor(r),
					DeviceLayers.getIoBankColor());
		}
	}

	public void drawBlockedBelHighlight(Graphics2D g, Rectangle r) {
		// Does nothing unless blocked bels are toggled on; otherwise the same underline as
		// drawRouteHighlight in the blocked-bel color.
		if (!DeviceLayers.isBlockedBelToggled()) {
			return;
		}
		if (viewState.routeLayerActive && r.width < 2500 || r.height < 2500) {
			drawShapeUnderline(g, GeomUtil.scale(r, 0.75F, 0.75F).getBounds(), getLineStroke(),
					DeviceLayers.getBlockedBelColor());
		} else {
			drawShapeUnderline(g, GeomUtil.scale(r, 0.75F, 0.75F).getBounds(), getThickStrokeFor(r),
					DeviceLayers.getBlockedBelColor());
		}
	}

	/**
	 * Fill in any blocked sites.
	 *
	 * @param g the graphics2D.
	 */
	protected void drawBlockedTilesHook(Graphics2D g) {
	}

	protected void drawSiteOutlines(Graphics2D g) {
		// Underlines in red each outlined site that meets the view rectangle.
		Collection<Site> outlines = siteModel.getOutlinedSites();
		if (outlines.isEmpty()) {
			return;
		}
		for (Site site : outlines) {
			Rectangle r = viewState.getSiteBounds(site);
			if (!GeomUtil.intersects(r, viewRect)) {
				continue;
			}
			drawRouteHighlight(g, r);
		}
	}

	/**
	 * Draws leftover marks with a color.
	 *
	 * @param g the graphics2D.
	 * @param key the mark key
	 * @param r the rectangle
	 */
	public void drawStateBox(Graphics2D g, ColorKey key, Rectangle r) {
		// Fill and outline are each drawn only when the key's layer asks for them; the outline
		// color is left set, which drawSignalPort reuses for the port label.
		if (FedUtils.isFilled(key)) {
			g.setColor(FedUtils.getFillColor(key));
			getRenderer().fillRect(g, r);
		}
		if (FedUtils.isOutlined(key)) {
			g.setColor(FedUtils.layerColor(key));
			getRenderer().drawRect(g, r);
		}
	}

	/**
	 * Method drawMarkedItems.
	 *
	 * @param g Graphics2D
	 */
	public void drawMarkedItems(Graphics2D g) {
		// Marked objects map to their colors. Congestion windows draw each of their shapes and
		// tiles their bounds, filled and outlined; other marked types are not drawn here.
		if (projectFrame.getMarkedObjects().isEmpty()) {
			return;
		}
		HashMap<?, ?> floorplanWindows = projectFrame.getMarkedObjects();
		for (Object key : floorplanWindows.keySet()) {
			SelectableObject so = (SelectableObject) key;
			// The fill composite depends on the view state and is looked up for each marked
			// object.
			AlphaComposite clear = FedUtils.alphaForFed(viewState);
			Composite composite = getComposite();
			if (so instanceof CongestionWindow) {
				CongestionWindow window = (CongestionWindow) so;
				ArrayList<Shape> rectList = viewState.getCongestionShapes(window);
				g.setColor((Color) floorplanWindows.get(window));
				for (Shape r : rectList) {
					drawShape(g, r, null, clear, composite, getLineStroke(), getSelectStroke(), true, true, false);
				}
				continue;
			}
			if (so instanceof Tile) {
				Tile tile = (Tile) so;
				Rectangle r = viewState.getTileBounds(tile);
				g.setColor((Color) floorplanWindows.get(tile));
				if (r != null) {
					drawShape(g, r, null, clear, composite, getLineStroke(), getSelectStroke(), true, true, false);
				}
			}
		}
	}

	/**
	 * Draw nets hook.
	 *
	 * @param g the g
	 * @param nets the nets
	 * @param coreNetlist the proxies of the nets
	 */
	protected void drawNetsHook(Graphics2D g, ArrayList<ui.data.ahier.Net> nets, ArrayList<NetProxy> coreNetlist) {
	}

	/**
	 * Draw net segments hook.
	 *
	 * @param g the g
	 * @param segments the segments
	 */
	protected void drawNetSegmentsHook(Graphics2D g, Collection<NetSegment> segments) {
	}

	/**
	 * Draw path hook2.
	 *
	 * @param g the g
	 * @param paths the paths
	 */
	protected void drawPathsHook2(Graphics2D g, Collection<TimingPath> paths) {
	}

	/**
	 * Draws a specific selected object.
	 *
	 * @param g the graphics.
	 * @param obj the obj
	 * @param fillComposite the composite used while filling
	 * @param composite the composite restored after filling
	 * @param stroke the default stroke
	 * @param selectStroke the selection stroke
	 * @param checkType why the object is drawn
	 */
	public void drawSelectedObject(Graphics2D g, SelectableObject obj, Composite fillComposite, Composite composite,
			Stroke stroke, Stroke selectStroke, FloorplanSession.SelectionCheck checkType) {
		// Resolves the object against the design first; an object that no longer resolves is not
		// drawn.
		if (obj == null) {
			return;
		}
		ObjectType type = (ObjectType) obj.getObjectType();
		SelectableObject formerObject = design.resolveObject(obj);
		if (formerObject == null) {
			return;
		}
		// Each type is drawn from its own geometry; most go through drawShape keeping the current
		// stroke. Hidden sites, site pins, bels and bel pins are skipped unless route detail is
		// on.
		switch (type) {
			case TILE: {
				Tile tileObject = (Tile) formerObject;
				// Empty tiles are not drawn.
				if (tileObject.isEmptyTile()) {
					break;
				}
				drawShape(g, getGeometry().getTileBounds(tileObject), null, fillComposite, composite, stroke,
						selectStroke, true, true, false);
				break;
			}
			case SITE: {
				Site site = (Site) formerObject;
				if (!RouteStyles.isRouteDetail() && FedUtils.isSiteHidden(site, viewState)) {
					break;
				}
				// A site is drawn at the bounds the geometry gives for the view state's default
				// instance in it.
				drawShape(g, getGeometry().getInstanceBounds(site, viewState.getDefaultInstance()), null,
						fillComposite, composite, stroke, selectStroke, true, true, false);
				break;
			}
			case SITE_PIN: {
				SitePin pinRes = (SitePin) formerObject;
				if (!RouteStyles.isRouteDetail() && pinRes.isHidden()) {
					break;
				}
				Rectangle siteRect = viewState.getBounds(pinRes);
				if (siteRect != null) {
					// In place-only view the pin rectangle grows by one screen pixel before
					// drawing.
					if (viewState.placeOnly) {
						GeomUtil.inflate(siteRect, viewState.pixelSize, false);
					}
					drawShape(g, siteRect, null, fillComposite, composite, stroke, selectStroke, true, true, false);
					drawSitePin(g, pinRes);
				}
				break;
			}
			case SITE_TYPE_NET: {
				SiteTypeNet siteNet = (SiteTypeNet) formerObject;
				Shape shape = viewState.getShape(siteNet);
				// Site nets are only outlined, with no fill.
				if (shape != null) {
					drawShape(g, shape, null, fillComposite, composite, stroke, selectStroke, false, true, false);
				}
				break;
			}
			case BEL:
			case PLACE_LOC: {
				Bel resource = FedUtils.asPlaceLoc(formerObject);
				if (!RouteStyles.isRouteDetail() && resource.isHidden()) {
					break;
				}
				Rectangle tileRect = getGeometry().getBelBounds(resource);
				Shape shape = tileRect;
				Shape bottomShape = null;
				if (!isDrawableRect(tileRect)) {
					break;
				}
				// In route-only view the shape depends on density: above 5 and up to 200 a
				// non-compound bel draws only its first detail shape; above 5 otherwise its
				// bounds. At 5 or below the bel's own outline and fill shapes are used, falling
				// back to the bounds for a compound bel whose shape is a path.
				if (viewState.routeOnly) {
					if (viewState.densityLevel > 5) {
						if (viewState.densityLevel <= 200 && !resource.isCompound()) {
							ArrayList<Shape> shapes = viewState.getShapes(resource);
							if (!shapes.isEmpty()) {
								drawShape(g, shapes.get(0), null, fillComposite, composite, selectStroke, selectStroke,
										true, true, false);
							}
							break;
						}
						drawShape(g, tileRect, null, fillComposite, composite, stroke, selectStroke, true, true, false);
						break;
					}
					shape = getGeometry().getBelShape(resource, true);
					bottomShape = getGeometry().getBelFillShape(resource);
					if (shape instanceof Path2D && resource.isCompound()) {
						bottomShape = tileRect;
						shape = tileRect;
					}
				}
				drawShape(g, shape, bottomShape, fillComposite, composite, stroke, selectStroke, true, true, false);
				// At density below 5 with the route layer on, a routed bel also gets its pin 1
				// drawn as a directed line when that pin's shape is a line.
				if (viewState.densityLevel < 5 && viewState.routeLayerActive && routeModel.isRouted(resource)) {
					BelPin pin = resource.getPin(1);
					Shape pinShape = viewState.getShape(pin);
					if (pinShape instanceof Line2D) {
						g.setComposite(fillComposite);
						getRenderer().drawDirectedLine(g, (Line2D) pinShape, true, true);
						g.setComposite(composite);
					}
				}
				break;
			}
			case PLACE_LOC_PIN: {
				BelPin resPin = (BelPin) formerObject;
				if (!RouteStyles.isRouteDetail() && resPin.isHidden()) {
					break;
				}
				Shape shape = viewState.getShape(resPin);
				if (shape != null) {
					// A pin drawn as a line is shown by the line's bounds, grown one screen pixel
					// in place-only view.
					if (shape instanceof Line2D) {
						Rectangle pinRect = GeomUtil.lineBoundsOf(shape);
						if (viewState.placeOnly) {
							GeomUtil.inflate(pinRect, viewState.pixelSize, false);
						}
						drawShape(g, pinRect, null, fillComposite, composite, stroke, selectStroke, true, true, false);
					} else {
						drawShape(g, shape, null, fillComposite, composite, stroke, selectStroke, true, true, false);
					}
					drawBelPin(g, resPin);
				}
				break;
			}
			case CLOCK_REGION: {
				ClockRegion region = (ClockRegion) formerObject;
				drawShape(g, viewState.getClockRegionShape(region), null, fillComposite, composite, stroke,
						selectStroke, true, true, false);
				break;
			}
			case CONGESTION_REGION: {
				CongestionWindow window = (CongestionWindow) formerObject;
				for (Shape r : viewState.getCongestionShapes(window)) {
					drawShape(g, r, null, fillComposite, composite, stroke, selectStroke, true, true, false);
				}
				break;
			}
			case CHIP: {
				Chip chip = (Chip) formerObject;
				drawShape(g, viewState.getBounds(chip), null, fillComposite, composite, stroke, selectStroke, true,
						true, false);
				break;
			}
			case WIRE: {
				Wire wire = (Wire) formerObject;
				drawShape(g, viewState.getShape(wire), null, fillComposite, composite, stroke, selectStroke, false,
						true, false);
				break;
			}
			case ARC:
				drawArcHook(g, (Arc) formerObject, fillComposite, composite);
				break;
			case PIP_JUNCTION: {
				PipJunction junction = (PipJunction) formerObject;
				// Place-only view uses the junction's bounds, other views its shape; the junction
				// itself is drawn on top when showPipJunctions is set.
				drawShape(g, viewState.placeOnly ? viewState.getBounds(junction) : viewState.getShape(junction),
						null, fillComposite, composite, stroke, selectStroke, true, true, false);
				if (viewState.showPipJunctions) {
					g.setStroke(selectStroke);
					g.setComposite(composite);
					drawPipJunction(g, junction);
				}
				break;
			}
			case SWITCHBOX: {
				Switchbox box = (Switchbox) formerObject;
				drawShape(g, viewState.getShape(box), null, fillComposite, composite, stroke, selectStroke,
						true, true, false);
				break;
			}
			case CONNBOX: {
				ConnectivityBox connbox = (ConnectivityBox) formerObject;
				drawShape(g, viewState.getShape(connbox), null, fillComposite, composite, stroke, selectStroke,
						true, true, false);
				break;
			}
			case CONNBOX_PORT: {
				ConnboxPort cboxPort = (ConnboxPort) formerObject;
				drawShape(g, viewState.getShape(cboxPort), null, fillComposite, composite, stroke,
						selectStroke, true, true, false);
				break;
			}
			case NODE: {
				Node2 node = (Node2) formerObject;
				drawShape(g, viewState.getShape(node), null, fillComposite, composite, stroke, selectStroke, false,
						true, false);
				break;
			}
			case IOBANK: {
				IOBank bank = (IOBank) formerObject;
				for (Rectangle r : viewState.getRects(bank)) {
					drawShape(g, r, null, fillComposite, composite, stroke, selectStroke, true, true, false);
				}
				break;
			}
			// Fills the pblock's flattened rectangles: for a selected rectilinear pblock all of
			// them, once, while drawing its root rectangle; otherwise only the overlap of each
			// with this rectangle, computed into clippedRect. Then the rectangle's own bounds are
			// outlined without fill.
			case PBLOCK_RECT: {
				PblockRect rect = (PblockRect) formerObject;
				PblockRect selectedRect = (PblockRect) design.resolveObject(formerObject);
				Pblock pblock = selectedRect.getPblock();
				boolean activeSelection = false;
				if (!activeSelection) {
					RectList masterList = new RectList();
					new PblockFlattener().flatten(design, pblock, masterList);
					Iterator<?> it = masterList.rectIterator();
					g.setComposite(fillComposite);
					if (pblock.isRectilinear() && getSelection().isSelected(pblock)) {
						if (selectedRect.equals(pblock.getRootRect())) {
							while (it.hasNext()) {
								Rect r = (Rect) it.next();
								Rectangle internalRect = viewState.getRectBounds(r);
								getRenderer().fillRect(g, internalRect);
							}
						}
					} else {
						Rect clippedRect = new Rect(0, 0, 0, 0);
						while (it.hasNext()) {
							if (!((Rect) it.next()).intersects(selectedRect.getRect(), clippedRect)) {
								continue;
							}
							Rectangle internalRect = viewState.getRectBounds(clippedRect);
							getRenderer().fillRect(g, internalRect);
						}
					}
					g.setComposite(composite);
				}
				drawShape(g, viewState.getPblockRectBounds(selectedRect), null, fillComposite, composite, stroke,
						selectStroke, activeSelection, true, false);
				break;
			}
			// A selected pblock gets a line from the center of its root rectangle to the center of
			// every other rectangle, with the stroke scaled by the view scale and restored after.
			case PBLOCK: {
				Pblock mainBlock = (Pblock) formerObject;
				PblockRect root = mainBlock.getRootRect();
				Stroke savedStroke = g.getStroke();
				g.setStroke(StrokeFactory.scaleStroke((BasicStroke) savedStroke, getScale()));
				Iterator<?> rectIterator = mainBlock.rectIterator();
				while (rectIterator.hasNext()) {
					PblockRect r = (PblockRect) rectIterator.next();
					Rectangle internalRect = viewState.getPblockRectBounds(r);
					if (!r.equals(root)) {
						PblockRect otherRoot = mainBlock.getRootRect();
						g.drawLine((int) viewState.getPblockRectBounds(otherRoot).getCenterX(),
								(int) viewState.getPblockRectBounds(otherRoot).getCenterY(),
								(int) internalRect.getCenterX(), (int) internalRect.getCenterY());
					}
				}
				g.setStroke(savedStroke);
				break;
			}
			case INST_TERM:
				drawInstTerm(g, (InstTerm) formerObject, fillComposite, composite, stroke, selectStroke);
				break;
			case BUS_PIN: {
				drawShape(g, viewState.getBusPinBounds((AHBusInstTerm) formerObject), null, fillComposite, composite,
						stroke, selectStroke, true, true, false);
				break;
			}
			// With filterIds set only listed instances are drawn. An unplaced instance assigned to
			// a shown pblock gets its bounds inside the pblock drawn, except for metric checks; in
			// place-only view only metric checks go on to draw the placed sites.
			case INSTANCE: {
				CellInstance instance = (CellInstance) formerObject;
				if (filterIds != null && !filterIds.contains(instance.getId())) {
					break;
				}
				if (!siteModel.isPlaced(instance) && checkType != FloorplanSession.SelectionCheck.METRIC
						&& FedUtils.isVisible(ColorKey.ASSIGNED_INSTANCE)) {
					Pblock block = design.getPblock(instance, false);
					if (block != null && block.isShown()) {
						Rectangle r = block.getInstanceBounds(viewState, instance);
						if (r != null) {
							drawShape(g, r, null, fillComposite, composite, stroke, selectStroke, true, true, false);
						}
					}
				}
				if (viewState.placeOnly && checkType != FloorplanSession.SelectionCheck.METRIC) {
					break;
				}
				drawInstance(g, instance, fillComposite, composite, stroke, selectStroke, checkType);
				break;
			}
			case ME_SOLUTION_INST: {
				MeSolutionInst meInst = (MeSolutionInst) formerObject;
				Rectangle r = viewState.getBounds(meInst);
				if (r != null) {
					drawShape(g, r, null, fillComposite, composite, stroke, selectStroke, true, true, false);
				}
				break;
			}
			case TERMINAL:
				drawInstTerm(g, ((Terminal) formerObject).getInstTerm(getDesignTree()), fillComposite, composite,
						stroke, selectStroke);
				break;
			case PORT:
				drawSignalPortHook(g, (Signal2) formerObject, fillComposite, composite, stroke, selectStroke);
				break;
			case BUNDLE_NET:
				drawBundleNet(g, (Connection) formerObject);
				break;
			// Paths, segments and clock networks are drawn as lines with arrow heads in the grid
			// stroke; paths and segments are skipped with the route layer on.
			case PATH: {
				if (viewState.routeLayerActive) {
					break;
				}
				Stroke savedStroke = g.getStroke();
				TimingPath path = (TimingPath) formerObject;
				g.setStroke(getGridStroke());
				drawTimingPath(g, path, true);
				g.setStroke(savedStroke);
				break;
			}
			case NET_SEGMENT: {
				if (viewState.routeLayerActive) {
					break;
				}
				NetSegment segment = (NetSegment) formerObject;
				Stroke savedStroke = g.getStroke();
				g.setStroke(getGridStroke());
				drawNetSegment(g, segment, true);
				g.setStroke(savedStroke);
				break;
			}
			case CLOCK_NETWORK: {
				Stroke savedStroke = g.getStroke();
				ClockNetwork network = (ClockNetwork) formerObject;
				g.setStroke(getGridStroke());
				drawClockNetwork(g, network, true);
				g.setStroke(savedStroke);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Draws a shape with an optional fill.
	 *
	 * @param g the graphics
	 * @param shape the outline shape
	 * @param bottomShape the fill shape, or null to fill the outline shape
	 * @param fillComposite the composite used while filling
	 * @param composite the composite restored after filling
	 * @param stroke the stroke restored after the outline
	 * @param selectStroke the stroke used for the outline
	 * @param fill whether to fill
	 * @param keepStroke whether the outline uses the current stroke
	 * @param force whether to draw even if the shape is not drawable
	 * @return whether anything was drawn
	 */
	public boolean drawShape(Graphics2D g, Shape shape, Shape bottomShape, Composite fillComposite, Composite composite,
			Stroke stroke, Stroke selectStroke, boolean fill, boolean keepStroke, boolean force) {
		// Shapes the view cannot draw are skipped unless forced; the result tells the caller
		// whether anything was drawn.
		if (!force && !isDrawableShape(shape)) {
			return false;
		}
		if (bottomShape == null) {
			bottomShape = shape;
		}
		// With neither fill nor kept stroke only the fill shape is painted, with no composite
		// change and no outline; a rectangle first grows one screen pixel in width and height, so
		// a 10 by 0 rectangle still covers a one-pixel strip.
		if (!fill && !keepStroke) {
			if (bottomShape instanceof Rectangle) {
				Rectangle tempRect = new Rectangle((Rectangle) bottomShape);
				tempRect.width += viewState.pixelSize;
				tempRect.height += viewState.pixelSize;
				bottomShape = tempRect;
			}
			getRenderer().fill(g, bottomShape);
			return true;
		}
		// The fill goes through fillComposite and back to composite; rectangles use the raised 3D
		// fill, other shapes the renderer.
		if (fill) {
			g.setComposite(fillComposite);
			if (bottomShape instanceof Rectangle) {
				Rectangle rect = (Rectangle) bottomShape;
				g.fill3DRect(rect.x, rect.y, rect.width, rect.height, true);
			} else {
				getRenderer().fill(g, bottomShape);
			}
			g.setComposite(composite);
		}
		// Only when the stroke is not kept is the select stroke used for the outline and the given
		// stroke put back after it.
		if (!keepStroke) {
			g.setStroke(selectStroke);
		}
		getRenderer().draw(g, shape);
		if (!keepStroke) {
			g.setStroke(stroke);
		}
		return true;
	}

	/**
	 * Method drawShapeList.
	 *
	 * @param g Graphics2D
	 * @param shapes ArrayList<Shape>
	 * @param clear Composite
	 * @param composite Composite
	 * @param fillBox boolean
	 */
	public void drawShapeList(Graphics2D g, ArrayList<Shape> shapes, Composite clear, Composite composite,
			boolean fillBox) {
		// Fills every shape through clear first, then outlines them all through composite, so each
		// outline sits on top of every fill.
		if (fillBox) {
			for (Shape shape : shapes) {
				g.setComposite(clear);
				getRenderer().fill(g, shape);
			}
		}
		g.setComposite(composite);
		for (Shape shape : shapes) {
			getRenderer().draw(g, shape);
		}
	}

	/**
	 * Draw optional arc hook.
	 *
	 * @param g Graphics2D
	 * @param arc Arc
	 * @param clear Composite
	 * @param composite Composite
	 */
	protected void drawArcHook(Graphics2D g, Arc arc, Composite clear, Composite composite) {
	}

	/**
	 * Draws a specific instance on all its sites.
	 *
	 * @param g the graphics.
	 * @param inst the inst
	 * @param clear the composite used while filling
	 * @param composite the composite restored after filling
	 * @param fill the default stroke
	 * @param clearColor the selection stroke
	 * @param select why the instance is drawn
	 */
	protected void drawInstance(Graphics2D g, CellInstance inst, Composite clear, Composite composite, Stroke fill,
			Stroke clearColor, FloorplanSession.SelectionCheck select) {
		// Draws an instance on each bel it occupies, plus its bel in the current solution when
		// there is one.
		Shape topShape = null;
		// The design decides from the check type whether the instance counts as selected; only
		// then are its input lines drawn.
		boolean isSelected = design.allSignalsPlaceable(select, inst);
		Collection<Bel> resList = siteModel.getBels(inst);
		MeSolution meSolution = design.getMeSolution();
		// The solution's bel is added to the collection the constraints returned; it may be null,
		// which the loop below skips.
		if (meSolution != null) {
			resList.add(meSolution.getBel(inst));
		}
		// In place-only view an unselected instance outside metric checks is skipped when each bel
		// it uses is primitive; an empty bel list also counts as all primitive.
		if (viewState.placeOnly && !isSelected && select != FloorplanSession.SelectionCheck.METRIC) {
			boolean allPrimitive = true;
			for (Bel r : resList) {
				if (!r.isPrimitive()) {
					allPrimitive = false;
					break;
				}
			}
			if (allPrimitive) {
				return;
			}
		}
		InstanceIterator hierInst = null;
		CellInstance hierInstObj = inst;
		// For a hierarchical instance, or a macro with children, each bel in turn is paired with
		// the next internal descendant; once they run out, the last one stays in use for the
		// remaining bels.
		if (inst.isHierarchical() || inst.isMacro() && inst.childIterator().hasNext()) {
			hierInst = getDesignTree().getInternalDescendants(inst);
		}
		ArrayList<Line2D> inputLines = null;
		if (isSelected) {
			inputLines = viewState.getInputLines(inst, FedUtils.getInputDepth(), true);
		}
		for (Bel re : resList) {
			if (hierInst != null && hierInst.hasNext()) {
				hierInstObj = hierInst.nextInstance();
			}
			if (re == null) {
				continue;
			}
			Site site = (Site) design.resolveObject(re.getSite());
			if (site == null) {
				continue;
			}
			Rectangle primary = ((FloorplanGeometry) viewState).getSiteBounds(site);
			// The site is used when its bounds are drawable, or at any size when input lines are
			// to be drawn.
			if (primary != null && (isDrawableRect(primary) || inputLines != null)) {
				// Logic tiles are left out in place-only view unless this is a metric check.
				if (!viewState.placeOnly || !site.getTile().isLogicTile()
						|| select == FloorplanSession.SelectionCheck.METRIC) {
					Shape piece = ((FloorplanGeometry) viewState).getInstanceBounds(site, hierInstObj);
					if (piece == null) {
						continue;
					}
					if (isDrawableShape(piece)) {
						// Route-only view swaps in the instance's own outline shape and a separate
						// fill shape.
						if (viewState.routeOnly) {
							piece = ((FloorplanGeometry) viewState).getInstanceShape(site, hierInstObj, false);
							topShape = ((FloorplanGeometry) viewState).getInstanceFillShape(site, hierInstObj);
						}
						if (piece == null) {
							continue;
						}
						// Fill and kept stroke only when the site spans more than 4 screen pixels
						// on its larger side: 20 model units at scale 0.3 give 6 pixels, so it is
						// filled and outlined; otherwise drawShape paints only the fill shape.
						boolean drawFill = Math.max(primary.width, primary.height) * canvas.getScale() > 4.0;
						drawShape(g, piece, topShape, clear, composite, fill, clearColor, drawFill, drawFill, false);
					}
				}
				// Input lines go in the selection stroke with arrow heads, and are drawn again for
				// each site the instance occupies.
				if (inputLines != null) {
					Stroke saved = g.getStroke();
					g.setStroke(clearColor);
					for (Line2D line : inputLines) {
						getRenderer().draw(g, line);
						getRenderer().drawArrowHead(g, line, getScale());
					}
					g.setStroke(saved);
				}
			}
		}
	}

	/**
	 * Draw instance term objects.
	 *
	 * @param g the graphics2D.
	 * @param pin the pin
	 * @param fillComposite the composite used while filling
	 * @param composite the composite restored after filling
	 * @param stroke the default stroke
	 * @param selectStroke the selection stroke
	 */
	protected void drawInstTerm(Graphics2D g, InstTerm pin, Composite fillComposite, Composite composite, Stroke stroke,
			Stroke selectStroke) {
	}

	/**
	 * Draws a bel pin.
	 *
	 * @param g the graphics.
	 * @param resPin the pin
	 */
	protected void drawBelPin(Graphics g, BelPin resPin) {
	}

	/**
	 * Draws the port indicators.
	 *
	 * @param g the graphics2D.
	 * @param obj the obj
	 * @param fillComposite the composite used while filling
	 * @param composite the composite restored after filling
	 * @param stroke the default stroke
	 * @param selectStroke the selection stroke
	 */
	protected void drawSignalPortHook(Graphics2D g, Signal2 obj, Composite fillComposite, Composite composite,
			Stroke stroke, Stroke selectStroke) {
	}

	/**
	 * Draws a site's pin cell.
	 *
	 * @param g the graphics.
	 * @param res the pin
	 */
	protected void drawSitePin(Graphics g, SitePin res) {
	}

	/**
	 * Draws selected objects.
	 *
	 * @param g the g
	 */
	protected void drawSelection(Graphics2D g) {
		// The graphics is kept as overlay graphics for helpers that draw during this pass.
		setGraphics(g);
		Stroke stroke = getLineStroke();
		AlphaComposite clear = FedUtils.alphaForFed(viewState);
		g.setColor(getSelectionColor());
		g.setStroke(stroke);
		SelectionModel2 select = design.getSelection();
		int size = select.size();
		// More than 1000 selected objects switch the paint throttle's batch mode on for the loop
		// and off again after.
		if (size > 1000) {
			PaintThrottle.setBatchMode(true);
		}
		// The selection is read by index with its size taken once, so it must not change while it
		// is drawn.
		for (int i = 0; i < size; i++) {
			drawSelectedObject(g, select.get(i), clear, getComposite(), stroke, getSelectStroke(),
					FloorplanSession.SelectionCheck.SELECTION);
		}
		// Layer-specific selection goes to a hook: the selected layer with the route layer on,
		// else the selected shapes.
		if (viewState.routeLayerActive) {
			drawSelectedLayer(g);
		} else {
			drawSelectedShapes(g);
		}
		if (viewState.placeOnly) {
			drawSelectedTiles(g, getSelectStroke());
		}
		if (size > 1000) {
			PaintThrottle.setBatchMode(false);
		}
		resetClip(g);
	}

	/**
	 * Finishes the active tools when the mouse is released.
	 *
	 * @param e the event, or null to cancel
	 */
	public void handleMouseRelease(MouseEvent e) {
		// Ends the drag started by startDrag; a null event cancels it.
		canvas.setDragging(false);
		boolean canFinish = e != null;
		Point pt = e == null ? null : e.getPoint();
		// Asks each tool whether it can finish at the point; one refusal, a null event, or a
		// release over the details popup makes every tool finish with null instead.
		Iterator<PlacementHandler> it = activeTools.iterator();
		while (canFinish && it.hasNext()) {
			if (!it.next().canFinish(pt)) {
				canFinish = false;
			}
		}
		if (canFinish && !isOverDialog(pt)) {
			TclCommandManager undo = TclCommandManager.getInstance();
			boolean grouped = activeTools.size() > 1;
			// With several tools the edits are wrapped in one undo group so they undo together;
			// the group is closed after the last tool finishes.
			if (grouped) {
				undo.onBeginCommandGroup((NativeWrapper) design);
			}
			// The wait cursor shows on the editor and its parent view until the reset after the
			// tools finish.
			Cursor busy = ComponentUtils.WAIT_CURSOR;
			setCursor(busy);
			parentView.setCursor(busy);
			boolean first = true;
			// Tools other than CellMover always get the point; the first flag is cleared after the
			// first tool of any kind, so a mover at index 0 is the only one that gets it.
			for (PlacementHandler tool : activeTools) {
				// only the first instance mover uses the drop point
				if (tool instanceof CellMover && !first) {
					tool.finish(null);
				} else {
					tool.finish(pt);
				}
				first = false;
			}
			if (grouped) {
				undo.endCommandGroup();
			}
			// Views are refreshed only after a finish with a point.
			parentView.refreshViews();
		} else {
			for (PlacementHandler tool : activeTools) {
				tool.finish(null);
			}
		}
		// Mode 0 also clears the pointing activity; cursor and status text are reset whether the
		// drag finished or was cancelled.
		setInteractionMode(0);
		setCursor(null);
		parentView.setCursor(null);
		parentView.clearStatusText();
	}

	public void handleMouseEntered(MouseEvent e) {
	}

	public void handleMouseClicked(MouseEvent e) {
	}

	public void handleMouseExited(MouseEvent e) {
	}

	public void clearDragRectangle() {
		// repaintArea repaints the whole editor, which removes the old rectangle from the screen.
		if (dragRect != null) {
			repaintArea(dragRect);
		}
		dragRect = null;
	}

	protected SelectableObject findDeviceObjectAt(Point pt, SelectableObject current, ArrayList<SelectableObject> group) {
		return null;
	}

	protected Net findIoNetAt(Point pt, ArrayList<SelectableObject> group) {
		return null;
	}

	protected ArrayList<Net> collectIoNetsIn(Rectangle r) {
		return null;
	}

	public CellInstance findAssignedInstance(MouseEvent e, Pblock pblock, boolean unassignedOnly) {
		// Converts the event to a model point and searches the given pblock, or the one under the
		// point when null, without collecting a group.
		return findAssignedInstanceAt(canvas.eventToModel(e), pblock, unassignedOnly, null);
	}

	/**
	 * Orientation for a tile's chip by its index: 1 mirrors in x, 2 in y, 3 rotates by 180
	 * degrees; any other index, or no chip, gives no rotation.
	 */
	private Orientation getChipOrientation(Tile tile) {
		Chip chip = tile.getChip();
		if (chip != null) {
			int index = chip.getIndex();
			if (index == 1) {
				return Orientation.XGD_MIRROR_X;
			}
			if (index == 2) {
				return Orientation.XGD_MIRROR_Y;
			}
			if (index == 3) {
				return Orientation.XGD_ROTATE_180;
			}
		}
		return Orientation.XGD_ROTATE_0;
	}

	/**
	 * Picks the object under a screen point. Without a group it returns the first hit in a fixed
	 * priority: route nets, ports or pins, instance terminals or pins, instances, solution
	 * instances, I/O nets, timing paths, bundle nets, pblocks, assigned instances, pblock
	 * rectangles, then device objects. With a group each finder runs and adds its hits, the first
	 * hit is kept except that a pblock covering half the view or less, or node selection, replaces
	 * it. A group pick also logs the result and records a view-select step.
	 */
	@Override
	public SelectableObject findObjectAt(Point cursor, ArrayList<SelectableObject> group) {
		prepareHitTest();
		Point pt = canvas.viewToModel(cursor);
		ArrayList<SelectableObject> pblocks = new ArrayList<>();
		boolean pickAll = group != null;
		// A repeated hover over the same model point returns the cached result; group picks always
		// search again.
		if (!pickAll && hoverCache != null && hoverCache.getFirst().equals(pt)) {
			return hoverCache.getSecond();
		}
		// A blocked point picks nothing and leaves the cache as it is.
		if (isPointBlocked(pt)) {
			return null;
		}
		SelectableObject routeObj = null;
		SelectableObject found = null;
		// The topmost pblock at the point is looked up once and reused by the pblock and
		// assigned-instance steps.
		Pblock pblock = design.findPblockAt(viewState, pt.x, pt.y, false, null);
		// Route nets are picked only with the route layer on and nets or pins shown; a net proxy
		// gives its net, or the proxy itself when it has no net.
		if (viewState.routeLayerActive && (viewState.showNets || viewState.showSitePins || viewState.showBelPins)) {
			NetProxy proxy = findProxyAt(pt, group);
			if (proxy != null) {
				ui.data.ahier.Net net = proxy.getNet();
				SelectableObject deviceObj = null;
				// an arc under a selected pip junction takes precedence over the net
				if (getSelection().getPrimary() instanceof PipJunction) {
					deviceObj = findDeviceObjectAt(pt, null, null);
				}
				// When a selected pip junction has an arc under the point, the net is taken out of
				// the group and not picked.
				if (deviceObj != null && deviceObj instanceof Arc) {
					if (group != null) {
						group.remove(net);
					}
				} else {
					routeObj = net != null ? net : proxy;
				}
			}
		}
		// Ports are searched while their layer shows; otherwise pins, in netlist mode when pins
		// can be picked.
		if (FedUtils.isVisible(ColorKey.PLACED_PORT)) {
			found = findPortAt(pt, group);
		} else if (viewState.netlistMode && viewState.pinSelectable) {
			found = findPinAt(pt, group);
		}
		if (routeObj == null) {
			routeObj = found;
		}
		// The instance finders run only while placed instances are visible, and only when nothing
		// was found yet or a group is wanted.
		boolean showInst = FedUtils.isVisible(ColorKey.PLACED_INSTANCE);
		if (showInst) {
			if (routeObj == null || pickAll) {
				if (viewState.isInstTermPickable()) {
					found = findInstTermAt(pt, group);
				} else if (viewState.netlistMode && viewState.pinSelectable) {
					found = findPinAt(pt, group);
				}
				if (routeObj == null) {
					routeObj = found;
				}
			}
		} else if ((routeObj == null || pickAll) && viewState.netlistMode && viewState.pinSelectable) {
			SelectableObject pin = findPinAt(pt, group);
			if (routeObj == null) {
				routeObj = pin;
			}
		}
		if (showInst && (routeObj == null || pickAll)) {
			SelectableObject inst = findInstanceAt(pt, group);
			if (routeObj == null) {
				routeObj = inst;
			}
		}
		if (showInst && (routeObj == null || pickAll)) {
			SelectableObject meInst = findMeInstAt(pt, group);
			if (routeObj == null) {
				routeObj = meInst;
			}
		}
		if (FedUtils.isVisible(ColorKey.IO_NET) && (routeObj == null || pickAll)) {
			SelectableObject net = findNetAt(pt, group);
			if (routeObj == null) {
				routeObj = net;
			}
		}
		if (FedUtils.isVisible(ColorKey.PATH) && (routeObj == null || pickAll)) {
			SelectableObject path = findPathAt(pt, group);
			if (routeObj == null) {
				routeObj = path;
			}
		}
		// A bundle net is kept as the result only when its color group is visible.
		if (FedUtils.isBundleNetEnabled() && (routeObj == null || pickAll)) {
			Connection bundle = findBundleNetAt(pt, new ArrayList<>(2), group);
			if (bundle != null) {
				int type = bundle.getBundleType();
				int colorId = settings.getBundleColorIndex(type);
				if (!settings.isBundleVisible(colorId)) {
					bundle = null;
				}
			}
			if (routeObj == null) {
				routeObj = bundle;
			}
		}
		ArrayList<Pblock> nestedPblocks = new ArrayList<>(2);
		// A pblock covering more than half the visible area is held back as a fallback, so objects
		// on top of it win; a smaller one becomes the result at once. Nested pblocks at the point
		// are split the same way, with the smaller ones only joining the group.
		if (FedUtils.isVisible(ColorKey.PBLOCK_1) && pblock != null && (routeObj == null || pickAll)) {
			if (isVisiblePblock(pblock)) {
				pblocks.add(pblock);
			} else {
				routeObj = pblock;
			}
			design.findPblockAt(viewState, pt.x, pt.y, false, nestedPblocks);
			for (Pblock pb : nestedPblocks) {
				if (isVisiblePblock(pb)) {
					if (!pblocks.contains(pb)) {
						pblocks.add(pb);
					}
					continue;
				}
				if (group != null) {
					group.add(pb);
				}
			}
		}
		// Instances assigned to the pblock under the point are tried next.
		if (FedUtils.isVisible(ColorKey.ASSIGNED_INSTANCE) && pblock != null && (routeObj == null || pickAll)) {
			SelectableObject inst = findAssignedInstanceAt(pt, pblock, false, group);
			if (routeObj == null) {
				routeObj = inst;
			}
		}
		// Single rectangles of a multi-rectangle pblock are split the same way as pblocks.
		ArrayList<PblockRect> rects = new ArrayList<>();
		if (FedUtils.isVisible(ColorKey.PBLOCK_1) && pblock != null && pblock.hasMultipleRects()
				&& (routeObj == null || pickAll)) {
			design.findRectAt(viewState, pt.x, pt.y, false, rects);
			for (PblockRect r : rects) {
				if (isVisiblePblock(r)) {
					if (!pblocks.contains(r)) {
						pblocks.add(r);
					}
					continue;
				}
				if (group != null) {
					group.add(r);
				}
			}
		}
		// Device objects come last; when none is found the first held-back pblock or rectangle is
		// used, and a group pick adds every held-back one to the group.
		if (routeObj == null || pickAll) {
			SelectableObject deviceObj = findDeviceObjectAt(pt, routeObj, group);
			if (deviceObj == null && !pblocks.isEmpty()) {
				deviceObj = pblocks.get(0);
			}
			if (pickAll && !pblocks.isEmpty()) {
				group.addAll(pblocks);
			}
			if (routeObj == null) {
				routeObj = deviceObj;
			}
		}
		// In node selection mode a group pick returns the group's first entry, and a single pick
		// prefers a device object that is a node.
		if (viewState.nodeSelection) {
			if (pickAll && !group.isEmpty()) {
				routeObj = group.get(0);
			} else if (!pickAll) {
				SelectableObject deviceObj = findDeviceObjectAt(pt, routeObj, group);
				if (deviceObj != null && deviceObj.getObjectType() == ObjectType.NODE) {
					routeObj = deviceObj;
				}
			}
		}
		// Cached even when nothing was found, so a miss at the same point is not searched again.
		hoverCache = new Pair2<>(pt, routeObj);
		if (pickAll) {
			if (routeObj != null) {
				AppEnvironment.log("Device select: '" + routeObj.getTypeName() + " - " + routeObj.getName() + "'");
			}
			STRLog.logBuilder(RobotScriptWriter.buildStatementLine(
					RobotScriptWriter.selectView2(projectFrame, cursor.x, cursor.y, null), null));
		}
		return routeObj;
	}

	@Override
	public boolean isDrawableRect(Rectangle r) {
		return super.isDrawableRect(r);
	}

	@Override
	public boolean isDrawableShape(Shape shape) {
		return super.isDrawableShape(shape);
	}

	/**
	 * Collects the objects inside a model rectangle for area selection, one visible layer at a
	 * time: non-empty tiles, sites, bels when nets show, pips with the route layer, pblocks and
	 * their rectangles, ports, placed and assigned instances, terminals, and either route nets
	 * with their pins or I/O nets. Hooks that return null add nothing.
	 */
	@Override
	protected Collection<SelectableObject> collectObjectsIn(Rectangle r) {
		ArrayList<SelectableObject> group = new ArrayList<>(500);
		Collection<Tile> coverage = viewState.getTilesIn(r);
		if (isLayerEnabled(ColorKey.TILE)) {
			for (Tile tile : coverage) {
				if (!tile.isEmptyTile()) {
					group.add(tile);
				}
			}
		}
		if (isLayerEnabled(ColorKey.SITE)) {
			group.addAll(viewState.getSitesIn(r));
		}
		if (viewState.netVisible && isLayerEnabled(ColorKey.BEL)) {
			for (Site res : viewState.getSitesIn(r)) {
				group.addAll(res.getBels(deviceModel, viewState));
			}
		}
		if (viewState.routeLayerActive) {
			group.addAll(viewState.getPipsIn(r));
		}
		// Pblocks are looked up even while their layer is hidden, since the assigned-instance step
		// needs them.
		Collection<Pblock> blocks = design.getPblocksIntersecting(viewState, r, false);
		if (isLayerEnabled(ColorKey.PBLOCK_1)) {
			group.addAll(blocks);
		}
		if (isLayerEnabled(ColorKey.PBLOCK_1)) {
			group.addAll(design.findRectsIn(viewState, r));
		}
		if (isLayerEnabled(ColorKey.PLACED_PORT)) {
			group.addAll(viewState.getTerminalsIn(r));
		}
		if (isLayerEnabled(ColorKey.PLACED_INSTANCE)) {
			collectPlacedInstances(r, group);
		}
		if (isLayerEnabled(ColorKey.ASSIGNED_INSTANCE) && !blocks.isEmpty()) {
			for (Pblock pblock : blocks) {
				group.addAll(pblock.getInstancesIn(viewState, r));
			}
		}
		// Terminals are added here as well as in the port step, so the list may hold a port twice.
		if (viewState.netVisible
				&& (isLayerEnabled(ColorKey.PLACED_INSTANCE) || isLayerEnabled(ColorKey.ASSIGNED_INSTANCE))) {
			group.addAll(viewState.getNetTerminalsIn(r));
			group.addAll(viewState.getTerminalsIn(r));
		}
		if (viewState.routeLayerActive) {
			ArrayList<NetProxy> nodeList = collectProxiesIn(r);
			if (!CollectionUtils.isEmpty(nodeList)) {
				group.addAll(FedUtils.netsOfProxies(nodeList));
				group.addAll(FedUtils.getProxyPins(nodeList));
			}
		} else if (FedUtils.isVisible(ColorKey.IO_NET)) {
			ArrayList<Net> ios = collectIoNetsIn(r);
			if (!CollectionUtils.isEmpty(ios)) {
				group.addAll(ios);
			}
		}
		return group;
	}

	/**
	 * Rectangle of a pblock under the event's model point; rootOnly is passed through to the
	 * design's search.
	 */
	public PblockRect findPblockRect(MouseEvent e, boolean rootOnly) {
		Point pt = canvas.eventToModel(e);
		return design.findRectAt(viewState, pt.x, pt.y, rootOnly);
	}

	public Pblock findPblock(MouseEvent e, boolean rootOnly) {
		return findPblockAt(canvas.eventToModel(e), rootOnly);
	}

	/**
	 * Topmost pblock under a screen point, with the pblocks there added to group; null while the
	 * pblock layer is hidden.
	 */
	public Pblock findPblocks(Point cursor, ArrayList<Pblock> group) {
		Pblock pblock = null;
		if (FedUtils.isVisible(ColorKey.PBLOCK_1)) {
			Point pt = canvas.viewToModel(cursor);
			pblock = design.findPblockAt(viewState, pt.x, pt.y, false, group);
		}
		return pblock;
	}

	/**
	 * Finds the instances at the point, nearest first.
	 *
	 * @param cursor the point
	 * @param group collects all instances found, may be null
	 * @return the nearest instance
	 */
	protected SelectableObject findInstanceAt(Point cursor, ArrayList<SelectableObject> group) {
		// Nothing in port mode or without a point.
		if (!viewState.portMode && cursor != null) {
			CellInstance up = null;
			// Searches a square reaching 8 screen pixels from the point in each direction.
			Rectangle mouse = getHitRect(cursor, 8);
			ArrayList<CellInstance> loads = viewState.getInstancesIn(mouse);
			if (!loads.isEmpty()) {
				ArrayList<CellInstance> copies = new ArrayList<>();
				for (CellInstance inst : loads) {
					Bel corner = siteModel.getBel(inst);
					// While nets are hidden, instances on a primitive bel with a site are dropped,
					// leaving the other hits.
					if (corner != null && corner.getSite() != null && corner.isPrimitive() && !viewState.netVisible) {
						copies.add(inst);
					}
				}
				for (CellInstance inst : copies) {
					loads.remove(inst);
				}
				// Nearest first by distance from the point to each instance's rectangle; pairs
				// where either has no bel compare equal and keep their order.
				if (loads.size() > 1) {
					Collections.sort(loads, new Comparator<CellInstance>() {
						@Override
						public int compare(CellInstance o1, CellInstance o2) {
							Bel res1 = siteModel.getBel(o1);
							Bel res2 = siteModel.getBel(o2);
							if (res1 != null && res2 != null) {
								Rectangle r1 = viewState.getInstanceRect(res1.getSite(), o1);
								Rectangle r2 = viewState.getInstanceRect(res2.getSite(), o2);
								double d1 = GeomUtil.distance(cursor, r1);
								double d2 = GeomUtil.distance(cursor, r2);
								if (d1 < d2) {
									return -1;
								}
								if (d2 < d1) {
									return 1;
								}
								return 0;
							}
							return 0;
						}
					});
				}
				// Each hit is mapped into the design tree before it is grouped or returned; the
				// first one, the nearest, is the result.
				for (CellInstance inst : loads) {
					CellInstance resolved = getDesignTree().mapInstanceIn(inst);
					if (group != null) {
						group.add(resolved);
					}
					if (up == null) {
						up = resolved;
					}
				}
				return up;
			}
			return null;
		}
		return null;
	}

	/**
	 * Method collectPlacedInstances.
	 *
	 * @param r Rectangle
	 * @param group Collection<SelectableObject>
	 */
	protected void collectPlacedInstances(Rectangle r, Collection<SelectableObject> group) {
		// A set, so instances that map to the same design-tree object are added once.
		HashSet<SelectableObject> children = new HashSet<>();
		ArrayList<CellInstance> loads = viewState.getInstancesIn(r);
		if (!loads.isEmpty()) {
			for (CellInstance child : loads) {
				children.add(getDesignTree().mapInstanceIn(child));
			}
		}
		group.addAll(children);
	}

	protected NetProxy findProxyAt(Point cursor, ArrayList<SelectableObject> group) {
		return null;
	}

	protected ArrayList<NetProxy> collectProxiesIn(Rectangle r) {
		return null;
	}

	/**
	 * Method getTileAt.
	 *
	 * @param e MouseEvent
	 * @return Tile
	 */
	public final Tile getTileAt(MouseEvent e) {
		Point pt = canvas.eventToModel(e);
		return viewState.getTileAtPoint(pt);
	}

	public Collection<Tile> getTilesFromView() {
		return viewState.getTiles(viewRect, false);
	}

	public ArrayList<Integer> getTileIndices() {
		return viewState.getIndicesIn(viewRect);
	}

	public final PlacementTool getPickHandler() {
		return pickHandler;
	}

	@Override
	public Color getPlaneBackground() {
		return FedUtils.getPlaneBackground();
	}

	/**
	 * The view state seen as floorplan geometry; the cast needs the holder passed to setViewState
	 * to be one.
	 */
	public final FloorplanGeometry getGeometry() {
		return (FloorplanGeometry) viewState;
	}

	/**
	 * Adds a line per project metric that has a result for the object, as "\nName: value unit",
	 * with the result's label in parentheses when it has text; values use the shared decimal
	 * format and follow the base details.
	 */
	@Override
	protected final String getTooltipDetails(SelectableObject obj) {
		StringBuilder builder = new StringBuilder();
		NumberFormat format = NumberUtils.getDecimalFormat();
		for (DesignMetric metric : projectFrame.getMetrics()) {
			MetricResult result = metric.getResult(obj);
			if (result != null) {
				Metric spec = metric.getMetric();
				String unit = spec.getUnit();
				String value = format.format(result.getValue());
				String detail = result.getLabel();
				builder.append("\n").append(spec.getDisplayName()).append(": ").append(value).append(" ").append(unit);
				if (StringUtils2.hasText(detail)) {
					builder.append(" (" + detail + ")");
				}
			}
		}
		return super.getTooltipDetails(obj) + builder.toString();
	}

	public DeviceInfo getDeviceMeta() {
		return deviceModel.getDeviceMeta();
	}

	public DeviceGrid getDeviceModel() {
		return deviceModel;
	}

	public BankNamer getDevicePackage() {
		return deviceModel.getDevicePackage();
	}

	public DeviceView getProjectFrame() {
		return projectFrame;
	}

	public Stroke getThickStroke() {
		return thickStroke;
	}

	public Stroke getHighlightStroke() {
		return highlightStroke;
	}

	public RegionLayer getRegionLayer() {
		return null;
	}

	@Override
	public final FloorplanView getFloorplanView() {
		return host;
	}

	@Override
	public Color getDeviceForeground() {
		return FedUtils.deviceForeground();
	}

	@Override
	protected final int getLayerCount() {
		return 5;
	}

	@Override
	protected final List<String> getLayerNames() {
		return null;
	}

	public final CellMover getMoveTool() {
		return moveTool;
	}

	public final BusPlacer getLassoTool() {
		return lassoTool;
	}

	/**
	 * Gets the grid stroke.
	 *
	 * @return the grid stroke
	 */
	public Stroke getGridStroke() {
		return gridStroke;
	}

	@Override
	public int getPaddingTop() {
		return 0;
	}

	/**
	 * An eighth of the visible width, in the units of getVisibleBounds.
	 */
	public int getHalfWidth() {
		return getVisibleBounds().width / 8;
	}

	/**
	 * An eighth of the visible height.
	 */
	public int getHalfHeight() {
		return getVisibleBounds().height / 8;
	}

	@Override
	public int getPaddingLeft() {
		return 0;
	}

	@Override
	public Color getDeviceBackground() {
		return FedUtils.deviceBackground();
	}

	/**
	 * @return the max extent
	 */
	@Override
	protected int getMaxExtent() {
		return viewState.getPreferredExtent() * 2;
	}

	/**
	 * Gets the max scroll delta that the view can scroll when autoscrolling.
	 *
	 * @return the max scroll delta.
	 */
	@Override
	public int getMaxScrollDelta() {
		return 80;
	}

	/**
	 * Gets the active tools.
	 */
	public final ArrayList<PlacementHandler> getActiveTools() {
		return activeTools;
	}

	public NetlistTreeView getDesignTree() {
		return design.getNetlist();
	}

	public final PblockSelector getBoxSelector() {
		return boxSelector;
	}

	public PlaceApi getPlaceApi() {
		return placeApi;
	}

	/**
	 * The three style getters read the style triple in order: selection fill color, composite,
	 * select stroke.
	 */
	protected final Color getSelectionFill() {
		return styleBundle.getFirst();
	}

	/**
	 * Gets the composite.
	 *
	 * @return the composite
	 */
	public Composite getComposite() {
		return styleBundle.getSecond();
	}

	/**
	 * Gets the select stroke.
	 *
	 * @return the select stroke.
	 */
	public final Stroke getSelectStroke() {
		return styleBundle.getThird();
	}

	/**
	 * Width is a fortieth of the shorter side by integer division: a 400 by 120 rectangle gives 3,
	 * and any side under 40 gives 0.
	 */
	public Stroke getThickStrokeFor(Rectangle r) {
		return StrokeFactory.createStroke((r.width < r.height ? r.width : r.height) / 40);
	}

	/**
	 * @return the thinStroke
	 */
	public Stroke getThinStroke() {
		// Made on first use from a fortieth of the preferred extent and then kept; cleanup clears
		// it.
		if (thinStroke == null) {
			thinStroke = StrokeFactory.createStroke(viewState.getPreferredExtent() / 40);
		}
		return thinStroke;
	}

	/**
	 * Checks for pan tool.
	 *
	 * @return true, if successful
	 */
	public final boolean hasPanTool() {
		return panTool != null;
	}

	public final PanTool getPanTool() {
		return panTool;
	}

	public final SelectionModel2 getSelection() {
		return design.getSelection();
	}

	@Override
	public Color getSelectionColor() {
		return FedUtils.getSelectionColor();
	}

	/**
	 * Gets the line stroke.
	 *
	 * @return Stroke the line stroke
	 */
	public Stroke getLineStroke() {
		return lineStroke;
	}

	public final PortPlacer getPortTool() {
		return portTool;
	}

	/**
	 * Gets the snap point.
	 *
	 * @param pt the pt
	 * @return the snap point
	 */
	public final Point snapToGrid(Point pt) {
		// The screen point goes to model coordinates, then each axis snaps on its own; the result
		// is a model point.
		Point modelPt = canvas.viewToModel(pt);
		int snappedX = viewState.snapX(modelPt.x);
		int snappedY = viewState.snapY(modelPt.y);
		return new Point(snappedX, snappedY);
	}

	/**
	 * No tooltip in modes 14 and 15, the MODE_TEXT_EDIT and MODE_TEXT values, or while placing
	 * ports by area. Otherwise the base tooltip text is also shown as a view option, unless
	 * coordinate mode is on.
	 */
	@Override
	public final String getToolTipText(MouseEvent event) {
		int mode = getCursorMode();
		if (mode != 14 && mode != 15) {
			if (host.getMode() == FloorplanMode.PLACE_PORTS_AREA_MODE) {
				return null;
			}
			String text = super.getToolTipText(event);
			if (StringUtils2.hasText(text) && !canvas.isCoordinateMode()) {
				setViewOption(text, true);
			}
			return text;
		}
		return null;
	}

	public Stroke getSelectedStroke() {
		return selectedStroke;
	}

	/**
	 * Is this a cell netlist?
	 *
	 * @return the result
	 */
	public boolean isAnalysis() {
		return getDesignTree().isCellNetlist();
	}

	/**
	 * Is this a placement only?
	 *
	 * @return the result
	 */
	public boolean isPlaceOnly() {
		return viewState.placeOnly;
	}

	/**
	 * Is this a read-only diagram?
	 *
	 * @return the result
	 */
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * Can this be edited?
	 *
	 * @return the result
	 */
	public boolean isEditable() {
		return !isPlaceOnly();
	}

	protected boolean canPaint() {
		return simplified || !isPlaceOnlyMode();
	}

	/**
	 * Is this a larger design not for editing.
	 *
	 * @return the result
	 */
	public boolean isEditLocked() {
		return getDesignTree().isLarge();
	}

	protected boolean isPointBlocked(Point pt) {
		return false;
	}

	protected boolean isBoundsBlocked(Rectangle r) {
		return false;
	}

	protected boolean canInteract() {
		return isPlaceOnlyMode();
	}

	public void addObserver(ChangeSource source) {
	}

	public void refreshRuntimeOps() {
	}

	public void handleChange(ViewChangeEvent event) {
	}

	/**
	 * Prepare view to paint.
	 */
	public void beforePaint() {
	}

	@Override
	public void zoomToObject(SelectableObject so) {
		super.zoomToObject(so);
	}

	public void setOverlayEnabled(boolean enabled) {
	}

	public void fitToWindow(boolean forExport) {
		super.fitView();
	}

	/**
	 * Make sure not to reset while a tool is active.
	 */
	@Override
	public void resetCursor() {
		// Modes 5, 7, 12 and 13 equal MODE_ZOOM_AREA, MODE_SELECT_AREA, MODE_MULTI and MODE_PAN;
		// while one of them is active the tool's cursor stays.
		switch (getCursorMode()) {
			case 5:
			case 7:
			case 12:
			case 13:
				return;
			default:
				super.resetCursor();
				return;
		}
	}

	public final void setViewState(CoordHolder viewState) {
		this.viewState = viewState;
	}

	public void setProjectFrame(DeviceView projectFrame) {
		this.projectFrame = projectFrame;
	}

	public void setSuppressDrawing(boolean suppressDrawing) {
		this.suppressDrawing = suppressDrawing;
	}

	/**
	 * Set the shapes to be drawn by the preview layer.
	 *
	 * @param preview
	 */
	public final void setPreview(boolean preview) {
		// Each tool switches preview and is moved again to the last point so its drawing follows;
		// lastPoint is null before the first move.
		for (PlacementHandler tool : activeTools) {
			tool.setPreview(preview);
			tool.moveTo(lastPoint);
		}
	}

	public void setSiteFilter(SiteFilter filter) {
	}

	/**
	 * Handles popup menu.
	 *
	 * @param e the event.
	 */
	@Override
	public final void showPopupMenu(MouseEvent e) {
		// Opening the menu ends any tool mode and puts the host in select mode.
		setInteractionMode(0);
		host.setMode(InteractionMode.SELECT_MODE);
		JPopupMenu menu = new ResourcePopupMenu();
		SelectionModel2 select = design.getSelection();
		CommandMenuBuilder contextMenu;
		// With a selection the highlight builder supplies the highlight, select and export items,
		// each select item added only when enabled, followed by sections chosen by the primary
		// object's type.
		if (select.hasSelection()) {
			boolean instanceMenuAdded = false;
			SelectableObject so = select.getPrimary();
			ObjectType2 type = so.getObjectType();
			ArrayList<SelectableObject> elements = select.getAll();
			HighlightMenuBuilder highlightMenu = new HighlightMenuBuilder(host, elements);
			contextMenu = highlightMenu;
			menu.add(highlightMenu.getHighlightMenu());
			if (highlightMenu.getSelectDriverItem().isEnabled()) {
				menu.add(highlightMenu.getSelectDriverItem());
			}
			if (highlightMenu.getSelectLoadsItem().isEnabled()) {
				menu.add(highlightMenu.getSelectLoadsItem());
			}
			if (highlightMenu.getSelectNetsItem().isEnabled()) {
				menu.add(highlightMenu.getSelectNetsItem());
			}
			if (highlightMenu.getSelectPinsItem().isEnabled()) {
				menu.add(highlightMenu.getSelectPinsItem());
			}
			if (highlightMenu.getSelectCellsItem().isEnabled()) {
				menu.add(highlightMenu.getSelectCellsItem());
			}
			if (highlightMenu.getSelectSitesItem().isEnabled()) {
				menu.add(highlightMenu.getSelectSitesItem());
			}
			if (highlightMenu.getSelectBelsItem().isEnabled()) {
				menu.add(highlightMenu.getSelectBelsItem());
			}
			if (highlightMenu.getSelectTilesItem().isEnabled()) {
				menu.add(highlightMenu.getSelectTilesItem());
			}
			if (highlightMenu.getSelectPortsItem().isEnabled()) {
				menu.add(highlightMenu.getSelectPortsItem());
			}
			if (highlightMenu.getSelectPblocksItem().isEnabled()) {
				menu.add(highlightMenu.getSelectPblocksItem());
			}
			if (highlightMenu.getSelectClockRegionsItem().isEnabled()) {
				menu.add(highlightMenu.getSelectClockRegionsItem());
			}
			if (highlightMenu.getSelectBanksItem().isEnabled()) {
				menu.add(highlightMenu.getSelectBanksItem());
			}
			if (highlightMenu.getSelectPathsItem().isEnabled()) {
				menu.add(highlightMenu.getSelectPathsItem());
			}
			if (highlightMenu.getSelectParentItem().isEnabled()) {
				menu.add(highlightMenu.getSelectParentItem());
			}
			if (highlightMenu.getSelectChildrenItem().isEnabled()) {
				menu.add(highlightMenu.getSelectChildrenItem());
			}
			if (highlightMenu.getSelectLeavesItem().isEnabled()) {
				menu.add(highlightMenu.getSelectLeavesItem());
			}
			menu.add(highlightMenu.getFindItem());
			menu.add(highlightMenu.getShowInTreeItem());
			menu.addSeparator();
			highlightMenu.addExportItems(menu);
			menu.addSeparator();
			ArrayList<SelectableObject> pathList = select.getObjects(ObjectType.PATH);
			ArrayList<SelectableObject> instList = select.getObjects(ObjectType.INSTANCE);
			ArrayList<SelectableObject> leafInstances = new ArrayList<>(instList.size());
			ArrayList<SelectableObject> otherInstances = new ArrayList<>();
			ArrayList<SelectableObject> ports = select.getObjects(ObjectType.PORT);
			ArrayList<SelectableObject> blocks = select.getObjects(ObjectType.PBLOCK);
			ArrayList<SelectableObject> rects = select.getObjects(ObjectType.PBLOCK_RECT);
			// Selected instances split into leaf cells and the rest; leaf cells get the compact
			// items and the rest the full instance items.
			for (SelectableObject sc : instList) {
				CellInstance inst = (CellInstance) sc;
				if (inst.isLeafCell()) {
					leafInstances.add(inst);
					continue;
				}
				otherInstances.add(inst);
			}
			// Paths also offer leaf instances and ports, pblock rectangles offer their pblocks, a
			// leaf instance offers ports, and a port offers leaf instances.
			if (type == ObjectType.PATH) {
				menu.addSeparator();
				addPathMenu(menu, pathList);
				if (!leafInstances.isEmpty()) {
					menu.addSeparator();
					addInstanceCompactMenu(menu, leafInstances);
				}
				if (!ports.isEmpty()) {
					menu.addSeparator();
					addPortMenu(menu, ports);
				}
			} else if (type == ObjectType.PBLOCK) {
				menu.addSeparator();
				addPblockMenu(menu, blocks);
			} else if (type == ObjectType.PBLOCK_RECT) {
				menu.addSeparator();
				// A set, so a pblock owning several selected rectangles appears once.
				Collection<SelectableObject> parents = new HashSet<>();
				for (SelectableObject sc : rects) {
					parents.add(((PblockRect) sc).getPblock());
				}
				addPblockMenu(menu, parents);
			} else if (type == ObjectType.INSTANCE) {
				menu.addSeparator();
				if (((CellInstance) so).isLeafCell()) {
					addInstanceCompactMenu(menu, leafInstances);
					if (!ports.isEmpty()) {
						menu.addSeparator();
						addPortMenu(menu, ports);
					}
				} else {
					instanceMenuAdded = true;
					addInstanceMenuItems(menu, otherInstances);
				}
			} else if (type == ObjectType.PORT) {
				menu.addSeparator();
				addPortMenu(menu, ports);
				if (!leafInstances.isEmpty()) {
					menu.addSeparator();
					addInstanceCompactMenu(menu, leafInstances);
				}
			}
			ArrayList<SelectableObject> pins = select.getObjects(ObjectType.PACKAGE_PIN);
			ArrayList<SelectableObject> banks = select.getObjects(ObjectType.IOBANK);
			ArrayList<SelectableObject> sites = select.getObjects(ObjectType.SITE);
			ArrayList<SelectableObject> bels = FedUtils.getBels(select.getSelectedObjects());
			if (!pins.isEmpty() || !banks.isEmpty() || !sites.isEmpty() || !bels.isEmpty()) {
				// placement actions are offered only if nothing selected is occupied
				boolean enabled = true;
				// Each check runs only while enabled is still true, and an occupied pin site, bank
				// site, site or bel turns it off. Package pins of the checked banks and sites are
				// added to the pin list the place items act on.
				if (!pins.isEmpty()) {
					for (SelectableObject pkgObj : pins) {
						Site site = ((PackagePin) pkgObj).getSite();
						if (site != null && siteModel.isOccupied(site)) {
							enabled = false;
							break;
						}
					}
				}
				if (enabled && !banks.isEmpty()) {
					for (SelectableObject bankObj : banks) {
						IOBank iobank = (IOBank) bankObj;
						pins.addAll(iobank.getPackagePins());
						for (Site site : iobank.getSites(deviceModel, viewState)) {
							if (siteModel.isOccupied(site)) {
								enabled = false;
								break;
							}
						}
					}
				}
				if (enabled && !sites.isEmpty()) {
					for (SelectableObject siteObj : sites) {
						Site site = (Site) siteObj;
						pins.addAll(design.getPackagePins(siteObj));
						if (siteModel.isOccupied(site)) {
							enabled = false;
							break;
						}
					}
				}
				if (enabled && !bels.isEmpty()) {
					for (SelectableObject belObj : bels) {
						if (siteModel.isOccupied((Bel) belObj)) {
							enabled = false;
							break;
						}
					}
				}
				// The place items act on banks, else sites, else bels, whichever is found first in
				// that order.
				if (enabled) {
					menu.addSeparator();
					SelectionObjectMenu actions = new SelectionObjectMenu(host, pins);
					if (!banks.isEmpty()) {
						menu.add(actions.getPlaceBankItem(pins));
						menu.add(actions.getUnplaceItem(pins));
					} else if (!sites.isEmpty()) {
						menu.add(actions.getPlaceSiteItem(pins));
						menu.add(actions.getUnplaceItem(pins));
					} else {
						menu.add(actions.getPlaceBelItem(bels));
						menu.add(actions.getUnplaceItem(bels));
					}
				}
			}
			if (type == ObjectType.IOBANK) {
				addPackagePinMenuItems(menu, e, pins);
			}
			JMenuItem highlightRoute = highlightMenu.getHighlightRouteItem();
			JMenuItem deleteItem = highlightMenu.getDeleteItem();
			TimingPathMenu timingMenu = new TimingPathMenu(host);
			// The selection menu is left out when the full instance items were added.
			if (!instanceMenuAdded) {
				menu.addSeparator();
				addSelectionMenu(menu);
			}
			menu.addSeparator();
			if (highlightRoute.isEnabled()) {
				menu.add(highlightRoute);
			}
			if (deleteItem.isEnabled()) {
				menu.add(deleteItem);
			}
			timingMenu.addTimingItems(menu);
		} else {
			// Without a selection the menu offers placing and unplacing all instances and ports,
			// with edit items when the host options allow instance editing.
			InstanceContextMenu instanceMenu = new InstanceContextMenu(host, getDesignTree(),
					new ArrayList<SelectableObject>());
			contextMenu = instanceMenu;
			menu.add(instanceMenu.getPlaceItem());
			menu.add(instanceMenu.getUnplaceAllItem());
			menu.addSeparator();
			if (host.getOptions().hasInstanceEditing()) {
				instanceMenu.addEditItems(menu);
			}
			menu.addSeparator();
			PortContextMenu portMenu = new PortContextMenu(host, Collections.<SelectableObject>emptySet());
			menu.add(portMenu.getPlacePortsItem());
			menu.add(portMenu.getUnplacePortsItem());
		}
		// Common tail for both cases: fit and pan to selection, selection, view, metrics and
		// diagram items, then properties.
		menu.addSeparator();
		menu.add(contextMenu.getFitSelectionItem());
		menu.add(contextMenu.getPanSelectionItem());
		menu.addSeparator();
		addSelectionMenuItems(menu, e, design.getSelection().toArrayList());
		addViewMenuItems(menu, host, true);
		addMetricsMenu(menu);
		menu.addSeparator();
		addDiagramMenuItems(menu, host);
		menu.addSeparator();
		menu.add(contextMenu.getPropertiesItem());
		// With the project frame's runnable set, the focused field is committed and a view-select
		// step is logged later on the event thread.
		if (projectFrame.m_strRunnable != null) {
			STRLog.commitFocusedField();
			SwingUtilities.invokeLater(() -> STRLog.logBuilder(
					RobotScriptWriter.buildStatementLine(RobotScriptWriter.selectView3(projectFrame, e), null)));
		}
		ComponentUtils.showPopupAtEvent(menu, this, e);
	}

	public void onSourcingStarted() {
	}

	/**
	 * Starts the drag tools that apply at the event position.
	 *
	 * @param e the event
	 * @return whether a drag was started
	 */
	public boolean startDrag(MouseEvent e) {
		if (e == null) {
			return false;
		}
		// In net view zoomed to at most one tile and one site with three terminals or fewer, no
		// drag starts and the mode is reset.
		if (viewState.netVisible && getTilesFromView().size() <= 1 && viewState.getSitesIn(getVisibleBounds()).size() <= 1
				&& viewState.getNetTerminalsIn(getVisibleBounds()).size() <= 3) {
			setInteractionMode(0);
			return false;
		}
		boolean pblock = false;
		boolean port = false;
		boolean instance = false;
		boolean pin = false;
		// The first hit decides the tool kind, in this order: selected pblock, port, selected
		// instance, pin in netlist mode, then any placed bel; with no hit there is no drag.
		if (getBoxSelector().hitsSelection(e, true)) {
			pblock = true;
		} else if (portTool.selectPortsAt(e, true)) {
			port = true;
		} else if (moveTool.hitsSelectedInstance(e, true)) {
			instance = true;
		} else if (viewState.netlistMode && lassoTool.hitsPin(e, true)) {
			pin = true;
		} else if (!moveTool.hitsPlacedBel(e, true)) {
			return false;
		}
		// Mode 6 is MODE_TOOL; the tool list is made new for each drag, so it holds tools of one
		// kind.
		canvas.prepareDrag();
		setInteractionMode(6);
		activeTools = new ArrayList<>();
		// A pblock edit tool gets each selected pblock rectangle, resolved in the design.
		if (pblock) {
			PblockEditTool tool = new PblockEditTool(this);
			activeTools.add(tool);
			for (Iterator<SelectableObject> it = design.getSelection().iterator(); it.hasNext();) {
				SelectableObject ele = it.next();
				if (ele.getObjectType() == ObjectType.PBLOCK_RECT) {
					tool.addRect((PblockRect) design.resolveObject(ele));
				}
			}
		} else if (port) {
			ArrayList<Signal2> items = portTool.findPortsAt(e, true);
			PortPlacer tool = new PortPlacer(this, items);
			activeTools.add(tool);
		} else if (instance) {
			// One mover per selected instance that can move; instances that cannot are left out.
			for (Iterator<SelectableObject> it = design.getSelection().iterator(); it.hasNext();) {
				SelectableObject ele = it.next();
				if (ele.getObjectType() == ObjectType.INSTANCE) {
					CellInstance inst = (CellInstance) ele;
					CellMover tool = new CellMover(this, inst);
					if (tool.canMoveInstance()) {
						activeTools.add(tool);
					}
				}
			}
		} else if (pin) {
			ArrayList<?> items = lassoTool.getPinsAt(e, true);
			BusPlacer tool = new BusPlacer(this, items);
			activeTools.add(tool);
		} else {
			// On a placed bel a mover is made for the instance there, and kept only if it enters
			// location mode.
			Pair2<?, ?> belAt = moveTool.findSiteUnder(e, true);
			if (belAt != null) {
				CellMover tool = new CellMover(this, (Bel) belAt.getSecond(), (CellInstance) belAt.getFirst());
				if (tool.enterLocMode()) {
					activeTools.add(tool);
				}
			}
		}
		if (activeTools.isEmpty()) {
			return false;
		}
		// Each kept tool is begun at the press point; the move cursor then shows until release.
		for (PlacementHandler tool : activeTools) {
			tool.begin(e.getPoint());
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		return true;
	}

	/**
	 * Method addMenuLabel.
	 *
	 * @param label String
	 */
	public void addMenuLabel(String label) {
	}

	/**
	 * Method addMenuHint.
	 *
	 * @param hint String
	 */
	public void addMenuHint(String hint) {
	}

	@Override
	public void updateCursor(MouseEvent e) {
		// Crosshair for area modes, move cursor for sequential, bank and net port modes, the
		// canvas's cursor in multi mode, the resize cursor over a pblock handle, and a hand over a
		// selected pblock, or outside port mode over a selected instance, placed bel or port.
		// Without an event, canvas mode 4 shows the hand. A zero type sets a null cursor.
		int cursor = 0;
		Cursor res = null;
		if (e != null) {
			LabeledItem mode = host.getMode();
			if (mode == InteractionMode.ZOOM_AREA_MODE || mode == InteractionMode.SELECT_AREA_MODE
					|| mode == FloorplanMode.CREATE_PBLOCK_MODE || mode == FloorplanMode.SET_PBLOCK_SIZE_MODE
					|| mode == FloorplanMode.PLACE_PORTS_AREA_MODE || mode == FloorplanMode.ADD_PBLOCK_RECT_MODE) {
				cursor = Cursor.CROSSHAIR_CURSOR;
			} else if (mode == FloorplanMode.SEQUENTIAL_PLACE_PORTS_MODE || mode == FloorplanMode.PLACE_PORTS_BANK_MODE
					|| mode == FloorplanMode.ADD_NETS_MODE) {
				cursor = Cursor.MOVE_CURSOR;
			} else if (mode == InteractionMode.MULTI_MODE) {
				cursor = canvas.getMultiModeCursor(e);
			} else if (getBoxSelector().isOverResizeHandle(e)) {
				cursor = getBoxSelector().getResizeCursor();
			} else if (getBoxSelector().hitsSelection(e, true)) {
				cursor = Cursor.HAND_CURSOR;
			} else if (!viewState.portMode
					&& (moveTool.hitsSelectedInstance(e, true) || moveTool.hitsPlacedBel(e, true)
							|| portTool.selectPortsAt(e, true))) {
				cursor = Cursor.HAND_CURSOR;
			}
		} else if (canvas.getMode() == 4) {
			cursor = Cursor.HAND_CURSOR;
		}
		if (cursor != 0) {
			res = Cursor.getPredefinedCursor(cursor);
		} else {
			setCursor(res);
		}
		setCursor(res);
	}

	public boolean prepareHitTest() {
		return true;
	}

	/**
	 * Update the status text during mouse move.
	 */
	@Override
	public void updateStatus(MouseEvent event) {
		// Without a last mouse point the tooltip is hidden and the status is left as it is.
		Point origin = canvas.getLastMousePoint();
		if (origin == null) {
			hideTooltip(false);
			return;
		}
		Point eventPt = event == null ? origin : event.getPoint();
		Point statPt = canvas.viewToModel(eventPt);
		String locText = null;
		String siteText = null;
		String clockText = null;
		// Fields 0, 1 and 2 get the bel location, the site name with its package pin name in
		// parentheses, and the clock region; a site with a package pin gets no bel location.
		Tile tile = viewState.getTileAtPoint(statPt);
		if (tile != null && isPlacementShown()) {
			Site site = tile.getSiteAt(viewState, statPt.x, statPt.y);
			if (site != null) {
				siteText = site.getDisplayName(getDeviceMeta());
				clockText = site.getClockRegionName();
				PackagePin pin = design.getDevicePackage().getPackagePin(site);
				if (pin != null) {
					siteText = siteText + " (" + pin.getPinName() + ")";
				} else if (viewState.netVisible) {
					Bel res = site.getBelAt(deviceModel, viewState, statPt.x, statPt.y, null);
					if (res != null) {
						locText = res.getLocationName();
					}
				}
			}
		}
		setStatusField(0, locText);
		setStatusField(1, siteText);
		setStatusField(2, clockText);
		String instText = "";
		String netText = "";
		// The instance at the point wins over the net; with the route layer on, a net proxy gives
		// its net's name or its own description.
		ArrayList<?> objects = viewState.getInstancesAt(statPt);
		if (!objects.isEmpty()) {
			instText = getDesignTree().getHierName((HierItem) objects.get(0));
		} else if (viewState.routeLayerActive) {
			NetProxy node = findProxyAt(statPt, null);
			if (node != null) {
				ui.data.ahier.Net net = node.getNet();
				netText = net != null ? net.getName() : node.getDescription();
			}
		}
		// Coordinate mode shows the model point as "x, y"; else the instance or net name; else, in
		// mode 0, the status text is cleared.
		if (canvas.isCoordinateMode()) {
			setCoordinateText(statPt.x + ", " + statPt.y);
		} else if (StringUtils2.hasText(instText)) {
			setViewOption(instText, false);
		} else if (StringUtils2.hasText(netText)) {
			setViewOption(netText, false);
		} else if (getCursorMode() == 0) {
			parentView.clearStatusText();
		}
	}

	private boolean isLayerEnabled(ColorKey key) {
		return FedUtils.isVisible(key);
	}

	/**
	 * Draws a bar inside a site showing how its placed and fixed instances split. The bar side is
	 * the square root of the site area times the instance count over the sites per tile, capped by
	 * the site's width and height: a 100 by 60 site with 3 instances and 8 sites per tile gives
	 * sqrt(2250) = 47. The placed part takes w*placed/tot of the width and the fixed part starts
	 * right after it.
	 */
	private void drawSiteCounts(Graphics2D g, Site site, Color placedColor, Color fixedColor, boolean drawPlaced,
			boolean drawFixed) {
		Rectangle primary = viewState.getSiteBounds(site);
		if (!GeomUtil.intersects(primary, viewRect)) {
			return;
		}
		Pair2<Integer, Integer> count = siteModel.getCounts(site);
		if (count == null) {
			return;
		}
		int placed = count.getFirst();
		int fixed = count.getSecond();
		int tot = placed + fixed;
		// No instances means nothing to draw, and it keeps the divisions below off zero.
		if (tot == 0) {
			return;
		}
		int square = (int) Math.sqrt((double) primary.width * primary.height * tot / tileCount);
		int w = Math.min(primary.width, square);
		int h = Math.min(primary.height, square);
		int x = 0;
		if (placed > 0 && drawPlaced) {
			int filled = w * placed / tot;
			Rectangle fill = new Rectangle(primary.x + (primary.width - w) / 2, primary.y + (primary.height - w) / 2,
					filled, h);
			g.setColor(placedColor);
			getRenderer().fillRect(g, fill);
		}
		if (fixed > 0 && drawFixed) {
			int filled = w * fixed / tot;
			Rectangle fill = new Rectangle(primary.x + (primary.width - w) / 2 + w * placed / tot,
					primary.y + (primary.height - w) / 2, filled, h);
			g.setColor(fixedColor);
			getRenderer().fillRect(g, fill);
		}
	}

	/**
	 * Draws the placed and fixed split of every site in a tile, in each layer's fill color.
	 */
	private void drawTileSites(Graphics2D g, Tile tile) {
		ArrayList<Site> resources = tile.getSites(deviceModel);
		if (resources == null) {
			return;
		}
		Color placedColor = FedUtils.getFillColor(ColorKey.PLACED_INSTANCE);
		Color fixedColor = FedUtils.getFillColor(ColorKey.FIXED_INSTANCE);
		boolean drawPlaced = FedUtils.isVisible(ColorKey.PLACED_INSTANCE);
		boolean drawFixed = FedUtils.isVisible(ColorKey.FIXED_INSTANCE);
		for (Site res : resources) {
			drawSiteCounts(g, res, placedColor, fixedColor, drawPlaced, drawFixed);
		}
	}

	/**
	 * Fills the share of selected instances in the sites of the tiles.
	 *
	 * @param g the graphics.
	 * @param tiles the tiles
	 */
	private void fillOccupiedTiles(Graphics2D g, Collection<Tile> tiles) {
		// All blobs go into one path, filled with a single call in the current color and
		// composite.
		Path2D blobs = new Path2D.Double(Path2D.WIND_NON_ZERO, tiles.size());
		SelectionModel2 select = design.getSelection();
		for (Tile t : tiles) {
			ArrayList<Site> resources = t.getSites(deviceModel);
			if (resources == null) {
				continue;
			}
			for (Site res : resources) {
				// Sites that are selected themselves are skipped, as are sites with no instances.
				if (select.isSelected(res)) {
					continue;
				}
				ArrayList<CellInstance> insts = siteModel.getInstances(res);
				if (insts.isEmpty()) {
					continue;
				}
				Rectangle primary = viewState.getSiteBounds(res);
				if (primary == null) {
					continue;
				}
				int tot = 0;
				for (CellInstance inst : insts) {
					if (select.isSelected(inst)) {
						tot++;
					}
				}
				if (tot == 0) {
					continue;
				}
				// The width share is selected instances over all instances in the site: with the
				// 47-unit square of a 100 by 60 site holding 3 instances at 8 sites per tile, one
				// selected instance gives a blob 15 wide; width and height then grow by one screen
				// pixel.
				int instTotal = insts.size();
				int square = (int) Math.sqrt((double) primary.width * primary.height * instTotal / tileCount);
				int w = Math.min(primary.width, square);
				int h = Math.min(primary.height, square);
				int filled = w * tot / instTotal;
				Rectangle selected = new Rectangle(primary.x + (primary.width - w) / 2,
						primary.y + (primary.height - w) / 2, filled, h);
				selected.width += viewState.pixelSize;
				selected.height += viewState.pixelSize;
				blobs.append(selected, false);
			}
		}
		getRenderer().fill(g, blobs);
	}

	/**
	 * A bundle net shows when its color group is visible or when it is selected, in the selection
	 * color or the group's color. The width setting is divided by the scale to stay constant on
	 * screen: width 2 at scale 0.5 gives a model stroke of 4.
	 */
	private void drawBundleNet(Graphics2D g, Connection conn) {
		int type = conn.getBundleType();
		int colorId = settings.getBundleColorIndex(type);
		boolean show = settings.isBundleVisible(colorId);
		boolean isSelected = design.getSelection().isSelected(conn);
		// Nets without bounds, or whose bounds are not drawable, are skipped.
		if (viewState.getConnectionBounds(conn) == null) {
			return;
		}
		if (!isDrawableRect(viewState.getConnectionBounds(conn))) {
			return;
		}
		if (show || isSelected) {
			g.setPaint(isSelected ? getSelectionColor() : settings.getBundleColor(colorId));
			g.setStroke(StrokeFactory.createFloatStroke((float) (settings.getBundleWidth(colorId) / canvas.getScale())));
			drawBundleLine(g, conn);
		}
	}

	private void drawBundleLine(Graphics2D g, Connection conn) {
		Line2D line = viewState.getConnectionLine(conn);
		getRenderer().draw(g, line);
	}

	private void drawBundleNets(Graphics2D g) {
		// The stroke is restored after the loop, since each bundle net sets its own.
		if (FedUtils.isBundleNetEnabled()) {
			Stroke stroke = g.getStroke();
			for (Connection conn : design.getNetGroups()) {
				drawBundleNet(g, conn);
			}
			g.setStroke(stroke);
		}
	}

	/**
	 * Fills the sites of a tile with the highlight colors of their instances.
	 *
	 * @param g the graphics.
	 * @param t the tile
	 */
	private void drawTileHighlights(Graphics2D g, Tile t) {
		// For each unselected site in view, splits a bar among the highlight colors of its
		// instances, sized like drawSiteCounts and widened by one screen pixel. A site holding a
		// selected instance is not filled. Proxy instances are mapped into the design tree before
		// their color is looked up.
		ArrayList<Site> resources = t.getSites(deviceModel);
		if (resources == null) {
			return;
		}
		SelectionModel2 select = design.getSelection();
		ObjectHighlighter markEngine = host.getHighlighter();
		for (Site res : resources) {
			if (select.isSelected(res)) {
				continue;
			}
			Rectangle primary = viewState.getSiteBounds(res);
			if (!GeomUtil.intersects(primary, viewRect)) {
				continue;
			}
			ArrayList<CellInstance> insts = siteModel.getInstances(res);
			if (insts.isEmpty()) {
				continue;
			}
			int selectedCount = 0;
			int tot = 0;
			HashMap<Color, Integer> colorNets = new HashMap<>();
			for (CellInstance inst : insts) {
				if (inst.isProxy()) {
					inst = getDesignTree().mapInstanceIn(inst);
				}
				if (select.isSelected(inst)) {
					selectedCount++;
					// One selected instance is enough to skip the site, so the loop stops.
					break;
				}
				Color color = markEngine.getColor(inst);
				if (color == null) {
					continue;
				}
				if (colorNets.containsKey(color)) {
					colorNets.put(color, colorNets.get(color).intValue() + 1);
				} else {
					colorNets.put(color, 1);
				}
				tot++;
			}
			// tot counts highlighted instances only, while the bar size uses every instance in the
			// site. With two red and one blue highlighted and a bar 48 wide, red gets 32 and blue
			// 16, placed side by side in the map's order.
			if (tot != 0 && selectedCount <= 0) {
				int square = (int) Math.sqrt((double) primary.width * primary.height * insts.size() / tileCount);
				int padding = (int) viewState.pixelSize;
				int w = Math.min(primary.width, square) + padding;
				int h = Math.min(primary.height, square) + padding;
				int offsetX = 0;
				for (Map.Entry<Color, Integer> entry : colorNets.entrySet()) {
					Color color = entry.getKey();
					int filled = w * entry.getValue().intValue() / tot;
					Rectangle selected = new Rectangle(primary.x + (primary.width - w) / 2 + offsetX,
							primary.y + (primary.height - w) / 2, filled, h);
					g.setColor(color);
					getRenderer().fillRect(g, selected);
					offsetX += filled;
				}
			}
		}
	}

	/**
	 * Draws the network as segments between consecutive points, with arrow heads when paint is
	 * set; skipped when the points' bounding box is not drawable.
	 */
	private void drawClockNetwork(Graphics2D g, ClockNetwork network, boolean paint) {
		ArrayList<Point> points = viewState.getClockPoints(network);
		if (!isDrawableRect(GeomUtil.boundingBox(points))) {
			return;
		}
		Point last = null;
		for (Point p : points) {
			if (last != null) {
				Line2D.Double line = new Line2D.Double(last, p);
				getRenderer().draw(g, line);
				if (paint) {
					getRenderer().drawArrowHead(g, line, getScale());
				}
			}
			last = p;
		}
	}

	private void drawIoNets(Graphics2D g) {
		// Only without the route layer and with the I/O net layer visible.
		if (!viewState.routeLayerActive && FedUtils.isVisible(ColorKey.IO_NET)) {
			drawIoNetsInner(g);
			return;
		}
	}

	/**
	 * Draws the placed and fixed instances of each site of a tile that meets the view. Non-logic
	 * tiles use the outline-first order in drawSiteInstance and are outlined whenever their layer
	 * outlines, even with placement hidden.
	 */
	private void drawTileInstances(Graphics2D g, Tile tile, Pair2<Boolean, Boolean> draw, Pair2<Boolean, Boolean> fill,
			Pair2<Color, Color> outlineColor, Pair2<Color, Color> fillColor) {
		ArrayList<Site> resources = tile.getSites(deviceModel);
		if (resources == null) {
			return;
		}
		Composite clear = g.getComposite();
		boolean useClear = !tile.isLogicTile();
		boolean drawPlaced = draw.getFirst().booleanValue() || FedUtils.isOutlined(ColorKey.PLACED_INSTANCE) && useClear;
		boolean drawFixed = draw.getSecond().booleanValue() || FedUtils.isOutlined(ColorKey.FIXED_INSTANCE) && useClear;
		boolean placedVisible = FedUtils.isVisible(ColorKey.PLACED_INSTANCE);
		boolean fixedVisible = FedUtils.isVisible(ColorKey.FIXED_INSTANCE);
		for (Site res : resources) {
			if (!GeomUtil.intersects(getGeometry().getSiteBounds(res), viewRect)) {
				continue;
			}
			// Instances of the current solution at the site join the placed list; a site with
			// neither kind is skipped.
			Pair2<ArrayList<CellInstance>, ArrayList<CellInstance>> insts = siteModel.getPlacedAndFixed(res);
			MeSolution meSolution = design.getMeSolution();
			ArrayList<CellInstance> list = new ArrayList<>();
			if (meSolution != null) {
				list.addAll(meSolution.getInstances(res));
			}
			if (list.size() > 0) {
				if (insts == null) {
					insts = new Pair2<>(new ArrayList<>(), new ArrayList<>());
				}
				insts.getLeft().addAll(list);
			}
			if (insts == null) {
				continue;
			}
			// Cleared per site so the duplicate check in drawSiteInstance compares only within one
			// site.
			lastRectangle = null;
			if (placedVisible) {
				for (CellInstance inst : insts.getFirst()) {
					drawSiteInstance(g, res, inst, drawPlaced, fill.getFirst().booleanValue(), outlineColor.getFirst(),
							fillColor.getFirst(), useClear, clear);
				}
			}
			if (fixedVisible) {
				for (CellInstance inst : insts.getSecond()) {
					drawSiteInstance(g, res, inst, drawFixed, fill.getSecond().booleanValue(), outlineColor.getSecond(),
							fillColor.getSecond(), useClear, clear);
				}
			}
		}
		// The composite is restored once, after all sites.
		g.setComposite(clear);
	}

	/**
	 * Draws each placed instance of the current solution as a state box, in the reserved or data
	 * buffer color; skipped without a solution or when both buffer layers are hidden.
	 */
	private void drawMeBuffers(Graphics2D g) {
		MeSolution meSolution = design.getMeSolution();
		if (meSolution == null) {
			return;
		}
		if (!FedUtils.isVisible(ColorKey.PLACED_ME_DATA_BUFFER)
				&& !FedUtils.isVisible(ColorKey.PLACED_ME_RESERVED_BUFFER)) {
			return;
		}
		setGraphics(g);
		g.setStroke(defaultStroke);
		g.setComposite(FedUtils.alphaForFed(viewState));
		for (MeSolutionInst inst : meSolution.getSolutionInsts()) {
			if (meSolution.isPlaced(inst)) {
				drawMeBuffer(g, inst);
			}
		}
		resetClip(g);
	}

	private void drawMeBuffer(Graphics2D g, MeSolutionInst inst) {
		Rectangle primary = viewState.getBounds(inst);
		if (primary == null) {
			return;
		}
		ColorKey key;
		if (design.getMeSolution().isReserved(inst)) {
			key = ColorKey.PLACED_ME_RESERVED_BUFFER;
		} else {
			key = ColorKey.PLACED_ME_DATA_BUFFER;
		}
		if (!FedUtils.isVisible(key)) {
			return;
		}
		drawStateBox(g, key, primary);
	}

	/**
	 * Screen graphics set up like the canvas; the shape is outlined, then a leader goes to rectPt
	 * or to the shape's bounds.
	 */
	private void drawLeadLine(Shape rect, Point statPt, Point rectPt, Color textColor) {
		Graphics2D g = (Graphics2D) getGraphics();
		double scale = canvas.getScale();
		g.scale(scale, scale);
		g.translate(canvas.getOffsetX(), canvas.getOffsetY());
		Stroke saved = g.getStroke();
		g.setStroke(getLineStroke());
		if (textColor == null) {
			g.setColor(getDeviceForeground());
		} else {
			g.setColor(textColor);
		}
		getRenderer().draw(g, rect);
		g.setStroke(saved);
		if (rectPt != null) {
			canvas.drawPointLeader(g, statPt, rectPt, true);
		} else {
			canvas.drawRectLeader(g, GeomUtil.boundsOf(rect), true);
		}
	}

	private void drawNetSegment(Graphics2D g, NetSegment segment, boolean paint) {
		// Skipped when the segment's bounds are not drawable or it has no line.
		if (!isDrawableRect(viewState.getSegmentBounds(segment))) {
			return;
		}
		Line2D line = viewState.getSegmentLine(segment);
		if (line == null) {
			return;
		}
		getRenderer().draw(g, line);
		if (paint) {
			getRenderer().drawArrowHead(g, line, getScale());
		}
	}

	private void drawTimingPath(Graphics2D g, TimingPath path, boolean paint) {
		// The data path is drawn, then the source and destination clock paths when the path has
		// them.
		if (!isDrawableRect(viewState.getPathBounds(path))) {
			return;
		}
		drawPolyline(g, viewState.getPathPoints(path), paint);
		if (path.hasClockPath()) {
			drawPolyline(g, viewState.getSrcClkPathPoints(path), paint);
			drawPolyline(g, viewState.getDstClkPathPoints(path), paint);
		}
	}

	/**
	 * Joins consecutive points; fewer than two points draw nothing.
	 */
	private void drawPolyline(Graphics2D g, Collection<Point> points, boolean paint) {
		Point last = null;
		for (Point p : points) {
			if (last != null) {
				Line2D.Double line = new Line2D.Double(last, p);
				getRenderer().draw(g, line);
				if (paint) {
					getRenderer().drawArrowHead(g, line, getScale());
				}
			}
			last = p;
		}
	}

	/**
	 * Draws the pblocks under a tree node and recurses into pblock and pblock-group children, each
	 * nesting level one step further in the pblock color keys. For every rectangle it fills,
	 * outlines, links non-root rectangles to the root's center with a scaled stroke, and writes
	 * the pblock name in a band near its bottom.
	 */
	private void drawPblockTree(Graphics2D g, DefaultMutableTreeNode node, int level) {
		setGraphics(g);
		BasicStroke defaultStroke = (BasicStroke) g.getStroke();
		BasicStroke scaledStroke = StrokeFactory.scaleStroke(defaultStroke, getScale());
		Composite composite = g.getComposite();
		AlphaComposite fillComposite = FedUtils.alphaForFed(viewState);
		boolean drawOn = false;
		boolean boxOn = false;
		boolean fillOn = false;
		Color boxColor = null;
		Color fillColor = null;
		Enumeration<?> children = node.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
			SelectableObject so = (SelectableObject) child.getUserObject();
			ObjectType2 type = so.getObjectType();
			if (type == ObjectType.PBLOCK) {
				Pblock pblock = (Pblock) so;
				PblockRect root = pblock.getRootRect();
				Iterator<?> rectIterator = pblock.rectIterator();
				while (rectIterator.hasNext()) {
					PblockRect r = (PblockRect) rectIterator.next();
					Rectangle internalRect = viewState.getPblockRectBounds(r);
					boolean isMain = r.equals(root);
					// The color key is looked up once per call, at the first rectangle met, so all
					// pblocks among these children share it; level then rises, capped at the key
					// count, and the recursive calls start from the raised level.
					if (boxColor == null) {
						ColorKey key = ColorScheme.getPblockKey(level);
						drawOn = FedUtils.isVisible(key);
						boxOn = FedUtils.isOutlined(key);
						fillOn = FedUtils.isFilled(key);
						boxColor = FedUtils.layerColor(key);
						fillColor = FedUtils.getFillColor(key);
						level++;
						level = Math.min(level, ColorScheme.getPblockKeyCount());
					}
					if (drawOn) {
						if (fillOn) {
							g.setComposite(fillComposite);
							g.setColor(fillColor);
							getRenderer().fillRect(g, internalRect);
							g.setComposite(composite);
						}
						if (boxOn) {
							g.setColor(boxColor);
							g.setStroke(defaultStroke);
							getRenderer().drawRect(g, internalRect);
							if (!isMain && root != null) {
								PblockRect otherRoot = pblock.getRootRect();
								int fromX = (int) viewState.getPblockRectBounds(otherRoot).getCenterX();
								int fromY = (int) viewState.getPblockRectBounds(otherRoot).getCenterY();
								int toX = (int) internalRect.getCenterX();
								int toY = (int) internalRect.getCenterY();
								// The link line is drawn only where the view can draw it.
								if (isDrawableShape(new Line2D.Double(fromX, fromY, toX, toY))) {
									g.setStroke(scaledStroke);
									g.drawLine(fromX, fromY, toX, toY);
								}
							}
						}
						String pblockLabel = pblock.getName();
						// Label band height is the larger of a quarter of the width and of the
						// height, capped by the maximum label height and a third of the height.
						// For a 400 by 120 rectangle and a cap of 30 the band is 30 high, set 5
						// screen pixels above the bottom and 2 in from the left.
						int height = Math.min(Math.min(Math.max(internalRect.width / 4, internalRect.height / 4),
								getMaxLabelHeight()), internalRect.height / 3);
						if (internalRect.height > height) {
							int inset = scaledPixels(5);
							int margin = scaledPixels(2);
							internalRect = new Rectangle(internalRect.x + margin,
									internalRect.y + internalRect.height - height - inset, internalRect.width, height);
						}
						// move the label to the right of the first region it collides with
						if (viewState.placeOnly) {
							for (Object region : getRegionLayer().getRegions()) {
								Rectangle r1 = (Rectangle) region;
								if (r1.intersects(internalRect)) {
									internalRect = new Rectangle(r1.x + r1.width + scaledPixels(2), internalRect.y,
											internalRect.width, internalRect.height);
									break;
								}
							}
						}
						// The name is fitted into the band by the shared font fitter, which
						// initFonts makes during paint.
						FittedFont font = textRenderer.fitText(g, internalRect, pblockLabel,
								FittedFont.Direction.HORIZONTAL, FontFitter.Edge.TRAILING);
						g.setFont(font.font);
						g.drawString(pblockLabel, font.x, font.y);
					}
				}
			}
			if (type != ObjectType.PBLOCK && type != ObjectType.PBLOCKS) {
				continue;
			}
			drawPblockTree(g, child, level);
		}
		resetClip(g);
	}

	/**
	 * Pblocks are drawn with the selected stroke and title font, then the drag rectangle; the
	 * caller's stroke is restored.
	 */
	private void drawPblockLayer(Graphics2D g) {
		Stroke saved = g.getStroke();
		g.setStroke(selectedStroke);
		g.setFont(titleFont);
		drawPblockTree(g, design.getTreeRoot(), 0);
		drawDragRectangle(g);
		g.setStroke(saved);
	}

	private void drawAssignedInstances(Graphics2D g) {
		if (!FedUtils.isVisible(ColorKey.ASSIGNED_INSTANCE)) {
			return;
		}
		drawAssignedTree(g, design.getTreeRoot());
	}

	/**
	 * Draws, for each pblock except the design's root pblock, the bounds of each assigned instance
	 * and its name when wider than 50 screen pixels, then recurses into child pblocks like
	 * drawPblockTree.
	 */
	private void drawAssignedTree(Graphics2D g, DefaultMutableTreeNode node) {
		Stroke saved = g.getStroke();
		g.setStroke(highlightStroke);
		Enumeration<?> children = node.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
			SelectableObject so = (SelectableObject) child.getUserObject();
			ObjectType2 type = so.getObjectType();
			if (type == ObjectType.PBLOCK) {
				Pblock pblock = (Pblock) so;
				if (!design.getRootPBlock().equals(pblock)) {
					InstanceIterator it = pblock.instanceIterator();
					while (it.hasNext()) {
						CellInstance inst = it.nextInstance();
						Rectangle primary = pblock.getInstanceBounds(viewState, inst);
						if (!isDrawableRect(primary)) {
							continue;
						}
						drawStateBox(g, ColorKey.ASSIGNED_INSTANCE, primary);
						if (primary.width > scaledPixels(50)) {
							// Name band: the larger of a quarter of width and height, capped by
							// the label height and half the height, at the top of the instance.
							int height = Math.min(Math.min(Math.max(primary.width / 4, primary.height / 4),
									getMaxLabelHeight()), primary.height / 2);
							if (primary.height > height) {
								primary = new Rectangle(primary.x, primary.y, primary.width, height);
							}
							FittedFont font = textRenderer.fitText(g, primary, inst.getName(),
									FittedFont.Direction.HORIZONTAL, FontFitter.Edge.LEADING);
							g.setFont(font.font);
							g.drawString(inst.getName(), font.x, font.y);
						}
					}
				}
			}
			if (type != ObjectType.PBLOCK && type != ObjectType.PBLOCKS) {
				continue;
			}
			drawAssignedTree(g, child);
		}
		g.setStroke(saved);
	}

	private void drawPlacedInstances(Graphics2D g) {
		drawStateHook(g, ColorKey.PLACED_INSTANCE);
		drawStateHook(g, ColorKey.FIXED_INSTANCE);
	}

	/**
	 * Draws the top cell's ports; netlist mode skips ports connected to the netlist.
	 */
	private void drawPlacedPorts(Graphics2D g) {
		if (!FedUtils.isVisible(ColorKey.PLACED_PORT)) {
			return;
		}
		if (diagram.getNetlist().getTopCell().getPorts() == null) {
			return;
		}
		setGraphics(g);
		g.setStroke(defaultStroke);
		g.setComposite(FedUtils.alphaForFed(viewState));
		SignalIterator iter = getDesignTree().getTopCell().getPorts().portIterator();
		while (iter.hasNext()) {
			Signal2 signal = iter.nextSignal();
			if (viewState.netlistMode && signal.isConnectedTo(design.getNetlist())) {
				continue;
			}
			drawSignalPort(g, signal);
		}
		resetClip(g);
	}

	private void drawDragRectangle(Graphics2D g) {
		// Drawn in the pblock outline color; the previous color is put back.
		if (dragRect != null) {
			Color oldColor = g.getColor();
			g.setColor(FedUtils.layerColor(ColorKey.PBLOCK_1));
			getRenderer().draw(g, (Shape) dragRect);
			g.setColor(oldColor);
		}
	}

	/**
	 * Only selected clock networks are searched; the first whose segment crosses the 2-pixel hit
	 * square is returned.
	 */
	private ClockNetwork findClockNetworkAt(Point cursor) {
		ArrayList<SelectableObject> networkList = design.getSelection().getObjects(ObjectType.CLOCK_NETWORK);
		if (networkList.isEmpty()) {
			return null;
		}
		Rectangle hitRect = getGeometryRect(cursor);
		for (SelectableObject so : networkList) {
			ClockNetwork network = (ClockNetwork) so;
			Iterator<Point> it = viewState.getClockPoints(network).iterator();
			Point last = null;
			while (it.hasNext()) {
				Point p = it.next();
				if (last != null && new Line2D.Double(last, p).intersects(hitRect)) {
					return network;
				}
				last = p;
			}
		}
		return null;
	}

	private ClockRegion findClockRegionAt(Point cursor) {
		ClockRegion clock = null;
		if (FedUtils.isVisible(ColorKey.CLOCK_REGION)) {
			clock = viewState.getClockRegionAt(cursor.x, cursor.y);
		}
		return clock;
	}

	/**
	 * Finds the instance assigned to a pblock at a model point; with unassignedOnly a directly
	 * selected instance is not returned. Above zoom 3.5 an instance whose rectangle covers more
	 * than half the visible area is dropped.
	 */
	private CellInstance findAssignedInstanceAt(Point cursor, Pblock pblock, boolean unassignedOnly,
			ArrayList<SelectableObject> group) {
		CellInstance inst = null;
		if (!FedUtils.isVisible(ColorKey.ASSIGNED_INSTANCE)) {
			return null;
		}
		if (pblock == null) {
			// With no pblock given, the one under the point is used.
			pblock = design.findPblockAt(viewState, cursor.x, cursor.y, false, null);
		}
		if (pblock != null) {
			inst = pblock.getInstanceAt(viewState, cursor.x, cursor.y);
			if (inst != null) {
				SelectionModel2 select = design.getSelection();
				if (unassignedOnly && select.isSelectedDirectly(inst)) {
					inst = null;
				}
				if (inst != null && viewState.zoomLevel > 3.5) {
					Rectangle cover = pblock.getInstanceRectAt(viewState, cursor.x, cursor.y);
					if (cover != null && isMostlyVisible(cover)) {
						inst = null;
					}
				}
			}
		}
		if (inst != null && group != null) {
			group.add(inst);
		}
		return inst;
	}

	private InstTerm findInstTermAt(Point cursor, ArrayList<SelectableObject> group) {
		// Hit square of 4 screen pixels above zoom 4, else 2; in netlist mode a connected terminal
		// also adds its net to the group.
		InstTerm pin = viewState.getNetTerminalAt(getHitRect(cursor, viewState.zoomLevel > 4.0F ? 4 : 2));
		if (pin != null && group != null) {
			group.add(pin);
			if (viewState.netlistMode && pin.isConnectedTo(design.getNetlist())) {
				ui.data.ahier.Net rootNet = design.getNetlist().getNet(pin);
				if (rootNet != null) {
					group.add(rootNet);
				}
			}
		}
		return pin;
	}

	private ui.data.ahier.Net findNetAt(Point cursor, ArrayList<SelectableObject> group) {
		// I/O nets are picked only without the route layer and outside place-only view.
		if (!viewState.routeLayerActive && !viewState.placeOnly) {
			return findIoNetAt(cursor, group);
		}
		return null;
	}

	/**
	 * Returns the net with the line closest to the point among lines crossing the 2-pixel hit
	 * square; Line2D.ptLineDist measures to the infinite line through each segment.
	 */
	private ui.data.ahier.Net findNearestNet(Point cursor, Iterator<ui.data.ahier.Net> range) {
		Rectangle hitRect = getGeometryRect(cursor);
		ui.data.ahier.Net nearestNet = null;
		double distToLine = Double.POSITIVE_INFINITY;
		while (range.hasNext()) {
			ui.data.ahier.Net net = range.next();
			for (Line2D line : viewState.getNetLines(net, false)) {
				if (line.intersects(hitRect)) {
					double dist = line.ptLineDist(cursor);
					if (dist < distToLine) {
						distToLine = dist;
						nearestNet = net;
					}
				}
			}
		}
		return nearestNet;
	}

	/**
	 * Each visible bundle net whose line meets the hit square goes into hits; the one with the
	 * closest line is returned and added to group. hits is then sorted by bundle type, highest
	 * first.
	 */
	private Connection findBundleNetAt(Point cursor, AbstractList<Connection> hits, ArrayList<SelectableObject> group) {
		if (!FedUtils.isBundleNetEnabled()) {
			return null;
		}
		Rectangle hitRect = getGeometryRect(cursor);
		Connection conn = null;
		double distToLine = Double.POSITIVE_INFINITY;
		for (Connection candidate : design.getNetGroups()) {
			int type = candidate.getBundleType();
			int colorId = settings.getBundleColorIndex(type);
			if (settings.isBundleVisible(colorId)) {
				Line2D line = viewState.getConnectionLine(candidate);
				if (GeomUtil.lineIntersects(line, hitRect)) {
					double dist = line.ptLineDist(cursor);
					if (dist < distToLine) {
						distToLine = dist;
						conn = candidate;
					}
					hits.add(candidate);
				}
			}
		}
		if (!hits.isEmpty()) {
			Collections.sort(hits, new Comparator<Connection>() {
				@Override
				public int compare(Connection o1, Connection o2) {
					if (o1.getBundleType() > o2.getBundleType()) {
						return -1;
					}
					if (o2.getBundleType() > o1.getBundleType()) {
						return 1;
					}
					return 0;
				}
			});
		}
		if (conn != null && group != null) {
			group.add(conn);
		}
		return conn;
	}

	private SelectableObject findPinAt(Point cursor, ArrayList<SelectableObject> group) {
		// A picked pin also adds its net to the group when the netlist has one.
		SelectableObject pin = viewState.getPinAt(cursor);
		if (pin != null && group != null) {
			group.add(pin);
			ui.data.ahier.Net root = design.getNetlist().getNet(pin);
			if (root != null) {
				group.add(root);
			}
		}
		return pin;
	}

	/**
	 * Searches only the selected timing paths, returning the one with the segment closest to the
	 * point among segments crossing the hit square.
	 */
	private TimingPath findPathAt(Point cursor, ArrayList<SelectableObject> group) {
		Rectangle hitRect = getGeometryRect(cursor);
		TimingPath closest = null;
		double distToLine = Double.POSITIVE_INFINITY;
		for (SelectableObject p : design.getSelectedPaths()) {
			TimingPath path = (TimingPath) p;
			Iterator<Point> it = viewState.getPathPoints(path).iterator();
			Point last = null;
			while (it.hasNext()) {
				Point p1 = it.next();
				if (last != null) {
					Line2D line = new Line2D.Double(last, p1);
					if (line.intersects(hitRect)) {
						double dist = line.ptLineDist(cursor);
						if (dist < distToLine) {
							distToLine = dist;
							closest = path;
						}
					}
				}
				last = p1;
			}
		}
		if (closest != null && group != null) {
			group.add(closest);
		}
		return closest;
	}

	private Pblock findPblockAt(Point cursor, boolean rootOnly) {
		Pblock pblock = null;
		if (FedUtils.isVisible(ColorKey.PBLOCK_1)) {
			pblock = design.findPblockAt(viewState, cursor.x, cursor.y, rootOnly, null);
		}
		return pblock;
	}

	private Signal2 findPortAt(Point cursor, ArrayList<SelectableObject> group) {
		Signal2 port = viewState.getTerminalAt(cursor);
		if (port != null && group != null) {
			group.add(port);
			if (viewState.netlistMode && port.isConnectedTo(design.getNetlist())) {
				ui.data.ahier.Net rootNet = design.getNetlist().getNet(port);
				if (rootNet != null) {
					group.add(rootNet);
				}
			}
		}
		return port;
	}

	private XgdSession getRenderContext() {
		return projectFrame.getEditorPane().session;
	}

	/**
	 * Painter of the editor pane's session; the draw helpers go through it, so the project frame
	 * must have its editor pane session.
	 */
	private Painter2 getRenderer() {
		return getRenderContext().renderer;
	}

	/**
	 * Solution instances in an 8-pixel square, nearest first by distance to their bounds; all go
	 * into the group and the nearest is returned.
	 */
	private SelectableObject findMeInstAt(Point cursor, ArrayList<SelectableObject> group) {
		Rectangle hitRect = getHitRect(cursor, 8);
		ArrayList<MeSolutionInst> instsAtView = viewState.getMeInstsIn(hitRect);
		if (instsAtView.size() > 1) {
			Collections.sort(instsAtView, new Comparator<MeSolutionInst>() {
				@Override
				public int compare(MeSolutionInst o1, MeSolutionInst o2) {
					Bel res1 = design.getMeSolution().getLocation(o1);
					Bel res2 = design.getMeSolution().getLocation(o2);
					if (res1 != null && res2 != null) {
						Rectangle r1 = viewState.getBounds(o1);
						Rectangle r2 = viewState.getBounds(o2);
						double dist1 = GeomUtil.distance(cursor, r1);
						double dist2 = GeomUtil.distance(cursor, r2);
						if (dist1 < dist2) {
							return -1;
						}
						if (dist2 < dist1) {
							return 1;
						}
						return 0;
					}
					return 0;
				}
			});
		}
		if (instsAtView.size() > 0 && group != null) {
			group.addAll(instsAtView);
		}
		if (instsAtView.size() > 0) {
			return instsAtView.get(0);
		}
		return null;
	}

	/**
	 * Updates the detail level from the design size.
	 */
	private void updateDetailLevel() {
		// 300,000 instances or more give 8, 100,000 give 4, 50,000 give 2, fewer give 1: a design
		// of 120,000 instances gets 4.
		int cells = getPlaceApi().allInstanceSize();
		if (cells >= 300000) {
			detailLevel = 8;
		} else if (cells >= 100000) {
			detailLevel = 4;
		} else if (cells >= 50000) {
			detailLevel = 2;
		} else {
			detailLevel = 1;
		}
	}

	/**
	 * Create models.
	 */
	private void initModels() {
		// Memory is checked before and after the models are built.
		MemoryUtils.checkMemory(true);
		// Order matters: placeApi comes from siteModel, tileCount from deviceModel, and
		// updateDetailLevel reads placeApi.
		siteModel = design.getFloorplanConstraints();
		placeApi = siteModel.getPlaceApi();
		routeModel = design.getRouteApi();
		deviceModel = design.getDeviceModel();
		parentView = host.getParentView();
		tileCount = deviceModel.getSitesPerTile();
		// Each tool is built with this editor and kept for the hit tests in startDrag and
		// updateCursor.
		boxSelector = new PblockSelector(this);
		moveTool = new CellMover(this);
		portTool = new PortPlacer(this);
		lassoTool = new BusPlacer(this);
		panTool = new PanTool(this);
		// Fonts are cleared so initFonts derives them from the first paint's graphics.
		smallFont = null;
		labelFont = null;
		titleFont = null;
		autoPan = !host.getOptions().isFastRendering();
		thickStroke = StrokeFactory.createBoldStroke(1);
		updateDetailLevel();
		// Commands the host forwards to the project frame.
		host.registerCommand(StandardCommand.PROPERTIES, projectFrame);
		host.registerCommand(CommandId.MARK, projectFrame);
		host.registerCommand(CommandId.UNMARK_ALL, projectFrame);
		host.registerCommand(CommandId.SHOW_HIERARCHY, projectFrame);
		host.registerCommand(CommandId.ZOOM_IN, projectFrame);
		host.registerCommand(CommandId.ZOOM_OUT, projectFrame);
		host.registerCommand(CommandId.ZOOM_FIT, projectFrame);
		host.registerCommand(CommandId.ZOOM_AREA, projectFrame);
		host.registerCommand(CommandId.FIT_SELECTION, projectFrame);
		host.registerCommand(CommandId.PAN_SELECTION, projectFrame);
		host.registerCommand(CommandId.FIT_HIGHLIGHT, projectFrame);
		// Dragging out of the editor exports the primary selection when it is an instance, else an
		// empty set, offered as copy or move.
		setTransferHandler(new TransferHandler() {
			@Override
			protected Transferable createTransferable(JComponent c) {
				SelectionModel2 select = FloorplanEditor.this.design.getSelection();
				Set<SelectableObject> componentCollection = new HashSet<>();
				SelectableObject selection = select.getPrimary();
				if (selection.getObjectType() == ObjectType.INSTANCE) {
					componentCollection.add(selection);
				}
				return new DataTransferUtils.SelectionTransferable(componentCollection);
			}

			@Override
			protected void exportDone(JComponent c, Transferable data, int action) {
			}

			@Override
			public int getSourceActions(JComponent c) {
				return TransferHandler.COPY_OR_MOVE;
			}
		});
		DeviceRenderHelper.debugPrint("FloorplanEditor Instantiated");
		MemoryUtils.checkMemory(true);
	}

	/**
	 * After init.
	 */
	protected void afterInit() {
	}

	/**
	 * Refreshes the shared view state at the start of every paint; the drawing and picking code
	 * reads these fields instead of recomputing them.
	 */
	protected void updateViewState() {
		viewState.visibleRect = getVisibleBounds();
		viewState.viewportRect = getViewportRect();
		viewState.instanceCount = viewState.getPlacedInstanceCount();
		viewState.tileSelectionEnabled = viewState.hasTileSelection() && isAnalysis();
		viewState.instancesDrawn = false; // unlatch instance drawing
		viewState.netlistMode = viewState.isNetlistMode();
		viewState.placedInstancesVisible = FedUtils.isVisible(ColorKey.PLACED_INSTANCE);
		viewState.fixedInstancesVisible = FedUtils.isVisible(ColorKey.FIXED_INSTANCE);
		// pixelSize is one screen pixel in model units as a float, pixelUnit the same rounded up
		// to at least 1: at zoom 0.25 both are 4.
		viewState.pixelSize = scaledFloat(1);
		viewState.pixelUnit = scaledPixels(1);
		viewState.densityLevel = viewState.computeDensity();
		// The initial scale is taken once, on the first paint, while it still holds -1.
		if (viewState.initialScale == -1.0) {
			viewState.initialScale = getInitialScale();
		}
		viewState.setZoomLevel(getScale());
		FedUtils.refresh();
	}

	/**
	 * Fonts derive from the first paint's font at 7.5, 10 and 20 times its size; labelFont being
	 * null decides whether all three are made.
	 */
	private void initFonts(Graphics2D g) {
		if (labelFont == null) {
			Font f = g.getFont();
			smallFont = f.deriveFont((float) (f.getSize2D() * 7.5));
			labelFont = f.deriveFont(f.getSize2D() * 10.0F);
			titleFont = f.deriveFont(f.getSize2D() * 20.0F);
		}
		if (textRenderer == null) {
			textRenderer = new FontFitter(g);
		}
	}

	/**
	 * Quality hints are applied once; the flag stops later calls from changing the hints.
	 */
	private void initRenderingHintsIfNeeded(Graphics2D g) {
		if (!hintsApplied) {
			RenderingHints hints = g.getRenderingHints();
			hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
			hints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			hints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
			hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			g.setRenderingHints(hints);
			hintsApplied = true;
		}
	}

	private void updateStrokes() {
		lineStroke = StrokeFactory.createFloatStroke(Math.max(1.0F, (float) (3.0 / canvas.getScale())));
		gridStroke = StrokeFactory.createFloatStroke(Math.max(1.0F, (float) (2.0 / canvas.getScale())));
		highlightStroke = StrokeFactory.createFloatStroke(Math.max(2.0F, (float) (2.0 / canvas.getScale())));
		selectedStroke = StrokeFactory.createFloatStroke(Math.max(3.0F, (float) (3.0 / canvas.getScale())));
	}

	/** Adds the select and highlight items of the package pins of a selected I/O bank. */
	private void addPackagePinMenuItems(JPopupMenu menu, MouseEvent e, ArrayList<SelectableObject> pins) {
		if (pins == null || pins.isEmpty()) {
			return;
		}
		menu.addSeparator();
		new HighlightMenuBuilder(host, pins).addSelectItems(menu);
	}

	/**
	 * The popup showing object details over the editor. The editor shows details in its tool
	 * tip, which has no popup component of its own, so there is none.
	 */
	protected JPopupMenu getDetailsPopup() {
		return null;
	}

	/**
	 * The point is converted into the coordinates of the canvas origin, this editor, and tested
	 * against the popup's bounds; false when there is no popup or it is not showing.
	 */
	private boolean isOverDialog(Point pt) {
		if (getDetailsPopup() != null && getDetailsPopup().getComponent().isShowing()) {
			return GeomUtil.contains(getDetailsPopup().getComponent().getBounds(),
					SwingUtilities.convertPoint(this, pt, getCanvasOrigin()));
		}
		return false;
	}

	/**
	 * More than half of the visible area must be covered: a 1000 by 1000 view with an overlap of
	 * 800 by 700 gives 0.56, true; exactly half is false.
	 */
	private boolean isMostlyVisible(Rectangle r) {
		Rectangle visibleRect = getVisibleBounds();
		double area = (double) visibleRect.width * visibleRect.height;
		Rectangle visible = visibleRect.intersection(r);
		if (!visible.isEmpty() && (double) visible.width * visible.height / area > 0.5) {
			return true;
		}
		return false;
	}

	/**
	 * True for a pblock or pblock rectangle covering most of the view; any other type gives false.
	 */
	private boolean isVisiblePblock(SelectableObject obj) {
		Rectangle hitRect = null;
		if (obj.getObjectType() == ObjectType.PBLOCK) {
			hitRect = viewState.getPblockBounds((Pblock) obj);
		} else if (obj.getObjectType() == ObjectType.PBLOCK_RECT) {
			hitRect = viewState.getPblockRectBounds((PblockRect) obj);
		}
		return hitRect != null && isMostlyVisible(hitRect);
	}

	protected boolean isPaintSkipped() {
		return false;
	}

	private void addInstanceMenuItems(JPopupMenu menu, Collection<SelectableObject> elements) {
		new InstanceContextMenu(host, getDesignTree(), elements).addInstanceItems(menu);
	}

	/**
	 * Method addSelectionMenu.
	 *
	 * @param menu JPopupMenu
	 */
	private void addSelectionMenu(JPopupMenu menu) {
		new HighlightMenuBuilder(host, design.getSelection().getSelectedObjects()).addSelectItems(menu);
	}

	/**
	 * One check item per metric relevant to the design, ticked when the project frame shows it and
	 * disabled while the application is busy; choosing it adds or removes the metric. The two
	 * per-CLB congestion metrics are left out when congestion metrics are off and the part uses
	 * one of the listed routing options, and interconnect density when its flag is off.
	 */
	private void addMetricsMenu(JPopupMenu menu) {
		JMenu metricMenu = new ResourceMenu("Metrics", PAResource.FloorplanEditor_METRICS);
		menu.add(metricMenu);
		Iterator<?> it = MetricManager.getInstance().getRelevantSpecs(design);
		while (it.hasNext()) {
			Metric metric = (Metric) it.next();
			String name = metric.getName();
			if (!FeatureFlags.isCongestionMetricsEnabled()
					&& (host.getOptions().isNewRoutingArch() || host.getOptions().isSegmentedRouting()
							|| host.getOptions().getPart().hasNoClbRouting())
					&& (metric.getName().equals("Vertical routing congestion per CLB")
							|| metric.getName().equals("Horizontal routing congestion per CLB"))
					|| !FeatureFlags.isDensityMetricEnabled() && metric.getName().equals("Interconnect Density")) {
				continue;
			}
			JCheckBoxMenuItem item = new ResourceCheckBoxMenuItem(name, (Resource2) null);
			item.setIcon(Icons.METRIC.getIcon());
			item.setSelected(projectFrame.hasMetric(metric));
			item.setEnabled(!AppEnvironment.isBusy());
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					if (FloorplanEditor.this.projectFrame.hasMetric(metric)) {
						FloorplanEditor.this.projectFrame.removeMetric(metric);
					} else {
						FloorplanEditor.this.projectFrame.addMetric(metric);
					}
				}
			});
			metricMenu.add(item);
		}
		metricMenu.add(new CommandMenuBuilder(host).getMetricsSettingsItem());
	}

	private void addPathMenu(JPopupMenu menu, Collection<SelectableObject> paths) {
		TimingPathMenu contextMenu = new TimingPathMenu(design, host, paths);
		menu.add(contextMenu.getReportPathsItem());
		menu.add(contextMenu.getHighlightPathsItem());
	}

	private void addPblockMenu(JPopupMenu menu, Collection<SelectableObject> blocks) {
		new PblockMenuActions(host, blocks).addPblockItems(menu);
	}

	private void addPortMenu(JPopupMenu menu, Collection<SelectableObject> ports) {
		PortContextMenu contextMenu = new PortContextMenu(host, ports);
		menu.add(contextMenu.getFixPortsItem());
		contextMenu.addPortItems(menu);
		menu.add(contextMenu.getUnfixPortsItem());
		menu.add(contextMenu.getSwapPortsItem());
		menu.add(contextMenu.getCopyItem());
		menu.add(contextMenu.getCopyNamesItem());
		menu.add(contextMenu.getExportItem());
		menu.add(contextMenu.getReportItem());
		menu.addSeparator();
		menu.add(contextMenu.getPlacePortsItem());
		menu.add(contextMenu.getUnplacePortsItem());
	}

	private void addInstanceCompactMenu(JPopupMenu menu, Collection<SelectableObject> instances) {
		new InstanceContextMenu(host, getDesignTree(), instances).addCompactItems(menu);
	}

	/**
	 * Gives the base class a new CanvasHandler; the constructor's cast relies on it.
	 */
	@Override
	protected InteractionListener getInteractionListener() {
		return createHandler();
	}

	// ---------------------------------------------------------------------------------------
	// Hooks the device editor overrides: picking, canvas size, visibility and design events. The
	// floorplan editor itself picks with findObjectAt and ignores the events.
	// ---------------------------------------------------------------------------------------

	/** The rectangle shown for a selection; the floorplan editor shows it as it is. */
	public Rectangle expandRectangle(Rectangle r, boolean onSelect) {
		// Returns a copy, so the caller may change it without touching the argument.
		return new Rectangle(r);
	}

	/** The object at a screen point, collecting every hit into pickedObjects. */
	public SelectableObject pickObject(Point point, SelectableObject prevObject,
			ArrayList<SelectableObject> pickedObjects) {
		return findObjectAt(point, pickedObjects);
	}

	public void onMouseDragged(MouseEvent event) {
	}

	public void onMouseWheel(MouseEvent event) {
	}

	/** Height of the canvas in pixels. */
	public int getDrawHeight() {
		return getHeight();
	}

	/** Width of the canvas in pixels. */
	public int getDrawWidth() {
		return getWidth();
	}

	/** The largest padding around a shown rectangle: a tenth of the model extent. */
	protected int getMaxTileSize() {
		return getMaxExtent() / 10;
	}

	/** True when a model point lies on the model. */
	protected boolean containsPoint(Point p) {
		// Half-open ranges: x from 0 up to but not including the world width, and likewise y; a
		// null point is outside.
		return p != null && p.x >= 0 && p.y >= 0 && p.x < getWorldWidth() && p.y < getWorldHeight();
	}

	/**
	 * True when the rectangle meets the world rectangle at the origin; null gives false.
	 */
	protected boolean intersectsRect(Rectangle r) {
		return r != null && r.intersects(new Rectangle(0, 0, getWorldWidth(), getWorldHeight()));
	}

	public void handleFrameworkEvent(GuiEvent e) {
	}

	public void onObjectSelected(SelectableObject srcObject) {
	}

	public void onPostSetup() {
	}

	public void handleUiCommand(TclEvent e) {
	}

	public void onSiteChanged(SiteType site) {
	}

	public void onDesignCommandDone() {
	}

	/** Redraws the editor after the design changed. */
	public void refreshAfterChange(boolean isChange) {
		refreshView();
	}

	public void refreshAndRepaint(boolean isChange) {
		refreshView();
	}

	/** Shows a text in the status line of the window. */
	public void setStatusText(String text) {
		if (parentView != null) {
			parentView.setStatusText(text);
		}
	}

	public void setHintText(String text) {
	}

	/** Binds the editor to its document view; the floorplan editor is always bound. */
	public boolean getProjectFrameBound() {
		return viewState != null;
	}

	/** True once the editor has what it draws. */
	public boolean isReady() {
		return viewState != null;
	}

	// ---------------------------------------------------------------------------------------
	// Editor state and helpers for the tools: coordinates, interaction mode, overlay drawing.
	// Model points are the editor's world points; the canvas converts screen points to them.
	// ---------------------------------------------------------------------------------------

	/** Colors and settings of the floorplan drawing. */
	protected ColorScheme settings = ColorScheme.getInstance();
	/** Set while the view draws with simplified shapes. */
	protected boolean simplified;
	/** The part of the model shown, as of the last {@link #getViewRect()}. */
	protected Rectangle viewRect = new Rectangle();
	/** Selection fill, composite and stroke of the current style. */
	protected ui.utils.collections.tuples.Triple<Color, Composite, Stroke> styleBundle = new ui.utils.collections.tuples.Triple<Color, Composite, Stroke>(
			new Color(255, 255, 0, 96), AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f), new BasicStroke(2f));

	/**
	 * Current pointing activity; setInteractionMode with mode 0 resets it to 0.
	 */
	private int pointingActivity;
	/**
	 * Graphics the overlay helpers draw into; set by setGraphics and dropped by clearOverlay,
	 * after which they take a fresh screen graphics.
	 */
	private Graphics2D currentGraphics;
	private Rectangle clipRect;
	private boolean painting;
	/**
	 * Up to four status texts joined by setStatusField into one status line.
	 */
	private final String[] statusFields = new String[4];
	private String coordinateText;
	private MouseEvent hoverEvent;
	private Collection<?> highlightObjects;
	private Shape highlightShape;
	private Color highlightColor;

	public CoordHolder getCoordHolder() {
		return viewState;
	}

	/** The tile column and row of a model point. */
	public Point toGridPoint(Point model) {
		return new Point(viewState.getColumnAt(model.x), viewState.getRowAt(model.y));
	}

	/** The tile column and row under a screen point. */
	public Point toCell(int x, int y) {
		return toGridPoint(toModelPoint(x, y));
	}

	public Point toCellPoint(Point screen) {
		return toCell(screen.x, screen.y);
	}

	public Point toModelPoint(int x, int y) {
		return canvas.viewToModel(new Point(x, y));
	}

	/** Same as {@link #toModelPoint(int, int)}: the design point under a screen point. */
	public Point toDesignPoint(int x, int y) {
		return toModelPoint(x, y);
	}

	public Point convertToDesign(Point screen) {
		return canvas.viewToModel(screen);
	}

	public double getOffsetX() {
		return canvas.getOffsetX();
	}

	public double getOffsetY() {
		return canvas.getOffsetY();
	}

	/** Model length of a number of screen pixels, at least 1. */
	public int scaledPixels(int pixels) {
		// Rounds up, and a zero or negative zoom counts as 1: at zoom 0.25, 4 pixels give 16; at
		// zoom 3, 4 pixels give 2 because 1.33 rounds up.
		double zoom = getZoom();
		return Math.max(1, (int) Math.ceil(pixels / (zoom > 0 ? zoom : 1.0)));
	}

	/** Same as {@link #scaledPixels(int)}. */
	public int scaleLength(int pixels) {
		return scaledPixels(pixels);
	}

	/**
	 * Unrounded and unfloored: at zoom 3 one pixel gives 0.333.
	 */
	public float scaledFloat(int pixels) {
		double zoom = getZoom();
		return (float) (pixels / (zoom > 0 ? zoom : 1.0));
	}

	public float getZoomFactor() {
		return (float) getZoom();
	}

	/** The scale the view starts at, showing the whole model. */
	public double getInitialScale() {
		return getDefaultView()[0];
	}

	/** Pick distance in model units: a few screen pixels. */
	public int getPickTolerance() {
		return scaledPixels(4);
	}

	public int getMaxLabelHeight() {
		return scaledPixels(14);
	}

	/** Model rectangle of a number of screen pixels around a screen point. */
	public Rectangle getHitRect(Point cursor, int pixels) {
		// The square is centered on the model point with half-side d: 8 pixels at zoom 0.5 give d
		// = 16 and a 32 by 32 square.
		Point p = canvas.viewToModel(cursor);
		int d = scaledPixels(pixels);
		return new Rectangle(p.x - d, p.y - d, 2 * d, 2 * d);
	}

	public Rectangle getSearchRect(Point cursor, int pixels) {
		return getHitRect(cursor, pixels);
	}

	public Rectangle getGeometryRect(Point cursor) {
		return getHitRect(cursor, 2);
	}

	/**
	 * Returns a grown copy; the argument is left unchanged.
	 */
	public Rectangle inflateRect(Rectangle rect, int margin) {
		Rectangle grown = new Rectangle(rect);
		grown.grow(margin, margin);
		return grown;
	}

	/** Grows a drag rectangle so its outline stays visible; only when asked to. */
	protected void inflateDrag(Rectangle rect, boolean grow) {
		if (rect != null && grow) {
			int d = scaledPixels(2);
			rect.grow(d, d);
		}
	}

	/** The part of the model shown. */
	public Rectangle getViewRect() {
		// Also refreshes the viewRect field that the drawing code tests bounds against.
		viewRect = getViewBounds();
		return viewRect;
	}

	/** Zooms so the model rectangle fills the view. */
	public void setViewRect(Rectangle rect) {
		// Ignores empty rectangles and an editor with no size. The scale fits the whole rectangle:
		// an 800 by 600 editor and a 4000 by 1000 rectangle give min(0.2, 0.6) = 0.2, and the
		// offsets passed are the rectangle's corner times that scale.
		if (rect == null || rect.width <= 0 || rect.height <= 0 || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		double scale = Math.min(getWidth() / (double) rect.width, getHeight() / (double) rect.height);
		setView(new double[] { scale, rect.x * scale, rect.y * scale });
		viewRect = new Rectangle(rect);
	}

	public Rectangle getVisibleBounds() {
		return getViewBounds();
	}

	public Rectangle getVisibleArea() {
		return getViewBounds();
	}

	/** The shown part of the editor in screen coordinates. */
	public Rectangle getViewportRect() {
		return getVisibleRect();
	}

	public Component getCanvasOrigin() {
		return this;
	}

	// ------------------------------------------------------------------ interaction state

	public int getPointingActivity() {
		return pointingActivity;
	}

	public void setPointingActivity(int activity) {
		pointingActivity = activity;
	}

	/** The tool in use: the current pointing activity. */
	public int getActiveTool() {
		return pointingActivity;
	}

	public int getMode() {
		return canvas.getMode();
	}

	public void setMode(int mode) {
		canvas.setMode(mode);
	}

	public int getCursorMode() {
		return canvas.getMode();
	}

	/**
	 * Mode 0 also clears the pointing activity.
	 */
	public void setInteractionMode(int mode) {
		canvas.setMode(mode);
		if (mode == 0) {
			pointingActivity = 0;
		}
	}

	public void setInteractionState(int state) {
		setInteractionMode(state);
	}

	/** Ends the tool interaction under way and clears its overlay. */
	public void endInteraction() {
		setInteractionMode(0);
		setCursor(null);
		clearOverlay();
	}

	public boolean isPlaceOnlyMode() {
		return false;
	}

	/** Passes a mouse event to the editor's own mouse handling. */
	public void dispatchMouse(MouseEvent e) {
		processMouseEvent(e);
	}

	// ------------------------------------------------------------------ picking

	public SelectableObject pickObject(MouseEvent e, ArrayList<SelectableObject> group) {
		// Always picks with a group, making an empty one when none is given, so every finder in
		// findObjectAt runs and the pick is logged.
		return findObjectAt(e.getPoint(), group != null ? group : new ArrayList<SelectableObject>());
	}

	public SelectableObject objectAt(MouseEvent e, ArrayList<SelectableObject> group) {
		return pickObject(e, group);
	}

	/** The instance under the mouse, or with selectedOnly only a selected one. */
	public CellInstance pickInstance(MouseEvent e, ArrayList<SelectableObject> group, boolean selectedOnly) {
		// Only instances are returned; with selectedOnly an unselected one gives null.
		SelectableObject found = findInstanceAt(e.getPoint(), group);
		if (!(found instanceof CellInstance)) {
			return null;
		}
		if (selectedOnly && design != null && !design.getSelection().isSelected(found)) {
			return null;
		}
		return (CellInstance) found;
	}

	public PblockRect pblockRectAt(MouseEvent e, boolean rootOnly) {
		return findPblockRect(e, rootOnly);
	}

	public Pblock pickPblock(Point cursor, ArrayList<Pblock> group) {
		return findPblocks(cursor, group);
	}

	// ------------------------------------------------------------------ painting helpers

	public void setGraphics(Graphics2D g) {
		currentGraphics = g;
	}

	/**
	 * Reuses the graphics set by setGraphics, else a fresh screen graphics scaled and moved like
	 * the canvas; null when the component cannot give one.
	 */
	private Graphics2D graphicsForOverlay() {
		if (currentGraphics != null) {
			return currentGraphics;
		}
		Graphics2D g = (Graphics2D) getGraphics();
		if (g != null) {
			double scale = canvas.getScale();
			g.scale(scale, scale);
			g.translate(canvas.getOffsetX(), canvas.getOffsetY());
		}
		return g;
	}

	public void resetClip(Graphics2D g) {
		if (g != null) {
			g.setClip(null);
		}
	}

	public void setClip(Rectangle clip) {
		clipRect = clip;
	}

	public Rectangle getClip() {
		return clipRect;
	}

	public void setPainting(boolean painting) {
		this.painting = painting;
	}

	public boolean isPainting() {
		return painting;
	}

	/**
	 * One screen pixel wide, in model units.
	 */
	public void drawOutline(java.awt.geom.GeneralPath contour, Color color) {
		drawOutline(contour, color, new BasicStroke(scaledFloat(1)));
	}

	public void drawOutline(java.awt.geom.GeneralPath contour, Color color, BasicStroke stroke) {
		Graphics2D g = graphicsForOverlay();
		if (g == null || contour == null) {
			return;
		}
		Stroke saved = g.getStroke();
		g.setColor(color);
		g.setStroke(stroke);
		g.draw(contour);
		g.setStroke(saved);
	}

	/**
	 * Draws the preview of a pblock being drawn over the editor: its outline, its second shape and
	 * the outline of the whole, in the outline colour, or in red while its size is not legal.
	 */
	public void drawPreview(Pblock pblock, Shape primary, boolean drawPrimary, boolean legal, boolean drawSecondary,
			Shape secondary, Color color, Shape outline) {
		// Strokes are one and two screen pixels in model units; the previous stroke is restored,
		// the color is not.
		Graphics2D g = graphicsForOverlay();
		if (g == null) {
			return;
		}
		Stroke saved = g.getStroke();
		g.setColor(legal ? color : Color.RED);
		g.setStroke(new BasicStroke(scaledFloat(1)));
		if (drawPrimary && primary != null) {
			g.draw(primary);
		}
		if (drawSecondary && secondary != null) {
			g.draw(secondary);
		}
		if (outline != null) {
			g.setStroke(new BasicStroke(scaledFloat(2)));
			g.draw(outline);
		}
		g.setStroke(saved);
	}

	/** Writes a label between two model points. */
	public void drawLabel(String text, Point from, Point to, Color color) {
		Graphics2D g = graphicsForOverlay();
		if (g == null || text == null || to == null) {
			return;
		}
		g.setColor(color);
		// Placed at the smaller x and y of the two points and lifted two screen pixels; with no
		// from point, at the to point.
		int x = from != null ? Math.min(from.x, to.x) : to.x;
		int y = from != null ? Math.min(from.y, to.y) : to.y;
		g.drawString(text, x, y - scaledPixels(2));
	}

	/**
	 * Orange when highlighted, gray otherwise; the caller's color is restored.
	 */
	public void drawConnection(Graphics2D g, Point from, Point to, boolean highlighted) {
		if (g == null || from == null || to == null) {
			return;
		}
		Color saved = g.getColor();
		g.setColor(highlighted ? Color.ORANGE : Color.GRAY);
		g.drawLine(from.x, from.y, to.x, to.y);
		g.setColor(saved);
	}

	/**
	 * Draws only the bottom edge of the rectangle, from its left to its right corner; the stroke
	 * is restored, the color is not.
	 */
	protected void drawShapeUnderline(Graphics2D g, Rectangle rect, Stroke stroke, Color color) {
		if (g == null || rect == null) {
			return;
		}
		Stroke saved = g.getStroke();
		g.setStroke(stroke);
		g.setColor(color);
		g.drawLine(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y + rect.height);
		g.setStroke(saved);
	}

	/** Shows shapes for the objects, in a color; null keeps the default highlight color. */
	public void highlightShapes(Collection<?> objects, Shape shape, Color color) {
		// Stores the state and repaints; drawHighlights draws the shape during the next paint.
		highlightObjects = objects;
		highlightShape = shape;
		highlightColor = color;
		repaint();
	}

	public void clearHighlight() {
		highlightObjects = null;
		highlightShape = null;
		highlightColor = null;
		repaint();
	}

	/** Draws the shape set by {@link #highlightShapes}. */
	protected void drawHighlights(Graphics2D g) {
		// Orange when no color was given; the caller's color is restored.
		if (g == null || highlightShape == null) {
			return;
		}
		Color saved = g.getColor();
		g.setColor(highlightColor != null ? highlightColor : Color.ORANGE);
		g.draw(highlightShape);
		g.setColor(saved);
	}

	public void updateHover(MouseEvent e) {
		hoverEvent = e;
		repaint();
	}

	public void clearHover() {
		hoverEvent = null;
		repaint();
	}

	/**
	 * Dropping the stored graphics makes the next overlay draw take a fresh one.
	 */
	public void clearOverlay() {
		currentGraphics = null;
		repaint();
	}

	/** Repaints the editor where the model rectangle shows. */
	public void showRect(Rectangle rect) {
		repaint();
	}

	public void repaintArea(Rectangle rect) {
		repaint();
	}

	public void repaintView() {
		repaint();
	}

	public void refreshViewQuiet(boolean layout) {
		refreshView(layout);
	}

	// ------------------------------------------------------------------ status

	public void setStatusField(int index, String text) {
		// An out-of-range index changes nothing but still refreshes the line. Non-empty fields are
		// joined by three spaces: fields A, null and B give "A   B".
		if (index >= 0 && index < statusFields.length) {
			statusFields[index] = text;
		}
		StringBuilder status = new StringBuilder();
		for (String field : statusFields) {
			if (field != null && !field.isEmpty()) {
				if (status.length() > 0) {
					status.append("   ");
				}
				status.append(field);
			}
		}
		if (parentView != null) {
			parentView.setStatusText(status.toString());
		}
	}

	public void setCoordinateText(String text) {
		coordinateText = text;
		// A null text turns coordinate mode off.
		canvas.setCoordinateMode(text != null);
	}

	public String getCoordinateText() {
		return coordinateText;
	}

	public void hideTooltip(boolean immediately) {
		setToolTipText(null);
	}

	/** Shows the whole model. */
	public void fitToView(boolean animate) {
		// Fits the whole world when it has a size, else falls back to the default view.
		int width = getWorldWidth();
		int height = getWorldHeight();
		if (width > 0 && height > 0) {
			setViewRect(new Rectangle(0, 0, width, height));
		} else {
			setView(getDefaultView());
		}
	}

	/** Shows a model rectangle: filling the view, or with a margin of a quarter of its size around. */
	public void zoomToRectangle(Rectangle rect, boolean fill, boolean animate) {
		if (rect == null) {
			return;
		}
		// Without fill a margin of a quarter of the larger side goes on every side: 400 by 200
		// grows by 100 each way to 600 by 400.
		setViewRect(fill ? rect : inflateRect(rect, Math.max(rect.width, rect.height) / 4));
	}

	public void zoomToRect(Rectangle rect, boolean fill) {
		zoomToRectangle(rect, fill, false);
	}

	private BusyHandler busyHandler;

	/** Shows that the editor is busy; made on first use. */
	public BusyHandler getBusyHandler() {
		if (busyHandler == null) {
			busyHandler = new BusyHandler(this);
		}
		return busyHandler;
	}
}
