/*
 * Turns mouse and key events on a chart into area gestures tracked by the inherited areaMode. A
 * left press in zoom-area or select-area interaction mode records the screen start point and its
 * Y-converted world anchor and enters mode 1 or 2, a plain left drag from mode 0 enters mode 3,
 * and a control+left drag switches to mode 4, whose events are then left to the base class.
 * Releasing the button or pressing Escape finishes the gesture through the end method for its
 * mode. Middle-button press, drag and release keep the pan points and notify ChartListeners in
 * started, dragged, ended order. The a methods hand out PreviewPainter instances, which draw the
 * gesture from worldAnchor to endPoint.
 */
package ui.utils.graphtools;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.view.bk;
import com.yworks.yfiles.view.bl;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.bz;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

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
import ui.utils.swing.treemap.StrokeFactory;

public class AreaSelectInputMode extends ChartInteractionBase implements bz {
	
	// tracing is disabled
	private void trace(String mess) {
	}
	/**
	 * Set by a middle-button press and cleared by a middle-button release; pan does nothing while
	 * it is null.
	 */
	private Point panLast;
	/**
	 * Null until the first pan drag after a middle press, so fireStarted fires once per press and
	 * fireDragged fires on every drag.
	 */
	private Point panCurrent;
	private boolean snapHorizontal;
	private boolean snapVertical;
	/**
	 * A synchronized list; the fire methods also lock it while iterating, since a synchronized
	 * list does not guard iteration by itself.
	 */
	private List<ChartListener> listeners = Collections.synchronizedList(new ArrayList<ChartListener>());
	private Color color = Color.BLACK;
	/**
	 * Built from the pane's input mode group with this object as argument, and hidden at first;
	 * paintPreview shows it and hidePreview hides it.
	 */
	private final bk selectionRectangle;
	
	/**
	 * Y applied to the press point once, at press time; the painter applies Y to endPoint on every
	 * paint and casts both results to int Points.
	 */
	private PointD worldAnchor;

	public AreaSelectInputMode(ChartElement chart) {
		super(chart);
		snapHorizontal = false;
		snapVertical = false;
		// The chart must be a GraphOverlayPane, otherwise this cast throws ClassCastException.
		selectionRectangle = ((GraphOverlayPane)chart).getInputModeGroup().a(this,bl.cFo);
		selectionRectangle.setVisible(false);
	}
	
	public void setColor(Color color) {this.color = color;}
	public Color getColor() {return color;}

	@Override
	protected void onAdded(ChartElement element) {
		// Elements that are not a GraphOverlayPane are ignored entirely, even by the base class.
		// Each listener interface is checked on its own, so one element can be registered in up to
		// three roles.
		if (element instanceof GraphOverlayPane) {
			super.onAdded(element);
			if (element instanceof SelectionListener2) {
				addSelectionListener((SelectionListener2)element);
			}
			if (element instanceof AxisListener) {
				addAxisListener((AxisListener)element);
			}
			if (element instanceof ChartListener) {
				addListener((ChartListener)element);
			}
		}
	}
	@Override
	protected void onRemoved(ChartElement element) {
		if (element instanceof GraphOverlayPane) {
			super.onRemoved(element);
			if (element instanceof SelectionListener2) {
				removeSelectionListener((SelectionListener2)element);
			}
			if (element instanceof AxisListener) {
				removeAxisListener((AxisListener)element);
			}
			if (element instanceof ChartListener) {
				removeListener((ChartListener)element);
			}
		}
	}

	private List<ChartListener> getListeners() {
		// The field is initialised at declaration, so this only rebuilds the list if it was set to
		// null.
		if (listeners == null) {
			listeners = Collections.synchronizedList(new ArrayList<ChartListener>());
		}
		return listeners;
	}
	public void addListener(ChartListener cl) {
		getListeners().add(cl);
	}
	public void removeListener(ChartListener cl) {
		getListeners().remove(cl);
	}

	/**
	 * The flags gate middle-button panning in mouseDragged: with both false, middle drags are
	 * ignored.
	 */
	public void setSnapping(boolean snapHorizontal, boolean snapVertical) {
		this.snapHorizontal = snapHorizontal;
		this.snapVertical = snapVertical;
	}
	public boolean isSnapHorizontal() {return snapHorizontal;}
	public boolean isSnapVertical() {return snapVertical;}

