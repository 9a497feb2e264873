/*
 * Paints overlay layers on top of a device view: pad and site outlines, bel outlines, site fills
 * and labels, clock-region boxes and names, IO bank highlights, tile wires, pips, net names,
 * partition pins, HBM labels and a selection border. Each pass begins with prepare, which stores
 * the Graphics2D and copies the renderer's fonts and several view-state values into fields that
 * every private draw method reads. paintDetailed then calls the draw steps in a fixed order, so
 * later layers paint over earlier ones, and paintOverview draws only feedthru wires. Horizontal
 * clock-region labels are recorded in drawnLabelBounds and exposed through getRegions. After
 * cleanup no paint call may follow, because context and drawnLabelBounds are nulled.
 */
package ui.views.abstractpaint;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.data.SelectableObject;
import ui.data.device.Switchbox;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockRegion;
import ui.data.device.connbox.ConnectivityBox;
import ui.data.device.iobank.IOBank;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.node.Net;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.data.xgd.XgdSession;
import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.data.xgd.drawing.structure.layer.Layer;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.data.xgd.drawing.shape.Shape2;
import ui.data.render.paint.Painter2;
import ui.data.fed.routes.wires.Flow;
import ui.data.physdb.NetProxy;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair;
import ui.utils.collections.tuples.Quadruple;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.text.FittedFont;
import ui.utils.swing.text.FontFitter.Alignment;
import ui.utils.swing.text.FittedFont.Direction;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.time.Clock;
import ui.views.fedshape.RouteShapes;
import ui.views.fed.editor.FedEditor;
import ui.views.routing.style.RouteStyles;
import ui.views.fed.region.RegionLayer;
import ui.views.fed.style.RouteViewState;
import ui.views.fed.utils.DeviceLayers;
import ui.views.fed.utils.FedUtils;

/**
 * Paints overlays over sites
 */
public class SiteOverlayPainter implements RegionLayer {
	
    /**
     * Text drawn centered near the top of each HBM rectangle; its measured width at a trial font
     * size decides the font scale shared by all those rectangles.
     */
    private static final String HBM_LABEL = "High Bandwidth Memory";

	/**
	 * Fonts copied from the renderer on every prepare; label code picks among them by size and
	 * falls back to smaller ones when text does not fit, for example 17 or 13 then 9 then 7 for
	 * clock-region names.
	 */
	private Font font11;
	private Font font13;
	private Font font15;
	private Font font17;
	private Font font7;
	private Font font9;
	
	/**
	 * Target of the current pass, set by prepare; paintDetailed clears it at the end,
	 * paintOverview leaves it set.
	 */
	private Graphics2D graphics;

	/**
	 * Bounds of the horizontal clock-region labels drawn in the latest pass; prepare clears it, so
	 * it never mixes passes, and rotated labels are never added.
	 */
	private ArrayList<Rectangle> drawnLabelBounds = new ArrayList<Rectangle>(10);
	
	/**
	 * Exposes a set of stuff related to FED state, view, etc
	 */
	private FedEditor context;

	
	/**
	 * This and the following view values are snapshotted by prepare; most draw methods read these
	 * copies, while some still read context.viewState directly.
	 */
	private boolean compactMode;

	private boolean compactLabels;

	private boolean showSelectedOnly;

	/**
	 * Tile tags of the placed tiles, computed by FedUtils.tileTags; drawPips, drawPipMarks,
	 * drawTileWires and drawAllFeedthruWires iterate it, so it must be assigned earlier in the
	 * same pass.
	 */
	private ArrayList<Integer> tileIds;

	/**
	 * Visible bounds captured by prepare; passed to the view state when collecting sites and bels
	 * inside the view.
	 */
	private Rectangle viewport;

	/**
	 * Compared against 10 when tile names are laid out and against 200 when partition pin
	 * rectangles are inflated.
	 */
	private int drawScale;

	/**
	 * Zoom captured by prepare; many layers compare it against fixed thresholds such as 1.5, 4.25,
	 * 5 and 5.8 to decide whether to draw.
	 */
	private float zoom;

	/**
	 * First font used for a buffer or plain bel label in the current drawPinLabels call; later
	 * bels of those kinds reuse it so their labels share one size.
	 */
	private Font cachedFont;
	
	/**
	 * Same reuse as cachedFont, shared by register and carry labels.
	 */
	private Font cachedFontAlt;

	/**
	 * Bel objects returned by getBelsIn for the sites in the viewport; refilled on each
	 * drawPinLabels call.
	 */
	private ArrayList<Bel> sitesToDraw;

	/**
	 * Sites in the viewport, filled only in a detailed pass with showSites on; null otherwise, so
	 * every user checks for null or empty first.
	 */
	private ArrayList<Site> siteList;

	/**
	 * Placed tiles of the active view, reloaded at the start of each pass that draws tile-based
	 * layers.
	 */
	private Collection<Tile> cellList;

	/**
	 * Only the editor is taken here; every other field is filled by prepare or by the draw methods
	 * during a pass.
	 */
	public SiteOverlayPainter(FedPainter fedPainter) {
		this.context = fedPainter.view;
	}

	/**
	 * Clears the collections, nulls fonts and drops the editor; prepare dereferences
	 * drawnLabelBounds and context, so painting after this call cannot proceed.
	 */
	public void cleanup() {
		this.context = null;
		if (tileIds != null) {
			tileIds.clear();
		}
		tileIds = null;
		if (cellList != null) {
			cellList.clear();
		}
		cellList = null;
		if (siteList != null) {
			siteList.clear();
		}
		siteList = null;
		if (sitesToDraw != null) {
			sitesToDraw.clear();
		}
		sitesToDraw = null;
		if (drawnLabelBounds != null) {
			drawnLabelBounds.clear();
		}
		drawnLabelBounds = null;
		viewport = null;
		font7 = null;
		font9 = null;
		font11 = null;
		font13 = null;
		font15 = null;
		font17 = null;
		
		this.cachedFont = null;
		this.cachedFontAlt = null;
	}

	/**
	 * Simplified painting that draws only the feedthru wires
	 */
	protected void paintOverview(Graphics2D g2d) {
		// prepare runs before the early returns so fonts and graphics are always current for this
		// pass.
		prepare(g2d);

		// With more than 8192 visible tiles nothing is drawn in the overview, for example 9000
		// tiles return right here.
		if (context.countVisibleTiles() > 8192) {
			return;
		}

		this.cellList = context.activeView.getPlacedSites();
		// Cleared so a site list left from an earlier detailed pass is not reused.
		this.siteList = null;
		
		if (cellList.isEmpty()) {
			return;
		}
		
		// tileIds must be assigned before drawAllFeedthruWires, which passes it to the route query
		// and reports its size in its timing log.
		this.tileIds = FedUtils.tileTags(cellList);

		drawAllFeedthruWires();
	}

	protected void paintDetailed(Graphics2D g2d) {

		prepare(g2d);

		// Details need showSiteDetails and a zoom above 1.5; at exactly 1.5 this branch is
		// skipped, but the clock-region shapes, names, HBM labels and border below are still
		// drawn.
		if (!context.viewState.showSiteDetails || zoom <= 1.5) {
			// no details when site details are off or zoomed out too much
			
		} else {

			this.cellList = context.activeView.getPlacedSites();
			this.siteList = null;
			
			// With 1000 or more placed tiles every detail layer is skipped, leaving only the steps
			// after this block.
			if (cellList.size() < 1000) {
				
				// When showSites is off siteList stays null, which turns off site fills, bel
				// labels and the site-overlap test in the net name layers.
				if (context.viewState.showSites) {
					this.siteList = context.viewState.getSites(cellList, viewport);	
				}

				// Order matters: highlights and pin shapes go first, fills and labels over them,
				// then wires and net names, then tile names and partition pins on top.
				drawTileTypeHighlights();

				drawPinShapes();
				
				drawSiteOverlays();

				drawPinLabels();

				drawNetLabelsOnCells();

				drawCellLabels();
				
				// Both net name layers call cellList.iterator().next(), which throws on an empty
				// collection, so this guard must stay around them.
				if (!cellList.isEmpty()) {

					if (context.viewState.isRouteVisible() && !context.viewState.hideFeedthru) {
						// Recomputed here so the pip, junction and wire layers below see the tags
						// of this pass's tiles.
						this.tileIds = FedUtils.tileTags(cellList);
						drawPips();
						drawPipMarks();
						
						drawTileWires();

						// The spaced layer and the plain layer each apply their own zoom and
						// toggle checks, so either, both or neither may draw.
						drawNetNamesSpaced();
						
						drawNetNames();
					}
				}

				drawCellNames();

				drawPartitionPins();

			}
			
		}
		
		// These four steps run in every detailed pass, including when details were skipped above.
		drawSiteShapes();
		
		drawSiteNames();
		
		drawHbmRegions();

		drawSelectionBorder();
		
		// Dropped so no drawing uses this Graphics2D after the pass; the next pass must call
		// prepare again.
		this.graphics = null;
	}

	public ArrayList<Rectangle> getDrawnLabelBounds() {
		return drawnLabelBounds;
	}

	/** The regions this layer drew: the bounds of its labels, so other labels can avoid them. */
	@Override
	public ArrayList<Rectangle> getRegions() {
		return getDrawnLabelBounds();
	}

