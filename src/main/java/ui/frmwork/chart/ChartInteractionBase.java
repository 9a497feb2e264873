package ui.frmwork.chart;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

import ui.data.Corner;
import ui.frmwork.paint.TextPainter;

/**
 * The base of the mouse and keyboard handlers of charts: it keeps the chart, the elements that
 * listen to it, and draws the labels of a drag. The input methods do nothing unless overridden.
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
		Rectangle box = TextPainter.drawBox((Graphics2D) g.create(), text, font, new Point(-10000, -10000), false, null, false);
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

	// Elements that listen to the chart; nothing to do here.
	protected void registerElement(ChartElement element) { }
	protected void unregisterElement(ChartElement element) { }
	protected void onAdded(ChartElement element) { }
	protected void onRemoved(ChartElement element) { }

	/**
	 * @return the shape a gesture draws; by default the rectangle between anchor and point
	 */
	public Shape createGestureShape(int geometryType, Point point, Point anchor) {
		return new Rectangle(Math.min(point.x, anchor.x), Math.min(point.y, anchor.y), Math.abs(point.x - anchor.x),
				Math.abs(point.y - anchor.y));
	}

	public void paintPreview(Graphics g) { }
	public void hidePreview() { }

	@Override public void keyPressed(KeyEvent e) { }
	@Override public void keyReleased(KeyEvent e) { }
	@Override public void keyTyped(KeyEvent e) { }
	@Override public void dragEnter(DropTargetDragEvent e) { }
	@Override public void dragOver(DropTargetDragEvent e) { }
	@Override public void dropActionChanged(DropTargetDragEvent e) { }
	@Override public void dragExit(DropTargetEvent e) { }
	@Override public void drop(DropTargetDropEvent e) { }
}
