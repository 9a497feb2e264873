/*
 * Visual that paints a node label as a light-gray rounded box with text and an optional SVG icon.
 * update stores the bounds, text, font, transform and icon flag. It recomputes the box and the
 * text and icon positions only when one of them differs from what is stored. The paint method a
 * works on a copy of the graphics with the stored transform and geometry, so update must run
 * before the first paint, because text and transform start out null.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.i;
import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import org.apache.batik.gvt.GraphicsNode;

import ui.utils.AppEnvironment;

public class SvgLabelVisual implements by
{
	private RoundRectangle2D roundRect;
	private GraphicsNode graphicsNode;
	private PointD textPosition;
	private PointD iconPosition;
	private Font font;
	private AffineTransform transform;
	private i layoutRect;
	private String text;
	private static final Color BACKGROUND_COLOR = Color.LIGHT_GRAY;

	private boolean withIcon;


	public SvgLabelVisual(GraphicsNode node, boolean withIcon)
	{
		this.graphicsNode = node;
		this.roundRect = new RoundRectangle2D.Double();
		this.textPosition = PointD.ORIGIN;
		this.iconPosition = PointD.ORIGIN;
		this.withIcon = withIcon;
	}

	/**
	 * text and font must not be null. On the first call layoutRect is still null, so the bounds
	 * test alone is enough and the transform comparison is skipped.
	 */
	public void update(i boundsRect, String text, Font font, AffineTransform transform, boolean withIcon)
	{
		if (!sameBounds(boundsRect, layoutRect) || !text.equals(this.text) || !font.equals(this.font)
			|| !(this.transform.equals(transform)) || this.withIcon != withIcon) 
		{
			this.layoutRect = boundsRect;
			this.text = text;
			this.font = font;
			this.transform = transform;
			this.withIcon = withIcon;

			// Each corner arc is one tenth of the side used as width or height, e.g. 120 by 40
			// gives 12 and 4.
			final double rbw = boundsRect.cO() / 10;
			final double rbh = boundsRect.getHeight() / 10;
			this.roundRect.setRoundRect(0, 0, boundsRect.cO(), boundsRect.getHeight(),
										rbw, rbh);

			// With empty text the earlier text and icon positions are kept.
			if (!text.isEmpty())
			{
				FontRenderContext frc = new FontRenderContext(font.getTransform(), true, true);
				TextLayout tl = new TextLayout(text, font, frc);

				final Rectangle2D b = tl.getBounds();
				// determine shape of text
				final double tx = withIcon ? 36
					: (boundsRect.cO() - b.getWidth()) * 0.5;
				// Centers the baseline vertically, e.g. a height of 40 with ascent 14 and descent
				// 4 gives (40 + 14 - 4) / 2 = 25.
				final double ty = (boundsRect.getHeight() + tl.getAscent() - tl.getDescent()) * 0.5;

				// With an icon the text starts at 36. Without one it is centered, e.g. width 120
				// and text width 60 give 30. Paint later adds another 4.
				this.textPosition = new PointD(tx, ty);

				// Always (4, 2) from the SvgNodeStyle constants. It is set only when the text is
				// not empty.
				this.iconPosition = new PointD(SvgNodeStyle.HORIZONTAL_PADDING * 2, SvgNodeStyle.VERTICAL_PADDING / 2);
			}
		  }
	}

	/**
	 * Compares field by field. Two nulls count as equal through the identity check, and a single
	 * null counts as different.
	 */
	private boolean sameBounds(i tb, i sb) {
		if (tb == sb) return true;
		
		return (tb != null && sb != null) && (tb.dv() == sb.dv()) && (tb.dw() == sb.dw())
			&& (tb.cO() == sb.cO()) && (tb.getHeight() == sb.getHeight())
			&& (tb.dy() == sb.dy()) && (tb.dz() == sb.dz());
	}


	@Override
	public void a(bt canvasComponent, Graphics2D graphics)
	{
		// make a copy so we don't change the state of the graphics
		Graphics2D copy = (Graphics2D)graphics.create();

		try {
			// apply transform
			copy.transform(this.transform);

			// Paint draw rectangle
			copy.setPaint(BACKGROUND_COLOR);
			// The box is drawn in local coordinates from (0, 0), so the node's position and scale
			// come only from the transform.
			copy.fill(this.roundRect);

			Pen.getLightGray().c(copy);
			copy.draw(this.roundRect);

			// paint the text
			if (!this.text.isEmpty())
			{
				copy.setColor(Color.BLACK);
				copy.setFont(this.font);
				copy.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				// HORIZONTAL_PADDING * 2 is added to the stored x, so text next to an icon starts
				// at 40.
				copy.drawString(this.text, (float)this.textPosition.getX()+SvgNodeStyle.HORIZONTAL_PADDING*2, (float)this.textPosition.getY());
			}

			// paint icon
			if (this.withIcon) {
				this.paintIcon(canvasComponent, copy);
			}

		} finally {
			// dispose the graphics copy
			copy.dispose();
		}
	}

	private void paintIcon(bt canvasComponent, Graphics2D graphics)
	{
		if (this.graphicsNode == null) {
			// Missing SVG content is reported and the icon is skipped, while the box and text are
			// still drawn.
			AppEnvironment.printInternal("GraphicsNode is NULL!!!", true, true);
			return;
		}

		// The icon box is always 32 by 32 at iconPosition. The scaling below maps the SVG's own
		// bounds onto it, e.g. an SVG 64 wide gets a factor of 0.5.
		RectD bounds = new RectD(this.iconPosition.getX(), this.iconPosition.getY(), 32, 32);
		if (bounds == null) return;

		// get the bounds of image
		double x = bounds.getX();
		double y = bounds.getY();
		double width = bounds.cO();
		double height = bounds.getHeight();

		// get graph bounds
		Rectangle2D gb = this.graphicsNode.getBounds();

		// test if layout width and height are greater than zero
		if (width > 0 && height > 0)
		{
			// store transform of graphics for restoring it later
			AffineTransform oldTransform = graphics.getTransform();

			// translate to position of image
			graphics.translate(x, y);

			// scale width and height so they match the layout
			graphics.scale(width / gb.getWidth(), height / gb.getHeight());

			// translate to origin of svg
			graphics.translate(-gb.getX(), -gb.getY());

			// paint the svg image
			this.graphicsNode.paint(graphics);

			// restore transform
			graphics.setTransform(oldTransform);
		}
	}
}
