/*
 * Paints a zoomed-out floorplan: outlines of empty tiles, placed and fixed instances, highlight
 * groups, the current selection with its connection lines, and partition-pin tiles, all through
 * the active view's renderer. Placement data comes from the editor's place API. It is fetched
 * either ahead of time by the background worker that startPrepareDraw launches, or on demand while
 * painting highlights and selections. drawAllInstances uses the prepared result once: it joins the
 * worker if it is still alive, paints, and nulls the result, so every frame needs a fresh
 * preparation. Tile outlines and grouped tile rectangles persist across frames until
 * clearTileCaches, clearGroupRects or invalidate empties them, and cleanup waits for the worker
 * before dropping every reference.
 */
package ui.views.abstractpaint;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ui.data.CellInstance;
import ui.data.Highlighter2;
import ui.data.ObjectHighlighter;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.FloorplanSession;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.tile.Tile;
import ui.data.device.tile.TileType;
import ui.data.device.site.Site;
import ui.data.hd.PartPinManager;
import ui.data.netlist.db.ClockRegionDb;
import ui.data.place.api.result.PlacedSite;
import ui.data.place.api.result.PlacedTile;
import ui.data.place.api.result.PlaceSiteResult;
import ui.data.place.api.result.PlaceTileResult;
import ui.data.render.paint.Painter2;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.ColorScheme;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.GeomUtil;
import ui.views.fed.editor.FedEditor;
import ui.views.fed.utils.FedUtils;
import ui.views.fed.grid.model.TileGrid;
import ui.views.routing.style.FileSetOwner;
import ui.views.routing.style.RouteStyles;

/**
 * Routine to paint zoomed-out views. Highly dependent on FedEditor and FedPainter.
 */
public class AbstractPainter {
	/**
	 * The owning editor view; all geometry, state, place API and renderer lookups go through it,
	 * and cleanup sets it to null.
	 */
	private FedEditor context;
	/**
	 * Merged outlines of runs of drawable tiles, filled by buildTileRects only while the list is
	 * empty and then reused on every frame until clearTileCaches empties it.
	 */
	private ArrayList<Rectangle> tileRects = new ArrayList<>(10000);
	/**
	 * Rectangles of highlighted tiles found during the same scan that fills tileRects; it is
	 * cleared together with tileRects and refilled only when tileRects is rebuilt.
	 */
	private ArrayList<Rectangle> highlightedRects = new ArrayList<Rectangle>(1000);
	/**
	 * Partition-pin tiles loaded lazily by drawOverlay and kept until invalidate clears them.
	 */
	private ArrayList<Tile> overlaySites = new ArrayList<>();

	/**
	 * Tile-level placement result, written by the worker in low-detail mode and read and then
	 * nulled by drawPlacedInstances; groupPlacedTiles also reads its counts.
	 */
	private PlaceTileResult placedTiles;
	/**
	 * Site-level placement result, written by the worker when not in low-detail mode and read and
	 * then nulled by drawAbstractSites.
	 */
	private PlaceSiteResult placedSites;

	/**
	 * The live preparation worker, or null; done() resets it, and startPrepareDraw will not launch
	 * a second one while its thread is alive.
	 */
	private BackgroundWorker prepareTask;

	/**
	 * Merged rectangles of stacked same-colored tiles; entry i pairs with groupColors entry i, so
	 * both lists are always added to and cleared together through addGroupRect and
	 * clearGroupRects.
	 */
	private ArrayList<Rectangle> groupRects = new ArrayList<>(1000);
	private ArrayList<Color> groupColors = new ArrayList<Color>(1000);

	/**
	 * Only the owner's view is kept, not the owner itself.
	 */
	public AbstractPainter(FedPainter owner) {
		this.context = owner.view;
	}

	/**
	 * A live worker is joined first so it cannot write placedTiles or placedSites after they are
	 * dropped. Because every list and the context end up null, any later call on this painter
	 * fails with a NullPointerException.
	 */
	public void cleanup(){
		if(prepareTask != null && prepareTask.isThreadAlive())
			prepareTask.joinThread();
		context = null;
		prepareTask = null;
		placedTiles = null;
		placedSites = null;
		overlaySites.clear();
		overlaySites = null;
		tileRects.clear();
		tileRects = null;
		highlightedRects.clear();
		highlightedRects = null;
		
		groupRects.clear();
		groupRects = null;
		groupColors.clear();
		groupColors = null;
	}
	
	/**
	 * The next drawAbstractTiles rescans the whole tile grid, because buildTileRects only works on
	 * an empty tileRects.
	 */
	public void clearTileCaches() {
		tileRects.clear();	
		highlightedRects.clear();
	}
	
	/**
	 * Besides the local group lists, this also drops the place API's placed-tiles cache, so the
	 * next groupPlacedTiles gets fresh tiles.
	 */
	public void clearGroupRects(){
		groupRects.clear();
		groupColors.clear();
		context.getPlaceApi().clearPlacedTilesCache();
	}
	
	public void invalidate(int control, boolean clearMore){
		// control codes 7 and 85 keep the overlay cache
		if(clearMore || control != 7 && control != 85)
			overlaySites.clear();
		
		// Only code 51 or clearMore forces the grouped tile rectangles to be rebuilt. For example,
		// invalidate(51, false) clears both the overlay and the groups, while invalidate(7, false)
		// clears neither. The tile outline caches are never touched here.
		if(clearMore || control == 51) {
			clearGroupRects();
		}
	}
	
	public void startPrepareDraw() {
		// Dropping the old tile result first means a frame painted before the new worker finishes
		// either joins that worker or, when none runs, draws no tile-level instances.
		placedTiles = null;

		// drawAllInstances makes the same check, so nothing prepared here would ever be painted
		// when both kinds are hidden.
		if (!context.viewState.showPlacedInstances && !context.viewState.showFixedInstances)
			return;

		// a preparation is already running
		if(prepareTask != null && prepareTask.isThreadAlive())
			return;
		
		// The worker runs the place API query for the visible tiles off the paint thread and
		// stores its answer in a field instead of returning it.
		prepareTask = new BackgroundWorker("Prepare Draw Abstract Painter"){

			@Override
			public Object doInBackground() {
				ArrayList<Integer> tiles = getVisibleTileIds();
				if(CollectionUtils.isNullOrEmpty(tiles))
					return null;

				long t0 = DeviceRenderHelper.getDebugTime();

				// The draw side makes the same isLowDetail choice in drawAllInstances. If the
				// detail level changes between preparation and paint, the field that paint reads
				// may still be null, and that frame then draws no prepared instances.
				if(context.isLowDetail())
					placedTiles = context.getPlaceApi().place(tiles, null, null, false, false);
				else
					placedSites = context.getPlaceApi().place(tiles, null, false);
				DeviceRenderHelper.debugPrintSlow("GUI.FedAbstractPainter.prepareDraw:", t0, 0.5f);
				
				return null;
			}

			@Override
			public void done(){
				// Clearing the reference lets the next startPrepareDraw launch a new worker.
				prepareTask = null;
				// the view could have been closed while the task was running
				if(context == null || context.isDisposed())
					placedTiles = null;
			}
		};

		prepareTask.start();
	}

