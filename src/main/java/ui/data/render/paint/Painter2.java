/*
 * Keeps the drawing state for one render pass and turns drawing requests into Graphics2D calls.
 * The state covers reusable geometry objects, the graphics context, the current fill, outline,
 * stroke, composite and paint, and fonts scaled to the viewport zoom. Stroke and composite
 * defaults are read lazily from the graphics the first time they are needed. The session's overlay
 * serves as the viewport; a viewport and graphics must be set before updateFonts, restoreDefaults
 * or any drawing call. While isZoomed holds, shapes, points, images and text are mapped to screen
 * space through the viewport and drawn with the translation removed. Otherwise they go straight to
 * the graphics.
 */
package ui.data.render.paint;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import ui.data.xgd.XgdSession;
import ui.data.xgd.model.proto.ExtremaData;
import ui.data.xgd.model.proto.ViewInfo;
import ui.frmwork.ColorScheme;
import ui.frmwork.canvas.Overlay;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.text.FittedFont;
import ui.utils.swing.text.FontFitter;
import ui.utils.swing.theme.ThemeColors;

public final class Painter2
{
	public enum Style
	{
		LIGHT,
		DEFAULT;

		/**
		 * Enum.valueOf needs the exact constant name, "LIGHT" or "DEFAULT"; any other string
		 * throws IllegalArgumentException and null throws NullPointerException.
		 */
		static public Style fromString(String strTheme)
		{
			return Enum.valueOf(Style.class, strTheme);
		}
	}

	/**
	 * These mirror what was last pushed to the graphics, and the setters compare by reference
	 * against them to skip repeated calls; writing a field directly bypasses that and
	 * desynchronises it from the graphics.
	 */
	public Color color;
	public Color outlineColor;
	public Composite composite;
	public Stroke stroke;
	public Paint paint;

	/**
	 * Reusable geometry owned by this painter; callers overwrite the contents for each element
	 * instead of allocating, so a value read here is only valid until the next element is built.
	 */
	public final Line2D line = new Line2D.Double();
	public final Point2D point = new Point2D.Double();
	public final Rectangle bounds = new Rectangle();
	public final Rectangle clipRect = new Rectangle();
	public final Rectangle viewRect = new Rectangle();
	public final Arc2D arc = new Arc2D.Double();
	public final Path2D path = new Path2D.Double(Path2D.WIND_NON_ZERO);
	public final Path2D altPath = new Path2D.Double(Path2D.WIND_NON_ZERO);
	public final Polygon polygon = new Polygon();
	public final Ellipse2D ellipse = new Ellipse2D.Double(0, 0, 0, 0);
	/** The box of the text cell being drawn. */
	public final Rectangle clip = new Rectangle();
	/** The box of the placement bar being built. */
	public final Rectangle rect = new Rectangle();
	/** The point that anchor lookups write into. */
	public final Point2D anchor = new Point2D.Double();
	/** The extent of the whole drawing, from its extrema record; empty until one is read. */
	public final Rectangle extrema = new Rectangle();

	/**
	 * Captured from the graphics on first use by restoreDefaults or the getDefault/getGraphics
	 * methods; neither reset nor cleanup clears them, so they keep the first graphics' values.
	 */
	private Composite defaultComposite;
	private Stroke defaultStroke;
	private Color defaultColor;
	public FontFitter fitter;

	private XgdSession owner;
	private Overlay viewport;

	public int index = -1;
	/**
	 * scale is compared with scaleLimit in isZoomed, while minScale is compared with the viewport
	 * zoom to decide whether detail is shown.
	 */
	public float scale = 0;
	private double minScale = 0.001;
	private static final double scaleLimit = 5;

	public Font font;
	public Font font17;
	public Font font15;
	public Font font13;
	public Font font11;
	public Font font9;
	public Font font7;
	public Font font5;
	/** The fonts of labels drawn at low and middle detail levels. */
	public Font smallFont;
	public Font mediumFont;

