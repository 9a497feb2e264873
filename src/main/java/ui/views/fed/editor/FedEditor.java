package ui.views.fed.editor;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.Highlighter2;
import ui.data.ObjectHighlighter;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.device.PipJunction;
import ui.data.device.bel.BelPin;
import ui.data.device.node.Node2;
import ui.data.device.arc.Arc;
import ui.data.device.arc.PinInstance;
import ui.data.device.lists.DeviceIterator;
import ui.data.device.lists.DeviceList;
import ui.data.device.route.NeighborSet;
import ui.data.device.site.Site;
import ui.data.device.site.SitePin;
import ui.data.device.site.SiteType;
import ui.data.device.tile.Tile;
import ui.data.fed.coord.CoordHolder;
import ui.data.fed.proto.route.RouteEntry;
import ui.data.fed.route.model.RouteResult;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.physdb.NetProxy;
import ui.data.physdb.PhysSpec;
import ui.data.signal.Signal2;
import ui.data.timing.TimingPath;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.DerivedClockEntry;
import ui.utils.collections.tuples.Pair2;
import ui.utils.time.Clock;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.options.ViewEventListener;
import ui.utils.swing.options.ViewEvent;
import ui.utils.swing.options2.OptionsSplitPane;
import ui.views.FloorplanView;
import ui.views.fed.device.DeviceView;
import ui.views.fed.device.cache.ViewFactory;
import ui.views.device.view.DeviceOptionsView;
import ui.views.abstractpaint.FedPainter;
import ui.views.abstractpaint.SiteOverlayPainter;
import ui.views.find.ObjectFinder;
import ui.views.routing.RoutingController;
import ui.views.assignrouting.AssignRoutingPanel;
import ui.views.routing.style.FileSetOwner;
import ui.views.fed.utils.FedUtils;
import ui.views.floorplan.Floorplan;

// Editor view that renders the device and its routing overlays
public class FedEditor extends FloorplanEditor implements ViewEventListener
{	
	// When set to true then refresh requests are ignored
	private boolean repaintSuppressed=false;

	// Set to true once a device view has been loaded
	public boolean viewReady=false;

	// Cached views used for routing resources toggling
	private DeviceView standardViewCache;
	private DeviceView floorplanViewCache;
	
	// The current device view
	public DeviceView activeView;			

	// Helper classes that render and pick over the various layers
	public FedPainter renderer;
	private ObjectFinder physicalLayer;
	public RoutingController overlayManager;
	/** Finds the routes of assign-routing mode. */
	public final AssignRouter router;
	
	// Reference to the side panel
	private DeviceOptionsView infoPanel;
	
	/**
	 * Create a new editor context
	 * @param floorplanView the owning view
	 * @param layerControl the layer control registered for the open layer control command
	 * @param owner a repository of overlay data
	 * @param viewLevel the view level to load
	 * @param file an existing device file to load, or null
	 */
	public FedEditor(FloorplanView floorplanView, ui.views.device.view.DeviceView layerControl, CoordHolder owner, int viewLevel, File file)
	{
		super(floorplanView,layerControl,owner);
		router = new AssignRouter(floorplanView);
		
		// Registered before loadView, so the command is available even if loading tears the editor
		// down.
		host.registerCommand(CommandId.OPEN_LAYER_CONTROL,layerControl);
		
		// Load the expected device view 
		loadView(viewLevel,file,FedUtils.showRoutingResources(host));
		
		DeviceRenderHelper.debugPrint("FedEditor Instantiated");
	}

	/**
	 * Pads a rectangle before it is shown. With onSelect each side grows by a margin that is at
	 * least the scaled size and at most twice it or the max tile size, whichever is smaller.
	 * Without onSelect the margin stays 0 unless the scaled-threshold floor below applies.
	 */
	@Override
	public Rectangle expandRectangle(Rectangle r, boolean onSelect) {
		int left=0, top=0;
		
		if (onSelect) {
			// Pad the rectangle by a margin that depends on its size
			int width = scaleForArea(r.width);
			int height = scaleForArea(r.height);
			int max = getMaxTileSize();
			int yLimit = Math.min(width * 2, max);
			int xLimit = Math.min(height * 2, max);
			left = Math.max(width, yLimit);
			top = Math.max(height, xLimit);
		}
		
		// The 1000 floor replaces both margins only when both are under 1000. A single large
		// margin leaves the other one as computed.
		if (viewState.scaledThreshold && left < 1000 && top < 1000)
			left = top = 1000;
		
		// Half of each margin goes on each side, so the rectangle stays centred on the original
		// one.
		return new Rectangle(r.x - left / 2, r.y - top / 2, r.width + left, r.height + top);
	}
	
	/**
	 * Releases the views, painters and panels held by the editor
	 */
	@Override
	public final void cleanup() 
	{
		// The info panel is released first, before the views it refers to.
		if (infoPanel!=null) infoPanel.cleanup();
		infoPanel=null;
		
		if (activeView!=null) {
			activeView.detachFrom(this);
			if (activeView.renderState!=null)
				activeView.renderState.reset();
			
			// Cached views are only processed when an active view exists. The fields are nulled
			// regardless.
			cleanupOldView(standardViewCache);
			cleanupOldView(floorplanViewCache);
		}

		activeView=null;
		standardViewCache=null;
		floorplanViewCache=null;
	
		if (renderer!=null) renderer.cleanup();
		renderer=null;
		if (physicalLayer!=null) physicalLayer.cleanup();
		physicalLayer=null;
		if (overlayManager!=null) overlayManager.cleanup();
		overlayManager=null;
		
		DeviceRenderHelper.debugPrint("FedEditor Disposed");
		// The base cleanup runs last, after all editor-owned objects are released.
		super.cleanup();
	}
	
	/**
	 * Clears the layer caches and applies the layer state
	 */
	@Override
	public void setLayerState(int layers, boolean doControl)
	{
		resetLayerCaches(layers,doControl);
	}
	
	@Override
	public void refreshLayers()
	{
		activeView.refreshLayers();
	}

	/**
	 * Paints the marked devices
	 * @param target the device context
	 */
	@Override
	protected void drawMarkedDevices(Graphics2D target)
	{
		// Marked devices are painted only while showBusses is set. paintStroked uses the same
		// gate.
		if (!viewState.showBusses) return;
		
		renderer.paintDevices(target);
	}
	
    /**
	 * Paints color filters over the canvas
     */
	@Override
    protected void drawInstanceStates(Graphics2D canvas, Pair2<Boolean,Boolean> visibilityLocked, 
    		Pair2<Boolean,Boolean> combinedLocked, 
    		Pair2<Color,Color> visibilityColors, 
    		Pair2<Color,Color> combinedColors)
    {
        renderer.paintDeviceFlags(canvas, visibilityLocked, combinedLocked, visibilityColors, combinedColors);
    }   	

	/**
	 * Paints with the supplied stroke
	 * @param target target device context
	 * @param items the stroke to use
	 */
	@Override
	protected void drawSelectedTiles(Graphics2D target, Stroke items)
	{
		if (!viewState.showBusses) return;
		
		renderer.paintStroke(target,items);
	}

	/**
	 * Paints highlight over supplied cell instances 
	 * @param target target device context
	 * @param shapesA the instances to highlight
	 * @param color the color to highlight the instances
	 */
	@Override
	protected void drawInstanceFrames(Graphics2D target, ArrayList<CellInstance> shapesA, Color color, Composite composite1, Composite composite2, Stroke thinStroke, Stroke thickStroke)
	{
		renderer.paintHighlightedInstances(target,shapesA,color,composite1,composite2,thinStroke,thickStroke);
	}	