	/**
	 * Paints the cached outlines in one color; the first call after the caches are cleared also
	 * builds them.
	 */
	public final void drawAbstractTiles(Graphics2D g) {
		if(!FedUtils.showAbstractTiles())
			return;
		Painter2 painter = getPainter();
		if(painter == null)
			return;

		long t0 = DeviceRenderHelper.getDebugTime();
		// isFullView is true when context.isFullView() is false; in that case every outline is
		// painted lavender instead of the darkened bundle color.
		boolean isFullView = !context.isFullView();
		DeviceGrid partHolder = context.diagramData.getPartHolder();

		context.beginPaint(g);

		// set global tile color
		Color c = FedUtils.bundleColor();
		// Halving each channel darkens the bundle color, for example (200, 100, 50) becomes (100,
		// 50, 25); alpha is dropped.
		Color tileColor = new Color(c.getRed()/2, c.getGreen()/2, c.getBlue()/2);

		if(isFullView)
			tileColor = RouteStyles.LAVENDER; 

		g.setPaint(tileColor);
		// The rectangles are built after the paint color is set but before any drawing, and only
		// when tileRects is empty.
		buildTileRects(partHolder);

		int cnt = 0;  
		boolean drawMostly = context.activeView.isDetailHidden() && context.detailLevel >= 4;

		for(Rectangle r : tileRects) {
			painter.drawRect(g, r);
			cnt++;
		}

		// draw rects of highlighted tiles
		for (Rectangle r : highlightedRects) {
			// Highlighted tiles get their own rectangles in the same paint color, on top of the
			// merged runs.
			painter.drawRect(g, r);
		}

		context.endPaint(g);

		DeviceRenderHelper.debugPrintSlow("GUI.drawAbstractTiles:", t0, 1.0f);
	}


	/**
	 * In tile mode highlight groups become per-tile color mixes; otherwise each placed site of a
	 * group is filled in the group's color.
	 */
	protected final void drawHighlights(Graphics2D g) {
		if(!context.viewState.showHighlights)
			return;

		if (this.context.viewState.tileMode)
			drawHighlightedTiles(g);
		else
			drawHighlightedSites(g);
	}

	/**
	 * Each Pair2 carries the placed value first and the fixed value second, and that is how
	 * drawSiteWithAttributes reads them.
	 */
	public final void drawAllInstances(Graphics2D g, Pair2<Boolean, Boolean> visible, Pair2<Boolean, Boolean> filled, Pair2<Color, Color> fillColors, Pair2<Color, Color> outlineColors) {
		// Saved so the alpha composites set by the called painters do not leak to the caller.
		Composite pc = g.getComposite();

		// draw instance colors
		if (!context.viewState.showPlacedInstances && !context.viewState.showFixedInstances)
			return;

		// draw
		long t0 = DeviceRenderHelper.getDebugTime();
		// This must match the branch the worker took in startPrepareDraw: low detail reads
		// placedTiles, otherwise placedSites is read.
		if (context.isLowDetail())
			drawPlacedInstances(g, visible, filled, fillColors, outlineColors);
		else
			drawAbstractSites(g, visible, filled, fillColors, outlineColors);

		// Nets and the partition-pin overlay are drawn on top at every detail level; each has its
		// own early exits.
		drawNets(g, visible, filled, fillColors, outlineColors);
		drawOverlay(g);

		g.setComposite(pc);
		DeviceRenderHelper.debugPrintSlow("GUI.drawAllInstances:", t0, 1.0f);
	}

	/**
	 * Only INSTANCE selections are drawn. Tiles and sites are filled in whatever color the
	 * Graphics already holds, and the connection lines use the given stroke.
	 */
	protected final void drawSelectedInstances(Graphics2D g, Stroke connectionStroke) {
		if(!context.viewState.showHighlights)
			return;

		SelectionModel2 smodel = context.diagramData.getSelection();

		if (!smodel.hasType(ObjectType.INSTANCE))
			return;

		ArrayList<SelectableObject> selectedInsts = smodel.getByType(ObjectType.INSTANCE);
		if (selectedInsts.isEmpty())
			return;

		// find placed tiles of each site, done through place api
		if (context.viewState.tileMode)
			drawSelectedTiles(g, selectedInsts);
		else
			drawCenterSelectedSites(g, selectedInsts);

		drawSelectedNets(g, selectedInsts);

		// draw connections
		if(FedUtils.showInputConnections() || FedUtils.showOutputConnections()) {
			// The caller's stroke is saved and restored around the connection lines.
			Stroke s = g.getStroke();
			g.setStroke(connectionStroke);
			for (SelectableObject obj : selectedInsts) {
				// The cast requires every object typed INSTANCE to be a CellInstance; anything
				// else throws a ClassCastException.
				CellInstance instance = (CellInstance)obj;
				// Instances whose signals are not all placeable for the current selection get no
				// connection lines.
				if(!context.diagramData.allSignalsPlaceable(FloorplanSession.SelectionCheck.SELECTION, instance))
					continue;
				ArrayList<Line2D> lines = context.viewState.getRouteSegments(instance, FedUtils.connectionMode(), true);
				if (lines == null)
					continue;

				for (Line2D line : lines) {
					getPainter().drawOutline(g, line);
					// Every segment gets an outline, and only views with a pixelSize below 30000
					// also get the thick line.
					if(context.viewState.pixelSize < 30000)
						getPainter().drawThickLine(g, line, context.getLineWidth());
				}
			}
			g.setStroke(s);
		}
	}

	/* --- helpers ---*/