	public Graphics2D graphics;
	public Dimension size;
	/**
	 * Holds -1 when the last ViewInfo had no angle.
	 */
	public short angle;

	private boolean showDetail;
	private boolean enabled;

	/**
	 * Never created here; cleanup empties them only when a caller has assigned them.
	 */
	public ArrayList<Rectangle> clipRects;
	public ArrayList<Color> clipColors;

	/**
	 * refreshView reads owner.owner at once, so a null session throws NullPointerException.
	 */
	public Painter2(XgdSession owner)
	{
		this.owner = owner;
		refreshView();
	}

	public final Overlay getViewport()
	{
		return viewport;
	}

	/**
	 * Keeps the extent of the whole drawing; a record without four bounds leaves it empty.
	 */
	public final void setExtrema(ExtremaData data)
	{
		// Corners may come in either order. Example: bounds [10, 50, 4, 20] give x 4, y 20, width
		// 6, height 30.
		List<Integer> b = data.getBoundsList();
		if (b.size() < 4)
		{
			extrema.setBounds(0, 0, 0, 0);
			return;
		}
		extrema.setBounds(Math.min(b.get(0), b.get(2)), Math.min(b.get(1), b.get(3)),
				Math.abs(b.get(2) - b.get(0)), Math.abs(b.get(3) - b.get(1)));
	}

	/**
	 * True when the box in clipRect can show: there is graphics to draw on and, with a viewport,
	 * the box lies in its visible area.
	 */
	public final boolean canDraw()
	{
		return graphics != null && (viewport == null || viewport.isVisible(clipRect));
	}

	/**
	 * True when the box in clipRect overlaps the rectangle being hit tested.
	 */
	public final boolean canHitTest()
	{
		return clipRect.intersects(viewRect);
	}

	/**
	 * True when the rectangle lies in the visible area; with no viewport everything is visible.
	 */
	public final boolean intersects(Rectangle r)
	{
		return viewport == null || viewport.isVisible(r);
	}

	public final void setMinScale(double scale)
	{
		minScale = scale;
	}

	/**
	 * The viewport is replaced even when the session has no overlay; in that case the enabled flag
	 * and tile colors keep their previous values.
	 */
	public void refreshView()
	{
		viewport = owner.owner;
		if (owner.owner == null)
			return;

		enabled = viewport.isEnabled();
		outlineColor = viewport.colors.getOutlineColor(ColorScheme.ColorKey.TILE);
		color = viewport.colors.getFillColor(ColorScheme.ColorKey.TILE);
	}

	/**
	 * Needs graphics and the session overlay. Example: a zoom of 0.0005 is below the default
	 * minScale of 0.001, so detail stays hidden even when the viewport asks for it.
	 * restoreDefaults runs last so the defaults are captured from this graphics.
	 */
	public final void updateFonts()
	{
		var font = graphics.getFont();
		double scale = (owner.owner.getZoom());

		this.font = FontFitter.scaleFont(font, owner.owner.getFontSize(), scale);
		font17 = FontFitter.scaleFont(font, 17, scale);
		font15 = FontFitter.scaleFont(font, 15, scale);
		font13 = FontFitter.scaleFont(font, 13, scale);
		font11 = FontFitter.scaleFont(font, 11, scale);
		font9 = FontFitter.scaleFont(font, 9, scale);
		font7 = FontFitter.scaleFont(font, 7, scale);
		font5 = FontFitter.scaleFont(font, 5, scale);
		smallFont = font9;
		mediumFont = font13;

		showDetail = viewport.isDetailVisible();
		if (showDetail && viewport.getZoom() < minScale)
			showDetail = false;

		ensureTextLayout();
		restoreDefaults();
	}