	/**
	 * Paints the visible layers
	 * @param target the device context to paint into
	 */
	@Override
	public final void paintLayers(Graphics2D target)
	{
		// Stop if the device is not ready
		if (!isReady()) return;
		
		// Skip this paint once if suppression was requested
		if (suppressDrawing) {
			suppressDrawing = false; 
			return;
		}
		
		// The view is attached on every paint, so it always renders against this editor.
		activeView.attachTo(this);
		
		// Pass graphics context in full view mode
		if (fullView)
			activeView.renderState.painter.graphics = target;
		
		// Draw everything in the canvas if enabled
		if (activeView.canRender()) {
			long startTime = DeviceRenderHelper.getDebugTime();
			
			super.paintLayers(target);
			
			DeviceRenderHelper.debugPrintSlow("FedEditor.drawAllObjects:",startTime,0.1f);
		} 
		// Or just draw the device
		else {
			drawBackground(target);
		}
	}
	
	/**
	 * Draws the active connections 
	 * @param target target device context
	 */
	@Override
	protected final void drawOverlay(Graphics2D target) 
	{
		renderer.paintConnections(target);
	}

	/**
	 * Draws a device route
	 * @param target target device context
	 * @param segs the route to paint
	 */
	@Override
	protected final void drawPipJunction(Graphics2D target, PipJunction segs)
	{
		renderer.paintSiteOverlay(target,segs);
	}
		
	/**
	 * Draws the routing overlay highlights, path layer and selection
	 */
	@Override
	protected void drawTopLayer(Graphics2D target) 
	{
		if (!viewState.showTileNames) return;

		overlayManager.paintSelection(target);
		overlayManager.paintNeighbors(target);
		
		drawPathLayer(target);
		
		drawSelection(target);
	}
	
	/**
	 * Draws the device
	 * @param target the device context to paint into
	 */
	@Override
	public final void drawBackground(Graphics2D target) 
	{
		long startTime = DeviceRenderHelper.getDebugTime();
		
		// The frame is prepared and finished before painting. The pick fields are cleared
		// afterwards so stale pick state does not carry into later picks.
		activeView.prepareFrame();

		activeView.finishFrame();
		
        renderer.paintDevice(target);
		
		activeView.renderState.pickCandidate = null;
		activeView.renderState.pickResult = null;

		// Labels are skipped while showSelection is set
		if (!viewState.showSelection) renderer.paintLabels(target);
			
		DeviceRenderHelper.debugPrintSlow("FedEditor.drawDevice:",startTime,0.1f);
	}
	
	/**
	 * Paints the selected objects of a color group
	 * @param target target device context
	 * @param colorGroup the group to paint
	 */
	@Override
	protected void drawColorGroup(Graphics2D target, Highlighter2.ColorGroup colorGroup)
	{
		renderer.paintSelectedObjects(target, colorGroup);
	}
	
	/**
	 * Draws the selection layer
	 */
	@Override
	protected void drawSelectedLayer(Graphics2D target) 
	{
		renderer.paintSelectionLayer(target);
	}

	/**
	 * Paints a highlight over a color group
	 * @param group object group to highlight
	 */
	@Override
	protected void drawColorGroupOutline(Graphics2D target, Highlighter2.ColorGroup group)
	{
		renderer.paintMarked(target,group);
	}

	/**
	 * Draws the routes of the selected nets
	 */
	@Override
	protected final void drawIoNetsInner(Graphics2D target)
	{
		long startTime = DeviceRenderHelper.getDebugTime();
		
		ArrayList<Integer> nets = null;
		
		// When showPaths is set, nets stays null; otherwise only the selected ids are passed.
		if (!viewState.showPaths) nets = getTileIndices();
		
		RouteResult routes = routeModel.buildRouteResult(nets,viewState,false);
		
		// Stop if no data to draw
		if (routes==null || routes.getCount()==0) return;
	
		target.setColor(FedUtils.layerColor(ColorScheme.ColorKey.IO_NET));
		
		activeView.paintRoute(target,routes,false);
	
		DeviceRenderHelper.debugPrintSlow("FedEditor.drawFloorplanRouteData",startTime,0.15f);
	}
	
	/**
	 * Draws the routes of a set of hierarchical nets
	 */
	@Override
	public final void drawNetCollection(Graphics2D target, ArrayList<ui.data.ahier.Net> hierNet, boolean autoMark)
	{
		ArrayList<Integer> nets = null;
		
		if (!viewState.showPaths) nets = getTileIndices();
		
		RouteResult routes = routeModel.getRouteDataForNetsFiltered(hierNet,nets,viewState);
		if (routes==null || routes.getCount()==0) return;
		
		activeView.paintRoute(target,routes,autoMark);
	}	
	
	/**
	 * Paints the marked items with their stroke
	 * @param target target device context
	 */
	@Override
	protected void drawSelectedShapes(Graphics2D target) {
		renderer.paintMarkedWithStroke(target);
	}

	/**
	 * Paints highlights 
	 * @param target the device context to paint into
	 */
	@Override
	protected void drawPathLayer(Graphics2D target) 
	{
		renderer.paintHighlights(target);
	}
	
	/**
	 * Paints a single instance and its label
	 * @param target target device context
	 * @param altColor object color
	 * @param cell the instance to paint
	 * @param selected the bounds to paint
	 */
	@Override
	protected final void drawSiteLabelHook(Graphics2D target, Color altColor, CellInstance cell, Rectangle selected)
	{
		renderer.paintInstanceLabel(target, altColor, cell, selected);
	}
	
	/**
	 * Paints the connections of a net 
	 * @param target target device context
	 * @param net the net to highlight
	 */
	@Override
	protected void drawInstTermHook(Graphics2D target, InstTerm net)
	{
		renderer.paintNetConnections(target,net);
	}
	
	/**
	 * Paints the metrics
	 * @param target target device context
	 */
	@Override
	protected void drawHookTop(Graphics2D target) 
	{
		renderer.paintMetrics(target);
	}	
	
	
	/**
	 * Draws a port
	 * @param target target device context
	 * @param port the port to paint
	 */
	@Override
	protected void drawSignalPort(Graphics2D target, Signal2 port) 
	{
		renderer.paintPort(target,port);
	}
		
	/**
	 * Draws a port and its label
	 * @param target target device context
	 * @param altColor the signal color
	 * @param signal the signal to paint
	 * @param selected the bounds to paint
	 */
	@Override
	protected final void drawSignalPortLabel(Graphics2D target, Color altColor, Signal2 signal, Rectangle selected)
	{
		renderer.paintPortLabel(target,altColor,signal,selected);
	}
	
	/**
	 * Paints the site markers 
	 * @param target target device context
	 */
	@Override
	protected void drawBlockedTilesHook(Graphics2D target) {
		renderer.paintSiteMarkers(target);
	}
	
	/**
	 * Draws the site outlines
	 * @param target the device context to paint into
	 */
	@Override
	protected void drawSiteOutlines(Graphics2D target) 
	{
		renderer.paintSiteOutlines(target);
	}

	/**
	 * Paints highlights over the physical items of hierarchical nets
	 * @param target target device context
	 * @param hierRoute hierarchical nets to paint over
	 * @param physRoute physical nets to paint over
	 */
	@Override
	protected void drawNetsHook(Graphics2D target, ArrayList<ui.data.ahier.Net> hierRoute, ArrayList<NetProxy> physRoute)
	{
		renderer.paintHierarchy(target,hierRoute,physRoute);	
	}
	
	/**
	 * Paints highlights over a set of floorplan items: the net segments that are floorplan routes
	 * @param target target device context
	 * @param segments items to paint over
	 */
	@Override
	protected void drawNetSegmentsHook(Graphics2D target, Collection<ui.views.floorplan.NetSegment> segments) 
	{
		ArrayList<Floorplan> ranges = new ArrayList<Floorplan>();
		for (ui.views.floorplan.NetSegment segment : segments)
			if (segment instanceof Floorplan) ranges.add((Floorplan) segment);
		renderer.paintFloorplanItems(target,ranges);
	}

	/**
	 * Paints a set of timing paths
	 * @param target target device context
	 * @param paths the paths to paint
	 */
	@Override
	protected void drawPathsHook2(Graphics2D target, Collection<TimingPath> paths) 
	{
		renderer.paintTimingPaths(target, paths);
	}
	
