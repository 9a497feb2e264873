package ui.frmwork.chart;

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
	 * A transparent layer over a chart that keeps the mouse pointer the chart gives it. Added as a
	 * component listener of the window it lies on, it keeps the size of that window. It has no
	 * highlight to draw and stays hidden: the chart repaints it on each of its own paints, and a
	 * shown layer the size of the window would repaint the chart again under it, for ever.
	 */
	public static class Overlay extends JComponent implements ComponentListener {

		private static final long serialVersionUID = 1L;

		private Point pointer;

		public Overlay() {
			setOpaque(false);
			setVisible(false);
		}

		/**
		 * Keeps the pointer, in the coordinates of the layer's parent; null when it is unknown.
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
	}
}