	private void buildTileRects(DeviceGrid partHolder) {
		// The grid is scanned column by column, and vertically adjacent drawable tiles are merged
		// into one rectangle per run. Drawable tiles are empty tiles, plus multi-row tiles in
		// compact view. The early return is what makes tileRects a cache.
		if (!tileRects.isEmpty())
			return;

		long t0 = DeviceRenderHelper.getDebugTime();
		TileGrid tileGrid = getTileGrid();
		int gridXSize = tileGrid.getColumnCount();
		int gridYSize = tileGrid.getRowCount();
		// Runs are capped where a tile's row offset is a multiple of the row count. With 120 rows,
		// for example, a tile at offset 0 or 120 closes its run immediately.
		int yDist = gridYSize;
		boolean fullViewShow = context.viewState.compact;
		Rectangle rcurr = null;
		int nplaced = 0;
		int npartial = 0;

		// These offsets shift grid coordinates into device coordinates only for tileAt; colX, rowY
		// and the size tables are indexed by the unshifted x and y.
		int tailOffsetX = getLayout().getOffsetX();
		int tailOffsetY = getLayout().getOffsetY();


		// tiles that get their own rect after the scan
		ArrayList<Tile> highlightedTiles = new ArrayList<>(1000);
		for(int ix = 0; ix < gridXSize; ix++) {
			int x = tileGrid.columnOffset(ix);

			rcurr = null;
			for(int iy = 0; iy < gridYSize; iy++) {
				int y = tileGrid.rowOffset(iy);
				
				Tile tile = partHolder.tileAt(x+tailOffsetX, y+tailOffsetY);

				TileType type = tile.getType();
				boolean isSpecial = type.isSpecial();
				boolean nullType = tile.isEmptyTile();
				boolean isPartialTile = !isSpecial && !nullType && type.isMultiRow();

				if(!fullViewShow && isPartialTile) {
					// close the current rect and skip this tile
					if(rcurr != null)
						tileRects.add(rcurr);
					rcurr = null;
					continue;
				}
				else if(!nullType && !isPartialTile) {
					if(context.activeView.isHighlightedTile(tile))
						highlightedTiles.add(tile);
					if(rcurr != null) {
						tileRects.add(rcurr);
						rcurr = null;
					}
					continue;
				}

				// The renderer's shared bounds rectangle serves as scratch; rcurr is always a
				// separate copy or union, because later calls overwrite bounds.
				Rectangle r = context.activeView.session.renderer.bounds;
				int w = 0;
				int h = 0;
				int tileCols = type.getNumColumns();
				int tileRows = type.getNumRows();
				// A multi-cell tile adds up the cells it spans. A 2x3 tile, for example, sums
				// colWidths[x] and colWidths[x+1] and rowHeights[y] through rowHeights[y+2]. A
				// type reporting zero columns or rows falls back to one cell.
				if (tileCols > 0 && tileRows > 0){
					for (int i = 0; i < tileCols; i++)
						w += context.activeView.colWidths[x+i];
					for (int i = 0; i < tileRows; i++)
						h += context.activeView.rowHeights[y+i];
				} else {
					w = context.activeView.colWidths[x];
					h = context.activeView.rowHeights[y];
				}

				r.setBounds(context.activeView.colX[x], context.activeView.rowY[y], w, h);

				// dont pollute caches with empty rects
				if(r.height == 0 || r.width == 0) {
					if(rcurr != null) {
						tileRects.add(rcurr);
						rcurr = null;
					}
					continue;
				}

				// union returns a new Rectangle, so rcurr never aliases the shared bounds.
				if(rcurr == null)
					rcurr = new Rectangle(r);
				else
					rcurr = rcurr.union(r);

				// cap max merged height
				if(y%yDist == 0) {
					tileRects.add(rcurr);
					rcurr = null;
				}
			}
			// The open run is flushed at the end of each column, so no merged rectangle spans two
			// columns.
			if(rcurr != null) {
				tileRects.add(rcurr);
				rcurr = null;
			}
		}

		// collect rects of the tiles found during the scan
		if(!highlightedTiles.isEmpty()) {
			for(Tile tile : highlightedTiles) {
				Rectangle r = context.activeView.getTileRect(tile);
				// Tiles that have no rectangle in the active view are skipped.
				if(r != null)
					highlightedRects.add(r);
			}
		}

		DeviceRenderHelper.debugPrintSlow("Abstract Tiles Cache: "+tileRects.size(), t0, 0.1f);
	}

	/**
	 * Divisor applied to tile rectangles when filling them.
	 */
	private double getTileScale() {
		boolean isU = context.activeView.isDetailHidden();
		boolean isU1 = context.activeView.displaySettings.tileMode;
		boolean isFullView = context.viewState.compact;

		// Tile mode fills at full size. Otherwise a 26-pixel tile is filled 20 pixels wide in
		// normal view (26/1.3) and 22 in compact view (26/1.15, truncated).
		if(isU1)
			return 1d;
		return isFullView? 1.15 : 1.3;
	}

	private void drawHighlightedSites(Graphics2D g) {
		// Each highlight group is placed on its own: its instances that are not in the selection
		// are collected, placed within the visible tiles, and every resulting site is filled with
		// the group's color.
		ObjectHighlighter highlighter = context.host.getHighlighter();
		SelectionModel2 smodel = context.diagramData.getSelection();
		@SuppressWarnings("unchecked")
		Iterator<Highlighter2.ColorGroup> it = highlighter.highlightIterator();
		ArrayList<SelectableObject> instances = new ArrayList<>();
		long t0, t1;

		ArrayList<Integer> visibleTiles = getVisibleTileIds();
		if(CollectionUtils.isNullOrEmpty(visibleTiles))
			return;

		t0 = DeviceRenderHelper.getDebugTime();
		while (it.hasNext()) {
			Highlighter2.ColorGroup hg = it.next();
			for (SelectableObject obj : hg) {
				// Selected instances are left out so their highlight does not cover the selection
				// drawn by drawSelectedInstances.
				if (obj.getObjectType() == ObjectType.INSTANCE && !smodel.containsObject(obj)) {
					instances.add(obj);
				}
			}

			if (instances.isEmpty())
				continue;

			// get all placed sites including fixed ones
			t1 = DeviceRenderHelper.getDebugTime();
			PlaceSiteResult result = context.getPlaceApi().place(visibleTiles, instances, false);
			if (result == null)
				continue;
			List<PlacedSite> sites = result.getSites();
			DeviceRenderHelper.debugPrintSlow("PlaceApi::getAllPlacedSites (#sites = "+sites.size()+"):", t1, 0.3f);
			t1 = DeviceRenderHelper.getDebugTime();

			// A gap is used only above pixelSize 3000: the full gridGap in compact view, a third
			// of it otherwise. A gridGap of 9, for example, gives 9 or 3; the cast truncates.
			int splitSize = (int) (context.viewState.pixelSize > 3000 ? (context.viewState.gridGap / (context.viewState.compact? 1 : 3)) : 0);

			// assign hcolor to sites
			g.setColor(hg.getColor());
			for (PlacedSite placedSite : sites) {
				drawSite(g, placedSite, splitSize);
			}

			DeviceRenderHelper.debugPrintSlow("GUI.drawAbstractHighlightInstances (#sites = "+sites.size()+"):", t1, 0.3f);

			instances.clear();
		}

		DeviceRenderHelper.debugPrintSlow("GUI.drawAllHighlightInstances:", t0, 0.3f);
	}
	
