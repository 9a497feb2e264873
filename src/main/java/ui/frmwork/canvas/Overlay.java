package ui.frmwork.canvas;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.frmwork.ColorScheme;
import ui.frmwork.interaction.InteractionListener;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.utils.swing.filterbar.ToolBarPanel;

/**
 * The drawing surface of the graphical views (device, diagram and waveform views): it shows a
 * world of the given size at a zoom factor and an offset, converts between world and screen
 * coordinates, and paints the world through {@link #paintModel(Graphics2D)}. Subclasses draw the
 * content and provide the objects; the world-view panel paints a thumbnail of it.
 */
public abstract class Overlay extends JComponent implements ResourceHolder {

	private static final long serialVersionUID = 1L;

	/** Zoom steps of zoomInAt and zoomOutAt. */
	private static final double ZOOM_STEP = 1.25;

	/** The colours of the drawn objects. */
	public final Colors colors = new Colors();

	/** The colour preferences. */
	protected final ColorScheme colorScheme = ColorScheme.getInstance();

	/** When set, only the tiles of the device are drawn. */
	public boolean tilesOnly;

	/** The tab the view is in. */
	protected final ui.views.PlanaheadTab host;
	/** The view that shows this surface. */
	protected final JComponent ownerView;
	/** The same view as a dockable view, or null when it is not one. */
	protected final ui.views.DockableView holder;
	/** Whether the painters draw straight onto the graphics they are given. */
	protected boolean renderDirect = true;

	private Resource2 resource;
	private double zoom = 1.0;
	private double offsetX;
	private double offsetY;
	private boolean paintingThumbnail;
	private boolean printing;
	/** The transparent layer shown over the surface while something is moved, or null. */
	private JComponent dragOverlay;
	/** The tool bar the surface put its buttons on, or null. */
	private ToolBarPanel toolBar;
	/** The world-view overview that follows this surface, or null. */
	private ui.utils.swing.worldview.WorldViewOverview scrollable;
	/** Graphics states saved by beginPaint. */
	private final java.util.ArrayDeque<Object[]> paintStates = new java.util.ArrayDeque<>();
	private Rectangle visibleArea;
	/** The mouse, keyboard and drop handler of the surface, or null. */
	protected InteractionListener mouseHandler;
	/** The rows of the info tip that follows the pointer. */
	private final java.util.List<String> infoRows = new ArrayList<>();
	/** The object under the pointer, marked by paintHoverHighlight, or null. */
	private SelectableObject hovered;

	/**
	 * The colours of the object kinds, read from the preferences.
	 */
	public static class Colors {
		public Color getOutlineColor(ColorScheme.ColorKey key) {
			return ColorScheme.getInstance().getForeground(key);
		}

		public Color getFillColor(ColorScheme.ColorKey key) {
			return ColorScheme.getInstance().getBackground(key);
		}
	}

	protected Overlay(ui.views.PlanaheadTab host, JComponent ownerView, Resource2 resource) {
		this.host = host;
		this.ownerView = ownerView;
		this.holder = ownerView instanceof ui.views.DockableView ? (ui.views.DockableView) ownerView : null;
		this.resource = resource;
		setOpaque(true);
		mouseHandler = buildInteractionListener();
		if (mouseHandler != null) {
			addMouseListener(mouseHandler);
			addMouseMotionListener(mouseHandler);
			addKeyListener(mouseHandler);
		}
	}

	@Override
	public Resource2 getResource() {
		return resource;
	}

	@Override
	public void setResource(Resource2 resource) {
		this.resource = resource;
	}

	// ------------------------------------------------------------------
	// Hooks for the subclasses

	/**
	 * @return the mouse and keyboard handler of the surface, or null for none
	 */
	protected InteractionListener buildInteractionListener() {
		return createInteractionListener();
	}

	/**
	 * The other name of {@link #buildInteractionListener()} that the views override.
	 *
	 * @return the mouse and keyboard handler of the surface, or null for none
	 */
	protected InteractionListener createInteractionListener() {
		return null;
	}

	/**
	 * @return the names of the entries of the surface's own context menu, or null for none
	 */
	protected java.util.List<String> getMenuEntries() {
		return null;
	}

