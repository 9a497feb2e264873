package ui.frmwork.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Line2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ui.data.Corner;
import ui.frmwork.paint.TextPainter;
import ui.utils.swing.treemap.GeomUtil;

/**
 * The base of the mouse and keyboard handlers of charts: it keeps the chart and the elements that
 * listen to it, follows the gesture of a drag (zoom area, select area, free drag) and tells the
 * selection listeners about picks and the axis listeners about zoom commands. The subclasses
 * pick the gesture from the buttons and the chart's mode.
 */
public abstract class ChartInteractionBase extends MouseAdapter implements KeyListener, DropTargetListener {

	/** The chart this handler works on. */
	protected ChartElement chart;

	protected ChartInteractionBase(ChartElement chart) {
		this.chart = chart;
	}

	public ChartElement getChartElement() {
		return chart;
	}

	/**
	 * @return the ratio of two lengths, 1 when the second is zero
	 */
	public static float ratio(int length, int reference) {
		return reference == 0 ? 1f : (float) length / reference;
	}

	/**
	 * Draws a label with the given corner at the anchor.
	 */
	public static void drawLabel(Graphics2D g, String text, Corner corner, Point anchor, boolean filled, double scale, Rectangle visible,
			boolean keepInside) {
		if (text == null || anchor == null)
			return;
		Font base = g.getFont();
		Font font = base.deriveFont((float) (base.getSize2D() * scale));
		Graphics2D measure = (Graphics2D) g.create();
		Rectangle box = TextPainter.drawBox(measure, text, font, new Point(-10000, -10000), false, null, false);
		measure.dispose();
		Point topLeft = new Point(anchor);
		if (corner == Corner.NE || corner == Corner.SE)
			topLeft.x -= box.width;
		if (corner == Corner.SW || corner == Corner.SE)
			topLeft.y -= box.height;
		TextPainter.drawBox(g, text, font, topLeft, filled, visible, keepInside);
	}

	/**
	 * Draws a label beside the area of a drag, inside the visible part of the view.
	 */
	public static void drawLabel(Graphics2D g, String text, Rectangle area, Point anchor, boolean filled, double zoom, JComponent view,
			Font font) {
		if (text == null || anchor == null)
			return;
		Font f = font != null ? font : g.getFont();
		TextPainter.drawBox(g, text, f.deriveFont((float) (f.getSize2D() / Math.max(zoom, 0.0001))), new Point(anchor), filled,
				view != null ? view.getVisibleRect() : null, view != null);
	}

	// ---- elements that listen to the chart ----------------------------------------------------

	private final List<SelectionListener2> selectionListeners = new CopyOnWriteArrayList<SelectionListener2>();
	private final List<AxisListener> axisListeners = new CopyOnWriteArrayList<AxisListener>();
	private boolean attached;

	/**
	 * Registers the chart as an element of this handler, once: subclasses pick the listener
	 * interfaces of the chart in registerElement and onAdded. It runs on the first mouse event,
	 * or when area selection is enabled, after the subclass is built.
	 */
	protected void attach() {
		if (!attached && chart != null) {
			attached = true;
			registerElement(chart);
			onAdded(chart);
		}
	}

	/**
	 * Unregisters the chart from this handler.
	 */
	public void detach() {
		if (attached) {
			attached = false;
			unregisterElement(chart);
			onRemoved(chart);
		}
	}

	protected void registerElement(ChartElement element) { }
	protected void unregisterElement(ChartElement element) { }
	protected void onAdded(ChartElement element) { }
	protected void onRemoved(ChartElement element) { }

	public void addSelectionListener(SelectionListener2 listener) {
		if (listener != null && !selectionListeners.contains(listener)) {
			selectionListeners.add(listener);
		}
	}

	public void removeSelectionListener(SelectionListener2 listener) {
		selectionListeners.remove(listener);
	}

	public void addAxisListener(AxisListener listener) {
		if (listener != null && !axisListeners.contains(listener)) {
			axisListeners.add(listener);
		}
	}

	public void removeAxisListener(AxisListener listener) {
		axisListeners.remove(listener);
	}

