/*
 * Turns mouse and key input on a chart into gestures, panning and menus. A left press under
 * ZOOM_AREA_MODE or SELECT_AREA_MODE starts gesture kind 1 or 2, a left drag with no gesture
 * starts kind 3, and a plain left click selects. Release or Escape routes to the finish method
 * matching geometryMode. Middle drags shift the axis ranges and notify the registered
 * ChartListener objects of drag start, progress and end. A right-button popup trigger opens the
 * popup menu, and drag-and-drop onto the chart is rejected.
 */
package ui.utils.hints.chart;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;
import com.jidesoft.range.TimeRange;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Shape;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.data.Corner;
import ui.frmwork.chart.AxisListener;
import ui.frmwork.chart.ChartElement;
import ui.frmwork.chart.ChartEvent;
import ui.frmwork.chart.ChartInteractionBase;
import ui.frmwork.chart.ChartListener;
import ui.frmwork.chart.SelectionListener2;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.treemap.GeomUtil;

public class ChartInteractionHandler extends ChartInteractionBase {

	/**
	 * Last processed middle-drag point in pixels. It is set on press, advanced after each pan step
	 * and cleared on release, so panByDrag does nothing without a preceding middle press.
	 */
	protected Point dragOrigin;
	/**
	 * Null until the first pan step of a middle drag, which is how panByDrag knows to fire
	 * dragStarted only once.
	 */
	protected Point dragCurrent;

	protected boolean panXEnabled;
	protected boolean panYEnabled;

	protected boolean defaultShapeEnabled = true;

	/**
	 * 이벤트 리스너 리스트
	 */
	private List<ChartListener> chartListeners = Collections
			.synchronizedList(new ArrayList<ChartListener>());

	public ChartInteractionHandler(ChartBase chart) {
		super(chart);

		// Only horizontal panning is on by default.
		panXEnabled = true;
		panYEnabled = false;
	}

	/** The interaction mode of the chart the handler serves. */
	public int getMode() {
		return ((ChartBase) chart).getInteractionMode();
	}

	public void setDefaultShapeEnabled(boolean defaultShapeEnabled) {
		this.defaultShapeEnabled = defaultShapeEnabled;
	}

	@Override
	protected void registerElement(ChartElement elem) {
		// Only Chart elements reach the base class; anything else, null included, is ignored and
		// none of its listener interfaces are hooked up.
		if (elem instanceof Chart) {
			super.registerElement(elem);
		} else {
			return;
		}

		if (elem != null) {
			if (elem instanceof SelectionListener2) {
				this.addSelectionListener((SelectionListener2) elem);
			}

			if (elem instanceof AxisListener) {
				this.addAxisListener((AxisListener) elem);
			}

			if (elem instanceof ChartListener) {
				this.addListener((ChartListener) elem);
			}
		}
	}

	@Override
	protected void unregisterElement(ChartElement elem) {
		// Mirrors registerElement, so only Chart elements lose their listener hookups.
		if (elem instanceof Chart) {
			super.unregisterElement(elem);
		} else {
			return;
		}

		if (elem != null) {
			if (elem instanceof SelectionListener2) {
				this.removeSelectionListener((SelectionListener2) elem);
			}

			if (elem instanceof AxisListener) {
				this.removeAxisListener((AxisListener) elem);
			}

			if (elem instanceof ChartListener) {
				this.removeListener((ChartListener) elem);
			}
		}
	}

	private List<ChartListener> getChartListeners() {
		// Re-creates the list if it was nulled, keeping it synchronized so the fire methods can
		// lock it.
		if (chartListeners == null) {
			chartListeners = Collections.synchronizedList(new ArrayList<>());
		}
		return chartListeners;
	}

	public void setPanEnabled(boolean panXEnabled, boolean panYEnabled) {
		this.panXEnabled = panXEnabled;
		this.panYEnabled = panYEnabled;
	}

	public boolean isPanXEnabled() {
		return panXEnabled;
	}