	/**
	 * Paints placements
	 * @param target target device context
	 * @param leadCell the instance to paint
	 * @param compositeA first rendering mode
	 * @param compositeB second rendering mode
	 */
	@Override
	protected final void drawArcHook(Graphics2D target, Arc leadCell, Composite compositeA, Composite compositeB) 
	{
		// Only pin instances have placements to paint.
		if (leadCell instanceof PinInstance)
			renderer.paintPlacements(target,(PinInstance)leadCell,compositeA,compositeB);
	}
	
	/**
	 * Draws a net with the supplied rendering options  
	 * @param target target device context
	 * @param net the net to highlight
	 * @param compositeA first rendering mode
	 * @param compositeB second rendering mode 
	 * @param strokeA first line type
	 * @param strokeB second line type
	 */
	@Override
	protected void drawInstTerm(Graphics2D target, InstTerm net, Composite compositeA, Composite compositeB, Stroke strokeA, Stroke strokeB) 
	{
		renderer.paintNet(target,net,compositeA,compositeB,strokeA,strokeB);
	}

	/**
	 * Paints a bel pin 
	 * @param target target device context
	 * @param cellPin the pin to paint
	 */
	@Override
	protected void drawBelPin(Graphics target, BelPin cellPin){
		renderer.paintBelPinLabel(cellPin);
	}
	
	@Override
	protected void drawSignalPortHook(Graphics2D target, Signal2 port, Composite compositeA, Composite compositeB, Stroke strokeA, Stroke strokeB)
	{
		renderer.paintPortNet(target,port,compositeA,compositeB,strokeA,strokeB);
	}

	/**
	 * Paints a site pin
	 * @param target target device context
	 * @param pin the pin to paint
	 */
	@Override
	protected void drawSitePin(Graphics target, SitePin pin)
	{
		renderer.paintSitePinLabel(pin);
	}
	
	@Override
	public void onMouseDragged(MouseEvent event) {
		projectFrame.metricsPanel.refresh();
	}
	
	@Override
	public void pointerLeft(MouseEvent event) {
		projectFrame.metricsPanel.refresh();
	}
	
	@Override
	public void onMouseWheel(MouseEvent event) {
		projectFrame.metricsPanel.refresh();
	}
	
	public void updateHierHighlight(ui.data.ahier.Net aPath) 
	{
		if (overlayManager!=null) overlayManager.showRoute(aPath);
	}
	
	public void refreshOverlayState() 
	{
		if (overlayManager!=null) overlayManager.refreshRoute();
	}
	
	@Override
	public final SelectableObject pickObject(Point point, SelectableObject prevObject, ArrayList<SelectableObject> pickedObjects) 
	{
		// Do nothing if a device is not loaded
		if (!viewReady) return null;
		
		// Same frame sequence as drawBackground. The pick fields are cleared after the search so
		// the next pick starts empty.
		activeView.prepareFrame();

		activeView.finishFrame();
		
		SelectableObject newobject = physicalLayer.findObject(point,prevObject,pickedObjects);
		
		activeView.renderState.pickCandidate = null;
		activeView.renderState.pickResult = null;
		
		return newobject;
	}
		
	/**
	 * Find the net at the supplied coordinate
	 * @param point screen coordinate
	 * @param pickedObjects a list to store the returned net
	 * @return the net found, or null
	 */
	@Override
	protected Net findIoNetAt(Point point, ArrayList<SelectableObject> pickedObjects) 
	{
		Integer netId = viewState.getIndexAt(point);
		
		// -1 means no column at the point.
		if (netId==-1) return null;
		
		RouteResult netList = routeModel.buildRouteResult(Arrays.asList(netId),viewState,true);
	
		if (netList==null || netList.getCount()==0) return null;
		
		Net net = activeView.findNetAt(netList,point);
		
		if (net!=null && pickedObjects!=null) pickedObjects.add(net);	
		
		return net;
	}

	/**
	 * Find all nets that intersect the supplied screen rectangle
	 * @param rect the screen rectangle to search in
	 * @return all nets intersecting the search rectangle
	 */
	@Override
	protected ArrayList<Net> collectIoNetsIn(Rectangle rect)
	{
		ArrayList<Integer> nets = viewState.getIndicesIn(rect);
		
		// Returns null rather than an empty list when nothing is hit, so callers must handle null.
		if (nets.isEmpty()) return null;
		
		RouteResult netList = routeModel.buildRouteResult(nets,viewState,true);
	
		if (netList==null || netList.getCount()==0) return null;
		
		ArrayList<Net> netItems = new ArrayList<Net>(netList.getCount());
		
		for(RouteEntry item : netList.getEntries()) netItems.add(new Net(item.getNetRef()));
		
		return netItems;
	}

	@Override
	public final SelectableObject findInstanceAt(Point point, ArrayList<SelectableObject> array) 
	{	
		// Do nothing if a device is not loaded
		if (!isReady()) return null;
		
		if (activeView.canRender()) {
			// Picking is refused while routing paint is being skipped, matching what is on screen.
			if (isPaintSkipped()) return null;
			
			return super.findInstanceAt(point,array);
		} else {
			return null;
		}
	}
	 
	/***
	 * Find the physical net at the supplied coordinate
	 * @param point the screen coordinate to search around
	 * @return the net found
	 */
	@Override
	protected NetProxy findProxyAt(Point point, ArrayList<SelectableObject> pickedObjects)
	{
		return physicalLayer.findRoutedNet(point,pickedObjects);
	}
	
	/***
	 * Locates all physical nets in an area
	 * @param rect the screen rectangle to search within
	 */
	@Override
	protected ArrayList<NetProxy> collectProxiesIn(Rectangle rect) 
	{
		return physicalLayer.findInArea(rect);
	}
	
	@Override
	public Collection<Tile> getTilesFromView()
	{
		return activeView.getPlacedSites();
	}
	
	/**
     * Gets the ids of the selected nets
     * @return selected net ids
     */
	@Override
    public ArrayList<Integer> getTileIndices() 
	{	
		return activeView.getSelectedIds();
	}

	/**
	 * Zooms to a set of objects 
	 * @param selected the objects to focus on
	 * @param fillView scales the supplied set of elements to fill the view
	 */
	public void zoomToObjects(ArrayList<? extends SelectableObject> selected, boolean fillView) 
	{
		Rectangle selectionRect = viewState.getUnionBounds(selected);
		if (selectionRect==null) return;
		
		zoomToRect(selectionRect,fillView);
	}
	
	public AssignRoutingPanel getOverlayPanel()
	{
		return getProjectFrame().getOverlayPanel();
	}
	
	public JSplitPane getSplitPane()
	{
		return getProjectFrame().getSplitPane();
	}
	
	public DerivedClockEntry<ui.data.ahier.Net,InstTerm,ArrayList<PhysSpec>,NeighborSet> getHierDataSource(boolean doReset)
	{
		if (overlayManager!=null)
			return overlayManager.getRouteState(doReset);
		else
			return null;
	}
	
	/**
	 * Gets the current hierarchical route of the routing overlay
	 * @return the route, or null without an overlay
	 */
	public ui.data.ahier.Net getCurrentHierRoute()
	{
		return (overlayManager!=null) ? overlayManager.getRoute() : null;
	}
	
	/**
	 * Gets the view level of the active view
	 */
	public int getViewLevel() {
		return activeView.getViewLevel();
	}
	
	/**
	 * Get a reference to the current device view
	 * @return the current view
	 */
	public DeviceView getActiveView()
	{
		return activeView;
	}
	
	/**
	 * Returns the painter used for labels
	 * @return the painter
	 */
	@Override
	public SiteOverlayPainter getRegionLayer() {
		return renderer.getLabelPainter();
	}
	
	public FileSetOwner getFloorplanState()
	{
		return (FileSetOwner)viewState;
	}
	
	/** Gets the current canvas height */
	@Override
	public final int getDrawHeight() 
	{
		// Returns 0 until a render state with a painter exists.
		if (activeView.renderState==null) return 0;
		if (activeView.renderState.painter==null) return 0;

		return activeView.renderState.painter.canvasSize.height;
	}
	
	@Override
	public int getHalfWidth() {
		Rectangle bounds = getVisibleBounds();
		// Despite the name, this is a third of the visible width in routing mode and a quarter
		// otherwise. A width of 1200 gives 400 or 300.
		return viewState.showConnectedOnly ? bounds.width / 3 : bounds.width / 4;
	}
	