	/**
	 * Told of a plain click of the left button: selects the object under the pointer, or clears
	 * the selection on an empty place.
	 */
	public void handleClick(MouseEvent e) {
		SelectableObject hit = findObjectAt(e.getPoint(), new ArrayList<SelectableObject>());
		if (host != null && host.getDataModel() != null)
			host.getDataModel().setSelection(hit != null ? Collections.singletonList(hit) : Collections.emptyList(), this);
	}

	/**
	 * Told of each drag of the mouse over the surface; nothing by default.
	 */
	public void handleDrag(MouseEvent e) {
	}

	/**
	 * @return the largest zoom factor of the surface
	 */
	public int getMaximumZoom() {
		return Integer.MAX_VALUE;
	}

	/**
	 * @return the smallest zoom factor of the surface
	 */
	public int getMinimumZoom() {
		return 0;
	}

	/**
	 * @return the width of the world
	 */
	public int getContentWidth() {
		return getWidth();
	}

	/**
	 * @return the height of the world
	 */
	public int getContentHeight() {
		return getHeight();
	}

	/**
	 * Draws the world in world coordinates; nothing by default.
	 */
	public void draw(Graphics2D g) {
	}

	protected int getMargin() {
		return 0;
	}

	/**
	 * @return the background the surface is painted with: the canvas background by default
	 */
	public Color getBackgroundColor() {
		return getCanvasBackground();
	}

	/**
	 * @return the colour of lines and text on the surface
	 */
	public Color getForegroundColor() {
		return getForeground() != null ? getForeground() : Color.BLACK;
	}

	/**
	 * @return the colour of markers on the surface
	 */
	public Color getMarkerColor() {
		return getForegroundColor();
	}

	/**
	 * @return the size of a marker dot, in world units
	 */
	public int getMarkerSize() {
		return 7;
	}

	/**
	 * @return the spacing of the grid points drags snap to, in world units
	 */
	public int getGridSpacing() {
		return 1;
	}

	/**
	 * @return the smallest grid spacing worth drawing, in world units
	 */
	public int getMinGridSpacing() {
		return getGridSpacing();
	}

	/**
	 * @return the largest zoom in percent; that of {@link #getMaximumZoom()} by default
	 */
	protected int getMaxZoomPercent() {
		return (int) Math.min(Integer.MAX_VALUE, getMaximumZoom() * 100L);
	}

	/**
	 * @return the smallest zoom in percent; that of {@link #getMinimumZoom()} by default
	 */
	protected int getMinZoomPercent() {
		return (int) Math.min(Integer.MAX_VALUE, getMinimumZoom() * 100L);
	}