	public boolean isPanYEnabled() {
		return panYEnabled;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		super.mousePressed(event);

		if (SwingUtilities.isLeftMouseButton(event)) {
			LabeledItem item = chart.getModeSelector().getSelectedItem();
			if (item instanceof InteractionMode) {
				InteractionMode interactionType = (InteractionMode) item;

				this.pressPoint = new Point(event.getX(), event.getY());
				// Modes other than the two area modes start nothing here; with geometryMode 0 the
				// next drag starts a free drag instead.
				switch (interactionType) {
				case ZOOM_AREA_MODE:
					startGesture(event, 1);
					break;
				case SELECT_AREA_MODE:
					startGesture(event, 2);
					break;
				default:
					break;
				}
			}

		} else if (SwingUtilities.isMiddleMouseButton(event)) {
			this.dragOrigin = event.getPoint();
			this.dragCurrent = null;
		}
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		super.mouseDragged(event);

		if (SwingUtilities.isLeftMouseButton(event)) {

			// Kinds 1 to 3 just follow the mouse; 0 means nothing has started, so the first drag
			// begins gesture kind 3.
			switch (this.geometryMode) {

			case 0:
				this.startGesture(event, 3);
				break;
			case 1:
			case 2:
			case 3:
				this.updateGesture(event);
				break;

			}

		} else if (SwingUtilities.isMiddleMouseButton(event)) {
			// panning is controlled by the middle mouse button
			if (panXEnabled || panYEnabled)
				this.panByDrag(event);
		}
	}

	@Override
	public void mouseReleased(MouseEvent event) {

		if (SwingUtilities.isLeftMouseButton(event)) {

			switch (this.geometryMode) {

			case 0:
				this.releasePoint = new Point(event.getX(), event.getY());
				// Shift routes to extendSelectionAt; otherwise selectAt gets true as its second
				// argument unless Ctrl is held.
				if (event.isShiftDown()) {
					this.extendSelectionAt(this.releasePoint);
				} else {
					this.selectAt(this.releasePoint, !event.isControlDown());
				}
				this.reset();
				break;
			case 1:
				finishZoomArea(event);
				break;
			case 2:
				finishSelectArea(event);
				break;
			case 3:
				finishFreeDrag(event);
				break;
			}

		} else if (SwingUtilities.isMiddleMouseButton(event)) {

			this.dragOrigin = null;
			// dragEnded fires on every middle release, including one with no movement, in which
			// case dragStarted never fired.
			this.fireDragEnd();
		} else if (SwingUtilities.isRightMouseButton(event) && event.isPopupTrigger()) {
			// Show the popup menu
			this.chart.showPopupMenu(event);
		}

		// Runs the move handling at the release position for every button.
		mouseMoved(event);
	}

	@Override
	public void keyPressed(KeyEvent event) {
		// ESC cancels the mouse gesture currently in progress
		if (ComponentUtils.isEscapeKey(event)) {
			// Escape ends the current gesture through the same finish methods as a release,
			// passing null instead of an event; other keys go to the base class.
			switch (this.geometryMode) {

			case 0:
				this.reset();
				break;
			case 1:
				finishZoomArea(null);
				break;
			case 2:
				finishSelectArea(null);
				break;
			case 3:
				finishFreeDrag(null);
				break;

			}

		} else
			super.keyPressed(event);
	}

	@Override
	public Shape createGestureShape(int geometryType, Point point, Point anchor) {
		//Return default shape
		if (defaultShapeEnabled)
			return super.createGestureShape(geometryType, point, anchor);

		// The custom shapes span the plot vertically, from getYStart down to the chart height
		// minus 5, and take only x positions from the mouse: p1 from the point, p2 from the
		// anchor.
		ChartBase chart = (ChartBase) this.chart;
		int y = chart.getYStart();
		int height = chart.getChartHeight() - 5;

		Point p1 = new Point(point.x, y);
		Point p2 = new Point(anchor.x, y + height);

		Shape shape = null;
		switch (geometryType) {
		case 2:
		case 1:
			shape = createRectangleShape(p1, p2);
			break;
		default:
			// Free drags draw a full-height band when GeomUtil.getCorner(point, anchor) reports
			// Corner.SE, and a line from point to anchor otherwise.
			Corner quadrant = GeomUtil.getCorner(point, anchor);
			if (quadrant == Corner.SE) {
				shape = createRectangleShape(p1, p2);
			} else {
				shape = new Line2D.Float(point, anchor);
			}
			break;
		}

		return shape;
	}

