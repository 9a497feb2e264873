package ui.frmwork.interaction;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import ui.data.Corner;
import ui.frmwork.canvas.Overlay;
import ui.frmwork.chart.ChartInteractionBase;

/**
 * The base of the mouse, keyboard and drop handlers of the graphical views. It keeps the view
 * component, the gesture state, the zoom and offset of the view for turning screen points into
 * world points, and the zoom-area, selection-area and pan gestures that the subclasses start from
 * their press handling. The input methods track the pointer and otherwise do nothing unless
 * overridden.
 */
public abstract class InteractionListener extends MouseAdapter implements KeyListener, DropTargetListener {

	/** The view this handler works on. */
	protected final JComponent component;
	/** The view as a drawing surface, or null when the view is not one. */
	protected final Overlay pane;

	/**
	 * What a left drag does: 0 nothing yet (a click or a plain drag), 1 draws a zoom area, 2
	 * draws a selection area, 3 drags for the view, 4 the handler is suspended. Subclasses add
	 * their own states above 4.
	 */
	protected int interactionState = 0;

	/** The zoom factor of the view: a world length times zoom is a screen length. */
	protected double zoom = 1.0;
	/** The offset of the view in world units: screen = (world + offset) * zoom. */
	protected double offsetX;
	protected double offsetY;

	/** The last left press and where it was, in screen coordinates. */
	protected MouseEvent pressEvent;
	protected Point pressPoint;
	/** The world point a drag has reached. */
	protected Point currentPoint;
	/** The latest drag and drag-over events, for handlers that only act on the most recent. */
	protected MouseEvent lastDragEvent;
	protected DropTargetDragEvent lastDragOverEvent;

	/** The world point of the last pointer event over the view, or null once it has left. */
	private Point lastPoint;
	/** The world points where the current drag started and has reached. */
	private Point dragStart;
	private Point dragEnd;
	/** The area being drawn by a zoom-area or selection-area drag, in screen coordinates. */
	private Rectangle dragArea;
	/** The screen point where a pan was last at. */
	private Point panPoint;
	/** The visible part of the view when the pan started. */
	private Rectangle panStart;
	/** The rubber band last drawn in XOR mode, in world coordinates, so it can be erased. */
	private Rectangle rubberBand;

	protected InteractionListener(JComponent component) {
		this.component = component;
		this.pane = component instanceof Overlay ? (Overlay) component : null;
	}

	// ------------------------------------------------------------------
	// State

	/**
	 * @return the gesture state, see {@link #interactionState}
	 */
	public int getMode() {
		return interactionState;
	}

	public void setMode(int mode) {
		interactionState = mode;
	}

	/**
	 * Zooms the view to a factor, keeping the centre in place.
	 */
	public void setScale(double factor) {
		if (pane != null && factor > 0 && pane.getZoom() > 0)
			pane.zoom(factor / pane.getZoom(), new Point(component.getWidth() / 2, component.getHeight() / 2));
		else
			zoom = factor;
	}