	private void drawSiteNames() {
		// Names of render items are drawn only on UltraScale devices.
		if (!getDeviceModel().isUltraScale()) {
			return;
		}
		// In compact mode names give way to site details; otherwise they give way to site fills.
		if (compactMode) {
			if (context.viewState.showSiteDetails) {
				return;
			}
		} else {
			if (context.viewState.useSiteFills) {
				return;
			}
		}
		
		context.beginOverlay(graphics);
		
		// Each entry pairs a Chip with its rectangle and the element that supplies visibility and
		// color.
		for(Triple<Chip, Rectangle, DeviceElement> t : context.activeView.getRenderItems()) {
			Chip site = t.getFirst();
			Rectangle r = t.getSecond();
			if (!context.isRectVisible(r)) {
				continue;
			}
			DeviceElement e = t.getThird();
			if (e.isHidden()) {
				continue;
			}
			graphics.setColor(e.getFillColor());
			String name = site.getName();
			// largeLabels selects font11, otherwise font13.
			Font font = context.viewState.largeLabels ? font11 : font13;
			int w = 0;
			int dy = 0;
			// w is the distance measured back from the right edge where the name starts, for
			// example 40 scaled pixels; dy lowers the name from the top only above zoom 0.5 in
			// compact mode or 0.8 otherwise.
			if (compactLabels) {
				w = context.scaledPixels(30);
			} else {
				w = context.scaledPixels(40);
				// Adjust label height
				if (compactMode) {
					if (zoom > 0.5) {
						dy = context.scaledPixels(25);
					}
				} else {
					if (zoom > 0.8) {
						dy = context.scaledPixels(30);
					}					
				}
			}
			graphics.setFont(font);
			// The baseline sits one font size plus dy below the top, so the text lies inside the
			// rectangle's top edge.
			graphics.drawString(name, r.x + r.width - w, r.y + font.getSize() + dy);
		}

		context.endOverlay(graphics);
	}

	private void drawSiteShapes() {
		context.beginOverlay(graphics);
		
		// Each region loses this many scaled pixels on its right and bottom so neighbouring
		// regions show a visible gap; the height uses the same value.
		int borderWidth = context.scaledPixels(3);
		int borderHeight = borderWidth;

		boolean isUs = getDeviceModel().isUltraScale();
		// Holds the clock-region column count; rightColumn below is true when colNum equals this
		// count minus one.
		int maxY = getDeviceModel().getClockRegionGrid().getColumnCount();
		
		boolean labelsHorizontal = true;
		
		Triple<ClockRegion, Shape, DeviceElement>[] items = context.activeView.getRenderItemArray();
		
		// The overlap test runs only outside compact mode, without site fills and with
		// showSelectedOnly; in any other case labels stay horizontal.
		if (!compactMode && !context.viewState.useSiteFills && showSelectedOnly) {
			// Labels are drawn rotated when any two label areas overlap
			ArrayList<Rectangle> bounds = new ArrayList<>(items.length);
			for (Triple<ClockRegion, Shape, DeviceElement> t : items) {
				ClockRegion r = t.getFirst();
				Shape rect = t.getSecond();
				DeviceElement e = t.getThird();
				if (e.isHidden()) {
					continue;
				}
				int colNum = DeviceLayers.getColumnIndex(e);
				bounds.add(getClockRegionLabelBounds(rect, r, colNum));
			}
			// Pairwise check over all estimated label bounds: a single intersecting pair turns
			// every label vertical. Two identical bounds are skipped as the same label and never
			// count as an overlap.
			for (Rectangle rectangle : bounds) {
				if (!labelsHorizontal) {
					break;
				}
				for (Rectangle rect : bounds) {
					if (rect.equals(rectangle)) {
						continue;
					}
					if (rect.intersects(rectangle)) {
						labelsHorizontal = false;
						break;
					}
				}
			}
			
		}

		for(Triple<ClockRegion, Shape, DeviceElement> t : items) {
			ClockRegion r = t.getFirst();
			Shape rect = t.getSecond();
			// Off-screen regions are skipped before anything is drawn for them.
			if (!context.isRectVisible(rect.getBounds())) {
				continue;
			}
			DeviceElement e = t.getThird();
			if (e.isHidden()) {
				continue;
			}

			graphics.setColor(e.getFillColor());

			if (context.viewState.outlineOnly) {
				getPainter().drawOutline(graphics, rect);	
			} else {

				Rectangle orect = null;
				Polygon poly = null;
				// Only a non-rectangle Polygon drawn with site fills keeps its outline; every
				// other shape is reduced to a rectangle.
				if (!(rect instanceof Rectangle) && (rect instanceof Polygon) && context.viewState.useSiteFills) {
					// Check if site shapes are custom
					poly = (Polygon)rect;
				} else {
					orect = GeomUtil.toRectangle(rect);
				}

				int rowNum = DeviceLayers.getRowIndex(e);

				int colNum = DeviceLayers.getColumnIndex(e);

				boolean drawRow = true;
				boolean drawCol = true;
				// On UltraScale devices the region in the previous row is looked up by its X..Y
				// name; when its top lies more than 100 units past this region's bottom the two
				// are apart, so no row gap is trimmed.
				if (rowNum > 0 && isUs) {
					ClockRegion r2 = getDeviceModel().getClockRegion("X" + colNum + "Y" + (rowNum - 1));
					if (r2 != null) {
						Rectangle r1 = rect.getBounds();
						Shape r3 = context.activeView.getClockRegionShape(r2);
						if (r3 != null) {
							if (r3.getBounds().y - (r1.y + r1.height) > 100) {
								drawRow = false;
							}
						}
					}
				}
				// With separators off nothing is trimmed, so regions touch.
				if (!context.viewState.showCellSeparators) {
					drawRow = false;
					drawCol = false;
				}
				// Row 0 and the last column never lose a border; for example a 200 wide region in
				// an inner column with a 3 pixel border is drawn 197 wide.
				boolean topRow = (rowNum == 0);
				boolean rightColumn = (colNum == maxY -1);
				if (orect != null) {
					if (!rightColumn && drawCol) {
						orect.width -= borderWidth;
					}
					if (!topRow && drawRow) {
						orect.height -= borderHeight;
					}
					getPainter().drawRect(graphics, orect);
				} else if (poly != null) {
					// The polygon shrinks horizontally unless it is in the right column or columns
					// are not separated, and vertically only when it is below row 0 and rows are
					// separated.
					Polygon cropped = GeomUtil.shrink(poly, rightColumn || !drawCol ? 0 : borderWidth, topRow ? 0 : drawRow ? borderHeight : 0);
					getPainter().drawOutline(graphics, cropped);
				}
			}

			if (context.viewState.outlineOnly == false) {
				Rectangle visibleRect = context.getVisibleRect();
				// Labels are drawn only when the visible area is wider and taller than 150.
				if (visibleRect.getWidth() > 150 && visibleRect.getHeight() > 150) {
					drawClockRegionLabel(rect, r, DeviceLayers.getColumnIndex(e), labelsHorizontal);
				}
			}
		}
		
		context.endOverlay(graphics);
	}

	/**
	 * Draws labels of the connectivity boxes
	 */
	private void drawCellLabels() {
		// Connectivity box labels need compact mode, the connbox view flag, a zoom where the label
		// layer is visible and its toggle on; all four must hold.
		if (!compactMode) {
			return;
		}
		if (!context.viewState.showConnboxes) {
			return;
		}
		if (!DeviceLayers.isVisibleAtZoom(DeviceLayers.CONNBOX_LABELS_LAYER, zoom)) {
			return;
		}
		if (!DeviceLayers.isConnboxLabelsToggled()) {
			return;
		}
		// The layer color is restored afterwards so later layers start from the prior color.
		Color oldColor = graphics.getColor();
		graphics.setColor(FedUtils.layerColor(DeviceLayers.CONNBOX_LABELS_TOGGLE));
		RouteViewState styles = (RouteViewState)context.viewState;
		for (Tile c : cellList) {
			// Tiles the route model reports as having no connectivity box are skipped before the
			// box is fetched.
			if (!context.routeModel.hasConnboxOfTile(c)) {
				continue;
			}
			ConnectivityBox cbox = c.getConnectivityBox(styles);
			if (cbox == null) {
				continue;
			}
			Rectangle rect = context.activeView.getConnBoxRect(cbox);
			if (!context.isRectVisible(rect)) {
				continue;
			}
			drawConnBoxLabel(cbox, rect);
		}
		graphics.setColor(oldColor);
	}

	private void drawTileWires() {
		if (!context.viewState.showLocalWires) {
			return;
		}
		// Local wires are fetched for this pass's tile tags; a null or empty result draws nothing
		// and leaves the color unchanged.
		List<Flow> nets = context.routeModel.getLocalWires(tileIds, context.viewState);
		if (CollectionUtils.isEmpty(nets)) {
			return;
		}
		Color oldColor = graphics.getColor();
		graphics.setColor(FedUtils.layerColor(DeviceLayers.LOCAL_WIRES_TOGGLE));
		for (Flow n : nets) {					
			RouteShapes.drawRoute(getDrawContext(), n.getRoute());
		}
		graphics.setColor(oldColor);
	}

	private void drawAllFeedthruWires() {
		// Feedthru wires are drawn only in compact mode with the long-wire toggle on.
		if (!compactMode) {
			return;
		}
		if (!DeviceLayers.isLongWiresToggled()) {
			return;
		}
		List<ui.data.fed.routes.wires.Net> nets = context.routeModel.getFeedthruWires(tileIds, context.viewState);
		if (CollectionUtils.isEmpty(nets)) {
			return;
		}
		Color oldColor = graphics.getColor();
		graphics.setColor(FedUtils.layerColor(DeviceLayers.LONG_WIRES_TOGGLE));
		// Times the drawing loop; a run longer than 1000 ms is logged with the number of routes
		// and tiles.
		long ttl = Clock.currentMillis();
		for (ui.data.fed.routes.wires.Net n : nets) {					
			RouteShapes.drawRoute(getDrawContext(), n.getRoute());
		}
		ttl = Clock.currentMillis() - ttl;
		if (ttl > 1000) {
			AppEnvironment.log("_drawAllFeedthruWires takes "+ttl+" ms for "+nets.size()+" lines from "+tileIds.size()+" tiles");
		}
		graphics.setColor(oldColor);
	}

	private void drawPinShapes() {
		// Without showSites only the site and bel outlines are drawn, with no pads and no labels.
		if (!context.viewState.showSites) {
			drawSiteShapesBase();
			return;
		}

		// Clock-capable and global-clock pads are painted first so the site outlines drawn next
		// lie over them; neither gets a border.
		drawPadShapes(DeviceLayers.CLOCK_CAPABLE_IO_PAD_TOGGLE, DeviceLayers.CLOCK_CAPABLE_IO_PAD_LAYER, context.activeView.getClockIoPads(), false);
		drawPadShapes(DeviceLayers.GLOBAL_CLOCK_IO_PAD_TOGGLE, DeviceLayers.GLOBAL_CLOCK_IO_PAD_LAYER, context.activeView.getGlobalClockIoPads(), false);

		drawSiteShapesBase();

		// text over shapes
		if (context.viewState.showSiteLayerLabels) {
			drawSiteNameLabels();
		}
		
	}
	
