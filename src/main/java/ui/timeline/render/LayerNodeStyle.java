/*
 * For rectangle shapes, this node style paints the node's layout as a filled box with only a
 * bottom border line. Other shapes fall back to the inherited painter. The fill paint is prepared
 * per node from its layout, and the custom painter restores the graphics paint and stroke after
 * drawing.
 */
package ui.timeline.render;

import com.yworks.yfiles.geometry.k;
import com.yworks.yfiles.graph.styles.ShapeNodeShape;
import com.yworks.yfiles.graph.styles.ac;
import com.yworks.yfiles.utils.F;
import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.cb;

import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class LayerNodeStyle extends ac {

	@Override
	public by a(bt context) {
		ShapeNodeShape shapeEnum = getShape();
		k layout = getLayout();
		switch (shapeEnum) {
		case RECTANGLE:
			Rectangle2D.Double rect = new Rectangle2D.Double(layout.getX(), layout.getY(), layout.cO(), layout.getHeight());
			return new RectangleLayerPainter(rect, getPen(), createFillPaint(layout));
		}
		return super.a(context);
	}

	private Paint createFillPaint(k layout) {
		Paint fillPaint = getPaint();
		// A MultipleGradientPaint is passed with the layout to F.a only when vl() reports gradient
		// normalizing as enabled; every other paint is used unchanged.
		if (vl().isNormalizingGradientsEnabled() && fillPaint instanceof MultipleGradientPaint) {
			return F.a((MultipleGradientPaint) fillPaint, layout);
		} else {
			return fillPaint;
		}
	}

	private static class RectangleLayerPainter extends cb {
		
		private final Rectangle2D bounds;
		
		public RectangleLayerPainter( Rectangle2D rect, Pen boundaryPen, Paint fillPaint ) {
			super( rect, boundaryPen, fillPaint );
			this.bounds = rect;
		}

		protected void b(bt context, Graphics2D graphics, Shape shape) {
			final Paint oldPaint = graphics.getPaint();
			final Stroke oldStroke = graphics.getStroke();
			try {
				// fill shape
				if (arI() != null) {
					graphics.setPaint(arI());
					graphics.fill(shape);
				}
				// draw bottom line
				if (getPen() != null) {
					getPen().c( graphics );
					// The line sits 1 pixel above maxY so a 1-pixel pen stays inside the box: for
					// y 0 and height 30 it is drawn at y 29.
					graphics.draw( new Line2D.Double( bounds.getX(), bounds.getMaxY() - 1, bounds.getMaxX(), bounds.getMaxY() - 1 ) );
				}
			} finally {
				graphics.setPaint(oldPaint);
				graphics.setStroke(oldStroke);
			}
		}
	}

	
}