	/**
	 * Pans the chart according to the drag
	 *
	 * @param event
	 *            the mouse event
	 */
	protected void panByDrag(MouseEvent event) {
		if (this.dragOrigin == null)
			return;
		if (this.dragCurrent == null)
			this.fireDragStart();

		this.dragCurrent = event.getPoint();
		ChartBase chart = (ChartBase) this.chart;
		chart.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		// Both points are converted to data coordinates so the delta is in axis units; if either
		// conversion is null, nothing moves and dragOrigin stays put.
		Point2D originUser = chart.calculateUserPoint(this.dragOrigin);
		Point2D currentUser = chart.calculateUserPoint(this.dragCurrent);
		if (originUser != null && currentUser != null) {
			double dx = currentUser.getX() - originUser.getX();
			double dy = currentUser.getY() - originUser.getY();

			Axis xAxis = chart.getXAxis();
			Axis yAxis = chart.getYAxis();
			Range xRange = xAxis.getRange();
			Range yRange = yAxis.getRange();

			// The range moves against the delta so the data follows the mouse. Example: x range
			// 0..100, origin at data x 40 and pointer at 45 give dx=5 and a new range of -5..95.
			// Time ranges are rebuilt with the bounds cast to long.
			if (panXEnabled) {
				Range range = null;
				if (xRange instanceof TimeRange)
					range = new TimeRange((long) (xRange.minimum() - dx),
							(long) (xRange.maximum() - dx));
				else
					range = new NumericRange(xRange.minimum() - dx, xRange.maximum() - dx);
				xAxis.setRange(range);
			}

			if (panYEnabled) {
				Range range = null;
				if (yRange instanceof TimeRange)
					range = new TimeRange((long) (yRange.minimum() - dy),
							(long) (yRange.maximum() - dy));
				else
					range = new NumericRange(yRange.minimum() - dy, yRange.maximum() - dy);
				yAxis.setRange(range);
			}

			// Each step measures from the previous one, so deltas do not add up across the drag.
			this.dragOrigin = this.dragCurrent;
			this.fireDragged();
		}
	}

	@Override
	public void dragEnter(DropTargetDragEvent event) {
		// Drags are refused on entry and on every move over the chart.
		event.rejectDrag();
	}

	@Override
	public void dragOver(DropTargetDragEvent event) {
		event.rejectDrag();
		super.dragOver(event);
	}

	protected void fireDragStart() {
		ChartEvent e = new ChartEvent(this);
		List<ChartListener> listeners = this.getChartListeners();

		// Iterating a synchronized list needs its lock held, so adds and removes from other
		// threads wait until every listener has run.
		synchronized (listeners) {
			for (ChartListener listener : listeners) {
				listener.dragStarted(e);
			}
		}
	}

	protected void fireDragged() {
		ChartEvent e = new ChartEvent(this);
		List<ChartListener> listeners = this.getChartListeners();

		synchronized (listeners) {
			for (ChartListener listener : listeners) {
				listener.dragged(e);
			}
		}
	}

	protected void fireDragEnd() {
		ChartEvent e = new ChartEvent(this);
		List<ChartListener> listeners = this.getChartListeners();

		synchronized (listeners) {
			for (ChartListener listener : listeners) {
				listener.dragEnded(e);
			}
		}
	}

	/**
	 * Adds a <code>ChartListener</code>.
	 * 
	 * @param listener
	 *            the <code>ChartListener</code>
	 */
	public void addListener(ChartListener listener) {
		// Duplicates are not checked, so a listener added twice is notified twice.
		this.getChartListeners().add(listener);
	}

	/** The same as {@link #addListener(ChartListener)}. */
	public void addChartListener(ChartListener listener) {
		addListener(listener);
	}

	/**
	 * Removes a <code>ChartListener</code>.
	 * 
	 * @param listener
	 *            the <code>ChartListener</code>
	 */
	public void removeListener(ChartListener listener) {
		// Removes only the first occurrence of the listener.
		this.getChartListeners().remove(listener);
	}

}