	/**
	 * Draws colored labels over existing global pin/pad shapes 
	 */
	private void drawSiteNameLabels() {
		// Needs both the IO pad toggle and the site label toggle.
		if (!DeviceLayers.isIoPadToggled()) {
			return;
		}

		if (!DeviceLayers.isSiteLabelsToggled()) {
			return;
		}

		this.context.beginOverlay(graphics);
		
		Color color = FedUtils.layerColor(DeviceLayers.SITE_PIN_LABELS_TOGGLE);
		
		// Only entries whose shape is on screen are labelled, all in the site pin label color.
		for(Pair<Site, Shape> pair : context.activeView.getSitePinEntries()) {
			if (!context.isShapeVisible(pair.getSecond())) {
				continue;
			}
			drawSitePinLabel(pair.getFirst(), color);
		}
		
		this.context.endOverlay(graphics);
	}


	private void drawPinLabels() {
		// Bel labels are drawn only in outline mode, with sites present, the toggle on and the
		// layer visible at this zoom.
		if (!context.viewState.outlineOnly) {
			return;
		}
		if (CollectionUtils.isEmpty(siteList)) {
			return;
		}
		if (!DeviceLayers.isBelLabelsToggled()) {
			return;
		}
		if (!DeviceLayers.isVisibleAtZoom(DeviceLayers.BEL_LABELS_LAYER, zoom)) {
			return;
		}
		graphics.setColor(FedUtils.layerColor(DeviceLayers.BEL_LABELS_TOGGLE));
		sitesToDraw = context.viewState.getBelsIn(siteList, viewport, false, compactMode);
		if (sitesToDraw.isEmpty()) {
			return;
		}
		// Reset so the first fitted font in this call sets the shared size for the bels that
		// follow.
		cachedFont = null;
		cachedFontAlt = null;
		for (Bel site : sitesToDraw) {
			// Highlighted bels use the bel outline color and then restore the label color for the
			// next bel.
			if (site.isHighlighted()) {
				Color oldColor = graphics.getColor();
				graphics.setColor(FedUtils.layerColor(DeviceLayers.BEL_OUTLINE_TOGGLE));
				drawPinNameLabel(site);
				graphics.setColor(oldColor);
			} else {
				drawPinNameLabel(site);
			}
		}
	}

	/**
	 * Fills the sites in view and labels them
	 */
	private void drawSiteOverlays() {
		// Runs only with site fills on and a non-empty site list.
		if (!context.viewState.useSiteFills) {
			return;
		}
		if (CollectionUtils.isEmpty(siteList)) {
			return;
		}

		AlphaComposite comp = ThemeColors.alphaComposite(2);

		// Sites owned by the device owner are skipped; all fills happen before any label so no
		// fill can cover a label drawn earlier.
		for (Site site : siteList) {
			if (site.isOwnedBy(context.getDeviceOwner())) {
				continue;
			}

			fillSite(site, comp);
		}
		
		// Labels additionally need their toggle and a zoom where the label layer is visible.
		if (!DeviceLayers.isSiteLabelsToggled()) {
			return;
		}
		
		if (!DeviceLayers.isVisibleAtZoom(DeviceLayers.SITE_LABELS_LAYER, zoom)) {
			return;
		}
		
		graphics.setColor(FedUtils.layerColor(DeviceLayers.SITE_LABELS_TOGGLE));
		
		for (Site site : siteList) {
			if (site.isOwnedBy(context.getDeviceOwner())) {
				continue;
			}
			drawSiteLabelAt(site);
		}
	}

	private void drawNetLabelsOnCells() {
		// Switchbox layer needs compact mode, its toggle and layer visibility at this zoom.
		if (!compactMode) {
			return;
		}
		if (!DeviceLayers.isSwitchboxesToggled()) {
			return;
		}
		if (!DeviceLayers.isVisibleAtZoom(DeviceLayers.SWITCHBOXES_LAYER, zoom)) {
			return;
		}

		// Labels need their own toggle and zoom visibility on top of the switchbox checks.
		boolean showLabels = DeviceLayers.isSwitchboxLabelsToggled() && DeviceLayers.isVisibleAtZoom(DeviceLayers.SWITCHBOX_LABELS_LAYER, zoom);

		AlphaComposite comp = ThemeColors.alphaComposite(1);
		graphics.setColor(FedUtils.layerColor(DeviceLayers.SWITCHBOXES_TOGGLE));

		RouteViewState styles = (RouteViewState)context.viewState;

		for (Tile c : cellList) {
			for (Switchbox sb : c.getSwitchboxes(styles, false)) {
				Rectangle rect = context.activeView.getSwitchboxRect(sb);
				// Switchboxes without a rectangle in the active view are skipped.
				if (rect == null) {
					continue;
				}
				if (!context.isRectVisible(rect)) {
					continue;
				}
				if (!getPainter().isEnabled()) {
					fillWithComposite(rect, comp);
				}

				if (showLabels) {
					drawSwitchboxLabel(sb, rect);
				}
			}
		}
	}

	private void drawClockRegionLabel(Shape rect, ClockRegion r, int colNum, boolean labelsHorizontal) {
		Rectangle orect = rect.getBounds();
		if (!context.isRectVisible(orect)) {
			return;
		}
		String name = r.getName();
		// Starts at font17, or at font11 or font13 when showSelectedOnly; if the name is wider
		// than the region it tries font9, then font7, and is dropped if it still does not fit, for
		// example 120 wide text in a 100 wide region.
		Font font = showSelectedOnly ? (context.viewState.largeLabels ? font11 : font13) : font17;
		boolean largeLabels = context.viewState.largeLabels;
		graphics.setFont(font);
		int w = StringUtils2.getWidth(name, graphics); 
		if (w > orect.width) {
			font = font9;
			graphics.setFont(font);
			w = StringUtils2.getWidth(name, graphics); 
			if (w > orect.width) {
				font = font7;
				graphics.setFont(font);
				w = StringUtils2.getWidth(name, graphics); 
			}
		}
		if (w > orect.width) {
			return;
		}
		// A name taller than the region is also dropped.
		int h = StringUtils2.getHeight(name, graphics);
		if (h > orect.height) {
			return;
		}
		// Padding from the left and bottom edges; each is set to 0 when adding it would push the
		// text past the region.
		int dy = largeLabels ? context.scaledPixels(2) : context.scaledPixels(5);
		int dx = compactLabels ? (largeLabels ? context.scaledPixels(1) : context.scaledPixels(5)) : context.scaledPixels(10);
		if (w + dx > orect.width) {
			dx = 0;
		}
		if (h + dy > orect.height) {
			dy = 0;
		}

		// In the first region an IO bank can sit under the label; if the label span meets the bank
		// and there is room, the label starts at the bank's right edge. Example: region x 0 width
		// 500, bank x 0 width 80, label 60 wide with dx 10: 90 < 500, so it starts at 80 with dx
		// 0.
		if (r.getOrdinal() == 0) {
			// Move the label right of an overlapping IO bank
			IOBank bank = r.getIoBankFor(getSettings());
			if (bank != null) {
				Rectangle b = context.viewState.getBounds(bank);
				if (b != null) {
					if (new Rectangle(orect.x, b.y, w + dx, b.height).intersects(b)) {
						if (b.x + b.width + dx < orect.x + orect.width) {
							int right = orect.x + orect.width;
							orect.x = b.x + b.width;
							dx = 0;
							// If the moved label would pass the region's right edge it is pulled
							// back so it ends exactly there.
							if (orect.x + w > right) {
								orect.x = right - w;
							}
						}
					}
				}
			}
		}
		
		// Bold when site details are on or zoom is at least 0.8.
		if (context.viewState.showSiteDetails || zoom >= 0.8) {
			graphics.setFont(font.deriveFont(Font.BOLD));
		}
		
		// Baseline is dy above the region's bottom in both orientations.
		int by = orect.y + orect.height - dy;
		if (labelsHorizontal) {
			int bx = orect.x + dx;
			graphics.drawString(name, bx, by);
		
			// The recorded rectangle is moved so its top-left corner is the drawing point, and
			// only horizontal labels are recorded.
			Rectangle rb = StringUtils2.getBounds(name, graphics.getFont(), graphics);
			rb.setLocation(bx, by);
			drawnLabelBounds.add(rb);
		} else {
			// Rotated labels start 3 scaled pixels plus width divided by 2.5 from the left, for
			// example 103 for a 250 wide region at unit scale.
			int bx = orect.x + context.scaledPixels(3) + (int)(orect.width / 2.5);
			graphics.setFont(graphics.getFont().deriveFont(StrokeFactory.VERTICAL_TEXT));
			graphics.drawString(name, bx, by);
		}
	}

	private void drawConnBoxLabel(ConnectivityBox site, Rectangle orect) {
		String pin = site.getName();
		
		Alignment startAt = Alignment.LEADING;
		
		Rectangle zone = new Rectangle(orect);
		// Text is fitted into a strip a fifth of the box height, capped by the editor's maximum
		// label height.
		zone.height = Math.min(zone.height / 5, context.getMaxLabelHeight());
		Direction dir = Direction.HORIZONTAL;
		// Offsets grow at high zoom: 10 instead of 5 above zoom 4.2 and 20 instead of 4 above 5.5,
		// all scaled.
		int dy = zoom > 4.2 ? context.scaledPixels(10) : context.scaledPixels(5);
		int dx = zoom > 5.5 ? context.scaledPixels(20) : context.scaledPixels(4);

		FittedFont main = context.textRenderer.fitText(graphics, zone, pin, dir, startAt);

		// With compact labels a fitted size above level 13 is replaced by font13.
		if (context.getFontLevel(main.font) > 13 && context.viewState.compactLabels) {
			graphics.setFont(font13);
		} else {
			graphics.setFont(main.font);
		}

		context.drawText(graphics, pin, orect.x + dx, orect.y + orect.height - dy);
	}