	/**
	 * Same sizes at factor 1 with detail off; the main font is left as it was.
	 */
	public final void resetFonts()
	{
		var font = graphics.getFont();

		font17 = FontFitter.scaleFont(font, 17, 1d);
		font15 = FontFitter.scaleFont(font, 15, 1d);
		font13 = FontFitter.scaleFont(font, 13, 1d);
		font11 = FontFitter.scaleFont(font, 11, 1d);
		font9 = FontFitter.scaleFont(font, 9, 1d);
		font7 = FontFitter.scaleFont(font, 7, 1d);
		font5 = FontFitter.scaleFont(font, 5, 1d);
		smallFont = font9;
		mediumFont = font13;

		showDetail = false;
		ensureTextLayout();
		restoreDefaults();
	}

	/**
	 * The fitter is built once from the first graphics and kept until cleanup.
	 */
	private void ensureTextLayout()
	{
		if (fitter == null)
			fitter = new FontFitter(graphics);
	}

	public final void setIndex(int index)
	{
		this.index = index;
	}

	public final int getIndex()
	{
		return index;
	}

	public final void setScale(float scale)
	{
		this.scale = scale;
	}

	public final float getScale()
	{
		return scale;
	}

	public final boolean isBoundsInView()
	{
		return isInView(bounds);
	}

	/**
	 * Unlike intersects, this needs a viewport and throws NullPointerException without one.
	 */
	public final boolean isInView(Rectangle rect)
	{
		return viewport.isVisible(rect);
	}

	public final boolean intersectsClip()
	{
		return bounds.intersects(viewRect);
	}

	public final Point getCenter()
	{
		return viewport.getCenter(size.width, size.height);
	}

	/**
	 * Needs at least four bounds. Width uses a signed difference and height an absolute one, both
	 * clamped to at least 300. Example: [0, 0, 200, -500] gives 300 by 500.
	 */
	public final void applyBounds(ViewInfo info)
	{
		List<Integer> bounds = info.getBoundsList();

		size = new Dimension(
				Math.max(300, bounds.get(2) - bounds.get(0)),
				Math.max(300, Math.abs(bounds.get(3) - bounds.get(1)))
		);

		angle = info.hasAngle() ? (short)info.getAngle() : -1;
	}

	/**
	 * Points on the right or bottom edge count as inside.
	 */
	public final boolean isPointOutside(Point p)
	{
		return p.x < 0 || p.y < 0 || p.x > size.width || p.y > size.height;
	}

	/**
	 * A rectangle that only touches an edge counts as inside.
	 */
	public final boolean isRectOutside(Rectangle r)
	{
		return r.x + r.width < 0 || r.y + r.height < 0 || r.x > size.width || r.y > size.height;
	}

	private boolean isDetailHidden()
	{
		return !showDetail;
	}

	public final boolean isScaleBelowMin()
	{
		return isDetailHidden() || viewport.getZoom() < minScale;
	}

	/**
	 * stroke is cleared first so setStroke sees a change and pushes the default again. The fill
	 * color is reapplied from the current color field, not from a stored default, and the outline
	 * color is dropped.
	 */
	public final void restoreDefaults()
	{
		if (defaultComposite == null)
			defaultComposite = graphics.getComposite();

		if (defaultStroke == null)
			defaultStroke = graphics.getStroke();

		if (defaultColor == null)
			defaultColor = graphics.getColor();

		stroke = null;
		setStroke(defaultStroke);
		setComposite(defaultComposite);
		setPaint(null);

		setColor(color);
		outlineColor = null;
		enabled = viewport == null || viewport.isEnabled();
	}

	/**
	 * A null composite or stroke restores the default; a null paint is pushed as null.
	 */
	public final void setStyle(Color fillColor, Color outlineColor, Composite composite, Stroke stroke, Paint paint)
	{
		setFillColor(fillColor);
		setOutlineColor(outlineColor);
		setComposite(composite);
		setStroke(stroke);
		setPaint(paint);
	}

	public final void setFillColor(Color color)
	{
		if (this.color == color)
			return;

		setColor(color);
	}

	public final Color getFillColor()
	{
		return color;
	}

