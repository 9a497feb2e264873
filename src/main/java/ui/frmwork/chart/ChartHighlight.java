package ui.frmwork.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JComponent;

/**
 * Highlights drawn over a chart.
 */
public class ChartHighlight {

	private ChartHighlight() {
	}

	/**
	 * A transparent layer over a chart that draws cross hairs at the mouse pointer. Added as a
	 * component listener of the window it lies on, it keeps the size of that window.
	 */
	public static class Overlay extends JComponent implements ComponentListener {

		private static final long serialVersionUID = 1L;

		private Point pointer;

		public Overlay() {
			setOpaque(false);
		}

		/**
		 * Moves the cross hairs; null hides them.
		 */
		public void setPointerLocation(Point pointer) {
			this.pointer = pointer;
		}

		/** Same as {@link #setPointerLocation(Point)}. */
		public void setPointer(Point pointer) {
			setPointerLocation(pointer);
		}

		@Override
		public void componentResized(ComponentEvent e) {
			setBounds(new Rectangle(e.getComponent().getSize()));
		}

		@Override
		public void componentMoved(ComponentEvent e) {
		}

		@Override
		public void componentShown(ComponentEvent e) {
		}

		@Override
		public void componentHidden(ComponentEvent e) {
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (pointer == null || !contains(pointer))
				return;
			g.setColor(Color.GRAY);
			g.drawLine(pointer.x, 0, pointer.x, getHeight());
			g.drawLine(0, pointer.y, getWidth(), pointer.y);
		}
	}
}