	/**
	 * Highlights HBM regions if these exist on an FPGA
	 */
	private void drawHbmRegions() {
		// The HBM rectangles come from the active view's partition pin rectangles; nothing is
		// drawn when the list is empty or none of them meets the visible bounds.
		List<Rectangle> shapes = context.activeView.getPartitionPinRects();
		if (!CollectionUtils.isNotEmpty(shapes)) {
			return;
		}
		if (!anyIntersects(shapes)) {
			return;
		}

		Color oldColor = graphics.getColor();
		Font oldFont = graphics.getFont();

		Color highColor = Color.YELLOW;
		Color lowColor = Color.LIGHT_GRAY;
		
		graphics.setColor(highColor);

		// Each rectangle's grid receives its width and height divided by the view's scale factor,
		// for example a 400 by 100 rectangle at factor 4 passes 25 and 100.
		int border = context.activeView.getScaleFactor();
		int w, h, maxw = 0, maxh = 0;
		boolean isHigh;
		
        int baseFontSize = 0;
        double widthScale = 0.95;
        int shapeIndex = 0;
 
        for(Rectangle shape : shapes) {
    		w = shape.width / border;
    		h = shape.height / border;
    		getPainter().drawRect(graphics, shape);
			// The rectangle's position in the list is used as the block index for the active
			// check, so list order must match block order.
			isHigh = context.routeModel.isActiveHBMBlock(shapeIndex);
			getPainter().drawGrid(graphics, shape, isHigh ? highColor : lowColor, 5, h, w);
            
            // Zero means unset; after the loop maxw and maxh hold the smallest width and height,
            // not the largest.
            if (maxw == 0) {
            	maxw = shape.width;
            } else {
            	if (shape.width < maxw) {
                	maxw = shape.width;
            	}
            }
            if (maxh == 0) {
            	maxh = shape.height;
            } else {
            	if (shape.height < maxh) {
                	maxh = shape.height;
            	}
            }
            
            shapeIndex++;
 	    }
        
        // determine the largest font size that can be used while rendering the label
        // on all shapes:
        float scale;
        // Tries scales from 0.6 down in steps of 0.05, with font size the smallest height times
        // the scale, until the label fits 95 percent of the smallest width. Example: smallest
        // height 100 starts at 60 points. If no scale fits, the loop leaves scale just below 0.2.
        for (scale = 0.6f; scale >= 0.2f; scale -= 0.05 ) {
            baseFontSize = (int) ( maxh * scale );
            graphics.setFont(new Font( "TimesRoman", Font.BOLD, baseFontSize) );
            FontMetrics metrics = graphics.getFontMetrics();
            int labelWidth = metrics.stringWidth( HBM_LABEL ); 
            // terminate if label fits into width of smallest shape:
            if ( labelWidth <= (int) (maxw * widthScale )) {
            	break;
            }
        }

        for(Rectangle shape : shapes) {

            // Each rectangle's font uses its own height times the chosen scale, so taller
            // rectangles get larger text; when the editor cannot interact the size is five times
            // the renderer font size.
            int fontSize = (int)( shape.height * scale );
            if (!context.canInteract()) {
            	graphics.setFont(new Font( "TimesRoman", Font.BOLD, getPainter().font.getSize() * 5) );
            } else {
            	graphics.setFont(new Font( "TimesRoman", Font.BOLD, fontSize) );
            }

            FontMetrics metrics = graphics.getFontMetrics();
            int labelWidth = metrics.stringWidth( HBM_LABEL );

            // place label text in a shape centered
            int labelXPos = shape.x + (shape.width - labelWidth) / 2;

            Rectangle textRect = GeomUtil.getTextBounds(graphics, HBM_LABEL, shape.x, shape.y, 0, 0);
            int labelYPos = shape.y + textRect.height;

            graphics.drawString( HBM_LABEL, labelXPos, labelYPos);
      }

      // Color and font are put back so later layers are unaffected.
      graphics.setColor(oldColor);
      graphics.setFont(oldFont);
	}

	
	private void drawTileTypeHighlights() {
		// Nothing is drawn unless at least one IO bank layer is enabled.
		if (!DeviceLayers.isAnyIoBankEnabled()) {
			return;
		}
		context.beginOverlay(graphics);
		
		Paint oldPaint = graphics.getPaint();
		AffineTransform oldTransform = graphics.getTransform();
		
		graphics.setStroke(StrokeFactory.create(3));
		
		// Shapes are run through the current transform into Path2D objects and drawn with a
		// transform that only translates by the current scale values.
		AffineTransform transform = graphics.getTransform();
		AffineTransform scale = new AffineTransform();		
		scale.translate(transform.getScaleX(), transform.getScaleY());
		
		graphics.setTransform(scale);
		
		for(Pair<IOBank, Shape> p : context.activeView.getIoBankEntries()) {
			IOBank iob = p.getFirst();
			boolean drawFill = false;
			Paint paint = null;
			// Each bank type picks its paint and draws a fill when DeviceLayers reports that type
			// as hidden; any other type leaves drawFill false and is skipped.
			switch(iob.getBankType()) {
				case HIGH_RANGE:
					drawFill = DeviceLayers.isHighRangeBankHidden();
					paint = RouteStyles.HIGH_RANGE_PAINT;
					break;
				case HIGH_PERFORMANCE:
					drawFill = DeviceLayers.isHighPerformanceBankHidden();
					paint = RouteStyles.HIGH_PERFORMANCE_PAINT;
					break;
				case NO_USER_IO:
					drawFill = DeviceLayers.isDedicatedBankHidden();
					paint = RouteStyles.NO_USER_IO_PAINT;
					break;
			}
			if (!drawFill) {
				continue;
			}
			graphics.setPaint(paint);
			
			Shape shape = p.getSecond();
			
			// The paint is already set when an off-screen bank is skipped; restorePaint at the end
			// puts it back.
			if (!context.isShapeVisible(shape)) {
				continue;
			}
			
			Path2D shape2d = new Path2D.Double(shape, transform);
			getPainter().fillGraphicsShape(graphics, shape2d);

			// A gray outline follows each fill unless showSelectedOnly is on; its stroke narrows
			// to 1 only without site fills.
			if (!showSelectedOnly) {
				if (!context.viewState.useSiteFills) {
					graphics.setStroke(StrokeFactory.create(1));
				}
				graphics.setPaint(Color.GRAY);
				getPainter().drawOutline(graphics, shape2d);
			}
		}
		context.restorePaint(graphics, oldPaint, oldTransform);
	}


	
	private void fillHighlight(Rectangle rect) {
		// Draws a cross-hatch over the rectangle using the same transform handling as the IO bank
		// highlights, with stroke width 1 when showSelectedOnly is on and 3 otherwise.
		context.beginOverlay(graphics);
		
		Paint oldPaint = graphics.getPaint();
		AffineTransform oldTransform = graphics.getTransform();
		
		graphics.setStroke(StrokeFactory.create(showSelectedOnly ? 1 : 3));
		
		AffineTransform transform = graphics.getTransform();
		AffineTransform scale = new AffineTransform();		
		scale.translate(transform.getScaleX(), transform.getScaleY());
		graphics.setTransform(scale);
		graphics.setPaint(RouteStyles.CROSS_HATCH_PAINT);
		
		Path2D shape2d = new Path2D.Double(rect, transform);
		
		graphics.fill(shape2d);

		context.restorePaint(graphics, oldPaint, oldTransform);
	}

	private void drawSitePinLabel(Site site, Color color) {
		Rectangle orect = context.activeView.getSiteBounds(site);
		if (!context.isRectVisible(orect)) {
			return;
		}

		// Hidden sites are labelled only at zoom 4.25 or above.
		if (zoom < 4.25 && site.isHiddenSite()) {
			return;
		}
		
		String pin = site.labelFor(getSettings());
		PackagePin pp = site.getPackagePin(context.design);
		
		String tileName = context.activeView.getTileOf(site).getName();
		String fullPin = "";

		// With a package pin, an excluded pin is skipped when the clock-capable pad layer is off;
		// otherwise the part from the first "_X" on, without the underscore, is appended to the
		// tile name, for example "AB_X3Y7" gives "TILE (X3Y7)".
		if (pp != null) {
			if (pp.isExcluded() && !FedUtils.isEnabled(DeviceLayers.CLOCK_CAPABLE_IO_PAD_TOGGLE)) {
				return;
			}
			
			fullPin = pp.getPinName();
			if (StringUtils2.hasText(fullPin)) {
				if (fullPin.indexOf("_X")>0) {
					fullPin = fullPin.substring(fullPin.indexOf("_X") + 1);
				}
				fullPin = tileName+" ("+fullPin+")";
			}
		} else {
			if (StringUtils2.hasText(pin) && pin.indexOf("_X")>0) {
				fullPin = tileName+" ("+pin.substring(pin.indexOf("_X") + 1)+")";
			} else {
				fullPin = tileName+" ("+pin+")";
			}
			pin = "Unbonded";
		}

		Alignment startAt = Alignment.LEADING;
		
		// The main text is fitted into the left half and upper third of the site, capped by the
		// maximum label height, then shifted right and widened by dx.
		Rectangle zone = new Rectangle(orect);
		zone.width /= 2;
		zone.height /= 3;
		zone.height = Math.min(zone.height, context.getMaxLabelHeight());

		Direction dir = Direction.HORIZONTAL;
		int dx = context.scaledPixels(4);

		zone.width += dx;
		zone.x += dx;
		
		FittedFont main = context.textRenderer.fitText(graphics, zone, pin, dir, startAt);

		// A fit with no font means the text cannot be shown, so nothing is drawn.
		if (main.font == null) {
			return;
		}

		if (pin.equals("Unbonded")) {
			graphics.setFont(main.font.deriveFont(Font.ITALIC));
		} else {
			graphics.setFont(main.font);
		}
		
		graphics.setColor(Color.LIGHT_GRAY);
		// Drawn 20 unscaled pixels right and down from the fitted position.
		context.drawText(graphics, pin, main.x + 20, main.y + 20);
		
		FontMetrics fontMetrics = graphics.getFontMetrics(main.font);

		int height = fontMetrics.getHeight();

		startAt = Alignment.LEADING;
		
		zone = new Rectangle(orect);
		// Limit by a fifth of the cell height
		zone.height = Math.min(zone.height / 5, context.getMaxLabelHeight());
		zone.height = Math.min(zone.height, height);
		
		dir = Direction.HORIZONTAL;
		int dy = context.scaledPixels(5);
		dx = context.scaledPixels(2);

		// Placed at the bottom when the site is taller than the strip, otherwise kept at the top.
		if (orect.height > zone.height) {
			// Place at bottom, starting from the left
			zone = new Rectangle(
					orect.x + dx, 
					orect.y + orect.height - zone.height - dy, 
					orect.width, 
					zone.height
					);
		} else {
			// Keep at top
			zone = new Rectangle(
					orect.x + dx, 
					orect.y, 
					orect.width, 
					zone.height
					);
		}
		
		
		FittedFont sub = context.textRenderer.fitText(graphics, zone, fullPin, dir, startAt);

		if (sub.font == null) {
			return;
		}
		graphics.setFont(sub.font);
		graphics.setColor(color);
		
		FontMetrics metrics = graphics.getFontMetrics(sub.font);
		Rectangle2D bounds = metrics.getStringBounds(fullPin, null);
		// The centering offset is computed from the site width and added to the fitted x.
		int mid = (int)((orect.width - bounds.getWidth()) / 2);
		
		context.drawText(graphics, fullPin, sub.x + mid, orect.y + orect.height - dy);
	}

