/*
 * Marker style whose painters draw a plus or minus sign, with or without a circle, sized from tw.
 * A fresh MarkerPainter takes tv as its horizontal-only flag, and an existing one is refreshed
 * with tv and tw before the superclass handles it.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.view.P;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

import ui.utils.swing.ComponentUtils;

public class MarkerStyle extends com.yworks.yfiles.graph.styles.o {

	private boolean withCircle;

	MarkerStyle(SizeD bounds) {
		this(bounds, true);
	}

	MarkerStyle(SizeD bounds, boolean circle) {
		super(bounds, true);
		this.withCircle = circle;
	}

	@Override
	public by a(bt context) {
		MarkerPainter painter = new MarkerPainter(tv(), withCircle);
		painter.setSize(tw());
		// The margin is set only here, so a painter refreshed by the other a keeps the margin and
		// circle flag it was made with.
		painter.setMargin(ComponentUtils.scaleFloat(4f));
		return painter;
	}

	@Override
	public by a(bt context, by painter) {
		if (painter instanceof MarkerPainter) {
			MarkerPainter p = (MarkerPainter) painter;
			p.setHorizontalOnly(tv());
			p.setSize(tw());
		}

		return super.a(context, painter);
	}

	private static class MarkerPainter implements by {

		private boolean horizontalOnly;

		private SizeD size;

		private boolean withCircle;

		private int margin = ComponentUtils.scaleFloat(2f);

		private int barThickness = ComponentUtils.scaleFloat(2f);

		public MarkerPainter(boolean onlyHorizontal, boolean withCircle) {
			horizontalOnly = onlyHorizontal;
			this.withCircle = withCircle;
		}

		public void setHorizontalOnly(boolean horizontalOnly) {
			this.horizontalOnly = horizontalOnly;
		}

		public void setSize(SizeD size) {
			this.size = size;
		}

		public SizeD getSize() {
			return size;
		}

		public void setMargin(int margin) {
			this.margin = margin;
		}

		public int getMargin() {
			return margin;
		}
		
		public int getBarThickness() {
			return barThickness;
		}
		
		public void setBarThickness(int barThickness) {
			this.barThickness = barThickness;
		}

		@Override
		public void a(bt context, Graphics2D graphics) {
			Paint p = graphics.getPaint();
			Stroke s = graphics.getStroke();

			try {
				int x = 0;
				int y = 0;
				int w = (int) getSize().cO();
				int h = (int) getSize().getHeight();

				int m = getMargin();
				int b = getBarThickness();
				// With w=h=24, m=4 and b=2 the circle is at (4,4) sized 16 by 16, the horizontal
				// bar at (6,11) sized 12 by 2 and the vertical bar at (11,6) sized 2 by 12; the
				// minus sign is the horizontal bar alone.
				int mm = 2 * m;

				if (withCircle) {
					graphics.setPaint(P.cxx);
					graphics.drawOval(x + m, y + m, w - mm, h - mm);
				}

				graphics.setPaint(Color.BLACK);
				// Horizontal part of the marker
				graphics.fillRect(x + m + b, (int) (y + h * 0.5 - 1.0), w - 2 * (m + b),
						b);

				if (!horizontalOnly) {
					// Vertical part of the marker
					graphics.fillRect((int) (x + w * 0.5 - 1.0), y + m + b,
							b, h - 2 * (m + b));
				}
			} finally {
				// Restored in finally, so the caller's paint and stroke come back even when
				// drawing throws, as it does when no size was set.
				graphics.setPaint(p);
				graphics.setStroke(s);
			}
		}

	}

}
