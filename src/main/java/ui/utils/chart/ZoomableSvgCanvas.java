package ui.utils.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.AbstractZoomInteractor;
import org.apache.batik.swing.gvt.JGVTComponent;
import org.apache.batik.swing.svg.SVGUserAgent;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

import ui.frmwork.ZoomableComponent;
import ui.frmwork.chart.ChartInteractionBase;

/**
 * SVG canvas zoomable by buttons, left-drag and wheel. A zoom-out is only kept while the document
 * still covers the whole canvas; otherwise the zoom is reset.
 */
public class ZoomableSvgCanvas extends JSVGCanvas implements ZoomableComponent {
	
	private Rectangle2D cachedBounds;
	
	/* we make the document interactive, and then we swap out the zoom
	   interactor for our own implementation */
	
	public ZoomableSvgCanvas(SVGUserAgent ua, boolean eventsEnabled,
			boolean selectableText) {
		super(ua, eventsEnabled, selectableText);
		setDocumentState(JSVGCanvas.ALWAYS_INTERACTIVE);
		getInteractors().remove(zoomInteractor);
		// Assigning the field as well keeps every later use of zoomInteractor pointing at this
		// implementation.
		getInteractors().add(zoomInteractor = new ZoomInteractor(this));
	}
		
	public Rectangle2D getViewBounds() {
		return getBounds(getViewBoxTransform());
	}
	
	public Rectangle2D getBounds(AffineTransform at) {
		// Document bounds are computed once and kept. Nothing in this class clears cachedBounds.
		if (cachedBounds == null) {
			SVGDocument doc = getSVGDocument();
			SVGSVGElement svg = doc != null ? doc.getRootElement() : null;
			cachedBounds = svg != null ? EdtUtil.getDocumentBounds(svg) : null;
		}
		if (cachedBounds != null) {
			if (at == null) at = new AffineTransform();
			return at.createTransformedShape(cachedBounds).getBounds2D();
		} else {
			return new Rectangle();
		}
	}
	
	public Rectangle toScreenRect(Rectangle2D bounds) {

		/* clip to integer range */
		
		double xd, yd, wd, hd;
		// Width and height are clamped to the int range before rounding, so intValue() cannot
		// wrap. For example, a width of 3e9 becomes Integer.MAX_VALUE.
		xd = Math.max(bounds.getX(), Integer.MIN_VALUE);
		yd = Math.max(bounds.getY(), Integer.MIN_VALUE);
		wd = Math.min(bounds.getWidth(), Integer.MAX_VALUE);
		hd = Math.min(bounds.getHeight(), Integer.MAX_VALUE);
		
		/* round off coordinates and convert to integers */
		
		return new Rectangle(Long.valueOf(Math.round(xd)).intValue(),
				Long.valueOf(Math.round(yd)).intValue(), Long.valueOf(Math.round(
				wd)).intValue(), Long.valueOf(Math.round(hd)).intValue());
	}	

	@Override
	public boolean canZoomIn() {
		return true;
	}

	@Override
	public boolean canZoomOut() {
		return true;
	}

	@Override
	public boolean canZoomReset() {
		return true;
	}

	@Override
	public void zoomIn() {

		/* compute scale factor, keeping aspect ratio, always scaling up */

		Dimension d = getSize(); float s = 1.2F;
		// scx = width / (width / 1.2) = 1.2, and scy is the same. For example, a 600-pixel width
		// gives w = 500 and scx = 1.2.
		float w = d.width / s; float h = d.height / s;
		float scx = d.width / w; float scy = d.height / h;

		/* create new transform (scale) */

		AffineTransform at = new AffineTransform();
		// Translating around the scale keeps the canvas centre fixed. Concatenating the current
		// transform stacks the new scale on the existing zoom.
		at.translate(d.width/2, d.height/2);
		at.scale(scx, scy);
		at.translate(-d.width/2, -d.height/2);
		at.concatenate(getRenderingTransform());

		/* apply transform */

		setRenderingTransform(at);
	}

	@Override
	public void zoomOut() {
		
		/* compute scale factor */

		Dimension d = getSize(); float s = 1 / 1.2F;

		/* create new transform */

		AffineTransform at = new AffineTransform();
		at.translate(d.width/2, d.height/2);
		at.scale(s, s);
		at.translate(-d.width/2, -d.height/2);
		at.concatenate(getRenderingTransform());
		
		/* apply transform if the document still covers the whole canvas
		   area, else reset the zoom */
		
		AffineTransform at2 = new AffineTransform();
		at2.concatenate(at);
		AffineTransform vat = getViewingTransform();
		if (vat != null) at2.concatenate(vat);
		Rectangle b = toScreenRect(getBounds(at2));
		if (b.getMinX() > 0  || b.getMinY() > 0 || b.getMaxX() < d.width ||
				b.getMaxY() < d.height) {
			resetZoom();
		} else {
			setRenderingTransform(at);
		}
	}