	/**
	 * The visible-bounds arguments are passed by both net name layers; placement uses only the
	 * line coordinates.
	 */
	private void drawNetLabel(Net net, int vx1, int vx2, int vy1, int vy2, int x1, int x2, int y1, int y2) {
		
		// Each check returns before any drawing: a net not visible, without a proxy, without a
		// netlist net or with an empty display name gets no label.
		if (!net.isVisibleIn(context.routeModel)) {
			return;
		}
		
		NetProxy proxy = net.getNetProxy(context.routeModel);
		if (proxy == null) {
			return;
		}
		
		ui.data.netlist.Net n = proxy.getNetlistNet();
		if (n == null) {
			return;
		}
		
		String ntext = n.getDisplayName(context.getDesignTree());
		if (!StringUtils2.hasText(ntext)) {
			return;
		}
		
		int nwidth = StringUtils2.stringWidth(ntext, graphics.getFontMetrics());
		
		int x = 0;
		int y = 0;
		// Unequal x values mean a horizontal line: the label is centered on it, for example 100 to
		// 300 with a 60 wide label and 5 scaled pixels gives x 175; for a vertical line the label
		// extends half its width past the midpoint.
		if (vx1 != vx2) {
			// horizontal line
			x = ((vx1 + vx2) / 2) - (nwidth / 2) + context.scaledPixels(5);
			y = vy1 + context.scaledPixels(1);
		} else {
			x = vx1;
			y = ((vy1 + vy2) / 2) + (nwidth / 2);
		}

		Color oldColor = graphics.getColor();
		
		// The label color depends on whether the net is partially routed; a disabled layer returns
		// before the color is changed.
		if (context.routeModel.isPartiallyRoutedNet(n)) {
			if (!FedUtils.partiallyRoutedNetEnabled()) {
				return;
			}
			graphics.setColor(FedUtils.partiallyRoutedNetColor());
		} else {
			if (!FedUtils.fullyRoutedNetEnabled()) {
				return;
			}
			graphics.setColor(FedUtils.fullyRoutedNetColor());
		}

		// The offset from the line shrinks as zoom rises and is larger for large labels, for
		// example zoom 5.8 gives 20 with large labels and 8 without.
		int dxy = 0;
		if (context.viewState.largeLabels) {
			if (zoom > 6.5) {
				dxy = 5;
			} else if (zoom > 6.0) {
				dxy = 12;
			} else if (zoom > 5.6) {
				dxy = 20;
			} else if (zoom > 5.2) {
				dxy = 28;
			} else {
				dxy = 30;
			}
		} else {
			if (zoom > 6.5) {
				dxy = 4;
			} else if (zoom > 6.0) {
				dxy = 6;
			} else if (zoom > 5.6) {
				dxy = 8;
			} else if (zoom > 5.2) {
				dxy = 14;
			} else {
				dxy = 20;
			}
		}
		
		// A vertical line shifts the label sideways by the offset, a horizontal one shifts it
		// down.
		if (vx1 == vx2) {
			context.drawText(graphics, ntext, x + dxy, y);
		} else {
			context.drawText(graphics, ntext, x, y + dxy);
		}

		graphics.setColor(oldColor);
	}

	private void drawNetNames() {
		// Skipped when label spacing exceeds 3 or zoom is below 5, and when neither net name flag
		// is on.
		if (context.viewState.labelSpacing > 3 || zoom < 5) {
			return;
		}
		
		if (!context.viewState.showNetNames && !context.viewState.showSpacedNetNames) {
			return;
		}

		Rectangle rect = context.getVisibleBounds();
		// Nets are taken for the first tile of cellList only, within the visible bounds.
		ArrayList<Net> nets = context.viewState.getNetsForTile(cellList.iterator().next(), rect);
		if (nets.isEmpty()) {
			return;
		}
		
		if (context.viewState.compactLabels) {
			graphics.setFont(font15);
		} else {
			graphics.setFont(font17);
		}

		int x0 = (int) rect.getX();
		int x1 = (int) rect.getX() + rect.width;
		int y0 = (int) rect.getY();
		int y1 = (int) (rect.getY() + rect.height);

		// Captured after the size is chosen so each rotated label can be undone back to it.
		Font oldFont = graphics.getFont();

		for(Net n : nets) {
			String ntext = n.getNetLabel();
			if (ntext == null) {
				continue;
			}
			
			int nwidth = StringUtils2.stringWidth(ntext, graphics.getFontMetrics());

			ArrayList<Line2D> lines = context.activeView.getNetLines(n);

			if (lines == null) {
				continue;
			}

			for (Line2D l : lines) {
				if (l.getY1() != l.getY2()) {
					// The vertical span is clamped to the visible bounds and shrunk by twice the
					// spacing at both ends. Example: 100 to 300 with spacing 2 gives 104 to 296;
					// an 80 wide label gets y 240, which fits.
					int ly1 = (int)Math.min(l.getY1(), l.getY2());
					int ly2 = (int)Math.max(l.getY1(), l.getY2());
					ly1 = Math.min(y1, Math.max(y0, ly1));
					ly2 = Math.min(y1, Math.max(y0, ly2));
					if (ly1 == ly2) {
						continue;
					}
					int _y1 = (int) (ly1 + (context.viewState.labelSpacing * 2));
					int _y2 = (int) (ly2 - (context.viewState.labelSpacing * 2));
					int y = ((_y1 + _y2) / 2) + (nwidth / 2);
					if (y > _y2 || (y - nwidth) < _y1) {
						continue;
					}
					
					graphics.setFont(graphics.getFont().deriveFont(StrokeFactory.VERTICAL_TEXT));
					
					int x = (int)(l.getX1()) - context.scaledPixels(1);
					
					drawNetLabel(n, x, x, _y1, _y2, x0, x1, y0, y1);
					
					graphics.setFont(oldFont);
					
				} else {
					int lx1 = (int)Math.min(l.getX1(), l.getX2());
					int lx2 = (int)Math.max(l.getX1(), l.getX2());
					lx1 = Math.min(x1, Math.max(x0, lx1));
					lx2 = Math.min(x1, Math.max(x0, lx2));
					if (lx1 == lx2) {
						continue;
					}
					int _x1 = (int) (lx1 + (context.viewState.labelSpacing * 2));
					int _x2 = (int) (lx2 - (context.viewState.labelSpacing * 2));
					int x = ((_x1 + _x2) / 2) - (nwidth / 2) + context.scaledPixels(5);

					// With spacing above 1, a label must start at least 200 scaled pixels right of
					// the visible left edge.
					int fw = 0;
					if (context.viewState.labelSpacing > 1) {
						fw = context.scaledPixels(200);
					}
					if (x - fw < rect.getX()) {
						continue;
					}
					if (x + nwidth > _x2) {
						continue;
					}
					int y = (int) (l.getY1()) - context.scaledPixels(2);

					// A label that would touch any site ends the whole method, so no further net
					// labels are drawn in this pass.
					if (siteList != null) {
						for (Site site : siteList) {
							Rectangle ssr = context.activeView.getSiteBounds(site);
							if (ssr == null) {
								continue;
							}
							ssr = context.screenRect(ssr);
							if (ssr.contains(x, y) || ssr.contains(x + nwidth, y)) {
								return;
							}
						}
					}
					
					drawNetLabel(n, _x1, _x2, y, y, x0, x1, y0, y1);

				}
			}
		}
	}