	@Override
	public int getHalfHeight() {
		Rectangle bounds = getVisibleBounds();
		return viewState.showConnectedOnly ? bounds.height / 3 : bounds.height / 4;
	}
	
	/** Gets the current canvas width */
	@Override
	public final int getDrawWidth() 
	{
		if (activeView.renderState==null) return 0;
		if (activeView.renderState.painter==null) return 0;

		return activeView.renderState.painter.canvasSize.width;
	}
	
	/**
	 * Gets the maximum padding size, a fraction of the capped view extent
	 */
	@Override
	protected final int getMaxTileSize(){
		
		// The view extent is capped at 60000 before dividing. For example, getMaxY of 90000 gives
		// 6000 with the scaled threshold and 4000 without it.
		int maxCanvas = Math.min(60000, viewState.getExtentY());
		
		if (viewState.scaledThreshold) return maxCanvas / 10;
		else return maxCanvas / 15;
	}
	
	@Override
	public final int getPickTolerance() 
	{
		try {
			// -1 means no tolerance is set. Any exception, such as a missing render state or
			// painter, also falls back to 50.
			if (activeView.renderState.painter.pickTolerance==-1) return 50;
			else return activeView.renderState.painter.pickTolerance;
		} catch (Exception ex) {
		}
		
		return 50;
	}
	
	
	/**
	 * Estimates the number of tiles that fit into the viewport
	 * @return Estimated tiles on screen
	 */
	public int countVisibleTiles()
	{
		// Width is divided by getMaxY and height by getMaxX. The +1 counts a partially visible
		// tile. For example, a 1000x600 viewport with maxY 100 and maxX 50 gives 11 * 13 = 143.
		double estWidth = getVisibleBounds().getWidth() / activeView.getMaxY() + 1.0D;
		double estitHeight = getVisibleBounds().getHeight() / activeView.getMaxX() + 1.0D;
		
		return (int)(estWidth * estitHeight);
	}
	
	/**
	 * Gets the ids of the selected nets 
	 * @return set of net ids
	 */
	public final HashSet<Long> collectTileNets()
	{
		ArrayList<Integer> ids = activeView.getSelectedIds();
		// Null when the view has no selection ids.
		if (ids==null) return null;
		
		return placeApi.toLongSet(ids);
	}
	
	public File getFile()
	{
		return activeView.getFile();
	}
	
	@Override
	public float getZoomFactor() {
		return 1.5f;
	}
	
	/**
	 * Is a device view loaded
	 */
	public final boolean isViewReady()
	{
		return activeView!=null;
	}
	
	/**
	 * Creates the side panel for this editor 
	 * @param container the parent view
	 * @return the created panel
	 */
	public DeviceOptionsView createInfoPanel(OptionsSplitPane container)
	{
		infoPanel = new DeviceOptionsView(container,this);
		return infoPanel;
	}
	
	/**
	 * Decides from the view state whether simplified rendering is used
	 * @return true if simplified rendering is used
	 */
	public boolean shouldUseSimplifiedRendering() 
	{
		// The negated expression is true when any of these holds: fullView; showBelNames with
		// gridPadding over 10000; gridPadding over 150000; or more than 1000 instances with
		// gridPadding over 60000. For example, gridPadding 70000 with 2000 instances qualifies.
		boolean isDeviceView = !(!fullView && 
				(!viewState.showBelNames || viewState.gridPadding <= 10000) &&
				viewState.gridPadding <= 150000 && (viewState.instanceCount <= 1000 || viewState.gridPadding <= 60000));
		
		if (!isDeviceView) {
			// Fallback when none of those hold: gridPadding over 13000 with both highlights and
			// segments shown.
			isDeviceView = viewState.gridPadding > 13000 && viewState.showHighlights && viewState.showSegments;
		}
		
		// A set lockedFlag always disables simplified rendering.
		boolean overLoaded = !getFloorplanState().lockedFlag && isDeviceView;
		
		return overLoaded;
	}
	
	@Override
	public boolean isReadOnly() 
	{
		return (viewState.showConnectedOnly) && overlayManager!=null && overlayManager.isActive();
	}

	public boolean isLowDetail() 
	{
		// Small designs with fewer than 40 instances always count as low detail.
		return shouldUseSimplifiedRendering() || viewState.instanceCount < 40;
	}	
	
	/**
	 * In full view or routing mode the active view may also request painting
	 * @return true if painting is needed
	 */
	@Override
	protected boolean canPaint() {
		if (fullView || viewState.showConnectedOnly) return super.canPaint() || activeView.canPaint();
		
		return super.canPaint();
	}
	
	/**
	 * Tests whether the active view contains the point
	 */
	@Override
	protected final boolean containsPoint(Point sketchPos)
	{
		return activeView.containsPoint(sketchPos);
	}
	
	@Override
	protected final boolean intersectsRect(Rectangle sketchArea)
	{
		return activeView.intersectsRect(sketchArea);
	}
	
	@Override
	public boolean canInteract() {
		// && binds tighter than ||, so showBelNames alone makes this true. Otherwise the view must
		// not be disposed, the painter must allow interaction, and no selection may be shown.
		return viewState.showBelNames || !activeView.isDisposed() && 
				activeView.renderState.painter.canInteract() && 
				!viewState.showSelection;
	}
	
	/** 
	 * Tests a rectangle for visibility; everything is visible in full view
	 * @param rect the bounds to test
	 */
	@Override
	public final boolean isRectVisible(Rectangle rect)
	{
		if (rect==null) return false;
		
		if (fullView) return true;
		
		return super.isRectVisible(rect);
	}
	
	/** 
	 * Tests a rectangle for visibility at a level; everything is visible in full view
	 * @param rect the bounds to test
	 * @param level the level
	 */
	@Override
	public final boolean isRectVisibleAtLevel(Rectangle rect, int level)
	{
		if (rect==null) return false;
		
		if (fullView) return true;

		return super.isRectVisibleAtLevel(rect,level);
	}
	
	/** 
	 * Tests a shape for visibility; everything is visible in full view
	 * @param shape the bounds to test
	 */
	@Override
	public final boolean isShapeVisible(Shape shape)
	{
		if (shape==null) return false;

		if (fullView) return true;

		return super.isShapeVisible(shape);
	}	
	
	@Override
	public final void viewChanged(ViewEvent op) 
	{
		// Drop updates while suppressed
		if (repaintSuppressed) return;
		
		// Runs inline when already on the UI path; otherwise it is posted to the Swing event
		// thread.
		if (AppEnvironment.isUiOrInteractive())
			refreshWithContext(op);
		else
			SwingUtilities.invokeLater(() -> refreshWithContext(op));
	}

	@Override
	public void handleFrameworkEvent(GuiEvent e) 
	{
		if ((viewState.showConnectedOnly) && overlayManager!=null)
			overlayManager.onSelectionEvent(e);
	}

	@Override
	public void onObjectSelected(SelectableObject srcObject) 
	{
		if (srcObject==null) return;

		if (srcObject.getObjectType()==ObjectType.NODE && isEditable()) 
		{
			// If something is routed to this node then repaint
			Node2 node = (Node2)srcObject;
			// The repaint happens before the base selection handling, and only for routed nodes in
			// an editable view.
			if (routeModel.getFirstNetOfNode(node) != null) {
				repaintView();
			}
		}
		
		super.onObjectSelected(srcObject);
	}
	
	@Override
	public void onPostSetup() 
	{
	}