	private void drawHighlightedTiles(Graphics2D g) {
		// Center tiles are collected from all groups into tileMap and painted once at the end,
		// while non-center sites are drawn right away for each group in its color.
		ObjectHighlighter highlighter = context.host.getHighlighter();
		SelectionModel2 smodel = context.diagramData.getSelection();
		@SuppressWarnings("unchecked")
		Iterator<Highlighter2.ColorGroup> tt0 = highlighter.highlightIterator();
		ArrayList<SelectableObject> selectedInstances = new ArrayList<>();
		ArrayList<SelectableObject> selectedNonInstances = new ArrayList<>();
		Integer tileIndex;
		HashMap<Integer, HashMap<Color, Integer>> tileMap = new HashMap<Integer, HashMap<Color, Integer>>();
		PlaceTileResult result;
		long t0, t1;
		// Unlike drawHighlightedSites, the gap here depends on tile mode, not on pixelSize.
		int gridGap = (int) (context.viewState.tileMode? (context.viewState.gridGap / (context.viewState.compact? 1 : 3)) : 0);

		ArrayList<Integer> tids = getVisibleTileIds();
		if(CollectionUtils.isNullOrEmpty(tids))
			return;

		t0 = DeviceRenderHelper.getDebugTime();
		while (tt0.hasNext()) {
			Highlighter2.ColorGroup hg = tt0.next();
			for (SelectableObject o : hg) {
				if (o.getObjectType() == ObjectType.INSTANCE && !smodel.containsObject(o)) {
					selectedInstances.add(o);
				}
			}
			
			if (selectedInstances.isEmpty())
				continue;
			
			t1 = DeviceRenderHelper.getDebugTime();
			result = context.getPlaceApi().place(tids, selectedInstances, null, false, false);
			if (result == null)
				continue;
			
			List<PlacedTile> placedTiles = result.getTiles();
			DeviceRenderHelper.debugPrintSlow("PlaceApi::getAllPlacedTiles (#tiles = "+placedTiles.size()+"):", t1, 0.3f);
			t1 = DeviceRenderHelper.getDebugTime();
			g.setColor(hg.getColor());

			// map tile index to color: <color, density>
			Color nextColor = hg.getColor();
			for (PlacedTile placedTile : placedTiles) {
				if (placedTile.isCenterTile()) {
					tileIndex = Integer.valueOf(placedTile.getTileIndex());
					// tileMap maps a tile index to instance counts per color. If red adds 3 and
					// blue adds 1 on tile 12, the entry is {red: 3, blue: 1}, and a later red
					// group adding 2 makes red 5. Keys are compared with Color.equals.
					tileMap.computeIfAbsent(tileIndex, (Integer k) -> new HashMap<>());
					HashMap<Color, Integer> colors = tileMap.get(tileIndex);
					if (!colors.containsKey(nextColor))
						colors.put(nextColor, placedTile.getInstCount());
					else
						colors.put(nextColor, colors.get(nextColor) + placedTile.getInstCount());
				}
			}
			DeviceRenderHelper.debugPrintSlow("GUI.drawAbstractHighlightInstancesForCenterTiles:", t1, 0.3f);
			t1 = DeviceRenderHelper.getDebugTime();
			
			List<PlacedSite> sites = result.getSites();
			for(PlacedSite placedSite : sites) {
				drawSite(g, placedSite, gridGap);
			}
			DeviceRenderHelper.debugPrintSlow("GUI.drawAbstractHighlightInstancesForNonSliceSites (#non-center sites = "+sites.size()+"):", t1, 0.3f);
			
			selectedInstances.clear();
		}
		// Painting after all groups lets a tile touched by several groups be split among all of
		// them.
		for(Map.Entry<Integer, HashMap<Color, Integer>> tilemap : tileMap.entrySet())	{
			drawTileColorMix(g, tilemap.getKey(), tilemap.getValue());
		}
		DeviceRenderHelper.debugPrintSlow("GUI.drawAllHighlightInstances:", t0, 0.3f);
	}

	/**
	 * If the worker is still alive it is joined, so the paint thread blocks until the place API
	 * answers. With no result and no live worker nothing is drawn. The result is nulled at the
	 * end, so each preparation is painted once.
	 */
	private void drawAbstractSites(Graphics2D g, Pair2<Boolean, Boolean> treeNodes, Pair2<Boolean, Boolean> filledNodes, Pair2<Color, Color> fillColors, Pair2<Color, Color> outlineColors) {
		long t0 = DeviceRenderHelper.getDebugTime();
		if(placedSites == null) {
			if(prepareTask == null || !prepareTask.isThreadAlive())
				return;
			// if thread is still running, wait for it to finish
			prepareTask.joinThread();
			if(placedSites == null)
				return;
		}

		List<PlacedSite> sites = placedSites.getSites();
		DeviceRenderHelper.debugPrintSlow("PlaceApi::getAllPlacedSites (#sites = "+sites.size()+"):", t0, 0.3f);
		t0 = DeviceRenderHelper.getDebugTime();

		int countFlags = context.tileCount;
		
		// Center sites take their colors from outlineColors. A color is null when its kind is
		// hidden or has a count of zero, and drawSiteColored treats null as "not shown".
		Color placedFill = context.viewState.showPlacedInstances && placedSites.getPlacedCount() > 0 ? outlineColors.getFirst() : null;
		Color fixedFill = context.viewState.showFixedInstances && placedSites.getFixedCount() > 0 ? outlineColors.getSecond() : null;
		
		// The composite set here is restored by drawAllInstances.
		g.setComposite(FedUtils.alphaCompositeEightView());

		for (PlacedSite placedSite : sites) {
			// Sites on tiles outside the active view are skipped before any rectangle lookup.
			if(!context.activeView.hasTileIndex(placedSite.getTileIndex()))
				continue;
			
			if(placedSite.isCenter()) {
				drawSiteColored(g, placedSite, countFlags, placedFill, fixedFill);
				continue;
			}
			drawSiteWithAttributes(g, placedSite, treeNodes, filledNodes, fillColors, outlineColors);
		}

		placedSites = null;
		DeviceRenderHelper.debugPrintSlow("GUI.drawAbstractInstancesForSites:", t0, 0.3f);
	}

	/**
	 * Returns null when the tile has nothing in the one color that is shown. Otherwise it returns
	 * the fixed color when c2 is set and fixed instances outnumber placed ones or c1 is null, else
	 * c1. Callers skip null.
	 */
	private Color pickTileColor(PlacedTile placedTile, Color c1, Color c2){
		// Worked cases: with both colors set, placed 2 and fixed 5 gives c2, while placed 5 and
		// fixed 2, or a 3–3 tie, gives c1. With only c1 set, a tile with no placed instances gives
		// null.
		if(c1 == null || c2 == null) {
			if(c1 == null && placedTile.getFixedInst() == 0)
				return null;
			if(c2 == null && placedTile.getPlacedInst() == 0)
				return null;
		}

		if((placedTile.getPlacedInst() < placedTile.getFixedInst() || c1 == null) && c2 != null)
			return c2;

		return c1;
	}