	public Color getCanvasBackground() {
		return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.WINDOW_BACKGROUND);
	}

	protected void applyRenderingHints(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}

	protected String getObjectLabel(SelectableObject object) {
		return String.valueOf(object);
	}

	/**
	 * Sets the surface up once the subclass has set its fields; nothing by default.
	 */
	protected void initialize() {
	}

	/**
	 * @return the tab whose canvas the surface paints: the tab it is in, or null
	 */
	public ui.views.PlanaheadTab getCanvas() {
		return host;
	}

	/**
	 * @return the tab whose design the surface shows: the tab it is in, or null
	 */
	public ui.views.PlanaheadTab getDiagram() {
		return host;
	}

	/**
	 * @return the rulers shown along the surface; none by default
	 */
	protected ui.utils.hints.Rulers getRulers() {
		return null;
	}

	/**
	 * @return the label of an item as its tooltip shows it
	 */
	protected String getItemLabel(SelectableObject item) {
		return getObjectLabel(item);
	}

	/** The details shown in the tool tip of an object: its label. */
	protected String getTooltipDetails(SelectableObject obj) {
		return getItemLabel(obj);
	}

	/**
	 * @return whether the item is shown on the surface; every item by default
	 */
	protected boolean isItemVisible(SelectableObject item) {
		return true;
	}

	/**
	 * Paints the connections of the selected objects; nothing by default.
	 */
	protected void paintConnections(Graphics2D g) {
	}

	/**
	 * Draws the connections of one object; nothing by default.
	 */
	protected void drawConnections(Graphics2D g, SelectableObject item) {
	}

	/**
	 * @return the panel that keeps the view options of the surface; none by default
	 */
	public ui.LayoutHolderPanel getDiagramLookup() {
		return null;
	}

	public SelectableObject findObjectAt(Point coordinates, ArrayList<SelectableObject> list) {
		return null;
	}

	protected Collection<SelectableObject> findObjectsIn(Rectangle bounds) {
		return Collections.emptyList();
	}

	public int getMaxSelection() {
		return Integer.MAX_VALUE;
	}

	public boolean isInteractive() {
		return true;
	}

	/**
	 * Adds the buttons of the surface to the view's tool bar; none by default.
	 */
	public void populateToolBar(ToolBarPanel toolBar) {
	}

	/**
	 * Adds the buttons of the surface to a view's tool bar as {@link #populateToolBar} does, with
	 * a separator before and after them as asked.
	 */
	public void addToolBarButtons(ToolBarPanel toolBar, boolean separatorBefore, boolean separatorAfter) {
		if (separatorBefore)
			toolBar.addSeparator();
		populateToolBar(toolBar);
		if (separatorAfter)
			toolBar.addSeparator();
	}

	/**
	 * @return the mouse, keyboard and drop handler of the surface, or null
	 */
	public InteractionListener getInteractionHandler() {
		return mouseHandler;
	}

	/**
	 * @return the gesture state of the handler (see {@link InteractionListener#getMode()}), 0
	 *         without one
	 */
	public int getPlacementMode() {
		return mouseHandler != null ? mouseHandler.getMode() : 0;
	}

	public void setPlacementMode(int mode) {
		if (mouseHandler != null)
			mouseHandler.setMode(mode);
	}

	/**
	 * @return the rows that the info tip shows for the pointer; none by default
	 */
	protected java.util.List<String> getTooltipRows() {
		return new ArrayList<>();
	}

	/**
	 * Refreshes the info tip for the pointer of an event: its rows while the pointer is over the
	 * surface, hidden once it has left.
	 */
	public void updateInfo(MouseEvent e) {
		if (e == null || mouseHandler == null || mouseHandler.getLastPoint() == null) {
			setInfoVisible(false);
			return;
		}
		java.util.List<String> rows = new ArrayList<>(getTooltipRows());
		if (getHelpLines() != null)
			rows.addAll(getHelpLines());
		setInfoVisible(false);
		for (int i = 0; i < rows.size(); i++)
			setInfoRow(i, rows.get(i));
	}

	/**
	 * Sets one row of the info tip, which shows as the tooltip of the surface.
	 */
	public void setInfoRow(int row, String text) {
		while (infoRows.size() <= row)
			infoRows.add("");
		infoRows.set(row, text);
		setInfoVisible(true);
	}

	/**
	 * Shows or hides the info tip; hiding forgets its rows.
	 */
	public void setInfoVisible(boolean visible) {
		if (!visible)
			infoRows.clear();
		if (!visible || infoRows.isEmpty()) {
			setToolTipText(null);
			return;
		}
		StringBuilder b = new StringBuilder("<html>");
		for (int i = 0; i < infoRows.size(); i++) {
			if (i > 0)
				b.append("<br>");
			b.append(infoRows.get(i).replace("&", "&amp;").replace("<", "&lt;"));
		}
		setToolTipText(b.append("</html>").toString());
	}

	/**
	 * Shows a screen area of the surface as large as it fits.
	 */
	public void zoomToScreenArea(Rectangle area) {
		Point a = toModelPoint(area.x, area.y);
		Point b = toModelPoint(area.x + area.width, area.y + area.height);
		zoomTo(new Rectangle(a.x, a.y, b.x - a.x, b.y - a.y), false);
	}

	/**
	 * Shows a world area as large as it fits, centred; the view moves at once, animated or not.
	 */
	public void zoomTo(Rectangle world, boolean animate) {
		if (world == null || world.width <= 0 || world.height <= 0 || getWidth() <= 0 || getHeight() <= 0)
			return;
		double factor = Math.min(getWidth() / (double) world.width, getHeight() / (double) world.height);
		factor = Math.min(factor, getMaxZoomPercent() / 100.0);
		factor = Math.max(factor, getMinZoomPercent() / 100.0);
		zoom = Math.max(1e-6, factor);
		centerOn(new Point2D.Double(world.getCenterX(), world.getCenterY()));
	}

	/**
	 * Shows the whole world.
	 */
	public void zoomToFit(boolean animate) {
		zoomTo(new Rectangle(-getMargin(), -getMargin(), getWorldWidth(), getWorldHeight()), animate);
	}

	/**
	 * Zooms in one step around a screen point, or around the centre for null.
	 */
	public void zoomIn(Point at) {
		if (canZoomIn())
			zoomInAt(at != null ? at : new Point(getWidth() / 2, getHeight() / 2));
	}

	/**
	 * Zooms out one step around a screen point, or around the centre for null.
	 */
	public void zoomOut(Point at) {
		if (canZoomOut())
			zoomOutAt(at != null ? at : new Point(getWidth() / 2, getHeight() / 2));
	}

	public boolean canZoomIn() {
		return zoom * 100 * ZOOM_STEP <= getMaxZoomPercent();
	}

	public boolean canZoomOut() {
		return zoom * 100 / ZOOM_STEP >= getMinZoomPercent();
	}

	/**
	 * Brings a world area into view, centring on it when it is not wholly shown.
	 */
	public void revealArea(Rectangle world) {
		if (world != null && !getViewBounds().contains(world))
			centerOn(new Point2D.Double(world.getCenterX(), world.getCenterY()));
	}

	/**
	 * @return a world area grown by a margin on each side
	 */
	public Rectangle toViewRect(Rectangle world, int margin) {
		Rectangle r = new Rectangle(world);
		r.grow(margin, margin);
		return r;
	}

	/**
	 * @return the square world area reaching a distance around a point
	 */
	public Rectangle areaAround(Point p, int distance) {
		return new Rectangle(p.x - distance, p.y - distance, 2 * distance, 2 * distance);
	}

	/**
	 * @return the offset of the view in world units: screen = (world + offset) * zoom
	 */
	public double getOffsetX() {
		return -offsetX / zoom;
	}

	public double getOffsetY() {
		return -offsetY / zoom;
	}

	/**
	 * Redraws the whole surface.
	 */
	public void refreshCanvas() {
		invalidateArea(getVisibleRect());
	}

	/**
	 * Redraws a screen area of the surface.
	 */
	public void invalidateArea(Rectangle area) {
		repaint(area);
	}

	/**
	 * Paints over the world with the graphics the world was painted with.
	 */
	protected void paintOverlay(Graphics2D g) {
		paintOverlay(g, () -> g);
	}

	/**
	 * Paints over the world on screen, after the world; nothing by default.
	 */
	protected void paintOverlay(Graphics2D g, ui.utils.swing.treemap.ZoomContext zoomContext) {
	}

	/**
	 * Draws a line between two world points with a cross through the first across the view. In
	 * XOR mode a second draw erases it.
	 */
	public void drawCrosshair(Graphics2D g, Point center, Point end, boolean xor) {
		if (center == null || end == null)
			return;
		if (xor)
			g.setXORMode(getBackgroundColor());
		g.setColor(getForegroundColor());
		Rectangle view = getViewBounds();
		g.drawLine(view.x, center.y, view.x + view.width, center.y);
		g.drawLine(center.x, view.y, center.x, view.y + view.height);
		g.drawLine(center.x, center.y, end.x, end.y);
		g.setPaintMode();
	}

	/**
	 * Erases the drag feedback that the handler drew over the surface.
	 */
	public void cancelDrag() {
		if (mouseHandler != null)
			mouseHandler.clearOverlay();
	}

	/**
	 * @return the transparent layer over the surface that shows the move cursor while something
	 *         is moved; hidden until shown
	 */
	public JComponent getDragOverlay() {
		if (dragOverlay == null) {
			dragOverlay = new JComponent() {
				private static final long serialVersionUID = 1L;
			};
			dragOverlay.setOpaque(false);
			dragOverlay.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			dragOverlay.setVisible(false);
			add(dragOverlay);
			dragOverlay.setBounds(0, 0, getWidth(), getHeight());
		}
		return dragOverlay;
	}

	@Override
	public void doLayout() {
		super.doLayout();
		if (dragOverlay != null)
			dragOverlay.setBounds(0, 0, getWidth(), getHeight());
	}

	/**
	 * Puts the buttons of the surface on a tool bar.
	 */
	public void setToolBar(ToolBarPanel toolBar) {
		this.toolBar = toolBar;
		if (toolBar != null)
			populateToolBar(toolBar);
	}

	/**
	 * Brings the tool bar buttons up to date with the surface.
	 */
	public void refreshActions() {
		if (toolBar != null) {
			toolBar.revalidate();
			toolBar.repaint();
		}
	}

	/**
	 * @return whether the surface is being printed rather than shown
	 */
	public boolean isPrinting() {
		return printing;
	}

	/**
	 * Prints what the surface shows from a scroll position onto a page.
	 */
	public void printPage(Graphics g, java.awt.print.PageFormat format, int hPos, int vPos) {
		Graphics2D g2 = (Graphics2D) g.create();
		printing = true;
		try {
			g2.translate(format.getImageableX(), format.getImageableY());
			g2.clipRect(0, 0, (int) format.getImageableWidth(), (int) format.getImageableHeight());
			g2.translate(-hPos, -vPos);
			paintComponent(g2);
		} finally {
			printing = false;
			g2.dispose();
		}
	}

	/**
	 * Shows a world point at the centre of the surface, keeping the zoom.
	 */
	public void centerOn(Point2D world) {
		offsetX = world.getX() * zoom - getWidth() / 2.0;
		offsetY = world.getY() * zoom - getHeight() / 2.0;
		viewChanged();
	}

	/**
	 * Selects what a screen area covers; the surfaces that keep a selection override it.
	 */
	public void selectScreenArea(Rectangle area) {
	}

	/**
	 * @return the world point of a screen point, in whole units
	 */
	public Point toModelPoint(int x, int y) {
		Point2D p = toWorld(x, y);
		return new Point((int) Math.floor(p.getX()), (int) Math.floor(p.getY()));
	}

	/**
	 * @return the docking container of the view, or null
	 */
	public ui.LayoutHolderPanel getContainer3() {
		return holder != null ? holder.getContainer3() : null;
	}

	/**
	 * @return the step a vertical scroll moves, in world units
	 */
	public int getVerticalStep() {
		return 1;
	}

	/**
	 * @return the height of the overview map, in pixels
	 */
	public int getMiniMapHeight() {
		return 0;
	}

	/**
	 * @return how many times larger than the screen an exported image is drawn
	 */
	protected int getImageFactor() {
		return 1;
	}

	/**
	 * Told of each press of a mouse button on the surface; nothing by default.
	 */
	public void onMousePressed(MouseEvent event) {
	}

	/**
	 * Told of each release of a mouse button on the surface; nothing by default.
	 */
	public void onMouseReleased(MouseEvent event) {
	}

	/**
	 * @return the zoom factor of the view
	 */
	public float getZoomFactor() {
		return (float) zoom;
	}

	/**
	 * @return the square hit box of the given side, centred on a world point
	 */
	public Rectangle getHitRectangle(Point p, int size) {
		return new Rectangle(p.x - size / 2, p.y - size / 2, size, size);
	}

	/**
	 * @return whether any part of a world shape is in view
	 */
	public boolean isShapeVisible(Shape shape) {
		return shape != null && isVisible(shape.getBounds());
	}

	/**
	 * Saves the state of the graphics before painting; {@link #endPaint(Graphics2D)} restores it.
	 */
	protected void beginPaint(Graphics2D g) {
		paintStates.push(new Object[] { g.getTransform(), g.getStroke(), g.getComposite(), g.getPaint(), g.getClip() });
	}

	protected void endPaint(Graphics2D g) {
		Object[] st = paintStates.poll();
		if (st == null)
			return;
		g.setTransform((AffineTransform) st[0]);
		g.setStroke((java.awt.Stroke) st[1]);
		g.setComposite((java.awt.Composite) st[2]);
		g.setPaint((java.awt.Paint) st[3]);
		g.setClip((Shape) st[4]);
	}

	/**
	 * Shows a world area: centres the view on it, keeping the zoom.
	 */
	public void setViewRect(Rectangle world) {
		if (world != null)
			centerOn(new Point2D.Double(world.getCenterX(), world.getCenterY()));
	}

	/**
	 * Sets the world-view overview that follows this surface.
	 */
	public void setScrollable(ui.utils.swing.worldview.WorldViewOverview scrollable) {
		this.scrollable = scrollable;
	}

	/**
	 * Marks the surface for repainting; a clean mark does nothing.
	 */
	public void setDirty(boolean dirty) {
		if (dirty)
			repaint();
	}

	/**
	 * @return the help rows the info tip adds below the rows of the pointer; none by default
	 */
	protected java.util.List<String> getHelpLines() {
		return null;
	}

	/**
	 * @return the largest width a label may take
	 */
	protected int getMaxWidth() {
		return Math.max(1, getWidth());
	}

	/**
	 * @return the world length of a number of screen pixels, at least 1
	 */
	public int scaledInset(int pixels) {
		return Math.max(1, (int) Math.round(pixels / zoom));
	}

	/**
	 * @return the largest size of a label box in world units, so that text stays at most 32
	 *         pixels high however far the view is zoomed in
	 */
	public int getLabelSizeLimit() {
		return Math.max(1, (int) Math.ceil(32 / zoom));
	}

	/**
	 * @return the smallest height of a label box in world units whose text is worth drawing
	 */
	protected int getMinLabelHeight() {
		return (int) Math.ceil(getFontThreshold() / zoom);
	}

	/**
	 * Draws the annotations over the world; none by default.
	 */
	protected void paintAnnotations(Graphics2D g) {
	}

	/**
	 * Marks the object under the pointer; nothing by default.
	 */
	protected void paintHoverHighlight(Graphics2D g, SelectableObject object) {
	}

	/**
	 * Builds the handler again, for surfaces whose handler needs fields set after construction.
	 */
	protected void initRenderer() {
		if (mouseHandler != null) {
			removeMouseListener(mouseHandler);
			removeMouseMotionListener(mouseHandler);
			removeKeyListener(mouseHandler);
		}
		mouseHandler = buildInteractionListener();
		if (mouseHandler != null) {
			addMouseListener(mouseHandler);
			addMouseMotionListener(mouseHandler);
			addKeyListener(mouseHandler);
		}
		viewChanged();
	}

	/**
	 * Fills the world with the canvas background.
	 */
	protected void drawBasics(Graphics2D g) {
		g.setColor(getCanvasBackground());
		g.fillRect(-getMargin(), -getMargin(), getWorldWidth(), getWorldHeight());
	}

	/**
	 * Draws what a surface adds over its world; nothing by default.
	 */
	protected void drawContent(Graphics2D g) {
	}

	/**
	 * @return the bounds of the surface component, at the origin
	 */
	public Rectangle getCanvasBounds() {
		return new Rectangle(0, 0, getWidth(), getHeight());
	}

	/**
	 * @return the centre of {@link #getCanvasBounds()}
	 */
	public Point getCanvasCenter() {
		Rectangle r = getCanvasBounds();
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	/**
	 * @return the centre of the visible part of the world
	 */
	public Point getViewCenter() {
		Rectangle r = getViewBounds();
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	/**
	 * @return the layout panel of the tab the surface is in, or null
	 */
	public ui.LayoutHolderPanel getLayoutHolder() {
		return host != null ? host.getHost() : null;
	}

	/**
	 * Marks what the surface shows as up to date or not; an outdated surface is painted again.
	 */
	public void setValid(boolean valid) {
		if (!valid)
			repaint();
	}

	/**
	 * Hears an action of the view's tool bar before the view does; nothing by default.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
	}

	/**
	 * Told that the handler finished a zoom-area drag; redraws.
	 */
	public void finishZoomArea(MouseEvent e) {
		refreshView();
	}

	/**
	 * Told that the handler finished a selection-area drag; redraws.
	 */
	public void finishSelectArea(MouseEvent e) {
		refreshView();
	}

	/**
	 * Told that the handler finished a pan; redraws.
	 */
	public void finishPan(MouseEvent e) {
		refreshView();
	}

	/**
	 * @return the world point of a screen point, snapped to the grid
	 */
	public Point snapPoint(Point screen) {
		Point p = toModelPoint(screen.x, screen.y);
		int step = Math.max(1, getGridSpacing());
		return new Point(Math.floorDiv(p.x, step) * step, Math.floorDiv(p.y, step) * step);
	}

	/**
	 * Shows a menu at the point of a mouse event.
	 */
	protected void showMenu(javax.swing.JPopupMenu menu, MouseEvent e) {
		menu.show(e.getComponent() != null ? e.getComponent() : this, e.getX(), e.getY());
	}

	/**
	 * Shows the context menu of the surface at a mouse event; none by default.
	 */
	public void showPopupMenu(MouseEvent e) {
	}

	/**
	 * Told that the pointer moved over the surface: the details of the object under it are the
	 * tool tip.
	 */
	public void hoverChanged(MouseEvent event) {
		SelectableObject hit = findObjectAt(event.getPoint(), null);
		String label = hit != null ? getTooltipDetails(hit) : null;
		setToolTipText(label != null && !label.isEmpty() ? label : null);
		if (hit != hovered) {
			hovered = hit;
			repaint();
		}
	}

	/**
	 * Told that the pointer left the surface: the tool tip and the hover mark go.
	 */
	public void pointerLeft(MouseEvent event) {
		setToolTipText(null);
		hovered = null;
		repaint();
	}

	public void updateCursor(MouseEvent event) {
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Releases the listeners of the surface.
	 */
	public void cleanup() {
		if (mouseHandler != null) {
			removeMouseListener(mouseHandler);
			removeMouseMotionListener(mouseHandler);
			removeKeyListener(mouseHandler);
			mouseHandler.cleanup();
		}
	}

	/**
	 * @return the window the surface is in
	 */
	public Window getOwnerWindow() {
		return SwingUtilities.getWindowAncestor(this);
	}

	public Window getWindow() {
		return getOwnerWindow();
	}

	// ------------------------------------------------------------------
	// View transform

	public double getZoom() {
		return zoom;
	}

	public double getScale() {
		return zoom;
	}

	/**
	 * Zooms by a factor around a screen point.
	 */
	public void zoom(double factor, Point at) {
		Point2D world = toWorld(at.x, at.y);
		zoom = Math.max(1e-6, zoom * factor);
		offsetX = world.getX() * zoom - at.x;
		offsetY = world.getY() * zoom - at.y;
		viewChanged();
	}

	public void zoomInAt(Point at) {
		zoom(ZOOM_STEP, at);
	}

	public void zoomOutAt(Point at) {
		zoom(1 / ZOOM_STEP, at);
	}

	/**
	 * @return the screen point of a world point
	 */
	public Point2D toScreen(int x, int y) {
		return new Point2D.Double(x * zoom - offsetX, y * zoom - offsetY);
	}

	/**
	 * @return the world point of a screen point
	 */
	public Point2D toWorld(int x, int y) {
		return new Point2D.Double((x + offsetX) / zoom, (y + offsetY) / zoom);
	}

	private AffineTransform worldToScreen() {
		AffineTransform t = AffineTransform.getTranslateInstance(-offsetX, -offsetY);
		t.scale(zoom, zoom);
		return t;
	}

	public Shape transformShape(Shape shape) {
		return worldToScreen().createTransformedShape(shape);
	}

	/**
	 * @return whether shapes are drawn without the view transform, as for the thumbnail
	 */
	public boolean isTransformDisabled() {
		return paintingThumbnail;
	}

	/**
	 * @return the visible part of the world
	 */
	public Rectangle getViewBounds() {
		if (visibleArea != null)
			return visibleArea;
		Rectangle r = getVisibleRect();
		Point2D a = toWorld(r.x, r.y);
		Point2D b = toWorld(r.x + r.width, r.y + r.height);
		return new Rectangle((int) Math.floor(a.getX()), (int) Math.floor(a.getY()), (int) Math.ceil(b.getX() - a.getX()),
				(int) Math.ceil(b.getY() - a.getY()));
	}

	public boolean isVisible(Rectangle world) {
		return world != null && getViewBounds().intersects(world);
	}

	public boolean isVisible(Line2D world) {
		return world != null && world.intersects(getViewBounds());
	}

	/**
	 * @return the world point at the centre of a screen area of the given size
	 */
	public Point getCenter(int width, int height) {
		Point2D p = toWorld(width / 2, height / 2);
		return new Point((int) p.getX(), (int) p.getY());
	}

	/**
	 * @return a world length as a screen length
	 */
	public int scaledSize(int size) {
		return (int) Math.round(size * zoom);
	}

	/**
	 * @return whether details such as names are drawn at the current zoom
	 */
	public boolean isDetailVisible() {
		return zoom >= 1.0;
	}

	// ------------------------------------------------------------------
	// Text

	public int getFontSize() {
		return getFont() != null ? getFont().getSize() : 12;
	}

	/**
	 * @return the size at which a font appears at the current zoom
	 */
	public int getFontLevel(Font font) {
		return (int) Math.round(font.getSize2D() * zoom);
	}

	/**
	 * @return the smallest font size worth drawing
	 */
	public int getFontThreshold() {
		return 4;
	}

	/**
	 * @return the largest height a label may take
	 */
	public int getMaxHeight() {
		return Math.max(1, getHeight());
	}

	/**
	 * Draws text given as bytes at a world point.
	 */
	public void drawBytes(Graphics2D g, byte[] text, int offset, int length, int x, int y) {
		g.drawBytes(text, offset, length, x, y);
	}

	/**
	 * Draws a grey image given as one byte per pixel at a world point.
	 */
	public void drawImage(Graphics2D g, byte[] pixels, int width, int height, int x, int y) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
		image.getRaster().setDataElements(0, 0, width, height, pixels);
		g.drawImage(image, x, y, null);
	}

	/**
	 * Draws markers of the given size at world points: a ring of the outer colour, a smaller one
	 * of the middle colour and a dot of the pen colour.
	 */
	public void drawMarkers(Graphics2D g, ArrayList<Point> points, Color outer, Color middle, Color pen, int size) {
		int s2 = Math.max(1, size * 5 / 7);
		int s3 = Math.max(1, size * 3 / 7);
		for (Point p : points) {
			g.setColor(outer);
			g.fillOval(p.x - size / 2, p.y - size / 2, size, size);
			g.setColor(middle);
			g.fillOval(p.x - s2 / 2, p.y - s2 / 2, s2, s2);
			g.setColor(pen);
			g.fillOval(p.x - s3 / 2, p.y - s3 / 2, s3, s3);
		}
	}

	/**
	 * Draws points as small rings: outer colour, middle colour and a dot of the pen colour.
	 */
	public void drawPoints(Graphics2D g, ArrayList<Point> points, Color outer, Color middle, Color pen, boolean clip) {
		Rectangle view = clip ? getViewBounds() : null;
		for (Point p : points) {
			if (view != null && !view.contains(p))
				continue;
			g.setColor(outer);
			g.fillOval(p.x - 3, p.y - 3, 7, 7);
			g.setColor(middle);
			g.fillOval(p.x - 2, p.y - 2, 5, 5);
			g.setColor(pen);
			g.fillOval(p.x - 1, p.y - 1, 3, 3);
		}
	}

	// ------------------------------------------------------------------
	// World view

	public int getWorldWidth() {
		return getContentWidth() + 2 * getMargin();
	}

	public int getWorldHeight() {
		return getContentHeight() + 2 * getMargin();
	}

	/**
	 * @return the view that shows the whole world: zoom and offset
	 */
	public double[] getDefaultView() {
		return new double[] { 1.0, 0, 0 };
	}

	/**
	 * Sets zoom and offset from a view of {@link #getDefaultView()}.
	 */
	public void setView(double[] view) {
		zoom = view[0];
		offsetX = view[1];
		offsetY = view[2];
		viewChanged();
	}

	/**
	 * Tells the handler the new zoom and offset, and redraws.
	 */
	private void viewChanged() {
		if (mouseHandler != null) {
			mouseHandler.setView(zoom, -offsetX / zoom, -offsetY / zoom);
		}
		if (scrollable != null)
			scrollable.repaint();
		repaint();
	}

	public void setPaintingThumbnail(boolean thumbnail) {
		paintingThumbnail = thumbnail;
	}

	/**
	 * Limits drawing to a part of the world; null draws what the component shows.
	 */
	public void setVisibleArea(Rectangle area) {
		visibleArea = area;
	}

	/**
	 * Paints the world in world coordinates.
	 */
	public void paintModel(Graphics2D g) {
		applyRenderingHints(g);
		draw(g);
	}

	/**
	 * @return whether the world does not fit the component
	 */
	public boolean needsScrollBars() {
		return getWorldWidth() * zoom > getWidth() || getWorldHeight() * zoom > getHeight();
	}

	public void refreshView() {
		repaint();
	}

	/**
	 * Redraws the canvas; with layout, the component is laid out again first, as after its world
	 * size has changed.
	 */
	public void refreshView(boolean layout) {
		if (layout)
			revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setColor(getBackgroundColor());
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.setComposite(AlphaComposite.SrcOver);
			g2.transform(worldToScreen());
			paintModel(g2);
			if (hovered != null)
				paintHoverHighlight(g2, hovered);
			Graphics2D over = g2;
			paintOverlay(g2, () -> over);
		} finally {
			g2.dispose();
		}
	}
}