	@Override
	public void handleUiCommand(TclEvent e)
	{
		if (e==null) return;
		
		// While highlight mode is on, every command event is ignored, including layer
		// invalidation.
		if (FedUtils.highlightMode) return; 
		
		if (!(e.getType() instanceof EventType)) return;
		
		EventType evtType = (EventType)e.getType();
		switch (evtType)
		{
			case FLOORPLAN_MODIFY:
			case NETLIST_UPDATE:
			case PHY_BLOCK_ADD_INST:
				// -1 with doControl true clears all layer caches. Routing is refreshed only
				// outside routing mode.
				setLayerState(-1,true);
				
				if (!viewState.showConnectedOnly)
					routeModel.updateRouteStorage();
				
				break;
				
			case LOC_CONSTRAINT_MODIFY:
				if (!AppEnvironment.isUiNotInteractive())
					activeView.invalidateRouting();

				if (!viewState.showConnectedOnly)
					routeModel.updateRouteStorage();
				
				break;
				
			case LOC_CONSTRAINT_ADD:
			case LOC_CONSTRAINT_REMOVE:
				setLayerState(-1,true);

				// Added and removed constraint sites are re-read before routing is refreshed.
				applySiteAssignments(e, false);
	
				if (!viewState.showConnectedOnly)
					routeModel.updateRouteStorage();

				break;
				
			default:
				break;
		}	
	}	