	private boolean isTileMode(){
		// Reads the active view's display settings, not viewState.tileMode.
		return context.activeView.displaySettings.tileMode;
	}

	/**
	 * The stored groups are rebuilt from scratch. placedTiles must be non-null here, and
	 * drawPlacedInstances, the only caller, checks that first. Its counts decide which colors are
	 * shown, while the tiles come from a new place API query over all tiles.
	 */
	private void groupPlacedTiles() {
		long t0 = DeviceRenderHelper.getDebugTime();
		
		clearGroupRects();

		getTileScale();

		Pair2<Color, Color> fmap = new Pair2<Color, Color>(
				FedUtils.layerColor(ColorScheme.ColorKey.PLACED_INSTANCE), 
				FedUtils.layerColor(ColorScheme.ColorKey.FIXED_INSTANCE));

		Color placedFill = context.viewState.showPlacedInstances && placedTiles.getPlacedCount() > 0? fmap.getFirst() : null;
		Color fixedFill = context.viewState.showFixedInstances && placedTiles.getFixedCount() > 0? fmap.getSecond() : null;
		if(placedFill == null && fixedFill == null)
			return;

		// Null arguments query every tile, not just the visible ones; a null result leaves no
		// groups.
		PlaceTileResult r = context.getPlaceApi().place(null, null, null, false, false);
		List<PlacedTile> tiles = r != null? r.getTiles() : new ArrayList<PlacedTile>();

		Rectangle lastRect = null;
		Color lastColor = placedFill;
		for(PlacedTile pt: tiles){
			int tileIndex = getLayout().toTileIndex(pt.getTileIndex());
			Rectangle r2 = context.activeView.getTileRect(tileIndex);
			if(r2 == null)
				continue;

			Color instColor = pickTileColor(pt, placedFill, fixedFill);
			if(instColor == null)
				continue;

			// The merge is a single pass in the order the tiles were returned, so only consecutive
			// tiles can join one group.
			if(lastRect == null) {
				lastRect = new Rectangle(r2);
				lastColor = instColor;
			}
			else {
				// merge tiles of the same color that are stacked in one column
				if(lastColor != instColor || lastRect.width != r2.width || lastRect.y + lastRect.height != r2.y && lastRect.y + lastRect.height + r2.height != r2.y) {
					addGroupRect(lastRect, lastColor);
					// lastRect is always a private copy, and addGroupRect stores its own copy, so
					// reusing lastRect does not alter the stored group.
					lastRect.setBounds(r2);
					lastColor = instColor;
					continue;
				}
				lastRect = lastRect.union(r2);
			}
		}

		if(lastRect != null)
			addGroupRect(lastRect, lastColor);

		DeviceRenderHelper.debugPrintSlow("GUI._groupPlacedTiles: #groupRects="+groupRects.size(), t0, 0f);
	}

	/**
	 * Tile mode draws the cached group rectangles. Otherwise, views with renderLevel up to 50000
	 * and pixelSize up to 100000 get scaled blocks per center tile, and larger ones get scaled
	 * whole-tile fills. Non-center sites are then added, and the result is nulled at the end.
	 */
	private void drawPlacedInstances(Graphics2D g, Pair2<Boolean, Boolean> treeNodes, Pair2<Boolean, Boolean> filledNodes, Pair2<Color, Color> fillColors, Pair2<Color, Color> outlineColors) {
		long t0 = DeviceRenderHelper.getDebugTime();

		if(placedTiles == null) {
			if(prepareTask == null || !prepareTask.isThreadAlive())
				return;
			// if thread is still running, wait for it to finish
			prepareTask.joinThread();
			if(placedTiles == null)
				return;
		}

		Painter2 painter = getPainter();
		context.beginPaint(g);

		// The renderer's shared bounds rectangle is the scratch rectangle for every fill below.
		Rectangle bounds = context.activeView.session.renderer.bounds;
		g.setComposite(FedUtils.alphaCompositeSevenAltView());

		// handle 2 cases separately
		if(isTileMode()) {
			t0 = DeviceRenderHelper.getDebugTime();

			// Groups are built once and reused across frames until clearGroupRects runs, so a
			// newer tile result does not regroup by itself.
			if(groupRects.isEmpty())
				groupPlacedTiles();


			DeviceRenderHelper.debugPrintSlow("GUI.groupAbstractInstancesForCenterTiles:", t0, 0.3f);
			t0 = DeviceRenderHelper.getDebugTime();

			for (int i = 0; i < groupRects.size(); i++) {
				Color color = groupColors.get(i);
				drawRectOutline(g, groupRects.get(i), color, bounds);
			}

			DeviceRenderHelper.debugPrintSlow("GUI.drawAbstractInstancesForCenterTiles:", t0, 0.3f);
		}
		else {
			Color placedFill = context.viewState.showPlacedInstances && placedTiles.getPlacedCount() > 0? outlineColors.getFirst() : null;
			Color fixedFill = context.viewState.showFixedInstances && placedTiles.getFixedCount() > 0? outlineColors.getSecond() : null;
			List<PlacedTile> tiles = placedTiles.getTiles();
			// With neither kind shown no tiles are drawn in this branch, but non-center sites are
			// still drawn below.
			if(placedFill == null && fixedFill == null)
				tiles = new ArrayList<PlacedTile>();

			if(context.viewState.renderLevel <= 50000 && context.viewState.pixelSize <= 100000) {
				int remainder = context.tileCount;
				for(PlacedTile pt: tiles){
					if(pt.isCenterTile()){
						drawTileColored(g, pt, remainder, placedFill, fixedFill);
					}

				}
				DeviceRenderHelper.debugPrintSlow("GUI.drawAbstractInstancesForCenterTiles:", t0, 0.3f);
			}
			else {
				// find flag-dependent tile scale to fill
				double tileScale = getTileScale();

				for(PlacedTile pt: tiles){
					int tileIndex = getLayout().toTileIndex(pt.getTileIndex());
					Rectangle r2 = context.activeView.getTileRect(tileIndex);
					if(r2 == null)
						continue;

					Color instColor = pickTileColor(pt, placedFill, fixedFill);
					if(instColor == null)
						continue;

					g.setColor(instColor);

					// Below renderLevel 40 the tile is drawn inflated by 2. Otherwise it keeps its
					// top-left corner and shrinks by tileScale, so a 26x13 tile at 1.3 becomes
					// 20x10.
					if(context.viewState.renderLevel < 40)
						bounds.setBounds(context.inflateRect(r2, 2));
					else
						bounds.setBounds(r2.x, r2.y, (int)(r2.width/tileScale), (int)(r2.height/tileScale));

					painter.fillRect(g, bounds);
				}
				DeviceRenderHelper.debugPrintSlow("GUI.drawAbstractInstancesForCenterTiles:", t0, 0.3f);
			}
		}

		// draw non-tile based instances
		if(context.viewState.renderLevel < 1000000 || context.host.isAllSitesVisible()) {
			t0 = DeviceRenderHelper.getDebugTime();
			List<PlacedSite> sites = placedTiles.getSites();

			for(PlacedSite ps: sites) {
				drawSiteWithAttributes(g, ps, treeNodes, filledNodes, fillColors, outlineColors);
			}
			DeviceRenderHelper.debugPrintSlow("GUI.drawAbstractInstancesForNonSliceSites (#non-center sites = "+sites.size()+"):", t0, 0.3f);
		}

		context.endPaint(g);

		// Only the tile result is dropped; the group rectangles stay for the next frame.
		placedTiles = null;
	}