	private void drawNetNamesSpaced() {
		// Needs spacing at most 3, zoom at least 5.8, and both the local wire and wire label
		// toggles.
		if (context.viewState.labelSpacing > 3 || zoom < 5.8) {
			return;
		}
		if (!DeviceLayers.isLocalWiresToggled()) {
			return;
		}
		if (!DeviceLayers.isWireLabelsToggled()) {
			return;
		}

		Rectangle rect = context.getVisibleBounds();
		ArrayList<Net> nets = context.viewState.getNetsForTile(cellList.iterator().next(), rect);
		if (nets.isEmpty()) {
			return;
		}

		graphics.setColor(FedUtils.layerColor(DeviceLayers.WIRE_LABELS_TOGGLE));
		
		if (context.viewState.compactLabels) {
			graphics.setFont(font15);
		} else {
			graphics.setFont(font17);
		}

		int x0 = (int) rect.getX();
		int x1 = (int) rect.getX() + rect.width;
		int y0 = (int) rect.getY();
		int y1 = (int) (rect.getY() + rect.height);

		Font oldFont = graphics.getFont();
		
		// Boxes of labels already drawn; a new label meeting any of them is dropped, so nets
		// earlier in the list keep their place.
		ArrayList<Rectangle2D> shapes = new ArrayList<Rectangle2D>(nets.size());
		boolean overlaps;
		for(Net n : nets) {
			String ntext = n.getNetLabel();
			if (ntext == null) {
				continue;
			}

			int nwidth = StringUtils2.stringWidth(ntext, graphics.getFontMetrics());

			ArrayList<Line2D> lines = context.activeView.getNetLines(n);

			if (lines == null) {
				continue;
			}

			for (Line2D l : lines) {
				// Lines that miss the visible bounds are skipped before any measuring.
				if (!l.intersects(rect)) {
					continue;
				}
				if (l.getY1() != l.getY2()) {
					// A label at least as long as the visible height or the line length does not
					// fit and is skipped.
					if (nwidth >= (int) Math.min(rect.height, Math.abs(l.getY2() - l.getY1()))) {
						// skip, the label does not fit
						continue; 
					}
					int ly1 = (int)Math.min(l.getY1(), l.getY2());
					int ly2 = (int)Math.max(l.getY1(), l.getY2());
					ly1 = Math.min(y1, Math.max(y0, ly1));
					ly2 = Math.min(y1, Math.max(y0, ly2));
					if (ly1 == ly2) {
						continue;
					}
					int _y1 = (int) (ly1 + (context.viewState.labelSpacing * 2));
					int _y2 = (int) (ly2 - (context.viewState.labelSpacing * 2));
					int y = ((_y1 + _y2) / 2) + (nwidth / 2);
					if (y > _y2 || (y - nwidth) < _y1) {
						continue;
					}
					
					graphics.setFont(graphics.getFont().deriveFont(StrokeFactory.VERTICAL_TEXT));
					
					int x = (int)(l.getX1()) - context.scaledPixels(2);
					
					Rectangle2D b = graphics.getFontMetrics().getStringBounds(ntext, graphics);
					// The rotated label's box swaps width and height and ends at the baseline y.
					Rectangle2D.Double shape = new Rectangle2D.Double(x, (int)(y - b.getWidth()), (int)b.getHeight(), (int)b.getWidth());
					
					overlaps = false;
					for(Rectangle2D shape2 : shapes) {
						if (shape2.intersects(shape)) {
							overlaps = true;
							break;
						}
					}
					if (!overlaps) {
						shapes.add(shape);
						context.drawText(graphics, ntext, x, y);
					}
					
					graphics.setFont(oldFont);
					
				} else {
					if (nwidth >= (int) Math.min(rect.width, Math.abs(l.getX2() - l.getX1()))) {
						continue; // skip, the label does not fit
					}
					int lx1 = (int)Math.min(l.getX1(), l.getX2());
					int lx2 = (int)Math.max(l.getX1(), l.getX2());
					lx1 = Math.min(x1, Math.max(x0, lx1));
					lx2 = Math.min(x1, Math.max(x0, lx2));
					if (lx1 == lx2) {
						continue;
					}
					int _x1 = (int) (lx1 + (context.viewState.labelSpacing * 2));
					int _x2 = (int) (lx2 - (context.viewState.labelSpacing * 2));
					int x = ((_x1 + _x2) / 2) - (nwidth / 2) + context.scaledPixels(5);


					// The left margin here is a twentieth of the visible width, scaled, for
					// example 100 before scaling at width 2000.
					int fw = 0;
					if (context.viewState.labelSpacing > 1) {
						fw = context.scaledPixels(rect.width/20);
					}
					if (x - fw < rect.getX()) {
						continue;
					}
					if (x + nwidth > _x2) {
						continue;
					}
					int y = (int) (l.getY1()) - context.scaledPixels(2);

					// As in drawNetNames, a label touching a site stops all remaining labels.
					if (siteList != null) {
						for (Site site : siteList) {
							Rectangle ssr = context.activeView.getSiteBounds(site);
							if (ssr == null) {
								continue;
							}
							ssr = context.screenRect(ssr);
							if (ssr.contains(x, y) || ssr.contains(x + nwidth, y)) {
								return;
							}
						}
					}
					
					Rectangle2D b = graphics.getFontMetrics().getStringBounds(ntext, graphics);
					Rectangle2D.Double shape = new Rectangle2D.Double(x, y, (int)b.getWidth(), (int)b.getHeight());
					
					overlaps = false;
					for(Rectangle2D shape2 : shapes) {
						if (shape2.intersects(shape)) {
							overlaps = true;
							break;
						}
					}
					if (!overlaps) {
						shapes.add(shape);
						context.drawText(graphics, ntext, x, y);
					}

				}
			}
		}
	}
	
	/**
	 * Needs the local wire toggle and arcs in the active view.
	 */
	private void drawPips() {
		if (!DeviceLayers.isLocalWiresToggled()) {
			return;
		}
		if (!context.activeView.hasArcs()) {
			return;
		}
		Color oldColor = graphics.getColor();

		boolean detailed = RouteStyles.isShowDetailedNets();
		// Floorplan-only mode draws every wire set in yellow; otherwise each uses its layer fill
		// color.
		Color color = RouteStyles.isShowFloorplanOnly() ? Color.YELLOW : null;

		for (Integer tile : tileIds) {
			int[][] tileWires = context.activeView.getWireIndices(tile);
			if (tileWires == null) {
				continue;
			}
			for (int i = 0; i < tileWires.length; i++) {
				// Each row starts with a net index; a row of one entry is a single connection
				// point, drawn in yellow only in detailed mode.
				int netIndex = tileWires[i][0];
				if (tileWires[i].length < 2) {
					// Single wire, paint connection point
					if (detailed) {
						graphics.setColor(Color.YELLOW);
						context.activeView.drawTileConnection(graphics, tile.intValue(), netIndex);
					}
				} else {
					// Paint a set of wires
					Quadruple<Macro, Integer, Integer, Layer> wire = context.activeView.getWireEntry(tile, netIndex);
					if (wire == null) {
						continue;
					}
					Macro macro = wire.getFirst();
					Layer plane = wire.getFourth();
					graphics.setColor(color == null ? plane.getFillColor() : color);
					Shape2[] plots = macro.shapes;
					// The remaining entries index the macro's shapes, for example row {7, 0, 3}
					// draws shapes 0 and 3 of net 7; drawing stops at the first index past the
					// shape array.
					for (int j = 1; j < tileWires[i].length; j++) {
						if (plots.length <= tileWires[i][j]) {
							break;
						}
						plots[tileWires[i][j]].draw(getDrawContext(), macro, wire.getSecond(), wire.getThird());
					}
				}
			}
		}
		graphics.setColor(oldColor);
	}

	private void drawPipMarks() {
		// Needs junction data, the junction toggle and detailed nets; each wire index of each tile
		// gets a yellow junction mark.
		if (!context.activeView.hasPipJunctions()) {
			return;
		}
		if (!DeviceLayers.isPipJunctionsToggled() || !RouteStyles.isShowDetailedNets()) {
			return;
		}
		Color oldColor = graphics.getColor();
		graphics.setColor(Color.YELLOW);
		for (Integer tile : tileIds) {
			int[] tileWires = context.activeView.getWireIndicesSimple(tile); 
			if (tileWires == null) {
				continue;
			}
			for (int w : tileWires) {
				context.activeView.wireRenderer.drawJunction(graphics, tile, w);
			}
		}
		graphics.setColor(oldColor);
	}

	private void drawCellNames() {
		// Requires the tile label toggle, the active tile label layer and showTileNames.
		if (!DeviceLayers.isTileLabelsToggled() || !DeviceLayers.isActiveLayer(DeviceLayers.TILE_LABELS_LAYER) || !context.viewState.showTileNames) {
			return;
		}
		boolean leading = false;
		if (!compactMode && DeviceLayers.isVisibleAtZoom(DeviceLayers.SITE_LABELS_LAYER, zoom) && drawScale > 10) {
			leading = true;
		}
		graphics.setColor(FedUtils.layerColor(DeviceLayers.TILE_LABELS_TOGGLE));
		for (Tile c : cellList) {
			// Blank and invisible tiles are not named.
			if (!c.isBlank() && c.isVisible()) {
				drawTileName(c, leading);
			}
		}
	}

	private void drawTileName(Tile tile, boolean leading) {
		Rectangle orect = context.activeView.getTileRect(tile);
		if (!context.isRectVisible(orect)) {
			return;
		}
		String name = tile.getName();
		// Loaded after its name is read, before the label is fitted.
		tile.ensureLoaded();
		
		Alignment startAt = Alignment.LEADING;
		
		Rectangle zone = new Rectangle(orect);
		// Fitted into the top fifth of the tile, capped by the maximum label height, and three
		// quarters of its width.
		zone.height = Math.min(zone.height / 5, context.getMaxLabelHeight());
		zone.width = zone.width * 3 / 4;
		Direction dir = Direction.HORIZONTAL;
		int dy = context.scaledPixels(4);
		int dx = context.scaledPixels(4);

		FittedFont main = context.textRenderer.fitText(graphics, zone, name, dir, startAt);
		int fontSize = context.getFontLevel(main.font);
		// Fits below level 5 are too small and skipped; with compact labels sizes above 13 become
		// font13.
		if (fontSize < 5) {
			return;
		}
		if (fontSize > 13 && context.viewState.compactLabels) {
			graphics.setFont(font13);
		} else {
			graphics.setFont(main.font);
		}
		
		// Baseline is one font size plus dy below the top, so the name sits inside the top edge.
		context.drawText(graphics, name, orect.x + dx, orect.y + graphics.getFont().getSize() + dy);
	}