	/**
	 * Takes the zoom factor and the offset (in world units) the view now shows.
	 */
	public void setView(double zoom, double offsetX, double offsetY) {
		this.zoom = zoom;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public double getZoomFactor() {
		return zoom;
	}

	/**
	 * @return the world point of a screen point
	 */
	public Point toWorld(int x, int y) {
		return new Point((int) Math.floor(x / zoom - offsetX), (int) Math.floor(y / zoom - offsetY));
	}

	/**
	 * @return the world point of the last pointer event over the view, or null
	 */
	public Point getLastPoint() {
		return lastPoint;
	}

	// ------------------------------------------------------------------
	// Status

	/**
	 * @return the status text for a point of the view, or null
	 */
	public String getStatusMessage(Point worldPoint, Point screenPoint) {
		return null;
	}

	/**
	 * @return the text describing a move from start to finish, or null
	 */
	public String getMoveDescription(Point start, Point finish) {
		return null;
	}

	/**
	 * @return the text describing the current drag
	 */
	public String getModeDescription() {
		return getMoveDescription(dragStart, dragEnd);
	}

	/**
	 * Shows the status of the view for the pointer of an event: remembers its world point and
	 * lets the view refresh its info rows.
	 */
	public void updateStatus(MouseEvent e) {
		lastPoint = e != null ? toWorld(e.getX(), e.getY()) : null;
		if (pane != null)
			pane.updateInfo(e);
	}

	/**
	 * @return the cursor for the pointer: a cross while drawing an area, a move cursor while
	 *         panning, the default otherwise
	 */
	public int getCursorType(MouseEvent e) {
		if (interactionState == 1 || interactionState == 2)
			return Cursor.CROSSHAIR_CURSOR;
		if (interactionState == 3)
			return Cursor.MOVE_CURSOR;
		return Cursor.DEFAULT_CURSOR;
	}

	// ------------------------------------------------------------------
	// Drag points

	public Point getDragStart() {
		return dragStart;
	}

	public void setDragStart(Point p) {
		dragStart = p;
	}

	public Point getDragEnd() {
		return dragEnd;
	}

	public void setDragEnd(Point p) {
		dragEnd = p;
	}

	/**
	 * Forgets the drag points and erases the rubber band.
	 */
	public void resetDrag() {
		clearOverlay();
		dragStart = null;
		dragEnd = null;
	}

	/**
	 * Starts a drag at the last pointer point.
	 */
	public void beginDrag() {
		resetDrag();
		dragStart = lastPoint;
		dragEnd = lastPoint;
	}

	/**
	 * Ends whatever drag was under way and goes back to state 0.
	 */
	public void resetDragState() {
		resetDrag();
		dragArea = null;
		panPoint = null;
		interactionState = 0;
	}

	/**
	 * @return the corner the drag went toward from its start to its end (y grows downwards); a
	 *         drag without both points counts as going south-east
	 */
	public Corner getDragDirection() {
		if (dragStart == null || dragEnd == null)
			return Corner.SE;
		boolean east = dragEnd.x >= dragStart.x;
		boolean south = dragEnd.y >= dragStart.y;
		return south ? (east ? Corner.SE : Corner.SW) : (east ? Corner.NE : Corner.NW);
	}

	/**
	 * Draws a label with its given corner at a world point, at screen size, kept inside the view.
	 */
	public void drawLabel(Graphics2D g, String text, Corner corner, Point anchor, boolean filled) {
		Rectangle visible = pane != null ? pane.getViewBounds() : component.getVisibleRect();
		ChartInteractionBase.drawLabel(g, text, corner, anchor, filled, 1 / zoom, visible, true);
	}

	/**
	 * @return the area being drawn by a zoom-area or selection-area drag, in screen coordinates
	 */
	public Rectangle getDragArea() {
		return dragArea;
	}

	// ------------------------------------------------------------------
	// Rubber band

	/**
	 * Draws the rectangle between two world points on the given graphics. In XOR mode the band
	 * is remembered, so that {@link #clearOverlay()} can erase it by drawing it again.
	 */
	public void drawRubberBand(Graphics2D g, Point a, Point b, boolean xor) {
		Rectangle r = new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x), Math.abs(a.y - b.y));
		Color background = component.getBackground() != null ? component.getBackground() : Color.WHITE;
		if (xor) {
			g.setXORMode(background);
			rubberBand = r;
		}
		g.setColor(Color.BLACK);
		g.drawRect(r.x, r.y, r.width, r.height);
		g.setPaintMode();
	}

	/**
	 * Erases the rubber band last drawn in XOR mode.
	 */
	public void clearOverlay() {
		Rectangle r = rubberBand;
		rubberBand = null;
		if (r == null)
			return;
		Graphics2D g = (Graphics2D) component.getGraphics();
		if (g == null)
			return;
		try {
			g.scale(zoom, zoom);
			g.translate(offsetX, offsetY);
			g.setXORMode(component.getBackground() != null ? component.getBackground() : Color.WHITE);
			g.setColor(Color.BLACK);
			g.drawRect(r.x, r.y, r.width, r.height);
		} finally {
			g.dispose();
		}
	}

	// ------------------------------------------------------------------
	// Gestures

	/** Starts drawing a zoom area at the press. */
	protected void startZoomArea(MouseEvent e) {
		interactionState = 1;
		startArea(e);
	}

	/** Starts drawing a selection area at the press. */
	protected void startSelectArea(MouseEvent e) {
		interactionState = 2;
		startArea(e);
	}

	private void startArea(MouseEvent e) {
		pressPoint = e.getPoint();
		dragArea = new Rectangle(pressPoint);
	}

	private void growArea(MouseEvent e) {
		if (pressPoint == null || e == null)
			return;
		int x = Math.min(pressPoint.x, e.getX());
		int y = Math.min(pressPoint.y, e.getY());
		dragArea = new Rectangle(x, y, Math.abs(e.getX() - pressPoint.x), Math.abs(e.getY() - pressPoint.y));
		component.repaint();
	}

	protected void updateZoomArea(MouseEvent e) {
		growArea(e);
	}

	protected void updateSelectArea(MouseEvent e) {
		growArea(e);
	}

	/** Zooms the view to the area drawn, then ends the drag. */
	protected void endZoomArea(MouseEvent e) {
		growArea(e);
		Rectangle area = dragArea;
		interactionState = 0;
		dragArea = null;
		if (pane != null && area != null && area.width > 2 && area.height > 2)
			pane.zoomToScreenArea(area);
		component.repaint();
	}

	/** Ends a selection-area drag; the view selects what the area covers. */
	public void endSelectArea(MouseEvent e) {
		growArea(e);
		Rectangle area = dragArea;
		interactionState = 0;
		dragArea = null;
		if (pane != null && area != null)
			pane.selectScreenArea(area);
		component.repaint();
	}

	/** Drops a zoom-area drag without zooming. */
	protected void cancelZoomArea() {
		interactionState = 0;
		dragArea = null;
		component.repaint();
	}

	/** Drops a selection-area drag without selecting. */
	protected void cancelSelectArea() {
		interactionState = 0;
		dragArea = null;
		component.repaint();
	}

	/** Starts dragging the view with the pointer. */
	protected void beginPan(MouseEvent e) {
		interactionState = 3;
		panPoint = e.getLocationOnScreen();
		panStart = component.getVisibleRect();
		component.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}

	/** Scrolls the view by the way the pointer moved since the last pan step. */
	protected void updatePan(MouseEvent e) {
		if (panPoint == null || e == null)
			return;
		int dx = panPoint.x - e.getXOnScreen();
		int dy = panPoint.y - e.getYOnScreen();
		Rectangle visible = component.getVisibleRect();
		visible.translate(dx, dy);
		component.scrollRectToVisible(visible);
		panPoint = e.getLocationOnScreen();
	}

	/** Ends a pan; a null event ends it where it is. */
	protected void finishPan(MouseEvent e) {
		updatePan(e);
		panPoint = null;
		interactionState = 0;
		component.setCursor(Cursor.getDefaultCursor());
	}

	/** Drops a pan: the view goes back to where the pan started. */
	protected void resetPan() {
		if (panStart != null)
			component.scrollRectToVisible(panStart);
		panStart = null;
		finishPan(null);
	}

	/** Follows a move drag; the view hears the drag itself through its drag hook. */
	protected void updateMove(MouseEvent e) {
		currentPoint = e != null ? toWorld(e.getX(), e.getY()) : currentPoint;
		component.repaint();
	}

	/** Ends a move drag; a null event ends it where it is. */
	protected void finishMove(MouseEvent e) {
		updateMove(e);
		interactionState = 0;
		clearOverlay();
	}

	/**
	 * Centres the view on a world point; the view moves at once, animated or not.
	 */
	public void panTo(Point worldPoint, boolean animate) {
		if (pane != null && worldPoint != null)
			pane.centerOn(worldPoint);
	}

	/** A drag without a gesture moves the press point along. */
	protected void updateDefaultDrag(MouseEvent e) {
		pressPoint = e.getPoint();
	}

	/** True when the mouse event lies inside the visible part of the view. */
	protected boolean isInsideView(MouseEvent e) {
		return component.getVisibleRect().contains(e.getPoint());
	}

	/** Scrolls the view towards a pointer that left it. */
	protected void autoScroll(MouseEvent e) {
		autoScroll(e.getPoint());
	}

	private void autoScroll(Point p) {
		int step = 20;
		component.scrollRectToVisible(new Rectangle(p.x - step / 2, p.y - step / 2, step, step));
	}

	/**
	 * Scrolls toward a pointer outside the view.
	 *
	 * @return whether the view scrolled
	 */
	protected boolean scrollIfOutside(MouseEvent e) {
		if (isInsideView(e))
			return false;
		autoScroll(e);
		return true;
	}

	/** Scrolls the view toward a drag over its edge. */
	protected void trackDrag(DropTargetDragEvent e) {
		Point p = e.getLocation();
		Rectangle visible = component.getVisibleRect();
		Rectangle inner = new Rectangle(visible);
		inner.grow(-10, -10);
		if (!inner.contains(p))
			autoScroll(p);
	}

	/**
	 * Releases what the handler holds; nothing by default.
	 */
	public void cleanup() {
	}

	// ------------------------------------------------------------------
	// Input

	/** The view hears each press and release; a popup trigger shows its context menu. */
	@Override
	public void mousePressed(MouseEvent e) {
		if (pane == null)
			return;
		pane.onMousePressed(e);
		if (e.isPopupTrigger())
			pane.showPopupMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (pane == null)
			return;
		pane.onMouseReleased(e);
		if (e.isPopupTrigger())
			pane.showPopupMenu(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		lastPoint = toWorld(e.getX(), e.getY());
		if (pane != null) {
			pane.updateCursor(e);
			pane.hoverChanged(e);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		lastPoint = toWorld(e.getX(), e.getY());
		currentPoint = lastPoint;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		lastPoint = null;
		if (pane != null)
			pane.pointerLeft(e);
	}

	@Override public void keyPressed(KeyEvent e) { }
	@Override public void keyReleased(KeyEvent e) { }
	@Override public void keyTyped(KeyEvent e) { }
	@Override public void dragEnter(DropTargetDragEvent e) { }
	@Override public void dragOver(DropTargetDragEvent e) { }
	@Override public void dropActionChanged(DropTargetDragEvent e) { }
	@Override public void dragExit(DropTargetEvent e) { }
	@Override public void drop(DropTargetDropEvent e) { }
}
