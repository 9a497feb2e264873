/*
 * Node style that draws a translucent filled rectangle with an outline around a node's layout.
 * With the first constructor the color and pen are fixed. With the second, the color comes per
 * node from a NodeColorMap, falling back to the selection color, and the pen is built by
 * GraphHelper from that color. c always builds a visual, while a reuses one whose bounds still
 * match. Both paths scale the stroke by 1/zoom so the outline keeps the same on-screen thickness.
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

import ui.utils.graph2.GraphHelper;
import ui.utils.graphtools.NodeColorMap;
import ui.utils.swing.theme.ThemeColors;

public class RectOutlineStyle extends f {

	/**
	 * Read only when color is null, which in practice means the map constructor was used.
	 */
	private NodeColorMap colorProvider;
	private Color color;
	private Pen pen;

	public RectOutlineStyle(final Color color, final Pen pen) {
		super();
		this.color = color;
		this.pen = pen;
	}

	public RectOutlineStyle(final NodeColorMap colorProvider) {
		super();
		this.colorProvider = colorProvider;
	}

	@Override
	protected by c(bt context, INode node) {

		// Inverse zoom, e.g. a zoom of 2 gives 0.5. It turns screen-sized pen widths into world
		// units.
		final double zf = 1 / context.getZoom();
		final RectD rect = computeBounds(node, zf);

		RectOutlineVisual sel = new RectOutlineVisual(rect, getFillColor(node),
				resolvePen(node));
		sel.scaleStroke(zf);
		return sel;
	}

	@Override
	protected by a(bt context, by oldVisual, INode node) {

		RectOutlineVisual sel;
		if (!(oldVisual instanceof RectOutlineVisual)) {
			return c(context, node);
		}

		final double zf = 1 / context.getZoom();
		final RectD rect = computeBounds(node, zf);
		sel = (RectOutlineVisual) oldVisual;
		// The visual is rebuilt only when the bounds change. A changed color or pen alone keeps
		// the old visual with its old paint.
		if (!rect.equals(sel.bounds)) {
			sel = new RectOutlineVisual(rect, getFillColor(node), resolvePen(node));
		}
		// The stroke is rescaled on every update, so a zoom change reaches a reused visual too.
		sel.scaleStroke(1 / context.getZoom());
		return sel;
	}

	private RectD computeBounds(final INode node, final double zf) {
		final Pen pen = resolvePen(node);
		// The inset scales with 1/zoom, so it stays a fixed on-screen distance, e.g. a thickness
		// of 2 at zoom 0.5 gives 4 world units.
		final double inset = pen.getThickness() * zf;
		final RectD rect = node.getLayout().iB().O(inset);
		return rect;
	}

	private Color getFillColor(final INode node) {
		// A fixed color, from the constructor or setColor, takes priority over the per-node map.
		if (this.color != null) return this.color;

		Color fill;

		fill = this.colorProvider.getColor(node);

		if (fill == null) {
			fill = GraphHelper.getSelectionColor();
		}
		return fill;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Changes here reach only visuals built afterwards, because visuals that are reused keep their
	 * own color.
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	private Pen resolvePen(INode node) {
		// A fixed pen takes priority. Otherwise a new pen is built on each call from the node's
		// fill color.
		return pen != null ? pen : GraphHelper.createPen(getFillColor(node));
	}

	public Pen getPen() {
		return pen;
	}

	public void setPen(Pen pen) {
		this.pen = pen;
	}
	private static class RectOutlineVisual implements by {

		private RectD bounds;
				private Color fillColor;
		private AlphaComposite composite;
		private java.awt.geom.Rectangle2D.Double rect;
		private Pen pen, strokePen;

		public RectOutlineVisual(RectD bounds, Color fillColor, Pen pen) {
			this.rect = new Rectangle2D.Double();
			// The composite is used only for the fill, so the outline is drawn without it.
			this.composite = ThemeColors.getAlphaComposite(2);
			this.bounds = bounds;
			this.fillColor = fillColor;
			this.pen = pen;
			if (pen != null) {
				// Drawing uses strokePen. The original pen is kept as the base that scaleStroke
				// reads from.
				this.strokePen = pen.arx();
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
				// The composite is restored right after the fill, so the outline and later
				// painting on this graphics are not made translucent.
				graphics.setComposite(save);
			}

			if (strokePen != null) {
				strokePen.c(graphics);
				graphics.draw(rect);
			}

		}

		private void scaleStroke(final double zf) {
			if (pen != null) {
				// The base thickness is read from pen and not from strokePen, so repeated calls do
				// not compound, e.g. a base of 2 with zf 0.5 always sets 1.
				double w = pen.getThickness();
				w = w * zf;
				strokePen.setThickness(w);
			}
		}
	};
}