	public final void setColor(Color color)
	{
		this.color = color;
		graphics.setColor(color);
	}

	public final void setOutlineColor(Color color)
	{
		outlineColor = color;
	}

	/**
	 * A null argument means the captured default. The field then holds the default, so a later
	 * null call returns early.
	 */
	public final void setComposite(Composite composite)
	{
		if (composite == null)
		{
			if (defaultComposite == this.composite)
				return;

			graphics.setComposite(composite = defaultComposite);
		}
		else
		{
			if (this.composite == composite)
				return;

			owner.renderer.graphics.setComposite(composite);
		}

		this.composite = composite;
	}

	public final void setStroke(Stroke stroke)
	{
		if (stroke == null)
		{
			if (defaultStroke == this.stroke)
				return;

			owner.renderer.graphics.setStroke(stroke = defaultStroke);
		}
		else
		{
			if (this.stroke == stroke)
				return;

			owner.renderer.graphics.setStroke(stroke);
		}

		this.stroke = stroke;
	}

	/**
	 * Reference comparison only: an equal but distinct paint is pushed again.
	 */
	public final void setPaint(Paint paint)
	{
		if (this.paint == paint)
			return;

		owner.renderer.graphics.setPaint(paint);
		this.paint = paint;
	}

	/**
	 * Reads the live paint from the renderer's graphics, not the paint field.
	 */
	public final Paint getPaint()
	{
		return owner.renderer.graphics.getPaint();
	}

	/**
	 * Besides returning the live stroke, this captures the default stroke if none has been
	 * captured yet.
	 */
	public final Stroke getGraphicsStroke()
	{
		if (defaultStroke == null)
			defaultStroke = owner.renderer.graphics.getStroke();

		return owner.renderer.graphics.getStroke();
	}

	public final Stroke getDefaultStroke()
	{
		if (defaultStroke == null)
			defaultStroke = owner.renderer.graphics.getStroke();

		return defaultStroke;
	}

	public final Composite getGraphicsComposite()
	{
		if (defaultComposite == null)
			defaultComposite = owner.renderer.graphics.getComposite();

		return owner.renderer.graphics.getComposite();
	}