	private void drawPartitionPins() {
		// Needs the view flag and the partition pin layer.
		if (!context.viewState.showPartitionPins || !FedUtils.partitionPinEnabled()) {
			return;
		}
		Font oldFont = graphics.getFont();
		Composite oldComposite = graphics.getComposite();
		
		context.beginOverlay(graphics);
		
		Color color = FedUtils.partitionPinColor();
		graphics.setColor(color);
		AlphaComposite comp = ThemeColors.alphaComposite(6);
		graphics.setFont(context.labelFont);
		
		for (Tile c : cellList) {
			ArrayList<Pair<SelectableObject, Rectangle>> pins = context.viewState.getTriggers(c);
			if (CollectionUtils.isEmpty(pins)) {
				continue;
			}
			// Fills use the translucent composite, which is reset before labelling so labels draw
			// with the previous composite.
			graphics.setComposite(comp);
			fillPartitionPins(pins);
			graphics.setComposite(oldComposite);
			labelPartitionPins(pins);
		}
		
		context.endOverlay(graphics);
		graphics.setFont(oldFont);
	}

	private void fillPartitionPins(ArrayList<Pair<SelectableObject, Rectangle>> pins) {
		for (Pair<SelectableObject, Rectangle> pin : pins) {
			Rectangle rect = pin.getSecond();
			// Above draw scale 200 each rectangle is inflated by 4 with thick pins, else by 2,
			// before fill and outline.
			if (drawScale > 200) {
				rect = context.inflateRect(rect, context.viewState.thickPartitionPins ? 4 : 2);
			}
			getPainter().fillRect(graphics, rect);
			getPainter().drawRect(graphics, rect);
		}
	}

	private void labelPartitionPins(ArrayList<Pair<SelectableObject, Rectangle>> pins) {
		for (Pair<SelectableObject, Rectangle> pin : pins) {
			// Labels use the shared box label layout, left aligned, with " (partition pin)"
			// appended.
			drawBoxLabel(pin.getSecond(), pin.getFirst().getName() + " (partition pin)", true);
		}
	}

	private int centerX(Rectangle rect, Rectangle2D bounds) {
		// Example: x 10, width 100, text 40 wide gives 40, leaving 30 on each side.
		return rect.x + (rect.width - (int) bounds.getWidth()) / 2;
	}

	private int centerY(Rectangle rect, Rectangle2D bounds) {
		// Returns a baseline: y 0, height 100, text 20 tall gives 60, so the text spans 40 to 60.
		return rect.y + (rect.height + (int) bounds.getHeight()) / 2;
	}

	private void drawPinNameLabel(Bel bel) {
		Rectangle orect = context.activeView.getBelRect(bel);
		if (!context.isRectVisible(orect)) {
			return;
		}
		// Labels of hidden sites, of minor bels below zoom 4.4, and of bels other than registers
		// and carries below zoom 5.0 are skipped.
		if (DeviceLayers.isSiteHidden(context.activeView, bel.getSite())) {
			return;
		}
		if (zoom < 4.4 && bel.isMinor()) {
			return;
		}
		if (zoom < 5.0 && !bel.isRegister() && !bel.isCarry()) {
			return;
		}
		String name = bel.getName();
		
		Alignment startAt = Alignment.LEADING;
		
		Rectangle zone = new Rectangle(orect);
		zone.height = Math.min(zone.height, context.getMaxLabelHeight());
		Direction dir = Direction.HORIZONTAL;
		int dy = context.scaledPixels(5);
		int dx = context.scaledPixels(2);

		FittedFont main = context.textRenderer.fitText(graphics, zone, name, dir, startAt);
		int fontSize = context.getFontLevel(main.font);
		// Fits at level 4 or below are skipped; with compact labels and zoom past 0.7, sizes above
		// 11 become font11.
		if (fontSize <= 4) {
			return;
		}
		if (fontSize > 11 && context.viewState.compactLabels && context.viewState.isZoomedIn(0.7F)) {
			graphics.setFont(font11);
		} else {
			graphics.setFont(main.font);
		}
		
		Rectangle2D bounds = graphics.getFontMetrics(graphics.getFont()).getStringBounds(name, null);
		// Text wider than the bel is retried in font11 and dropped if still too wide.
		if (bounds.getWidth() > orect.width) {
			graphics.setFont(font11);
			bounds = graphics.getFontMetrics(graphics.getFont()).getStringBounds(name, null);
			if (bounds.getWidth() > orect.width) {
				return;
			}
		}
		
		// Skip when the label is taller than one pin row
		int rows = Math.max(bel.getInputCount(), bel.getOutputCount() + bel.getClockPinCount());
		// One row per pin in the busier side plus one; for example height 120 with 3 inputs, 2
		// outputs and 1 clock gives rows 3 and row height 30, so a 32 tall label is dropped.
		int rowHeight = orect.height / (rows + 1);
		if (bounds.getHeight() > rowHeight) {
			return;
		}
		
		int x;
		int y;
		// Registers are not labelled when zoomed in past 1.8; registers and carries share
		// cachedFontAlt and sit at the bottom left.
		if (bel.isRegister()) {
			if (context.viewState.isZoomedIn(1.8F)) {
				return;
			}
			if (cachedFontAlt == null) {
				cachedFontAlt = graphics.getFont();
			}
			graphics.setFont(cachedFontAlt);
			x = orect.x + dx;
			y = orect.y + orect.height - dy;
		} else if (bel.isCarry()) {
			if (cachedFontAlt == null) {
				cachedFontAlt = graphics.getFont();
			}
			graphics.setFont(cachedFontAlt);
			x = orect.x + dx;
			y = orect.y + orect.height - dy;
		} else {
			// Other bels start at mid height; muxes, buffers, upper or center label bels,
			// highlighted and vertical bels each have their own placement.
			y = orect.y + orect.height / 2;
			if (!bel.isLut() && !bel.isLut6()) {
				if (bel.isMux() && bel.isWide()) {
					x = centerX(orect, bounds);
					y += orect.height / 5;
				} else if (bel.isMux()) {
					if (orect.width > orect.height) {
						x = centerX(orect, bounds);
						y = centerY(orect, bounds);
					} else {
						x = orect.x + dx * 2;
						y += orect.height / 3;
					}
				} else if (bel.isBuffer()) {
					if (cachedFont == null) {
						cachedFont = graphics.getFont();
					}
					graphics.setFont(cachedFont);
					if (orect.width < orect.height) {
						x = orect.x + dx;
					} else {
						x = orect.x + (orect.width - (int) bounds.getWidth());
					}
					y = orect.y + orect.height - dy;
				} else if (bel.isUpperLabel(context.getDeviceMeta())) {
					x = centerX(orect, bounds);
					y = orect.y + orect.height / 3;
				} else if (bel.isCenterLabel(context.getDeviceMeta())) {
					x = centerX(orect, bounds);
					y = orect.y + orect.height / 2;
				} else if (bel.isHighlighted()) {
					x = centerX(orect, bounds);
					y = orect.y + orect.height / 2;
				} else if (bel.isVertical() && orect.height > orect.width) {
					if (cachedFont == null) {
						cachedFont = graphics.getFont();
					}
					graphics.setFont(cachedFont);
					x = centerX(orect, bounds);
					y = orect.y + orect.height / 2;
				} else {
					if (cachedFont == null) {
						cachedFont = graphics.getFont();
					}
					graphics.setFont(cachedFont);
					x = centerX(orect, bounds);
					y = orect.y + orect.height - dy;
					// A single-pin bel whose pin reaches the bottom edge moves its label to the
					// left so the pin stays clear.
					if (bel.getInputCount() + bel.getOutputCount() + bel.getClockPinCount() == 1) {
						BelPin pin = bel.getPin(0);
						Rectangle pinRect = context.activeView.getBelPinRect(pin);
						if (pinRect.y + pinRect.height >= orect.y + orect.height) {
							x = orect.x + dx * 2;
						}
					}
				}
			} else if (orect.width > orect.height) {
				x = centerX(orect, bounds);
			} else if (bel.getIndex() % 2 == 0) {
				if (bel.isLut6()) {
					x = orect.x + orect.width / 3;
					y += orect.height / 6;
				} else {
					x = orect.x + orect.width / 2;
					y += orect.height;
				}
			} else {
				x = orect.x + orect.width / 2;
			}
			// Any label in this branch that would pass the right edge restarts 2 scaled pixels
			// from the left.
			if (bounds.getWidth() + x > orect.x + orect.width) {
				x = orect.x + context.scaledPixels(2);
			}
		}
		context.drawText(graphics, name, x, y);
		// Cross-hatched bels get the hatch after the label.
		if (bel.isCrossHatched()) {
			fillHighlight(orect);
		}
	}

	private void fillWithComposite(Rectangle rect, AlphaComposite comp) {
		// Does nothing when the renderer is disabled.
		if (!getPainter().isEnabled()) {
			return;
		}
		StrokeFactory.fillComposite(graphics, rect, comp, true);
	}

	private void fillSite(Site site, AlphaComposite comp) {
		// Sites that are disabled, off screen or hidden get no fill; hatched sites get a
		// cross-hatch unless hatching is disabled, others a composite fill.
		if (!getPainter().isEnabled()) {
			return;
		}
		Rectangle orect = context.activeView.getSiteBounds(site);
		if (!context.isRectVisible(orect)) {
			return;
		}
		if (DeviceLayers.isSiteHidden(context.activeView, site)) {
			return;
		}
		if (!RouteStyles.isHatchingDisabled() && FedUtils.isSiteHatched(site, context.viewState)) {
			fillHighlight(orect);
		} else {
			fillWithComposite(orect, comp);
		}
	}

	private void drawSiteLabelAt(Site site) {
		Rectangle orect = context.activeView.getSiteBounds(site);
		if (!context.isRectVisible(orect)) {
			return;
		}
		if (DeviceLayers.isSiteHidden(context.activeView, site)) {
			return;
		}
		String tileName = context.activeView.getTileOf(site).getName();
		// The text is the site label followed by its tile name in brackets, aligned as the site
		// requests.
		drawBoxLabel(orect, site.labelFor(getSettings()) + " (" + tileName + ")", site.isLeadingLabel());
	}