	/**
	 * Every instance in the netlist store is drawn at its site, using only the placed entries of
	 * the pairs. Nothing is drawn without a store or when placed instances are hidden.
	 */
	private void drawNets(Graphics2D g, Pair2<Boolean, Boolean> treeNodes, Pair2<Boolean, Boolean> filledNodes, Pair2<Color, Color> fillColors, Pair2<Color, Color> outlineColors) {
		ClockRegionDb clockRegionDb = context.getDiagramData().getNetlistStore();
		if(clockRegionDb == null)
			return;

		if(!context.viewState.showPlacedInstances)
			return;

		for(CellInstance instance: clockRegionDb.getInstances()) {
			// use the color given by the selection, else the default colors
			Color iColor = context.getDiagramData().getNetlistSelection().colorOf(instance);
			// A selection color serves as both fill and outline; only the default case uses
			// separate colors.
			Color ocolor = iColor;
			if (iColor == null) {
				iColor = fillColors.getFirst();
				ocolor = outlineColors.getFirst();
			}
			
			context.drawSiteInstance(g, clockRegionDb.getSiteOf(instance), instance, true, filledNodes.getFirst(), iColor, ocolor, true, null);

		}
	}

	/**
	 * Center tiles become scaled blocks and non-center sites become fills, all in the color
	 * already set on the Graphics.
	 */
	private void drawSelectedTiles(Graphics2D g, ArrayList<SelectableObject> instances){
		long t0 = DeviceRenderHelper.getDebugTime();

		ArrayList<Integer> tileIds = getVisibleTileIds();
		if(CollectionUtils.isNullOrEmpty(tileIds))
			return;

		PlaceTileResult result = context.getPlaceApi().place(tileIds, instances, null, false, false);
		if (result == null)
			return;
		List<PlacedTile> placedTiles = result.getTiles();
		DeviceRenderHelper.debugPrintSlow("PlaceApi::getAllPlacedTiles (#tiles = "+placedTiles.size()+"):", t0, 0.3f);
		t0 = DeviceRenderHelper.getDebugTime();

		// The gap depends on tile mode: the full gridGap in compact view, a third of it otherwise.
		int splitSize = (int) (context.viewState.tileMode ? (context.viewState.gridGap / (context.viewState.compact? 1 : 3)) : 0);

		for (PlacedTile t : placedTiles) {
			if (!t.isCenterTile())
				continue;
			drawTile(g, t, splitSize);
		}

		DeviceRenderHelper.debugPrintSlow("GUI.drawAbstractSelectedInstancesForCenterTiles:", t0, 0.3f);
		t0 = DeviceRenderHelper.getDebugTime();

		List<PlacedSite> sites = result.getSites();
		for(PlacedSite ps : sites) {
			drawSite(g, ps, splitSize);
		}
		DeviceRenderHelper.debugPrintSlow("GUI.drawAbstractSelectedInstancesForNonSliceSites (#non-center sites = "+sites.size()+"):", t0, 0.3f);
	}

	/**
	 * All placed sites of the selected instances in the visible tiles are filled in the current
	 * color, with the same pixelSize-dependent gap as drawHighlightedSites.
	 */
	private void drawCenterSelectedSites(Graphics2D g, ArrayList<SelectableObject> instances){
		long t0 = DeviceRenderHelper.getDebugTime();

		ArrayList<Integer> tileIds = getVisibleTileIds();
		if(CollectionUtils.isNullOrEmpty(tileIds))
			return;

		PlaceSiteResult result = context.getPlaceApi().place(tileIds, instances, false);
		if (result == null)
			return;
		List<PlacedSite> sites = result.getSites();
		DeviceRenderHelper.debugPrintSlow("PlaceApi::getAllPlacedSites (#sites = "+sites.size()+"):", t0, 0.3f);
		t0 = DeviceRenderHelper.getDebugTime();

		int splitSize = (int) (context.viewState.pixelSize > 3000 ? (context.viewState.gridGap / (context.viewState.compact? 1 : 3)) : 0);

		for(PlacedSite site : sites) {
			drawSite(g, site, splitSize);
		}
		DeviceRenderHelper.debugPrintSlow("GUI.drawAllCenterAbstractSelectableInstancesForSites:", t0, 0.3f);
	}

	/**
	 * Store instances that are in the selection are filled in the selection color. contains scans
	 * the list, so the cost grows with store size times selection size.
	 */
	private void drawSelectedNets(Graphics2D g, ArrayList<SelectableObject> objects) {
		ClockRegionDb clockRegionDb = context.getDiagramData().getNetlistStore();
		if(clockRegionDb == null)
			return;

		if(!context.viewState.showPlacedInstances)
			return;

		int gridGap = (int) (context.viewState.tileMode? (context.viewState.gridGap / (context.viewState.compact? 1 : 3)) : 0);

		for(CellInstance ci: clockRegionDb.getInstances()) {
			if(!objects.contains(ci))
				continue;
			
			Rectangle q = context.getGeometry().getRect(ci);
			// Instances without a geometry rectangle or outside the visible area are skipped.
			if(q == null || !context.getVisibleArea().intersects(q))
				continue;
			
			if(gridGap > 0)
				GeomUtil.inflate(q, gridGap, false);
			
			g.setColor(context.getSelectionColor());
			getPainter().fillRect(g, q);
		}
	}


	/**
	 * Copies r so callers can keep reusing their rectangle, and keeps both lists the same length.
	 */
	private void addGroupRect(Rectangle r, Color color) {
		groupRects.add(new Rectangle(r));
		groupColors.add(color);
	}