	public final Composite getDefaultComposite()
	{
		if (defaultComposite == null)
			defaultComposite = owner.renderer.graphics.getComposite();

		return defaultComposite;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * connect is false, so each append starts a separate subpath.
	 */
	public void appendLine(Path2D path)
	{
		path.append(line, false);
	}

	public void appendBounds(Path2D path)
	{
		path.append(bounds, false);
	}

	public void appendRect(Path2D path)
	{
		path.append(rect, false);
	}

	/**
	 * refreshView runs only while no viewport is held, to load colors from the session. The given
	 * overlay then replaces the viewport, and its graphics, cast to Graphics2D, becomes the
	 * drawing target.
	 */
	public void setViewport(Overlay overlay)
	{
		if (viewport == null)
			refreshView();

		viewport = overlay;

		setGraphics(overlay != null ? (Graphics2D) overlay.getGraphics() : null);
	}

	/**
	 * The quality hint is set only when going from no graphics to one; swapping one graphics for
	 * another leaves the new one's hints unchanged.
	 */
	public void setGraphics(Graphics2D g)
	{
		if (graphics == null && g != null)
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		graphics = g;
	}

	public Graphics2D getGraphics()
	{
		return graphics;
	}

	/**
	 * Clears per-frame state but keeps the session, colors, fitter, defaults and every font except
	 * font15 and font13; index becomes 0.
	 */
	public void reset()
	{
		viewport = null;
		graphics = null;
		path.reset();
		altPath.reset();
		index = 0;
		scale = 0;

		clipRect.setRect(0, 0, 0, 0);
		viewRect.setRect(0, 0, 0, 0);
		line.setLine(0, 0, 0, 0);

		font15 = null;
		font13 = null;
	}

	/**
	 * After this the session is null, so any later call that reads the owner throws
	 * NullPointerException.
	 */
	public final void cleanup()
	{
		reset();

		fitter = null;
		outlineColor = null;
		color = null;
		composite = null;
		stroke = null;

		graphics = null;
		size = null;

		owner = null;
		viewport = null;

		font17 = null;
		font15 = null;
		font13 = null;
		font11 = null;
		font9 = null;
		font7 = null;
		font5 = null;

		path.reset();
		altPath.reset();

		if (clipRects != null)
			clipRects.clear();

		if (clipColors != null)
			clipColors.clear();
	}

	// Keeps the scale and shear of the current transform but drops its translation.
	private void clearTranslation(Graphics2D g)
	{
		AffineTransform transform = g.getTransform();
		// The constructor takes m00, m10, m01, m11, m02, m12, so shear-Y comes second. Example:
		// scale 2 with offset (100, 50) becomes scale 2 with offset 0, because toScreen and
		// transformShape already supply the screen position.
		g.setTransform(new AffineTransform(transform.getScaleX(), transform.getShearY(), transform.getShearX(), transform.getScaleY(), 0, 0));
	}

	private static void restoreTransform(Graphics2D g, AffineTransform transform)
	{
		g.setTransform(transform);
	}

	public void drawShape(Shape shape)
	{
		drawShapeOptionalFill(graphics, shape, false);
	}

	public void fillShape(Shape shape)
	{
		drawShapeOptionalFill(graphics, shape, true);
	}

	public void drawImage(Graphics2D g, byte[] image, int width, int height, int x, int y)
	{
		drawImageInternal(g, image, width, height, x, y);
	}

	/**
	 * Unzoomed, the drawing position goes through unchanged. Zoomed, it is mapped with toScreen,
	 * truncated to int, drawn without translation, and the previous transform is put back.
	 */
	private void drawImageInternal(Graphics2D g, byte[] image, int width, int height, int x, int y)
	{
		if (!isZoomed())
		{
			viewport.drawImage(g, image, width, height, x, y);
			return;
		}

		AffineTransform previous = g.getTransform();
		clearTranslation(g);
		Point2D point = viewport.toScreen(x, y);

		viewport.drawImage(g, image, width, height, (int)point.getX(), (int)point.getY());
		restoreTransform(g, previous);
	}

	public void drawPoints(Graphics2D g, AbstractList list, Color outer, Color mid, Color pen, boolean clip)
	{
		drawPointsInternal(g, list, outer, mid, pen, clip);
	}

	@SuppressWarnings({"unchecked"})
	private void drawPointsInternal(Graphics2D g, AbstractList list, Color outer, Color mid, Color pen, boolean clip)
	{
		if (!isZoomed())
		{
			ArrayList<Point> items = new ArrayList<>();
			for (Object raw : list)
			{
				Point point = (Point)raw;
				items.add(new Point((int)point.getX(), (int)point.getY()));
			}

			viewport.drawPoints(g, items, outer, mid, pen, clip);
			return;
		}

		AffineTransform transform = g.getTransform();
		clearTranslation(g);
		ArrayList<Point> adjusted = new ArrayList<>();

		for (Object raw : list)
		{
			Point source = (Point)raw;
			Point2D point = viewport.toScreen((int)source.getX(), (int)source.getY());
			adjusted.add(new Point((int)point.getX(), (int)point.getY()));
		}

		viewport.drawPoints(g, adjusted, outer, mid, pen, clip);
		restoreTransform(g, transform);
	}

	public void drawOutline(Graphics2D g, Shape shape)
	{
		drawShapeOptionalFill(g, shape, false);
	}

	/**
	 * When b is true the outline is drawn first and the fill painted over it.
	 */
	private void drawShapeOptionalFill(Graphics2D g, Shape shape, boolean b)
	{
		drawShapeTransformed(g, shape, b);
	}

	/**
	 * The shape is mapped by the viewport only while zoomed; the saved transform is restored
	 * afterwards.
	 */
	private void drawShapeTransformed(Graphics2D g, Shape shape, boolean b)
	{
		if (!isZoomed())
		{
			g.draw(shape);
			if (b)
				g.fill(shape);

			return;
		}

		AffineTransform transform = g.getTransform();
		clearTranslation(g);
		Shape transformed = viewport.transformShape(shape);

		g.draw(transformed);
		if (b)
			g.fill(transformed);

		restoreTransform(g, transform);
	}

	private void fillShape(Graphics2D g, Shape shape)
	{
		fillShapeScaled(g, shape);
	}

	/**
	 * Fills only, with no outline, mapping through the viewport while zoomed.
	 */
	private void fillShapeScaled(Graphics2D g, Shape shape)
	{
		if (!isZoomed())
			g.fill(shape);
		else
		{
			AffineTransform transform = g.getTransform();
			clearTranslation(g);

			g.fill(viewport.transformShape(shape));
			restoreTransform(g, transform);
		}
	}

	public void fillGraphicsShape(Graphics2D g, Shape shape)
	{
		fillShape(g, shape);
	}

	/**
	 * Needs a viewport. The comparison is strict: a scale of 5 is not zoomed, 5.5 is.
	 */
	public boolean isZoomed()
	{
		if (viewport.isTransformDisabled())
			return false;

		return scale > scaleLimit;
	}

	/**
	 * GeomUtil may return null, and then nothing is drawn; otherwise the band is outlined and
	 * filled.
	 */
	public void drawThickLine(Graphics2D g, Line2D line, double width)
	{
		Shape shape = GeomUtil.createLineShape(line, width);
		if (shape == null)
			return;

		drawShapeOptionalFill(g, shape, true);
	}

	public void drawStrokedLine(Graphics2D g, Line2D line, double start, double end)
	{
		Shape shape = GeomUtil.createTaperedLineShape(line, start, end);
		if (shape == null)
			return;

		drawShapeOptionalFill(g, shape, true);
	}

	public void drawRect(Graphics2D g, Rectangle shape)
	{
		drawShapeOptionalFill(g, shape, false);
	}

	public void fillRect(Graphics2D g, Rectangle shape)
	{
		drawShapeOptionalFill(g, shape, true);
	}

	public void drawLine(Graphics2D g, Point line, Point end)
	{
		drawOutline(g, new Line2D.Double(line.x, line.y, end.x, end.y));
	}

	/**
	 * Zero rows or columns divide by zero. Spacing uses integer division: height 100 with 3 rows
	 * gives lines at y, y+33 and y+66, with none on the bottom edge. The caller's color and
	 * composite are restored at the end.
	 */
	public void drawGrid(Graphics2D g, Rectangle rect, Color color, int style, int horizontal, int vertical)
	{
		final int x = rect.x;
		final int y = rect.y;
		final int width = rect.width;
		final int height = rect.height;

		Composite composite = g.getComposite();
		Color penColor = g.getColor();

		g.setColor(color);
		g.setComposite(ThemeColors.getComposite(style));

		int dist = height / horizontal;
		for (int i = 0; i < horizontal; i++)
			drawOutline(g, new Line2D.Double(x, y + i * dist, x + width, y + i * dist));

		dist = width / vertical;
		for (int i = 0; i < vertical; i++)
			drawOutline(g, new Line2D.Double(x + i * dist, y, x + i * dist, y + height));

		g.setColor(penColor);
		g.setComposite(composite);
	}

	public void drawArrow(Graphics2D g, Line2D line, double width)
	{
		drawArrowHead(g, line, 11, width);
	}

	/** An arrow head of the standard length at the tip of the line, sized for the view scale. */
	public void drawArrowHead(Graphics2D g, Line2D line, double scale)
	{
		drawArrowHead(g, line, 11, scale);
	}

	/**
	 * length grows by 2 until length × angle reaches 7. Example: 11 at 0.5 becomes 15 (7.5). For
	 * line (0,0)-(100,0) with length 15, a is 0.15, the base centre is (85, 0), and the
	 * outline-only triangle is (100,0), (85,5), (85,-5).
	 */
	public void drawArrowHead(Graphics2D g, Line2D line, double length, double angle)
	{
		final double xDiff = line.getX2() - line.getX1();
		final double yDiff = line.getY2() - line.getY1();

		if (xDiff == 0.0 && yDiff == 0.0)
			return;

		while (length * angle < 7)
			length += 2;

		final double a = length / Math.sqrt(xDiff * xDiff + yDiff * yDiff);
		final double d = 1.0 - a;
		final double xm = line.getX1() + d * xDiff;
		final double ym = line.getY1() + d * yDiff;

		final int[] xPoints = new int[3];
		final int[] yPoints = new int[3];

		xPoints[0] = (int)line.getX2();
		yPoints[0] = (int)line.getY2();
		xPoints[1] = (int)(xm - yDiff * a / 3.0);
		yPoints[1] = (int)(ym + xDiff * a / 3.0);
		xPoints[2] = (int)(xm + yDiff * a / 3.0);
		yPoints[2] = (int)(ym - xDiff * a / 3.0);

		drawOutline(g, new Polygon(xPoints, yPoints, 3));
	}

	/**
	 * Only the first y is used, truncated to int, so the circle sits on y1. Its radius is a
	 * quarter of the x span, rounded up. Example: (0,10)-(40,10) at the right end gives centre
	 * (30,10), radius 10, touching x = 40.
	 */
	public void drawCircleEnd(Graphics2D g, Line2D line, boolean filled, boolean left)
	{
		if (line == null)
			return;

		final double startX = line.getX1();
		final double endX = line.getX2();
		final double y = (int)line.getY1();
		final double len = Math.abs(Math.ceil((endX - startX) / 4));

		Ellipse2D ellipse = new Ellipse2D.Double();
		if (left)
			ellipse.setFrameFromCenter(startX + len, y, startX + len * 2, y + len);
		else
			ellipse.setFrameFromCenter(endX - len, y, endX - len * 2, y + len);

		drawShapeOptionalFill(g, ellipse, filled);
	}

	/**
	 * Pen settings apply before the outline. The draw settings are applied afterwards and stay on
	 * the graphics for the caller's next drawing; null arguments leave a setting as it was.
	 */
	public void drawShapeWithStyles(Graphics2D g, Shape shape,
									Color penColor, Stroke penStroke, Composite penComposite,
									Color drawColor, Stroke drawStroke, Composite drawComposite)
	{
		if (penStroke != null)
			g.setStroke(penStroke);

		if (penColor != null)
			g.setColor(penColor);

		if (penComposite != null)
			g.setComposite(penComposite);

		drawOutline(g, shape);

		if (drawStroke != null)
			g.setStroke(drawStroke);

		if (drawColor != null)
			g.setColor(drawColor);

		if (drawComposite != null)
			g.setComposite(drawComposite);
	}

	/**
	 * Draws text bytes at a drawing position; when zoomed, at the screen position of that point.
	 */
	public void drawBytes(Graphics2D g, byte[] text, int offset, int length, int x, int y)
	{
		if (!isZoomed())
		{
			viewport.drawBytes(g, text, offset, length, x, y);
			return;
		}

		// The transform is saved before the translation is cleared and restored after drawing.
		AffineTransform previous = g.getTransform();
		clearTranslation(g);
		Point2D point = viewport.toScreen(x, y);

		viewport.drawBytes(g, text, offset, length, (int)point.getX(), (int)point.getY());
		restoreTransform(g, previous);
	}

	/** Draws the outline of a shape in drawing coordinates. */
	public void draw(Graphics2D g, Shape shape)
	{
		drawOutline(g, shape);
	}

	/** Fills a shape in drawing coordinates. */
	public void fill(Graphics2D g, Shape shape)
	{
		fillShape(g, shape);
	}

	/**
	 * Draws a line with an arrow head at its end when directed, and at both ends when
	 * bidirectional.
	 */
	public void drawDirectedLine(Graphics2D g, Line2D line, boolean directed, boolean bidirectional)
	{
		// Arrow length 11 at factor 0.5 is grown to 15 by drawArrowHead; a reversed line puts the
		// second head at the start.
		drawOutline(g, line);
		if (directed)
			drawArrowHead(g, line, 11, 0.5);
		if (bidirectional)
			drawArrowHead(g, new Line2D.Double(line.getP2(), line.getP1()), 11, 0.5);
	}

	/**
	 * Draws the line of a connection to a pin, ending in a dot at the pin; an output pin gets a
	 * filled dot, an input pin an open one. Without a pin end only the line is drawn.
	 */
	public void drawConnectionLine(Graphics2D g, Line2D line, boolean pinEnd, boolean output)
	{
		drawOutline(g, line);
		if (pinEnd)
			drawCircleEnd(g, line, output, false);
	}

	/**
	 * Draws a fly line, the straight dashed line of an unrouted connection.
	 */
	public void drawFlyLine(Graphics2D g, Point start, Point end)
	{
		// Dash and gap are each four times the current line width; a stroke that is not a
		// BasicStroke counts as width 1, giving 4-pixel dashes. The previous stroke is restored.
		Stroke previous = g.getStroke();
		float width = previous instanceof java.awt.BasicStroke ? ((java.awt.BasicStroke) previous).getLineWidth() : 1f;
		g.setStroke(new java.awt.BasicStroke(width, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_MITER,
				10f, new float[] { 4f * width, 4f * width }, 0f));
		drawLine(g, start, end);
		g.setStroke(previous);
	}

	/**
	 * Draws an impulse: a thick line with an arrow head at its end; a big impulse is drawn twice
	 * as wide.
	 */
	public void drawImpulse(Graphics2D g, Line2D line, boolean withHead, boolean big)
	{
		// The width also serves as the arrow head's factor; at 2, 11 × 2 is 22, so the head keeps
		// length 11.
		double width = big ? 4 : 2;
		drawThickLine(g, line, width);
		if (withHead)
			drawArrowHead(g, line, 11, width);
	}

	/**
	 * Draws an arc between the ends of the line: a curve bowing to the left of the line, with an
	 * arrow head at its end sized for the zoom. A zero-length line draws nothing.
	 */
	public void drawArcLine(Graphics2D g, Line2D line, float zoom)
	{
		final double xDiff = line.getX2() - line.getX1();
		final double yDiff = line.getY2() - line.getY1();

		if (xDiff == 0.0 && yDiff == 0.0)
			return;

		// The control point is the midpoint shifted by a quarter of the perpendicular (-dy, dx).
		// Example: (0,0)-(100,0) gives (50,25). The head follows the control-to-end direction,
		// which is the curve's tangent at its end.
		final double cx = (line.getX1() + line.getX2()) / 2 - yDiff / 4;
		final double cy = (line.getY1() + line.getY2()) / 2 + xDiff / 4;
		drawOutline(g, new java.awt.geom.QuadCurve2D.Double(line.getX1(), line.getY1(), cx, cy, line.getX2(), line.getY2()));
		drawArrowHead(g, new Line2D.Double(cx, cy, line.getX2(), line.getY2()), 11, zoom);
	}

	/**
	 * Swaps VERTICAL and HORIZONTAL; any other direction is returned as is.
	 */
	private FittedFont.Direction flipOrientation(FittedFont.Direction direction)
	{
		if (direction == FittedFont.Direction.VERTICAL)
			return FittedFont.Direction.HORIZONTAL;
		else if (direction == FittedFont.Direction.HORIZONTAL)
			return FittedFont.Direction.VERTICAL;

		return direction;
	}
}