	private void drawPadShapes(ColorScheme.ColorKey layer, DeviceElement element, Pair<Site, Shape>[] entries, boolean withBorder) {
		// An enabled layer fills with its fill color under the element composite and outlines with
		// its color under the default composite; a disabled layer starts from the device
		// background color.
		boolean enabled = FedUtils.isEnabled(layer);
		context.beginOverlay(graphics);
		Color color = FedUtils.layerColor(layer);
		Color fillColor = FedUtils.getFillColor(layer);
		Composite composite = element.getComposite();
		if (!enabled) {
			fillColor = color = context.getDeviceBackground();
			composite = null;
		}
		for (Pair<Site, Shape> pair : entries) {
			if (!context.isShapeVisible(pair.getSecond())) {
				continue;
			}
			Rectangle rect;
			if (pair.getSecond() instanceof Rectangle) {
				rect = (Rectangle) pair.getSecond();
			} else {
				rect = pair.getSecond().getBounds();
			}
			if (!enabled) {
				// Use the colors of the site's IO bank
				fillColor = color = context.getDeviceBackground();
				composite = null;
				// When the pad's IO bank element is visible its outline color and composite
				// replace the background.
				IOBank bank = pair.getFirst().getIoBank(context.getDeviceOwner());
				if (bank != null) {
					DeviceElement e = context.activeView.getBankElement(bank);
					if (e != null && !e.isHidden()) {
						fillColor = color = e.getOutlineColor();
						composite = e.getComposite();
					}
				}
				if (composite != null) {
					graphics.setComposite(composite);
				} else {
					graphics.setComposite(context.getComposite());
				}
				graphics.setColor(fillColor);
				getPainter().fillRect(graphics, rect);
				graphics.setColor(color);
				getPainter().drawRect(graphics, rect);
			} else {
				if (composite != null) {
					graphics.setComposite(composite);
				}
				graphics.setColor(fillColor);
				getPainter().fillRect(graphics, rect);
				graphics.setComposite(context.getComposite());
				graphics.setColor(color);
				getPainter().drawRect(graphics, rect);
				if (withBorder) {
					// Borders use a 2 pixel stroke divided by zoom, light gray with site fills and
					// gray without; in outline mode a white highlight stroke.
					if (!context.viewState.outlineOnly) {
						context.drawBorder(graphics, rect, StrokeFactory.createScaled((float) (2.0 / context.getZoomFactor())),
								context.viewState.useSiteFills ? Color.LIGHT_GRAY : Color.GRAY);
					} else {
						context.drawBorder(graphics, rect, context.getHighlightStroke(), Color.WHITE);
					}
				}
			}
		}
		context.endOverlay(graphics);
	}

	private void drawBoxLabel(Rectangle orect, String text, boolean leading) {
		Alignment startAt = Alignment.LEADING;
		
		Rectangle zone = new Rectangle(orect);
		// Text is fitted into the top third, capped by the maximum label height; levels below 5
		// are dropped and compact labels cap at font13.
		zone.height /= 3;
		zone.height = Math.min(zone.height, context.getMaxLabelHeight());
		Direction dir = Direction.HORIZONTAL;
		int dy = context.scaledPixels(5);
		int dx = context.scaledPixels(4);

		FittedFont main = context.textRenderer.fitText(graphics, zone, text, dir, startAt);
		int fontSize = context.getFontLevel(main.font);
		if (fontSize < 5) {
			return;
		}
		if (fontSize > 13 && context.viewState.compactLabels) {
			graphics.setFont(font13);
		} else {
			graphics.setFont(main.font);
		}
		
		Rectangle2D bounds = graphics.getFontMetrics(graphics.getFont()).getStringBounds(text, null);
		// Text wider than the box is not drawn.
		if (bounds.getWidth() > orect.width) {
			return;
		}
		// Leading labels start dx from the left; others are centered; both sit dy above the
		// bottom.
		if (leading) {
			context.drawText(graphics, text, orect.x + dx, orect.y + orect.height - dy);
		} else {
			context.drawText(graphics, text, orect.x + (orect.width - (int) bounds.getWidth()) / 2,
					orect.y + orect.height - dy);
		}
	}

	private void drawSwitchboxLabel(Switchbox sb, Rectangle orect) {
		String name = sb.getName();
		
		Alignment startAt = Alignment.LEADING;
		
		Rectangle zone = new Rectangle(orect);
		// Fitted into a fifth of the height; the left offset is 10 scaled pixels with
		// showSelectedOnly and 5 otherwise.
		zone.height = Math.min(zone.height / 5, context.getMaxLabelHeight());
		Direction dir = Direction.HORIZONTAL;
		int dy = context.scaledPixels(10);
		int dx = showSelectedOnly ? context.scaledPixels(10) : context.scaledPixels(5);

		FittedFont main = context.textRenderer.fitText(graphics, zone, name, dir, startAt);

		if (context.getFontLevel(main.font) > 13 && context.viewState.compactLabels) {
			graphics.setFont(font13);
		} else {
			graphics.setFont(main.font);
		}

		context.drawText(graphics, name, orect.x + dx, orect.y + orect.height - dy);
	}

	private void drawBelOutlines() {
		// Runs only in outline mode with both toggles on, so drawBelShapes always takes its white
		// highlight border branch from here.
		if (context.viewState.outlineOnly && FedUtils.isEnabled(DeviceLayers.BEL_OUTLINE_TOGGLE)
				&& FedUtils.isEnabled(DeviceLayers.SITE_OUTLINES)) {
			drawBelShapes(DeviceLayers.SITE_OUTLINES, context.activeView.getBelOutlineEntries());
		}
	}

	/**
	 * Draws each visible bel like an enabled pad: composite fill, outline with the default
	 * composite, then a border.
	 */
	private void drawBelShapes(ColorScheme.ColorKey layer, Pair<Bel, Shape>[] entries) {
		if (!FedUtils.isEnabled(layer)) {
			return;
		}
		context.beginOverlay(graphics);
		Color color = FedUtils.layerColor(layer);
		Color fillColor = FedUtils.getFillColor(layer);
		Composite composite = DeviceLayers.SITE_OUTLINE_ELEMENT.getComposite();
		for (Pair<Bel, Shape> pair : entries) {
			if (!context.isShapeVisible(pair.getSecond())) {
				continue;
			}
			Rectangle rect;
			if (pair.getSecond() instanceof Rectangle) {
				rect = (Rectangle) pair.getSecond();
			} else {
				rect = pair.getSecond().getBounds();
			}
			if (composite != null) {
				graphics.setComposite(composite);
			}
			graphics.setColor(fillColor);
			getPainter().fillRect(graphics, rect);
			graphics.setComposite(context.getComposite());
			graphics.setColor(color);
			getPainter().drawRect(graphics, rect);
			if (!context.viewState.outlineOnly) {
				context.drawBorder(graphics, rect, StrokeFactory.createScaled((float) (2.0 / context.getZoomFactor())),
						context.viewState.useSiteFills ? Color.LIGHT_GRAY : Color.GRAY);
			} else {
				context.drawBorder(graphics, rect, context.getHighlightStroke(), Color.WHITE);
			}
		}
		context.endOverlay(graphics);
	}

	private void drawSiteShapesBase() {
		// Site outlines get a border exactly when their layer is enabled; bel outlines follow.
		boolean enabled = FedUtils.isEnabled(DeviceLayers.SITE_OUTLINES);
		drawPadShapes(DeviceLayers.SITE_OUTLINES, DeviceLayers.SITE_OUTLINE_ELEMENT, context.activeView.getSiteOutlineEntries(), enabled);
		drawBelOutlines();
	}

	private void drawSelectionBorder() {
		context.beginOverlay(graphics);

		// Border distance is 4 times zoom with a minimum of 4, then scaled; zoom 2.5 gives 10.
		int th = Math.max(4, (int)(zoom * 4));
		th = context.scaledPixels(th);
		
		graphics.setColor(context.activeView.canInteract() ? Color.GRAY : Color.DARK_GRAY);
		
		// A copy is enlarged by the distance on every side so the view's own selection rectangle
		// is not changed.
		Rectangle rect = new Rectangle(context.activeView.getSelectionRect());
		rect.x -= th;
		rect.y -= th;
		rect.width += th * 2;
		rect.height += th * 2;
		getPainter().drawRect(graphics, rect);
		
		context.endOverlay(graphics);
	}


	/**
	 * Estimate used only for the overlap test: text width in font13 or font17 without the smaller
	 * fallbacks, a fixed height of 100, top dy above the region's bottom. It also leaves that font
	 * set on the graphics.
	 */
	private Rectangle getClockRegionLabelBounds(Shape rect, ClockRegion r, int colNum) {
		Rectangle orect = rect.getBounds();
		String name = r.getName();
		Font font = showSelectedOnly ? font13 : font17;
		graphics.setFont(font);
		int dy = context.scaledPixels(5);
		int w = StringUtils2.getWidth(name, graphics);
		return new Rectangle(orect.x, orect.y + orect.height - dy, w, 100);				
	}


	private DeviceInfo getSettings() {
		return this.context.getDeviceMeta();
	}

	private DeviceGrid getDeviceModel() {
		return this.context.getDeviceModel();
	}
	
	private XgdSession getDrawContext() {
		return this.context.activeView.session;
	}

	/**
	 * The renderer of the active session, which also supplies the fonts copied in prepare.
	 */
	private Painter2 getPainter() {
		return this.getDrawContext().renderer;
	}

	/**
	 * True at the first rectangle meeting the visible bounds, false for an empty list.
	 */
	private boolean anyIntersects(List<Rectangle> shapes) {
		Rectangle screen = context.getVisibleBounds();
        for(Rectangle shape : shapes) {
        	if (shape.intersects(screen)) {
        		return true;
        	}
        }
		return false;
	}

	/**
	 * Must run first in each pass: it sets the graphics, refreshes fonts and view values, and
	 * empties drawnLabelBounds.
	 */
	private void prepare(Graphics2D g2d) {
		this.graphics = g2d;

		font7 = getPainter().font7;
		font9 = getPainter().font9;
		font11 = getPainter().font11;
		font13 = getPainter().font13;
		font15 = getPainter().font15;
		font17 = getPainter().font17;
		
		compactMode = context.viewState.compactMode;
		viewport = context.getVisibleBounds();
		drawScale = context.viewState.drawScale;
		zoom = context.viewState.zoom;
		compactLabels = context.viewState.compactLabels;
		showSelectedOnly = context.viewState.showSelectedOnly;
		drawnLabelBounds.clear();

	}

}