	@Override
	public void resetZoom() {
		EdtUtil.runOnEdt(this, new Runnable() {
			public void run() {
				resetRenderingTransform();
			}
		});
	}
	
	@Override
	public void refreshZoom() {
	}

	/**
	 * Zooms on a region selected by dragging with the left mouse button,
	 * and zooms in relation to the mouse wheel. The drag direction decides
	 * whether the view is zoomed in, zoomed out or reset.
	 **/
	private class ZoomInteractor extends AbstractZoomInteractor 
			implements MouseWheelListener {

		/**
		 * Stroke for the zoom marker.
		 */
		private BasicStroke markerStroke
				= new BasicStroke(2.0f, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_MITER, 10.0f);
		/**
		 * Constructs a new zoom interactor and registers it as wheel listener.
		 */
		public ZoomInteractor(ZoomableSvgCanvas canvas) {
			overlay = new MarkerOverlay();
			canvas.addMouseWheelListener(this);
		}

		/**
		 * Returns true if the interaction should be started.
		 */
		public boolean startInteraction(InputEvent ie) {
			// Only a left-button press starts a drag zoom.
			int mods = ie.getModifiers();
			return ie.getID() == MouseEvent.MOUSE_PRESSED &&
					(mods & InputEvent.BUTTON1_MASK) != 0;
		}

		/**
		 * Handles the user ending the input on the associated component.
		 * This is an opportunity to finish an operation if desired.
		 * @param evt the input event that caused the exit event
		 */
		public void mouseReleased(MouseEvent evt) {
			// Setting finished ends the interaction in AbstractZoomInteractor.
			finished = true;                  // interaction finished
			ZoomableSvgCanvas source = (ZoomableSvgCanvas) evt.getSource();
			source.getOverlays().remove(overlay);
			Graphics g = source.getGraphics();
			overlay.paint(g);
			g.dispose();
			xCurrent = evt.getX();           // remember end point
			yCurrent = evt.getY();
			// A drag with zero width or height only repaints. Direction decides the action, with
			// screen y growing downward: down-right zooms in, up-left resets, up-right zooms out,
			// and down-left does a relative zoom.
			if (xCurrent - xStart != 0 && yCurrent - yStart != 0) {
				boolean zoomIn = xStart < xCurrent && yStart < yCurrent;
				boolean zoomReset = xStart > xCurrent && yStart > yCurrent;
				boolean zoomOut = xStart < xCurrent && yStart > yCurrent;
				boolean relativeZoom = xStart > xCurrent && yStart < yCurrent;
				float w = xCurrent - xStart;
				float h = yCurrent - yStart;
				if (w < 0) w = -w;
				if (h < 0) h = -h;
				Dimension d = source.getSize();
				if (zoomIn) {
					// The selection is widened to the canvas aspect ratio so that sx equals sy.
					// For example, on an 800x400 canvas a 100x100 drag becomes 200x100, giving a
					// scale of 4 on both axes.
					float ar = (float) d.width / d.height;
					if (ar > w / h) {
						w = ar * h;
					} else {
						h = w / ar;
					}
					Rectangle b = toScreenRect(getViewBounds());
					// Keeps the selection half a pixel inside the document's right and bottom
					// screen edges.
					w = Math.min(w, Double.valueOf(b.getMaxX()).floatValue()
							- xStart - 0.5f);
					h = Math.min(h, Double.valueOf(b.getMaxY()).floatValue() 
							- yStart - 0.5f);
					float sx = (float) d.width / w;
					float sy = (float) d.height / h;
					AffineTransform Tx = new AffineTransform();
					Tx.scale(sx, sy);
					// Scaling after translation maps the drag start point to the canvas origin.
					Tx.translate(-xStart, -yStart);
					Tx.concatenate(source.getRenderingTransform());
					source.setRenderingTransform(Tx);
				} else if (zoomOut) {
					int canvasDiagonal = (int) Math.sqrt(Math.pow(d.width, 2) 
						+ Math.pow(d.height, 2));
					// Both diagonals are truncated to whole pixels before their ratio is taken.
					int selectionDiagonal = (int) Math.sqrt(Math.pow(w, 2) 
						+ Math.pow(h, 2));
					float zoomFactor = 1 / (ChartInteractionBase.ratio(selectionDiagonal, 
						canvasDiagonal));
					AffineTransform t = new AffineTransform();
					t.translate(xStart, yStart);
					t.scale(zoomFactor, zoomFactor);
					t.translate(-xStart, -yStart);
					t.concatenate(source.getRenderingTransform());
					AffineTransform t2 = new AffineTransform();
					t2.concatenate(t);
					AffineTransform vat = getViewingTransform();
					if (vat != null) t2.concatenate(vat);
					Rectangle b = toScreenRect(getBounds(t2));
					// This is the same coverage test as zoomOut(). If it fails, initialTransform
					// is restored.
					if (b.getMinX() > 0  || b.getMinY() > 0 || b.getMaxX()
						< d.width || b.getMaxY() < d.height) {
						source.setRenderingTransform(initialTransform);
					} else {
						source.setRenderingTransform(t);
					}
				} else if (relativeZoom) {
					int canvasDiagonal = (int) Math.sqrt(Math.pow(d.width, 2) 
						+ Math.pow(d.height, 2));
					int selectionDiagonal = (int) Math.sqrt(Math.pow(w, 2) 
						+ Math.pow(h, 2));
					float zoomFactor = ChartInteractionBase.ratio(selectionDiagonal, 
						canvasDiagonal);
					float zoomedInWidth = d.width / zoomFactor;
					float zoomedInHeight = d.height / zoomFactor;
					Rectangle b = toScreenRect(getViewBounds());					
					// Keeps the zoomed area from reaching left of the document's screen bounds.
					if (xStart - zoomedInWidth < b.getMinX())
						zoomedInWidth = (float)xStart - (float)b.getMinX();
					if (yStart + zoomedInHeight > b.getMaxY())
						zoomedInHeight = (float)b.getMaxY() - (float)yStart;
					float sx = (float) d.width / zoomedInWidth;
					float sy = (float) d.height / zoomedInHeight;
					AffineTransform t = new AffineTransform();
					t.translate(xStart, yStart);
					t.scale(sx, sy);
					t.translate(-xStart, -yStart);
					t.concatenate(source.getRenderingTransform());			
					source.setRenderingTransform(t);
				} else if (zoomReset) {
					source.resetZoom();
				}
			}
			source.repaint();
		}

		/**
		 * Called when the mouse leaves the document area.
		 */
		public void mouseExited(MouseEvent ev) {
			((JGVTComponent) ev.getSource()).repaint();
			super.mouseExited(ev);
		}

		/**
		 * Handles a mouse drag event on the associated component.
		 * This is an opportunity to continue an operation if desired.
		 * @param ev the mouse drag event
		 */
		public void mouseDragged(MouseEvent ev) {
			((JGVTComponent) ev.getSource()).repaint();
			// Repaints before the superclass updates the marker, so the previous frame is erased.
			super.mouseDragged(ev);
		}

		/**
		 * Handles mouse wheel events, zooms in relation to the wheel of 
		 * the mouse.
		 */
		public void mouseWheelMoved(MouseWheelEvent ev) {
			ZoomableSvgCanvas source = (ZoomableSvgCanvas) ev.getSource();
			xStart = ev.getX();
			yStart = ev.getY();
			// Wheel up (negative rotation) zooms in by 1.25, and wheel down zooms out by 0.8. Both
			// zoom about the pointer.
			if (ev.getPreciseWheelRotation() == 0) return;
			double s = ev.getPreciseWheelRotation() < 0 ? 1 / 0.8 : 0.8;
			AffineTransform Tx = new AffineTransform();
			Tx.translate(ev.getX(), ev.getY());
			Tx.scale(s, s);
			Tx.translate(-ev.getX(), -ev.getY());
			Tx.concatenate(source.getRenderingTransform());
			AffineTransform t = new AffineTransform(Tx);
			AffineTransform vat = getViewingTransform();
			if (vat != null) t.concatenate(vat);
			Rectangle2D b = getBounds(t);
			// The zoom is applied only while the document covers the whole canvas. Otherwise it
			// resets, unless the view is already at initialTransform.
			if (b.contains(new Rectangle(getSize()))) {
				setRenderingTransform(Tx);
			} else if (!getRenderingTransform().equals(initialTransform)) { 
				resetZoom();
			}
		}

		/**
		 * An overlay that draws the current zoom selection marker.
		 */
		protected class MarkerOverlay extends AbstractZoomInteractor.ZoomOverlay {			
			/**
			 * Constructs a zoom marker overlay.
			 */
			protected MarkerOverlay() {
				ZoomInteractor.this.super();
			}

			/**
			 * Paints this overlay.
			 * @param g the graphics context to do the work with.
			 */
			@Override
			public void paint(Graphics g) {
				// draw selection marker...
				if (markerTop != null) {
					Graphics2D g2d = (Graphics2D) g;
					Stroke old = g2d.getStroke();
					g2d.setStroke(markerStroke);
					g2d.setColor(Color.white);
					// The frame is drawn only for a down-right drag, the zoom-in case. Other
					// directions show a line from the start point.
					if (xStart < xCurrent && yStart < yCurrent) {
						g2d.draw(markerTop);
						g2d.draw(markerLeft);
						g2d.draw(markerBottom);
						g2d.draw(markerRight);
					} else {
						g2d.drawLine(xStart, yStart, xCurrent, yCurrent);
					}
					g2d.setStroke(old);
				}
			}
		}
	}
}