	/**
	 * bounds is the shared scratch rectangle. With detail hidden only an outline is drawn, using a
	 * 3-unit stroke adjusted for zoom; otherwise the rectangle is filled.
	 */
	private void drawRectOutline(Graphics2D g, Rectangle r, Color color, Rectangle bounds){
		bounds.setBounds(r);
		g.setColor(color);
		if(context.activeView.isDetailHidden()){
			g.setStroke(FedUtils.strokeForWidth(3f, context.activeView.getZoom()));
			getPainter().drawRect(g, bounds);
		} else {
			getPainter().fillRect(g, bounds);
		}
	}

	private void drawSiteWithAttributes(Graphics2D g, PlacedSite placedSite, Pair2<Boolean, Boolean> treeNodes, Pair2<Boolean, Boolean> filledNodes, Pair2<Color, Color> fillColors, Pair2<Color, Color> outlineColors) {
		// The site is skipped when it has no rectangle in the view or no entry in the site model.
		// The entry holds placed instances first and fixed instances second.
		int tileIndex = getLayout().toTileIndex(placedSite.getTileIndex());
		Rectangle r = context.activeView.siteRect(tileIndex, placedSite.getSiteCoord(), true);
		if (r == null)
			return;

		Site site = new Site(placedSite.getSiteName());
		Pair2<ArrayList<CellInstance>, ArrayList<CellInstance>> entry =  context.siteModel.getSiteEntry(site);
		if(entry == null)
			return;

		// Nodes are shown when the tree flag asks for them or when the scheme's color for that
		// kind is enabled.
		boolean showPlacedNodes = treeNodes.getFirst() || FedUtils.isEnabled(ColorScheme.ColorKey.PLACED_INSTANCE);
		boolean showFixedNodes = treeNodes.getSecond() || FedUtils.isEnabled(ColorScheme.ColorKey.FIXED_INSTANCE);

		Composite pc = g.getComposite();

		if(context.viewState.showPlacedInstances)
			for(CellInstance ci: entry.getFirst())
				context.drawSiteInstance(g, site, ci, showPlacedNodes, filledNodes.getFirst(), fillColors.getFirst(), outlineColors.getFirst(), true, null);

		if(context.viewState.showFixedInstances)
			for(CellInstance ci: entry.getSecond())
				context.drawSiteInstance(g, site, ci, showFixedNodes, filledNodes.getSecond(), fillColors.getSecond(), outlineColors.getSecond(), true, null);

		// restore original composite
		g.setComposite(pc);
	}

	
	private void fillSiteRect(Graphics2D g, int x, int y, int width, int height, int split, Color color) {
		Rectangle bounds = context.activeView.session.renderer.bounds;

		// split grows the rectangle evenly on all sides. A split of 4 turns (10, 10, 20, 8) into
		// (8, 8, 24, 12).
		if(split > 0)
			bounds.setBounds(x-split/2, y-split/2, width+split, height+split);
		else
			bounds.setBounds(x, y, width, height);

		g.setColor(color);
		getPainter().fillRect(g, bounds);
	}

	private void drawOverlay(Graphics2D g) {
		if(!context.viewState.showPartPins)
			return;
		if(!FedUtils.partitionPinEnabled())
			return;

		// Relative pins are not drawn once the scale exceeds 1.5.
		if(context.viewState.pinsRelative && context.viewState.scale > 1.5f)
			return;

		PartPinManager cache = context.getDiagramData().getHdCache();

		// Only a non-empty list stays cached, so an empty answer is asked for again on every
		// frame.
		if(overlaySites.isEmpty())
			overlaySites = cache.getPartPinTiles(context.activeView.displaySettings.compact);

		if(overlaySites.isEmpty())
			return;

		// paint on top
		Composite pc = g.getComposite();
		g.setComposite(ThemeColors.alphaComposite(7));
		g.setColor(FedUtils.partitionPinColor());

		for(Tile tile: overlaySites) {
			if(!cache.hasPartPinObjectsForTile(tile))
				continue;

			Rectangle r = context.activeView.getTileRect(tile);
			if(r == null)
				continue;

			// Each pin tile is inflated by 1 and both outlined and filled, under a translucent
			// composite that is restored afterwards.
			r = context.inflateRect(r, 1);
			getPainter().drawRect(g, r);
			getPainter().fillRect(g, r);
		}

		g.setComposite(pc);
	}

	private void drawSite(Graphics2D g, PlacedSite placedSite, int split) {
		Rectangle siteRect = getSiteRect(placedSite);
		if (siteRect == null)
			return;

		// A center site becomes a block whose area grows with its placed plus fixed count over the
		// editor's tileCount. For a 40x20 site with 4 instances and tileCount 16, dim is
		// sqrt(800*4/16) = 14. A tileCount of 0 makes the quotient infinite, dim becomes
		// Integer.MAX_VALUE, and the block clamps to the whole site.
		if(placedSite.isCenter()) {
			Rectangle bounds = context.activeView.session.renderer.bounds;

			// scale x
			int tileCount = placedSite.getInstCount();
			int placedCount = placedSite.getPlacedInst()+placedSite.getFixedInst();
			if(placedCount == 0)
				return;

			int dim = (int)Math.sqrt((double)siteRect.width*siteRect.height*placedCount/context.tileCount);
			// clamp < tile size
			int newWidth = Math.min(siteRect.width, dim);
			int newHeight = Math.min(siteRect.height, dim);

			int width = newWidth*tileCount/placedCount;

			if(split > 0)
				bounds.setBounds(siteRect.x-split/2, siteRect.y-split/2, width+split, newHeight+split);
			else
				bounds.setBounds(siteRect.x, siteRect.y, (int)(width+context.viewState.gridGap), (int)(newHeight+context.viewState.gridGap));

			getPainter().fillRect(g, bounds);
		}
		else {
			// Non-center sites are grown by the split, then filled above pixelSize 5000 and only
			// outlined otherwise.
			if(split > 0)
				GeomUtil.inflate(siteRect, split, false);
			if(context.viewState.pixelSize > 5000)
				getPainter().fillRect(g, siteRect);
			else
				getPainter().drawRect(g, siteRect);
		}
	}