	/** Tells the selection listeners about a pick. */
	protected void fireInput(ChartInputEvent event) {
		attach();
		for (SelectionListener2 l : selectionListeners) {
			l.handleChartInput(event);
		}
	}

	/** Tells the axis listeners about a view command (0 zoom in, 1 zoom out, 2 fit, 3 zoom to a rectangle). */
	protected void fireCommand(int command, float factor, Object argument) {
		attach();
		ChartCommandEvent event = new ChartCommandEvent(this, command, factor, argument);
		for (AxisListener l : axisListeners) {
			l.handleChartCommand(event);
		}
	}

	// ---- gesture state --------------------------------------------------------------------------

	/** No gesture. */
	public static final int NO_MODE = 0;
	/** Dragging a rectangle to zoom to. */
	public static final int ZOOM_AREA = 1;
	/** Dragging a rectangle to select in. */
	public static final int SELECT_AREA = 2;
	/** A free drag: its direction picks the zoom (see finishFreeDrag). */
	public static final int ZOOM_MULTI = 3;

	/** The gesture of the graph handlers (0 none, 1 zoom area, 2 select area, 3 zoom multi, 4 passed on). */
	protected int areaMode = NO_MODE;
	/** The gesture of the chart handlers (0 none, 1 zoom area, 2 select area, 3 free drag). */
	protected int geometryMode = NO_MODE;
	/** The interaction mode a chart sets on its handler; a subclass may give it its own gestures. */
	protected int mode = NO_MODE;

	/** Where the left button went down, and where the gesture is now. */
	protected Point startPoint;
	protected Point endPoint;
	protected Point currentPoint;
	/** Where the chart handlers saw the press and the release. */
	protected Point pressPoint;
	protected Point releasePoint;