	/**
	 * Toggles the drawing of routing resources and reloads the matching view
	 */
	public final void toggleRoutingResources()
	{
		// Do nothing if the editor is disposed
		if (isDisposed()) return;
		
		// The painter is flushed before the early returns below, so a call that changes nothing
		// still discards painter state.
		renderer.devicePainter.clearTileCaches();
		renderer.devicePainter.clearGroupRects();
		getProjectFrameBound();

		// Route button selection state
		boolean newSwitchMode = FedUtils.showRoutingResources(host);
		
		// Test if a state change is really needed
		if (viewState.showConnectedOnly==newSwitchMode) {
			
			// When the state already matches the button, a non-interactive call stops here. An
			// interactive call flips the current state anyway.
			if (!AppEnvironment.isInteractive()) return;
			
			// Force a state change
			newSwitchMode = !viewState.showConnectedOnly;
		}
		
		// Do nothing if the toggle is missing
		if (projectFrame.routingResourcesToggle==null) {
			// This return happens before the cursor is replaced, so there is nothing to restore.
			HOptionPane.showTranslated(getWindow(), "Routing Resources Missing", "Device", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		Cursor currentCursor = projectFrame.routingResourcesToggle.getCursor();
		projectFrame.routingResourcesToggle.setCursor(ComponentUtils.WAIT_CURSOR);
		
		// Gather what is visible to zoom to that area after the reload
		Collection<Tile> tiles = null;
		ArrayList<Site> sites = null;
				
		// The visible area is captured before loadView replaces activeView. Afterwards the old
		// view's geometry is no longer reachable from here.
		if (!viewState.showBelNames) {
			tiles = viewState.getTilesIn(getVisibleBounds());
		
			// Also gather sites if few tiles are visible 
			if (tiles.size() < 6) sites = viewState.getSitesSorted(getVisibleBounds(),true);
		}
		
		long startTime = Clock.getDebugTime();

		// Is the view at the fit-all scale?
		boolean isZoomed = getZoom()==getInitialScale();
		
		FileSetOwner container = FileSetOwner.create(design,diagram,getViewLevel(),newSwitchMode);
		
		setViewState(container);
		
		// Load the matching view
		JToggleButton toggle = projectFrame.routingResourcesToggle;
		loadView(getViewLevel(),getFile(),newSwitchMode);
		if (isDisposed()) {
			toggle.setCursor(currentCursor);
			return;
		}
		// loadView sets viewReady back to true, so it is cleared again. This keeps painting and
		// picking off until the zoom below has been applied.
		viewReady = false;
		
		// The overlay is added only once per container, so repeated toggles do not register
		// duplicates.
		if (!design.containsView(container)) design.addView(container);
		
		getProjectFrameBound();
		parentView.refreshView();
		
		projectFrame.refreshHelper();
		infoPanel.refresh();
		
		setLayerState(-1,false);
		
		updateViewState();
		
		beforePaint();
		
		Rectangle selectionRect = null;
		
		// Compute the area to show in the new view
		if (tiles!=null) {
			
			// Use the first site that has bounds
			if (sites!=null) {
				// The first site with non-null bounds wins. The remaining sites are ignored.
				for(Site tile : sites) {
					Rectangle rect = activeView.getSiteBounds(tile);
					if (rect!=null) {
						selectionRect = rect;
						break;
					}
				}
			}
				
			// Otherwise use the union of the tile bounds
			if (selectionRect==null) {
				for(Tile tile : tiles) {
					Rectangle rect = activeView.getTileRect(tile);
					if (rect!=null) {
						if (selectionRect==null)
							selectionRect = rect;
						else
							selectionRect = selectionRect.union(rect);
					}
				}
			}
		}
		
		// Copied into final locals so the deferred lambda can capture them.
		final Rectangle finalShape = selectionRect;
		final boolean finalFit = isZoomed;
		
		if (AppEnvironment.isUiOrInteractive()) {
			viewReady = true;

			if (finalShape!=null && !finalFit) {
				// zoomAroundRectangle inflates finalShape in place, so zoomToRectangle receives
				// the enlarged rectangle.
				zoomAroundRectangle(finalShape);

				zoomToRectangle(finalShape,false,false);
			} else {
				fitToView(false);
			}

			// Set routing buttons 
			projectFrame.updateRoutingButtons();

			repaintView();
		} else {
			SwingUtilities.invokeLater(() -> {
				// The editor may have been disposed before this deferred task runs.
				if (isDisposed()) return;

				viewReady = true;

				if (finalShape!=null && !finalFit) {
					zoomAroundRectangle(finalShape);

					zoomToRectangle(finalShape,false,false);
				} else {
					fitToView(false);
				}

				projectFrame.updateRoutingButtons();
				
				repaintView();
				
				// Fit to the selection when the autofit option is set
				if (settings.getBoolSetting("AUTOFIT_SELECTION_TOGGLING_ROUTING_RESOURCES",false))
					projectFrame.zoomToFitAll();
			});
		}
		
		FedUtils.checkHighNetCount(this);
		FedUtils.warnPlacementChangeMode(this);
		FedUtils.scheduleIncompleteMessage(this);		

		// The cursor is restored immediately, even when the zoom is still queued on the event
		// thread.
		projectFrame.routingResourcesToggle.setCursor(currentCursor);
		
		// Set the routing buttons after toggling
		projectFrame.setRoutingResources(FedUtils.showRoutingResources(host));
		
		DeviceRenderHelper.debugPrintSlow("FedEditor.processToggleRoutingResources: ",startTime,0.3f);
	}

	@Override
	public final void beforePaint() 
	{
		// Set device viewability flags
		if (fullView) {
			// Full view forces a fixed set of flags whatever the current options are.
			viewState.showSelection = false;
			viewState.showBusWires = false;
			viewState.showLabels = false;
			viewState.showGrid = false;
			viewState.showClocks = false;
			viewState.showPblocks = false;
			viewState.showNets = false;
			viewState.showPips = false;
			viewState.showWires = false;
			viewState.showTiles = false;
			viewState.showBels = false;
			viewState.showSites = false;
			viewState.showWireNames = true;
			viewState.showBelNames = true;
			viewState.showSiteNames = true;
			viewState.rowScale = 0.0f;
			viewState.showHighlights = viewState.showConnectedOnly;
		} else {
			// showBelNames is assigned first because the branch below depends on it, and
			// canInteract reads it.
			viewState.showBelNames = canPaint();
			
			boolean hasNames = viewState.showBelNames;
			if (!hasNames) {
				viewState.showSelection = viewState.isSegmentVisible();
				viewState.showBusWires = viewState.isBusVisible();
				viewState.showLabels = viewState.isGridVisible();
				viewState.showGrid = viewState.isSelectionVisible();
				viewState.showClocks = viewState.isPblockVisible();
				viewState.showPblocks = viewState.isWireVisible();
				viewState.showNets = viewState.isTerminalVisible();
				viewState.showPips = viewState.isPathVisible();
			} else {
				viewState.showSelection = false;
				viewState.showBusWires = false;
				viewState.showLabels = false;
				viewState.showGrid = false;
				viewState.showClocks = false;
				viewState.showPblocks = false;
				viewState.showNets = false;
				viewState.showPips = false;
			}
			
			// This must follow the showSelection assignments above, because canInteract reads
			// showSelection.
			viewState.showWireNames = canInteract();
			
			viewState.showSiteNames = FedUtils.shouldUseCoarseView(this);
			
			viewState.showHighlights = routeModel.hasHighlights(viewState,activeView.getHighlightFilter());
			
			if (viewState.showConnectedOnly) {
				if (hasNames) {
					viewState.showTiles = false;
					viewState.showWires = false;
					viewState.showBels = false;
					viewState.showSites = false;
				} else {
					viewState.showTiles = viewState.isSiteVisible();
					viewState.showWires = viewState.isBelVisible();
					viewState.showBels = viewState.isTileVisible();
					viewState.showSites = viewState.isNetVisible();	
				}
			} else {
				// Outside routing mode the routing-related flags are always cleared, including
				// showTerminals.
				viewState.showTiles = false;
				viewState.showSites = false;
				viewState.showWires = false;
				viewState.showBels = false;
				viewState.showTerminals = false;
			}
		}
	}
	
	/**
	 * Rebinds the active view and invalidates its routing
	 * @param isChange true if this was called from a change handler
	 */
	@Override
	public void refreshAfterChange(boolean isChange) 
	{
		getProjectFrameBound();
		
		activeView.invalidateRouting();
	}
	
	@Override
	public void repaintView()
	{
		// suppressDrawing blocks every repaint here without being consumed. skipNextRepaint below
		// swallows exactly one.
		if (suppressDrawing) return;
		
		// Skip one repaint when requested
		if (skipNextRepaint) {
			skipNextRepaint = false;
			return;
		}
		
		super.repaintView();
	}
	
	@Override
	public void refreshAndRepaint(boolean isChange) 
	{
		if (isChange) refreshAfterChange(true);
			
		// Calls the base repaint directly, bypassing both suppression checks above.
		super.repaintView();
	}
	
	/**
	 * If the passed value is true, suppresses refresh requests until it is set to false again.
	 * @param suppressed
	 */
	public void setRepaintSuppressed(boolean suppressed) {
		repaintSuppressed = suppressed;
	}

	@Override
	public void onSiteChanged(SiteType site) {
		Site siteRef = site.getSite();
		
		if (siteRef==null) return;
		// Sites already held by the site model are left unchanged.
		if (siteModel.containsSite(siteRef)) return;

		activeView.updateSiteAssignment(siteRef,site);
	}
	
	@Override
	public void onDesignCommandDone() {
		String lastCommand = TclCommandManager.getInstance().getLastCommand();
		// In interactive mode a set_param command causes no refresh. Matching is by substring.
		if (AppEnvironment.isInteractive() && StringUtils2.hasText(lastCommand) && lastCommand.contains("set_param")) return;

		boolean forceReload = false;

		// Any command containing place_design forces the layer caches to reload.
		if (StringUtils2.hasText(lastCommand) && lastCommand.contains("place_design")) forceReload = true;

		setLayerState(-1, forceReload);

		refreshAfterChange(true);

		updateRoutingState(false);
	}
	
	@Override
	public final boolean startDrag(MouseEvent event) 
	{
		if (!viewReady) return false;
		
		getProjectFrameBound();
		
		return (activeView.canRender() && super.startDrag(event));
	}
	
	public final void scheduleSelectionUpdate(boolean isChange) 
	{
		if (AppEnvironment.isUiOrInteractive())
			updateSelectionState(isChange);
		else
			SwingUtilities.invokeLater(() -> updateSelectionState(isChange));
	}

	@Override
	public void setStatusText(String text) 
	{
		// Only the exact text set_param triggers a routing update. It is deferred and checked
		// again for disposal and mode.
		if (!text.equals("set_param")) return;
		
		SwingUtilities.invokeLater(() -> {
			if (isDisposed()) return;
			if (AppEnvironment.isUiNotInteractive()) return;

			updateRoutingState(true);
		});
	
	}
	
	@Override
	public void setHintText(String text) {
	}
	
	/**
	 * Updates the tracked sites listed in the two data sets of the event
	 * @param e the executed command
	 * @param isSynchronous if true the update is done even when not interactive
	 */
	public void applySiteAssignments(TclEvent e, boolean isSynchronous) 
	{
		// The update runs unless the environment is UI but not interactive. isSynchronous forces
		// it either way.
		if (!AppEnvironment.isUiNotInteractive() || isSynchronous) {
			DeviceList data = new DeviceList(e.getDataPtr(0),false);
			
			// Sites of the first data set
			DeviceIterator i = data.iterator();
			while (i.hasNext()) {	
				Site newSite = i.next(getDeviceMeta()).getSite();
				
				// Sites the view does not track are skipped. Both data sets are re-assigned with
				// the current type from the place API.
				if (!activeView.isSiteTracked(newSite)) continue;

				SiteType th = getPlaceApi().getSiteOrPrimitive(newSite);
				activeView.updateSiteAssignment(newSite,th);
			}
			
			// Sites of the second data set
			i = new DeviceList(e.getDataPtr(1),false).iterator();
			while (i.hasNext()) 
			{	
				Site oldSite = i.next(getDeviceMeta()).getSite();
				if (!activeView.isSiteTracked(oldSite)) continue;
					
				SiteType oldType = getPlaceApi().getSiteOrPrimitive(oldSite);
				activeView.updateSiteAssignment(oldSite,oldType);
			}
		}
	}
			
	/**
	 * Forwards the event when a device is loaded and can render
	 * @param e the mouse event
	 */
	@Override
	public final void handleMouseRelease(MouseEvent e)
	{
		// Ignore event without the device loaded
		if (!viewReady) return;
		
		getProjectFrameBound();
		
		if (activeView.canRender()) {
			try {
				// Exceptions from the base handler are discarded, so a failed release does not
				// propagate to Swing.
				super.handleMouseRelease(e);
			} catch (Exception ex) {
			}
		} 

	}
	
	/**
	 * Binds the active view to this editor
	 * @return true if a view state is present
	 */
	@Override
	public boolean getProjectFrameBound() 
	{
		// activeView must be non-null here. The return value only reports whether a view state is
		// present.
		activeView.bindView(this, getFloorplanState(),projectFrame);
		
		return viewState!=null;
	}

	/**
	 * Called when the mouse is exiting this view
	 * @param e the mouse event
	 */
	@Override
	public final void handleMouseExited(MouseEvent e)
	{
		// Ignore event without the device loaded
		if (!viewReady) return;
		
		getProjectFrameBound();
		
		if (activeView.canRender()) {
			try {
				super.handleMouseExited(e);
			} catch (Exception ex) {
			}
		} 

	}
	
	/**
	 * Caches or frees a view that is no longer used
	 * @param oldView the view being removed
	 */
	private void cleanupOldView(DeviceView oldView)
	{
		if (oldView==null) return;
		
		// Free resources if already cached
		if (ViewFactory.isCached(design.getDesignKey(),oldView.getViewLevel(),oldView.showConnectedOnly))
		{
			oldView.cleanup();
		} else {
			
			// Otherwise attempt to cache 
			ViewFactory.cache(design.getDesignKey(),oldView.getViewLevel(),oldView.showConnectedOnly);
			
			// The geometry entry is removed only if caching succeeded. If caching failed, the view
			// is left untouched.
			if (ViewFactory.isCached(design.getDesignKey(),oldView.getViewLevel(),oldView.showConnectedOnly))
			{
				getDiagramData().removeView(oldView.getGeometry());
				
				oldView.cleanup();
			}
		}
	}
	
	/**
	 * Clears the cached layer data
	 * @param viewLevel the layer state passed to the device painter
	 * @param doControl passed to the device painter
	 */
	private void resetLayerCaches(int viewLevel, boolean doControl)
	{
		// Each cache is cleared only if its owner exists, so this is safe during partial
		// construction or after cleanup.
		if (physicalLayer!=null) physicalLayer.clearCache();
		
		if (renderer!=null) {
			renderer.resetNets();
			renderer.devicePainter.invalidate(viewLevel,doControl);
		}
		
		if (activeView!=null) activeView.objectFinder.clearCache();
		
		
		if (routeModel!=null) {
			routeModel.clearRouteCache();
			routeModel.clearRoutedSiteCache();
		}
	}
	
	/**
	 * Computes a padding from a size; larger sizes get a smaller factor
	 * @param selected the size to scale
	 * @return the padding
	 */
	private int scaleForArea(int selected) 
	{
		// Larger sizes get smaller factors. The result is not monotonic at the thresholds: 5000
		// gives 10000 but 5001 gives 6251. Other examples are 3000 to 6000, 600000 to 150000, and
		// 2000000 to 200000. The +0.5 rounds half up for non-negative sizes.
		if (selected > 1000000)
			return (int)(selected * 0.1 + 0.5);
		if (selected > 500000)
			return (int)(selected * 0.25 + 0.5);
		if (selected > 100000)
			return (int)(selected * 0.5 + 0.5);
		if (selected > 20000)
			return (int)(selected * 0.75 + 0.5);
		if (selected > 10000)
			return (int)(selected * 1.0 + 0.5);
		if (selected > 5000)
			return (int)(selected * 1.25 + 0.5);
		
		return (int)(selected * 2.0 + 0.5);
	}

	/**
	 * Loads or reuses the device view for the requested level
	 * @param aSpatial the view level to load
	 * @param devFile the file to load, or null to look it up
	 * @param switchMode true for the routing resources view
	 */
	private void loadView(int aSpatial, File devFile, boolean switchMode)
	{
		// Cleared first so that paint and pick calls made during the load see the editor as not
		// ready. It is set back to true only on the successful path at the end.
		viewReady = false;
		
		// Refuse input while the device is loading
		setEnabled(false);
		
		// The route model is prepared whenever either mode has no cached view yet, so it runs
		// again on the first switch to the other mode.
		if (standardViewCache==null || floorplanViewCache==null) routeModel.waitForLoadEngineXgdToInitialize();
		
		if (AppEnvironment.isBadEnabled()) getBusyHandler().setBusy(true);
		
		File file = (devFile!=null) ? devFile : design.getArtifactData().fileAt(aSpatial);
	
		// With no file or no geometry, the view is built directly and is never stored in either
		// cache.
		if (file==null || getGeometry()==null) {
			activeView = new DeviceView(this,getFloorplanState(),aSpatial,file,projectFrame,switchMode);
			if (activeView.renderState==null) {
				// A view without render state tears the whole editor down. This return leaves
				// input disabled and viewReady false.
				cleanup();
				return;
			}
		} else {
			// Reuse a cached view of the requested mode
			if (switchMode && floorplanViewCache!=null) {
				// Cached views are keyed only by routing mode, so a reload in the same mode reuses
				// the old view whatever level or file is passed.
				activeView = floorplanViewCache;
			} else if (!switchMode && standardViewCache!=null) {
				activeView = standardViewCache; 
			} else {
				activeView = ViewFactory.create(this,getDiagramData(),getFloorplanState(),aSpatial,file,projectFrame,switchMode);
				
				// A new view is cached under its own showConnectedOnly flag rather than under
				// switchMode.
				if (activeView.showConnectedOnly)
					floorplanViewCache=activeView;
				else
					standardViewCache=activeView;
			}
			
			getFloorplanState().registerView(activeView);
			
			getProjectFrameBound();
			projectFrame.refreshHelper();
		}
		
		// Free up UI
		setEnabled(true);
		
		// The painter and finder are recreated on every load so they bind to the new activeView.
		// The overlay manager is only created once, the first time routing mode is on.
		renderer = new FedPainter(this);
		physicalLayer = new ObjectFinder(this);
		
		if (viewState.showConnectedOnly && overlayManager==null) {
			overlayManager = new RoutingController(this);
			
			if (projectFrame.getSidePanel()!=null) 
				projectFrame.getSidePanel().bind(this);
		}
		
		viewReady = true;
	}
		
	@Override
	protected void afterInit() 
	{
		super.afterInit();
		
		activeView.onAfterInit();
		
		filterIds=null;
		
		if (!viewState.showSiteNames) {
			ObjectHighlighter selected = host.getProjectLite();
			SelectionModel2 candidate = design.getSelection();
			
			// Filter by the selected nets when either count exceeds 1000
			if ((!selected.hasHighlightGroups() || candidate.isFiltered()) && (selected.getCount2()>1000 || candidate.getCount2()>1000)) 
			{
				filterIds = collectTileNets();
			}
		}
	}
	
	@Override
	protected void updateViewState() 
	{
		getProjectFrameBound();
		
		super.updateViewState();
		
		// showConnectedOnly is recomputed here. Every later branch in this method and in
		// beforePaint reads the new value.
		viewState.showConnectedOnly = viewState.isDrawingEnabled();
		
		if (fullView) {
			viewState.showPaths = true;
			viewState.showCongestionLevels = true;
		} else {
			viewState.showPaths = activeView.isVisibleIn(getVisibleBounds());
			viewState.showCongestionLevels = activeView.isDotScale();
		}
		
		activeView.applyScale(viewState.rowScale, viewState.gridPadding);
		
		if (DeviceRenderHelper.debugEnabled) {
			DeviceRenderHelper.debugPrint("--------------------------------------------------------------");
			DeviceRenderHelper.debugPrint("Is Tile Size of a Dot: " + viewState.showCongestionLevels);
			DeviceRenderHelper.debugPrint("Is Full View: "+viewState.showBelNames);
			DeviceRenderHelper.debugPrint("Is Quasi Full View: "+viewState.showWireNames);
			DeviceRenderHelper.debugPrint("Is VD Quasi Full View: "+viewState.showPaths);
			DeviceRenderHelper.debugPrint("Scale Factor (x100): " + getZoom() * 100.0D);
			DeviceRenderHelper.debugPrint("Min Scale Factor (x100): " + viewState.lastScale * 100.0D);
			DeviceRenderHelper.debugPrint("One Pixel: "+viewState.zoomLevel);
			DeviceRenderHelper.debugPrint("Visible Tiles On Screen (View Factor): "+viewState.gridPadding);
			DeviceRenderHelper.debugPrint("View Level: "+viewState.rowScale);
			DeviceRenderHelper.debugPrint("Viewable Area: "+getVisibleBounds());
			DeviceRenderHelper.debugPrint("Viewable and Damaged Area: "+getViewRect());
		}
		
		if (viewState.showConnectedOnly)
		{
			viewState.lastUpdateStamp = viewState.getUpdateStamp();

			viewState.showHandles = viewState.isPathDrawable();
			viewState.showPlacedOnly = viewState.isOverlayMode();
			viewState.showPorts = viewState.isPlacementMode();
			// This depends on showHandles being assigned on the line above. The same ordering
			// applies to the next two lines.
			viewState.showSegments = viewState.showHandles && FedUtils.fullyRoutedNetEnabled();
			viewState.showDelays = viewState.showPlacedOnly && FedUtils.unroutedNetEnabled();
			viewState.showBusPins = viewState.showPorts && FedUtils.partiallyRoutedNetEnabled();
			viewState.showPipNames = settings.isEnabled(ColorScheme.ColorKey.CONFLICT_NET);
			// drawTopLayer returns immediately unless this flag is set.
			viewState.showTileNames = isReadOnly();

			if (DeviceRenderHelper.debugEnabled) {
				DeviceRenderHelper.debugPrint("Has Fully Routed Layer Nets: "+viewState.showHandles);
				DeviceRenderHelper.debugPrint("Has Unrouted Layer Nets: "+viewState.showPlacedOnly);
				DeviceRenderHelper.debugPrint("Has Partially Routed Layer Nets: "+viewState.showPorts);
				DeviceRenderHelper.debugPrint("Number of Nets: "+viewState.lastUpdateStamp);
				DeviceRenderHelper.debugPrint("Number of Cells: "+viewState.instanceCount);
			}
		} 
		else {
			// Leaving routing mode resets the update stamp and all routing layer flags, so no
			// stale routing layers are painted.
			viewState.lastUpdateStamp = 0L;
			viewState.showHandles = false;
			viewState.showPlacedOnly = false;
			viewState.showPorts = false;
			viewState.showSegments = false;
			viewState.showDelays = false;
			viewState.showBusPins = false;
			viewState.showPipNames = false;
		}
	}
	
	/**
	 * Is the editor not disposed and its view state and active view present and ready
	 */
	@Override
	public boolean isReady() 
	{
		// Every paint, pick and refresh path depends on this conjunction. viewReady is false while
		// loadView or toggleRoutingResources is swapping views, so those paths back off during the
		// swap.
		boolean isSane = !isDisposed()
				&& viewState != null
				&& activeView != null
				&& !activeView.isDisposed()
				&& viewReady;

		return isSane;
	}
	
	private void refreshWithContext(ViewEvent op) 
	{						
		if (!isReady()) return;
		
		infoPanel.applyNodeSettings();
		activeView.flushPending();

		repaintView();
				
		getProjectFrame().refreshHelper();
		
		// A null op posts the Viewable kind.
		GuiEvent event = new GuiEvent(282, this, (op!=null) ? op.getKind() : ViewEvent.Kind.Viewable);
		
		// Notify listeners
		settings.postEvent(event);
	}
	
	@Override
	protected boolean isPaintSkipped()
	{
		// Returns true whenever routing paint is skipped. The routing update is triggered only
		// when editing is not locked and no task is running.
		if (viewState.showConnectedOnly && routeModel.requiresUpdate()) {
			if (isEditLocked()) return true;
			
			// Abort if busy
			if (AppEnvironment.isTaskRunning()) return true;
			
			FedUtils.updateDesignRouting(host,this);
			
			return true;
		}
		return false;
	}
	
	/**
	 * Updates routing related state
	 * @param isCascade if true the view is repainted
	 */
	private void updateRoutingState(boolean isCascade)
	{
		FedUtils.checkSearchTerm(this);
		
		if (isCascade)
			repaintView();
	}
	
	/**
	 * Flushes pending view changes and refreshes the side panel
	 */
	private void updateSelectionState(boolean isCascade)
	{
		if (!isReady()) return;
		
		activeView.flushPending();
		
		if (isCascade)
			repaintView();
		
		infoPanel.refreshNodeStates();
	}
	
	private void zoomAroundRectangle(Rectangle rect)
	{
		if (viewState.gridPadding>10 && viewState.showConnectedOnly) {
			boolean widen = true; 
			
			// For example, zoomLevel 5 gives a margin of 50 and diff 100. A rectangle 80 wide
			// falls back to a 5 pixel margin without widening.
			double zoomToArea = 10 * viewState.zoomLevel;

			int passes = 2;
			// zoomToArea is truncated to int before doubling.
			int diff = (int)zoomToArea * passes;
			// Fall back to a single pixel margin when the rectangle is too small
			if (diff >= rect.width || diff >= rect.height)
			{
				zoomToArea = viewState.zoomLevel;
				widen = false;
			}
			
			// The rectangle passed in is modified in place.
			GeomUtil.inflate(rect,zoomToArea,widen);
		}
	}

	// ---------------------------------------------------------------------------------------
	// State and drawing helpers the options panel, the painters and the overlay tools use
	// ---------------------------------------------------------------------------------------

	/** The colour and layer settings of the editor, which the options panel edits. */
	public final ColorScheme colorScheme = settings;

	/** Set while the editor shows the whole device in one picture rather than the device view. */
	protected boolean fullView;

	/** Set to let the next repaint request pass without drawing. */
	public boolean skipNextRepaint;

	private final GraphicsState overlayState = new GraphicsState();
	private final GraphicsState paintState = new GraphicsState();
	private final GraphicsState drawState = new GraphicsState();
	private final GraphicsState savedState = new GraphicsState();

	/** The colour, stroke, composite, paint and font of a graphics, kept to be set back later. */
	private static final class GraphicsState {
		private Color color;
		private Stroke stroke;
		private Composite composite;
		private Paint paint;
		private Font font;

		void save(Graphics2D g) {
			color = g.getColor();
			stroke = g.getStroke();
			composite = g.getComposite();
			paint = g.getPaint();
			font = g.getFont();
		}

		/** Sets the saved state back; it stays saved, so it can be set back again. */
		void restore(Graphics2D g) {
			if (stroke == null) {
				return;
			}
			g.setColor(color);
			g.setPaint(paint);
			g.setStroke(stroke);
			g.setComposite(composite);
			g.setFont(font);
		}
	}

	public boolean isFullView() {
		return fullView;
	}

	/** True once the editor is cleaned up, or when loading its device view failed. */
	public boolean isDisposed() {
		return activeView == null;
	}

	/** The frame the editor's dialogs open over. */
	public Frame getFrame() {
		return ComponentUtils.getFrameAncestor(this);
	}

	/** Draws a text at a model point, with the current font and colour of the graphics. */
	public void drawText(Graphics2D g, String text, int x, int y) {
		if (text != null) {
			g.drawString(text, x, y);
		}
	}

	/** Keeps the state of the graphics before overlay labels are drawn. */
	public void beginOverlay(Graphics2D g) {
		overlayState.save(g);
	}

	/** Sets back the state kept by {@link #beginOverlay(Graphics2D)}. */
	public void endOverlay(Graphics2D g) {
		overlayState.restore(g);
	}

	/** Keeps the state of the graphics before an overlay tool paints. */
	public void beginPaint(Graphics2D g) {
		paintState.save(g);
	}

	public void endPaint(Graphics2D g) {
		paintState.restore(g);
	}

	/** Keeps the state of the graphics before the device painter draws. */
	public void beginDraw(Graphics2D g) {
		drawState.save(g);
	}

	public void endDraw(Graphics2D g) {
		drawState.restore(g);
	}

	/** Keeps the state of the graphics; {@link #restoreGraphics(Graphics2D)} sets it back. */
	public void saveGraphics(Graphics2D g) {
		savedState.save(g);
	}

	/** Sets back the state last kept by {@link #saveGraphics(Graphics2D)}; it may be called again. */
	public void restoreGraphics(Graphics2D g) {
		savedState.restore(g);
	}

	public void restorePaint(Graphics2D g, Paint paint, AffineTransform transform) {
		g.setPaint(paint);
		g.setTransform(transform);
	}

	/** A model rectangle in screen coordinates. */
	public Rectangle screenRect(Rectangle r) {
		Point from = canvas.modelToView(new Point(r.x, r.y));
		Point to = canvas.modelToView(new Point(r.x + r.width, r.y + r.height));
		return new Rectangle(Math.min(from.x, to.x), Math.min(from.y, to.y), Math.abs(to.x - from.x),
				Math.abs(to.y - from.y));
	}

	/** Draws the outline of a rectangle with a stroke and colour, leaving the graphics as it was. */
	public void drawBorder(Graphics2D g, Rectangle r, Stroke stroke, Color color) {
		Stroke oldStroke = g.getStroke();
		Color oldColor = g.getColor();
		g.setStroke(stroke);
		g.setColor(color);
		g.draw(r);
		g.setStroke(oldStroke);
		g.setColor(oldColor);
	}

	/** Marks a site that has no element drawn, in the site colours. */
	public void drawSiteMarker(Graphics2D g, Rectangle r) {
		drawStateBox(g, ColorScheme.ColorKey.SITE, r);
	}

	/** Marks an element, in the element colours. */
	public void drawBelMarker(Graphics2D g, Rectangle r) {
		drawStateBox(g, ColorScheme.ColorKey.BEL, r);
	}

	/** The model width of a thick line: three screen pixels. */
	public double getLineWidth() {
		return scaledFloat(3);
	}

	/** The design whose sites and banks the device view shows. */
	public FloorplanDesign getDeviceOwner() {
		return design;
	}

	/** The document view that holds this editor, its options pane and its toolbar. */
	public ui.views.device.view.DeviceView getViewPanel() {
		return getProjectFrame();
	}

	/** The device drawing the editor shows: its layers, its state and its assigned sites. */
	public DeviceView getDeviceData() {
		return activeView;
	}
}
