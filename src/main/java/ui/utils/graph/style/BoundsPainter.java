/*
 * Base for painters that hold a Batik GraphicsNode and a layout. paintBounds outlines that layout,
 * read through getLayout, so an override or a setLayout call changes the box, and nothing is drawn
 * while the layout is null.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.apache.batik.gvt.GraphicsNode;

public abstract class BoundsPainter implements by {

	final GraphicsNode graphicsNode;

	com.yworks.yfiles.geometry.k layout;

	public BoundsPainter(final GraphicsNode gnode, com.yworks.yfiles.geometry.k ly) {
		graphicsNode = gnode;
		layout = ly;
	}

	/**
	 * Draws the layout bounds as a red crossed rectangle.
	 */
	protected void paintBounds(final bt context, final Graphics2D graphics) {

		com.yworks.yfiles.geometry.k ly = getLayout();

		if (ly != null) {

			final double x = ly.getX();
			final double y = ly.getY();
			final double w = ly.cO();
			final double h = ly.getHeight();

			Line2D.Double line = new Line2D.Double();

			// Saved so they can be put back after drawing; restoring the paint also undoes the red
			// set by setColor.
			Paint p = graphics.getPaint();
			Stroke s = graphics.getStroke();

			graphics.setColor(Color.RED);
			graphics.setStroke(new BasicStroke(1.0f));

			graphics.draw(new Rectangle2D.Double(x, y, w, h));

			// The diagonals run corner to corner: for x=10, y=20, w=30, h=40, from (10,20) to
			// (40,60) and from (40,20) to (10,60).
			line.setLine(x, y, x + w, y + h);
			graphics.draw(line);
			line.setLine(x + w, y, x, y + h);
			graphics.draw(line);
			
			graphics.setStroke(s);
			graphics.setPaint(p);

		}

	}

	public GraphicsNode getGraphicsNode() {
		return graphicsNode;
	}

	public com.yworks.yfiles.geometry.k getLayout() {
		return layout;
	}

	public void setLayout(com.yworks.yfiles.geometry.k layout) {
		this.layout = layout;
	}

}