	/** The stroke of the gesture outline. */
	protected Stroke selectionStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4f, 4f }, 0f);

	private boolean zoomAreaEnabled = true;
	private boolean selectAreaEnabled = true;
	private int margin;
	private double zoom = 1d;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
		reset();
	}

	public int getAreaMode() {
		return areaMode;
	}

	public int getGeometryMode() {
		return geometryMode;
	}

	/**
	 * Turns area zoom and area selection on or off, and registers the chart with this handler.
	 */
	public void enableAreaSelection(boolean zoomArea, boolean selectArea) {
		this.zoomAreaEnabled = zoomArea;
		this.selectAreaEnabled = selectArea;
		attach();
	}

	public boolean isZoomAreaEnabled() {
		return zoomAreaEnabled;
	}

	public boolean isSelectAreaEnabled() {
		return selectAreaEnabled;
	}

	/** The margin (in pixels) kept around a rectangle the view zooms to. */
	public void setMargin(int margin) {
		this.margin = margin;
	}

	public int getMargin() {
		return margin;
	}

	/** The zoom of the view the previews are painted at. */
	public void applyZoom(double zoom) {
		this.zoom = zoom > 0 ? zoom : 1d;
	}

	public double getZoom() {
		return zoom;
	}

	private boolean isAllowed(int gesture) {
		return (gesture != ZOOM_AREA || zoomAreaEnabled) && (gesture != SELECT_AREA || selectAreaEnabled);
	}

	private Point anchorFor(MouseEvent e) {
		if (pressPoint != null) {
			return pressPoint;
		}
		return startPoint != null ? startPoint : (e != null ? e.getPoint() : null);
	}

	/** Starts a gesture of the graph handlers at the press point (or the event). */
	public void beginMode(MouseEvent e, int gesture) {
		if (e == null || !isAllowed(gesture)) {
			return;
		}
		areaMode = gesture;
		startPoint = anchorFor(e);
		endPoint = currentPoint = e.getPoint();
		repaintView();
	}

	/** Starts a gesture of the chart handlers at the press point (or the event). */
	public void startGesture(MouseEvent e, int gesture) {
		if (e == null || !isAllowed(gesture)) {
			return;
		}
		geometryMode = gesture;
		startPoint = anchorFor(e);
		endPoint = currentPoint = e.getPoint();
		repaintView();
	}

	/** Moves the end of the gesture under way. */
	public void continueDrag(MouseEvent e) {
		if (e != null) {
			endPoint = currentPoint = e.getPoint();
			paintPreview(null);
			repaintView();
		}
	}

	public void updateGesture(MouseEvent e) {
		continueDrag(e);
	}

	/** Ends the gesture without acting. */
	public void cancelDrag() {
		reset();
	}

	/** Back to no gesture: the points are dropped and the preview hidden. */
	public void reset() {
		areaMode = NO_MODE;
		geometryMode = NO_MODE;
		startPoint = endPoint = currentPoint = pressPoint = releasePoint = null;
		hidePreview();
		repaintView();
	}

	/** The rectangle between the start and the given point, or null while either is missing. */
	protected Rectangle gestureArea(MouseEvent e) {
		Point end = e != null ? e.getPoint() : null;
		if (startPoint == null || end == null) {
			return null;
		}
		return createRectangleShape(startPoint, end);
	}

	/** Zooms to the dragged rectangle; a null event (escape) cancels. */
	public void endZoomArea(MouseEvent e) {
		Rectangle area = gestureArea(e);
		if (area != null && area.width > 2 && area.height > 2) {
			fireCommand(3, 1f, area);
		}
		reset();
	}

	/** Selects in the dragged rectangle, adding to the selection while Control is down; a null event cancels. */
	public void endSelectArea(MouseEvent e) {
		Rectangle area = gestureArea(e);
		if (area != null) {
			fireInput(new ChartRectEvent(this, area, !e.isControlDown()));
		}
		reset();
	}

	/**
	 * Ends a free drag by its direction: down-right zooms to the rectangle, up-left fits the view,
	 * up-right zooms out and down-left zooms in, both at the start point. A null event cancels.
	 */
	public void endZoomMulti(MouseEvent e) {
		Point end = e != null ? e.getPoint() : null;
		if (startPoint != null && end != null && !startPoint.equals(end)) {
			switch (GeomUtil.getCorner(end, startPoint)) {
			case SE:
				fireCommand(3, 1f, createRectangleShape(startPoint, end));
				break;
			case NW:
				fireCommand(2, 1f, null);
				break;
			case NE:
				fireCommand(1, 0.5f, new Point(startPoint));
				break;
			case SW:
				fireCommand(0, 2f, new Point(startPoint));
				break;
			}
		}
		reset();
	}

	public void finishZoomArea(MouseEvent e) {
		endZoomArea(e);
	}

	public void finishSelectArea(MouseEvent e) {
		endSelectArea(e);
	}

	public void finishFreeDrag(MouseEvent e) {
		endZoomMulti(e);
	}

	/**
	 * Ends the range a chart's own mode drags: the selection listeners get the rectangle of the
	 * gesture shape, or a null rectangle (clear) for a null event.
	 */
	public void applySelection(MouseEvent e) {
		Rectangle area = null;
		if (e != null) {
			Shape shape = createSelectionShape(mode, startPoint, e.getPoint());
			area = shape != null ? shape.getBounds() : null;
		}
		fireInput(new ChartRectEvent(this, area, true));
		startPoint = null;
		repaintView();
	}

	/** A click: the selection listeners get the point, replacing the selection or not. */
	public void selectAt(Point point, boolean replaceSelection) {
		if (point != null) {
			fireInput(new ChartPointEvent(this, point, replaceSelection));
		}
	}

	/** A Shift click: the point is added to the selection. */
	public void extendSelectionAt(Point point) {
		selectAt(point, false);
	}

	/** The cursor for the pointer: a crosshair while a gesture is under way or an area mode is picked. */
	public int getCursorType(MouseEvent e) {
		if (areaMode != NO_MODE || geometryMode != NO_MODE) {
			return Cursor.CROSSHAIR_CURSOR;
		}
		return Cursor.DEFAULT_CURSOR;
	}

	// ---- shapes and labels ----------------------------------------------------------------------

	public static Rectangle createRectangleShape(Point p1, Point p2) {
		return new Rectangle(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p1.x - p2.x), Math.abs(p1.y - p2.y));
	}

	/**
	 * @return the shape a gesture draws; by default the rectangle between anchor and point, and a
	 *         free drag that is not toward the lower right a line
	 */
	public Shape createGestureShape(int geometryType, Point point, Point anchor) {
		if (point == null || anchor == null) {
			return null;
		}
		if (geometryType == ZOOM_MULTI && GeomUtil.getCorner(point, anchor) != Corner.SE) {
			return new Line2D.Float(anchor, point);
		}
		return createRectangleShape(point, anchor);
	}

	/** The shape of the gesture from the start to the end point. */
	public Shape createShape(int gesture, Point start, Point end) {
		return createGestureShape(gesture, end, start);
	}

	public Shape createSelectionShape(int gesture, Point start, Point end) {
		return createGestureShape(gesture, end, start);
	}

	/**
	 * The text beside a gesture: what releasing the button will do, or null for no gesture.
	 */
	public String getPreviewText(Point start, Point end) {
		int gesture = areaMode != NO_MODE ? areaMode : geometryMode;
		switch (gesture) {
		case ZOOM_AREA:
			return "Zoom";
		case SELECT_AREA:
			return "Select";
		case ZOOM_MULTI:
			if (start == null || end == null) {
				return null;
			}
			switch (GeomUtil.getCorner(end, start)) {
			case SE:
				return "Zoom";
			case NW:
				return "Zoom Fit";
			case NE:
				return "Zoom Out";
			default:
				return "Zoom In";
			}
		default:
			return null;
		}
	}

	public String describeSelection(Point start, Point end) {
		return getPreviewText(start, end);
	}

	/** The font of the gesture labels: the view's font. */
	public Font getLabelFont() {
		JComponent view = chart != null ? chart.getViewComponent() : null;
		return view != null && view.getFont() != null ? view.getFont() : new Font(Font.DIALOG, Font.PLAIN, 12);
	}

	/**
	 * Draws a label beside the area of a drag, inside the view.
	 */
	public void drawLabel(Graphics2D g, String text, Rectangle area, Point anchor, boolean filled) {
		drawLabel(g, text, area, anchor, filled, 1d, chart != null ? chart.getViewComponent() : null, getLabelFont());
	}

	/**
	 * Paints the gesture under way (its shape and label) over the chart.
	 */
	public void drawOverlay(Graphics g) {
		int gesture = areaMode != NO_MODE ? areaMode : geometryMode;
		if (g == null || gesture == NO_MODE || startPoint == null || currentPoint == null) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g.create();
		try {
			Shape shape = createGestureShape(gesture, currentPoint, startPoint);
			if (shape != null) {
				g2d.setColor(Color.GRAY);
				g2d.setStroke(selectionStroke);
				g2d.draw(shape);
			}
			String label = getPreviewText(startPoint, currentPoint);
			if (label != null) {
				drawLabel(g2d, label, GeomUtil.boundsBetween(startPoint, currentPoint), currentPoint, false);
			}
		} finally {
			g2d.dispose();
		}
	}

	public void paintPreview(Graphics g) { }
	public void hidePreview() { }

	/** Repaints the view of the chart. */
	protected void repaintView() {
		JComponent view = chart != null ? chart.getViewComponent() : null;
		if (view != null) {
			view.repaint();
		}
	}

	// ---- input ----------------------------------------------------------------------------------

	/** A left press records the start point of a gesture. Every event is passed on to the chart. */
	@Override
	public void mousePressed(MouseEvent e) {
		attach();
		if (SwingUtilities.isLeftMouseButton(e)) {
			startPoint = currentPoint = e.getPoint();
			endPoint = null;
		}
		if (chart != null) {
			chart.onChartMousePressed(e);
			if (e.isPopupTrigger()) {
				chart.onChartPopupTrigger(e);
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (chart != null) {
			chart.onChartMouseReleased(e);
			if (e.isPopupTrigger()) {
				chart.onChartPopupTrigger(e);
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (chart != null) {
			chart.onChartMouseClicked(e);
			if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
				chart.onChartDoubleClick(e);
			}
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		attach();
		if (chart != null) {
			chart.onChartMouseMoved(e);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		attach();
		if (chart != null) {
			chart.onChartMouseDragged(e);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (chart != null) {
			chart.onChartMouseEntered(e);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (chart != null) {
			chart.onChartMouseExited(e);
		}
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (chart != null) {
			chart.onChartMouseWheel(e);
		}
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
