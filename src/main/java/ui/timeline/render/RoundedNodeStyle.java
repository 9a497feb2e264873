/*
 * Draws nodes whose tag is a StripeNode as rounded boxes filled with the stripe's primary color
 * and outlined in its secondary color. Diagonal hatching shows only where the LayerItem's left and
 * right padding keep the fill clipped away. c builds a RoundedNodePainter from the node layout and
 * tag. aF builds a separate outline path whose corner radius is half the smaller side, larger than
 * the painted 4-pixel corners.
 */
package ui.timeline.render;

import com.yworks.yfiles.geometry.k;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;

import ui.chart.nodes.StripeNode;
import ui.timeline.items.LayerItem;

public class RoundedNodeStyle extends com.yworks.yfiles.graph.styles.f {

	protected by c( bt context, INode node ) {
		// The tag is cast without a check, so a node carrying any other tag makes this throw
		// ClassCastException.
		StripeNode stripe = (StripeNode) node.getTag();
		k layout = node.getLayout();
		return new RoundedNodePainter( layout, stripe );
	}

	protected com.yworks.yfiles.geometry.a aF(INode node) {
		k nodeLayout = node.getLayout();

		double x = nodeLayout.getX();
		double y = nodeLayout.getY();
		double width = nodeLayout.cO();
		double height = nodeLayout.getHeight();
		// corner radius: half of the smallest dimension
		double arc = Math.min(width, height) * 0.5;
		com.yworks.yfiles.geometry.a path = new com.yworks.yfiles.geometry.a(12);
		// The path visits the eight points that lie arc away from each corner, passing each corner
		// to k together with the next point. For a 100 by 20 layout arc is 10, so the short sides
		// are fully rounded.
		path.A(x, y + arc);
		path.k(x, y, x + arc, y);
		path.B(x + width - arc, y);
		path.k(x + width, y, x + width, y + arc);
		path.B(x + width, y + height - arc);
		path.k(x + width, y + height, x + width - arc, y + height);
		path.B(x + arc, y + height);
		path.k(x, y + height, x, y + height - arc);
		path.close();
		return path;
	}
	
	private final static class RoundedNodePainter implements by {
		
		private final RoundRectangle2D.Double rect;
		private final Line2D.Double l;
		private final Pen outlinePen;
		private final Pen hatchPen;
		private final LayerItem layerItem;
		private final Color fillColor;
		
		RoundedNodePainter( k layout, StripeNode stripe ) {
			this.layerItem = stripe.getItem();
			this.fillColor = stripe.getPrimaryColor();
			// The outline pen is 2 wide in the secondary color, while the hatch pen is 1 wide in
			// the fill color itself.
			this.outlinePen = LayerMetrics.createOutlinePen( stripe.getSecondaryColor() );
			this.hatchPen = LayerMetrics.createHatchPen( this.fillColor );
			this.l = new Line2D.Double();
			RoundRectangle2D.Double rr = new RoundRectangle2D.Double();
			double arc = 4.0;
			rr.setRoundRect( layout.getX(), layout.getY(), layout.cO(), layout.getHeight(), arc, arc );
			this.rect = rr;
		}
		
		@Override
		public void a(bt context, Graphics2D graphics) {
			// Clip, color, stroke and transform are saved because clip() below only narrows the
			// clip; without setClip(r) at the end, later painting would stay confined to this
			// node.
			final Shape r = graphics.getClip();
			final Color oldPaint = graphics.getColor();
			final Stroke oldStroke = graphics.getStroke();
			final double hatchOffset = 8.0;
			final AffineTransform oldTransform = graphics.getTransform();

			try {
				double x = rect.getX() + 0.0;
				double y = rect.getY();
				double width = rect.getWidth();
				double height = rect.getHeight();
				final double arcWidth = rect.getArcWidth();
				final double arcHeight = rect.getArcHeight();

				double x2 = x + width;
				double y2 = y + height;

				RoundRectangle2D.Double rect = new RoundRectangle2D.Double(x, y, width, height,
						arcWidth, arcHeight);
				
				// clip to main rect
				graphics.clip(rect);
				
				// draw hatch lines
				hatchPen.c(graphics);
				// Each hatch line runs at 45 degrees from the bottom at i to the top at i +
				// height, and starting at x - height covers the left edge. For x 0, width 50 and
				// height 20, lines start at -20, -12 and so on up to 44, nine in all.
				double i = x - height;
				while (i < x2) {
					l.setLine(i, y2, i + height, y);
					graphics.draw(l);
					i += hatchOffset;
				}

				// fill the inner part
				double leftPadding = layerItem.getLeftPadding();
				double rightPadding = layerItem.getRightPadding();
				// With positive padding the fill is clipped to an inner box, leaving hatching
				// visible in the left and right strips. With both paddings 0 the fill covers the
				// whole node, hatching included.
				if (leftPadding > 0 || rightPadding > 0) {
					// clip to the inner rect
					graphics.clip(new RoundRectangle2D.Double(x + leftPadding, y, width - leftPadding - rightPadding, height,
							arcWidth, arcHeight));
				}
				graphics.setColor(fillColor);
				graphics.fill(rect);

				// draw rounded rect outline
				outlinePen.c(graphics);
				// Width and height shrink by 1 so the right and bottom edges of the outline fall
				// inside the clip.
				graphics.draw(new RoundRectangle2D.Double(rect.x, rect.y, rect.width - 1, rect.height - 1, arcWidth, arcHeight));
			} finally {
				graphics.setTransform(oldTransform);
			}

			graphics.setStroke(oldStroke);
			graphics.setColor(oldPaint);
			graphics.setClip(r);
		}

	}
}