	/**
	 * The block's area comes from the total count, and its width is the shown color's share. For a
	 * 40x20 site with placed 3, fixed 1 and tileCount 16, the block is 14 high and 14*3/4 = 10
	 * wide, in the placed color.
	 */
	private void drawSiteColored(Graphics2D g, PlacedSite placedSite, int split, Color placedColor, Color fixedColor) {
		Rectangle siteRect = getSiteRect(placedSite);
		if (siteRect == null)
			return;

		int placedCount = placedSite.getPlacedInst();
		int fixedCount = placedSite.getFixedInst();
		int totalCount = placedCount+fixedCount;
		if(totalCount == 0)
			return;

		int dim = (int)Math.sqrt((double)siteRect.width*siteRect.height*totalCount/context.tileCount);
		// clamp < tile size
		int newWidth = Math.min(siteRect.width, dim);
		int newHeight = Math.min(siteRect.height, dim);

		// prefer the placed color, then the fixed color
		Color color = placedCount > 0 && placedColor != null? placedColor : 
						(fixedCount > 0 && fixedColor != null? fixedColor : null);
		if(color == null)
			return;

		int width = placedCount > 0 && placedColor != null?
						newWidth*placedCount/totalCount :
						(fixedCount > 0 && fixedColor != null? newWidth*fixedCount/totalCount : newWidth);

		// draw at the top left corner of the site
		fillSiteRect(g, siteRect.x, siteRect.y, width, newHeight, split, color);
	}

	/**
	 * This is the tile version of the center branch in drawSite, using the tile's rectangle and
	 * counts.
	 */
	private void drawTile(Graphics2D g, PlacedTile tile, int split){
		Rectangle tileRect = getTileRect(tile.getTileIndex());
		if (tileRect == null)
			return;

		Rectangle bounds = context.activeView.session.renderer.bounds;

		// get inst count
		int instCount = tile.getInstCount();
		int placedCount = tile.getPlacedInst()+tile.getFixedInst();
		if(placedCount == 0)
			return;

		// scale total instances
		int dim = (int)Math.sqrt((double)tileRect.width*tileRect.height*placedCount/context.tileCount);
		// clamp < tile size
		int newWidth = Math.min(tileRect.width, dim);
		int newHeight = Math.min(tileRect.height, dim);

		int width = newWidth*instCount/placedCount;

		if(split > 0)
			bounds.setBounds(tileRect.x-split/2, tileRect.y-split/2, width+split, newHeight+split);
		else
			bounds.setBounds(tileRect.x, tileRect.y, (int)(width+context.viewState.gridGap), (int)(newHeight+context.viewState.gridGap));

		getPainter().fillRect(g, bounds);
	}

	/**
	 * This is the tile version of drawSiteColored: the placed color is preferred, and the width is
	 * that color's share of the total count.
	 */
	private void drawTileColored(Graphics2D g, PlacedTile tile, int split, Color placedColor, Color fixedColor) {
		Rectangle tileRect = getTileRect(tile.getTileIndex());
		if (tileRect == null)
			return;

		int placedCount = tile.getPlacedInst();
		int fixedCount = tile.getFixedInst();
		int totalCount = placedCount+fixedCount;
		if(totalCount == 0)
			return;

		int dim = (int)Math.sqrt((double)tileRect.width*tileRect.height*totalCount/context.tileCount);
		// clamp < tile size
		int newWidth = Math.min(tileRect.width, dim);
		int newHeight = Math.min(tileRect.height, dim);

		// prefer the placed color, then the fixed color
		Color color = placedCount > 0 && placedColor != null? placedColor : 
						(fixedCount > 0 && fixedColor != null? fixedColor : null);
		if(color == null)
			return;

		int width = placedCount > 0 && placedColor != null?
						newWidth*placedCount/totalCount :
						(fixedCount > 0 && fixedColor != null? newWidth*fixedCount/totalCount : newWidth);

		fillSiteRect(g, tileRect.x, tileRect.y, width, newHeight, split, color);
	}

	/**
	 * The tile is split into side-by-side strips by count. {red: 3, blue: 1} on a 40-wide tile
	 * gives red 30 wide at x 0 and blue 10 wide at x 30. The strip order follows HashMap
	 * iteration, and truncation can leave a pixel uncovered.
	 */
	private void drawTileColorMix(Graphics2D g, int tileIndex, HashMap<Color, Integer> colors) {
		Rectangle tileRect = getTileRect(tileIndex);
		if (tileRect == null)
			return;

		double totalWidth = 0;
		for(Map.Entry<Color, Integer> color : colors.entrySet())	{
			totalWidth += color.getValue();
		}
		// split the tile horizontally by the share of each color
		double leftCorner = 0;
		for(Map.Entry<Color, Integer> color : colors.entrySet())	{
			g.setColor(color.getKey());
			double x = leftCorner / totalWidth * tileRect.width;
			double width = color.getValue() / totalWidth * tileRect.width;
			Rectangle rect = new Rectangle(tileRect.x + (int)x, tileRect.y, (int)width, tileRect.height);
			getPainter().fillRect(g, rect);
			leftCorner += color.getValue();
		}
	}

	private ArrayList<Integer> getVisibleTileIds() {
		// A null return makes every caller skip its place API query.
		if(context.viewState.noCellIds)
			return null;
		
		ArrayList<Integer> ids = context.activeView.getSelectedIds();
		if(getLayout().getViewLevel() < 0 || ids == null)
			return ids;

		// transform to full grid coords
		int offsetX = getLayout().getOffsetX();
		// Addition binds tighter than the shift, so the offset is (offsetY * numColumns + offsetX)
		// << 8. With offsetY 2, 10 columns and offsetX 3, that is 23 << 8 = 5888, added to every
		// id.
		int offset = getLayout().getOffsetY() * getLayout().getNumColumns() + offsetX << 8;

		// The ids are changed with set on the list that getSelectedIds returned.
		for (int i = 0; i < ids.size(); i++)
			ids.set(i, ids.get(i) + offset);

		return ids;
	}

	private FileSetOwner getLayout() {
		// The cast requires viewState to be a FileSetOwner; anything else throws a
		// ClassCastException.
		return (FileSetOwner)context.viewState;
	}

	private final Rectangle getSiteRect(PlacedSite placedSite) {
		// The raw index is checked against the active view before toTileIndex converts it for the
		// rectangle lookup; sites outside the view give null.
		int tileIndex = placedSite.getTileIndex();
		if (!context.activeView.hasTileIndex(tileIndex))
			return null;

		tileIndex = getLayout().toTileIndex(tileIndex);
		return context.activeView.siteRect(tileIndex, placedSite.getSiteCoord(), true);
	}

	private final Rectangle getTileRect(int tileIndex) {
		// check tile is within grid
		if(!context.activeView.hasTileIndex(tileIndex))
			return null;

		// Converts the index into the layout's tile index before the lookup, as getSiteRect does.
		tileIndex = getLayout().toTileIndex(tileIndex);

		return context.activeView.getTileRect(tileIndex);
	}

	private TileGrid getTileGrid() {
		return context.activeView.tileGrid;
	}

	private Painter2 getPainter(){
		// The same renderer also supplies the shared bounds rectangle that several draw methods
		// use as scratch.
		return context.activeView.session.renderer;
	}
}
