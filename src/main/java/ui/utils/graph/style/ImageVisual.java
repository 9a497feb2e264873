/*
 * Paints a stored image into a fixed box placed relative to a layout rectangle. a() saves the
 * Graphics2D transform, paint, font and stroke, and moves to the layout's origin. It then calls
 * paintContent, which saves its own state around paintImage. Each layer restores in a finally
 * block, so the Graphics2D comes back unchanged even when drawing throws.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.k;
import com.yworks.yfiles.view.bt;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.Map;

import org.apache.batik.gvt.GraphicsNode;

public class ImageVisual extends BoundsPainter {
	final Image image;

	public ImageVisual(GraphicsNode graphicsNode, Image image, k layout) {
		super(graphicsNode, layout);
		this.image = image;
	}

	@Override
	public void a(bt renderContext, Graphics2D g) {
		AffineTransform oldTransform = g.getTransform();
		Paint paint = g.getPaint();
		Font font = g.getFont();
		Stroke stroke = g.getStroke();

		try {
			// After this step, coordinates in paintContent and paintImage are relative to the
			// layout's top-left corner.
			g.translate(layout.getX(), layout.getY());
			this.getLayout();
			this.paintContent(renderContext, g);
		}
		finally {
			g.setTransform(oldTransform);
			g.setPaint(paint);
			g.setFont(font);
			g.setStroke(stroke);
		}
	}

	/**
	 * Can be called without a(), but then the image is placed relative to whatever origin the
	 * caller's graphics already has.
	 */
	public void paintContent(bt renderContext, Graphics2D graphics) {
		AffineTransform oldTransform = graphics.getTransform();
		Paint oldPaint = graphics.getPaint();
		Font oldFont = graphics.getFont();
		try {
			this.paintImage(graphics);
		}
		finally {
			graphics.setTransform(oldTransform);
			graphics.setPaint(oldPaint);
			graphics.setFont(oldFont);
		}
	}

	private void paintImage(Graphics2D g) {
		AffineTransform oldTransform = g.getTransform();
		// The hints are copied into a new object because setRenderingHint below changes the
		// graphics' own hints, and the copy lets finally undo the bilinear setting.
		RenderingHints oldrh = new RenderingHints((Map)g.getRenderingHints());

		try {
			int x = 5;
			int y = 15;
			int width = 57;
			int height = 67;
			// This offset is added to the layout translation, so a layout at (100, 50) puts the
			// image's top-left at (105, 65). The image is always 57 by 67, whatever the layout's
			// size.
			g.translate(x, y);

			
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			// A null observer means nothing is told when the image finishes loading, so an image
			// that is not yet loaded draws only what is available.
			g.drawImage(this.getImage(), 0, 0, width, height, null);
		}
		finally {
			g.setTransform(oldTransform);
			g.setRenderingHints(oldrh);
		}
	}

	public Image getImage() {
		return this.image;
	}

}