	@Override
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		// A control+left press starts no gesture, so a following control+left drag can switch to
		// mode 4 instead.
		if(SwingUtilities.isLeftMouseButton(e) && !e.isControlDown()) {
			LabeledItem view = chart.getModeSelector().getSelectedItem();
			if (view instanceof InteractionMode) {
				InteractionMode mode = (InteractionMode)view;

				startPoint = new Point(e.getX(),e.getY());
				// For select-area, beginSelection recomputes these two values but only when
				// areaMode is 0, and then beginMode(e, 2) runs.
				worldAnchor = ((GraphOverlayPane) chart).Y(new PointD(startPoint.x,startPoint.y));

				switch(mode) {
				case ZOOM_AREA_MODE:		
					trace("mousePressed: ZOOM_AREA_MODE");
					beginMode(e, 1);
					break;
				case SELECT_AREA_MODE:
					trace("mousePressed: SELECT_AREA_MODE");
					beginSelection(e);
					beginMode(e, 2);
					break;
				default:
					trace("mousePressed: Neither zoom area nor select area");
				}
			}
		}
		else if (SwingUtilities.isMiddleMouseButton(e)) {
			panLast = e.getPoint();
			panCurrent = null;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Mode 4 is handed to the base class in full, and mouseMoved is skipped.
		if (getAreaMode() == 4)  {
			super.mouseReleased(e);
			return;
		}
		if(SwingUtilities.isLeftMouseButton(e)) {
			switch(areaMode) {
			case 1:
				trace("mouseReleased: End of ZOOM_AREA_MODE");
				endZoomArea(e);
				break;
			case 2:
				trace("mouseReleased: End of SELECT_AREA_MODE");
				endSelectArea(e);
				break;
			case 3:
				trace("mouseReleased: End of ZOOM_MULTI_MODE");
				endZoomMulti(e);
				break;
			}
		} else if(SwingUtilities.isMiddleMouseButton(e)) {
			panLast = null;
			fireEnded();
		} else if (SwingUtilities.isRightMouseButton(e) && e.isPopupTrigger()) {
			chart.showPopupMenu(e);
		}
		// Runs for every button after the gesture has ended, so hover handling sees the release
		// position.
		mouseMoved(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		if(SwingUtilities.isLeftMouseButton(e)) {
			switch(areaMode) {
			// Only a click with no gesture under way selects. Passing !isControlDown makes a plain
			// click replace the selection, while a control-click passes false.
			case 0:
				trace("mouseClicked: End of NO_MODE");
				endPoint = new Point(e.getX(), e.getY());
				selectAt(endPoint, !e.isControlDown());
				reset();
				break;
			}
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {        
		if(e == null) return;
		super.mouseDragged(e);
		// Once in mode 4, later drags only reach the base class.
		if (areaMode == 4) return;

		if(SwingUtilities.isLeftMouseButton(e) && e.isControlDown()) {
			// This overrides any current mode. For example, a zoom-area press followed by a drag
			// with control held moves to mode 4, and the release then goes to the base class.
			areaMode = 4;
		} else if(SwingUtilities.isLeftMouseButton(e)) {
			switch(areaMode) {
			case 0:
				trace("mouseDragged: NO_MODE in DRAGGED");
				// A left drag with no gesture begun by the press starts mode 3.
				beginMode(e, 3);
				break;
			case 1:
			case 3:
				trace("mouseDragged: continue for ZOOM_AREA_MODE and ZOOM_MULTI_MODE");
				continueDrag(e);
				break;
			case 2:
				trace("mouseDragged: continue for SELECT_AREA_MODE ");
				continueDrag(e);
				break;
			}
		} else if (SwingUtilities.isMiddleMouseButton(e) && (snapHorizontal || snapVertical)) {
			pan(e);
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (ComponentUtils.isEscapeKey(e)) {
			// Each gesture ends with a null event, so the end methods must accept null. Mode 4 has
			// no case here, so Escape does nothing in that mode, and Escape never reaches the base
			// class.
			switch(areaMode) {
			case 0:
				reset();
				break;
			case 1:
				endZoomArea(null);
				break;
			case 2:
				endSelectArea(null);
				break;
			case 3:
				endZoomMulti(null);
				break;
			}
		} else {
			super.keyPressed(e);
		}
	}

	@Override
	public void hidePreview() {
		selectionRectangle.setVisible(false);
	}
	@Override
	public void paintPreview(Graphics g) {
		// The Graphics argument is not used; the pane's zoom is applied before the overlay is
		// shown.
		applyZoom(((GraphOverlayPane) chart).getZoom());
		selectionRectangle.setVisible(true);
	}

	protected void pan(MouseEvent e) {
		// With no middle press recorded, for example after the release, drag events are dropped.
		if (panLast == null) return;
		if (panCurrent == null) {
			fireStarted();
		}
		panCurrent = e.getPoint();
		// Both points end up equal, so listeners get only the event, not a movement delta.
		panLast = panCurrent;
		fireDragged();
	}


	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		// Drags are rejected both on entry and while moving; dragOver still lets the base class
		// see the event afterwards.
		dtde.rejectDrag();
	}
	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		dtde.rejectDrag();
		super.dragOver(dtde);
	}

	protected void fireStarted() {
		ChartEvent cl = new ChartEvent(this);
		List listenersLocal = getListeners();
		// Holding the list lock makes another thread's add or remove wait until every listener has
		// returned. Each fire creates a new ChartEvent with this as its source.
		synchronized (listenersLocal) {
			for (ChartListener cLst: (List<ChartListener>)listenersLocal) {
				cLst.started(cl);
			}
		}
	}
	protected void fireDragged() {
		ChartEvent cl = new ChartEvent(this);
		List listenersLocal = getListeners();
		synchronized (listenersLocal) {
			for (ChartListener cLst: (List<ChartListener>)listenersLocal) {
				cLst.dragged(cl);
			}
		}
	}
	protected void fireEnded() {
		ChartEvent cl = new ChartEvent(this);
		List listenersLocal = getListeners();
		synchronized (listenersLocal) {
			for (ChartListener cLst: (List<ChartListener>)listenersLocal) {
				cLst.ended(cl);
			}
		}
	}

	public void beginSelection(MouseEvent e) {
		// Only an idle mode is switched to 2 and has its end point cleared; the chart is told that
		// area selection started in every case.
		if (areaMode == 0) {
			areaMode = 2;
			startPoint = new Point(e.getX(),e.getY());
			worldAnchor = ((GraphOverlayPane) chart).Y(new PointD(startPoint.x,startPoint.y));
			endPoint = null;
		}
		chart.areaSelectionStarted(e);
	}
	public by a(bt ctx) { return new PreviewPainter(); }
	public by a(bt ctx, by previewPainter) {
		// An existing PreviewPainter is reused; any other painter is replaced by a new one.
		return previewPainter instanceof PreviewPainter ? previewPainter : a(ctx);
	}
	/**
	 * Draws the current gesture in world-derived coordinates and restores the Graphics state it
	 * changes.
	 */
	class PreviewPainter implements by {

		@Override
		public void a(bt context, Graphics2D g) {
			// Paint, stroke and transform are saved and restored in finally, so an exception while
			// drawing leaves the Graphics as it was.
			Paint oldPaint = g.getPaint();
			Stroke oldStroke = g.getStroke();
			AffineTransform oldTransform = g.getTransform();
			try {
				PointD anchor = worldAnchor;
				PointD location = ((GraphOverlayPane) chart).Y(new PointD(endPoint.x,endPoint.y));
				// Zoom is capped at 2 before inverting. Zoom 0.5 gives 2.0 and a stroke of
				// round(4.0)=4, zoom 1 gives a stroke of 2, and zoom 2 or 4 gives a stroke of
				// round(1.0)=1 or round(1.0)=1.
				double thickness = 1d/Math.min(context.getZoom(),2d);
				g.setColor(color);

				Point p1 = toPoint(anchor);
				Point p2 = toPoint(location);

				// The shape depends on areaMode; null means no outline is drawn.
				java.awt.Shape selection = createShape(areaMode, p1,p2);
				if (selection != null)
					paintShape(g,selection,thickness);
				// The label is drawn only when getPreviewText returns text. It is placed against
				// the bounds of the two points and anchored at p2.
				String msg = getPreviewText(p1,p2);
				if (msg != null) {
					ChartInteractionBase.drawLabel(g,msg,
							GeomUtil.boundsOf(p1,p2),p2,
							true,
							context.getZoom(),chart.getViewComponent(),getLabelFont());
				}
				// The restores in finally cover paint, stroke and transform but not paint/XOR
				// mode, so mode 3 resets that here.
				if (areaMode == 3)
					g.setPaintMode();            
			}
			finally {
				g.setPaint(oldPaint);
				g.setStroke(oldStroke);
				g.setTransform(oldTransform);
			}
		}
		protected void paintShape(Graphics2D g, java.awt.Shape shape, double thickness) {
			Stroke oldStroke = g.getStroke();
			Stroke stroke = StrokeFactory.createStroke((int)Math.round(2.0 * thickness));

			g.setStroke(stroke);
			g.draw(shape);
			g.setStroke(oldStroke);
		}
	}
	private PointD toPointD(Point point) {
		return new PointD(point.x,point.y);
	}
	private Point toPoint(PointD pt) {
		// The casts truncate toward zero: (12.7, -3.2) becomes (12, -3).
		return new Point((int)pt.x, (int)pt.y);
	}
}
