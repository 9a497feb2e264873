/*
 * Node style that draws the same kind of translucent rectangle as RectOutlineStyle, but the color
 * always comes from GraphHelper.getItemColor for the node and the ObjectHighlighter. The outline
 * pen is made from that color. The inset around the layout is sized from GraphHelper's highlight
 * pen, not the drawn pen. c builds a visual, a reuses one with matching bounds, and both scale the
 * stroke by 1/zoom.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.styles.f;
import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import ui.data.ObjectHighlighter;
import ui.utils.graph2.GraphHelper;
import ui.utils.swing.theme.ThemeColors;

public class SelectionRectStyle extends f {

	private final ObjectHighlighter dataSource;

	public SelectionRectStyle(final ObjectHighlighter dataSource) {
		super();
		this.dataSource = dataSource;
	}

	@Override
	protected by c(bt context, INode node) {

		final Color color = getColor(node);
		final Pen pen = GraphHelper.createPen(color);
		final double zf = 1 / context.getZoom();
		final RectD rect = computeBounds(node, zf);
		SelectionRectVisual sel = new SelectionRectVisual(rect, color, pen);
		sel.scaleStroke(zf);
		return sel;
	}

	@Override
	protected by a(bt context, by oldVisual, INode node) {

		final Color color = getColor(node);
		// Built before the type check; it is used only if a new visual is needed.
		final Pen pen = GraphHelper.createPen(color);

		SelectionRectVisual sel;
		if (!(oldVisual instanceof SelectionRectVisual)) {
			return c(context, node);
		}

		final double zf = 1 / context.getZoom();
		final RectD rect = computeBounds(node, zf);
		sel = (SelectionRectVisual) oldVisual;
		// Only the bounds decide a rebuild. With equal bounds the old fill and pen stay in place
		// even if the item's color has changed.
		if (!rect.equals(sel.bounds)) {
			sel = new SelectionRectVisual(rect, color, pen);
		}
		// Always rescaled, so zooming alone updates the outline width of a reused visual.
		sel.scaleStroke(1 / context.getZoom());
		return sel;
	}

	private Color getColor(final INode node) {
		return GraphHelper.getItemColor(node, this.dataSource);
	}

	private RectD computeBounds(final INode node, final double zf) {
		// A new highlight pen is created only to read its thickness; it is never drawn.
		final Pen pen = GraphHelper.createHighlightPen();
		final double inset = pen.getThickness() * zf;
		final RectD rect = node.getLayout().iB().O(inset);
		return rect;
	}

	private static class SelectionRectVisual implements by {

		private RectD			bounds;
		private Color			fillColor;
		private AlphaComposite composite;
		private java.awt.geom.Rectangle2D.Double rect;
		private Pen				pen;
		private Pen				strokePen;

		SelectionRectVisual(final RectD bounds, final Color fillColor, final Pen pen) {
			this.rect = new Rectangle2D.Double();
			// Applied only to the fill, which makes the area translucent while the outline stays
			// opaque.
			this.composite = ThemeColors.getAlphaComposite(2);

			this.bounds = bounds;
			this.fillColor = fillColor;
			this.pen = pen;
			if (pen != null) {
				strokePen = pen.arx();
			}
		}

		@Override
		public void a(bt context, Graphics2D graphics) {
			rect.setRect(bounds.getX(), bounds.getY(), bounds.cO(),
					bounds.getHeight());
			final Composite save = graphics.getComposite();
			if (fillColor != null) {
				graphics.setPaint(fillColor);
				graphics.setComposite(composite);
				graphics.fill(rect);
				// Restored at once so the outline that follows is drawn with the caller's
				// composite.
				graphics.setComposite(save);
			}

			if (strokePen != null) {
				strokePen.c(graphics);
				graphics.draw(rect);
			}

		}

		private void scaleStroke(final double zf) {
			if (pen != null) {
				// Reads the unscaled base from pen and writes to strokePen, e.g. a base of 3 at
				// zoom 1.5 gives 2.
				double w = pen.getThickness();
				w = w * zf;
				strokePen.setThickness(w);
			}
		}
	};
}
