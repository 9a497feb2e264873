package ui.utils.swing.treemap;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.data.Corner;

/**
 * Geometry helpers of the device and package canvases: bounds, centers, distances, hit tests,
 * scaling and the small shapes drawn on lines and pins.
 */
public final class GeomUtil {

    /** Size in pixels of the square drawn for a pin. */
    private static final int PIN_MARKER_SIZE = 4;

    private GeomUtil() {
    }

    // ---- bounds ----

    /** The integer bounds of a shape; an empty rectangle for null. */
    public static Rectangle boundsOf(Shape shape) {
        return shape == null ? new Rectangle() : shape.getBounds();
    }

    /** The rectangle spanned by two corner points, in any order. */
    public static Rectangle boundsOf(Point p1, Point p2) {
        return rectBetween(p1, p2);
    }

    public static Rectangle rectBetween(Point p1, Point p2) {
        int x = Math.min(p1.x, p2.x);
        int y = Math.min(p1.y, p2.y);
        return new Rectangle(x, y, Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
    }

    public static Rectangle boundsBetween(Point p1, Point p2) {
        return rectBetween(p1, p2);
    }

    public static Rectangle toBounds(Shape shape) {
        return boundsOf(shape);
    }

    public static Rectangle toRectangle(Shape shape) {
        return boundsOf(shape);
    }

    public static Rectangle toBoundingRect(Shape shape) {
        return boundsOf(shape);
    }

    public static Rectangle getBounds(Shape shape) {
        return boundsOf(shape);
    }

    /** The bounds of a line, at least one pixel wide and high so that it stays visible. */
    public static Rectangle lineBoundsOf(Shape shape) {
        Rectangle r = boundsOf(shape);
        r.width = Math.max(1, r.width);
        r.height = Math.max(1, r.height);
        return r;
    }

    /** The bounds of the shape as a shape of its own. */
    public static Shape toBoundsShape(Shape shape) {
        return boundsOf(shape);
    }

    /** The smallest rectangle holding every point; null for none. */
    public static Rectangle boundsOfPoints(Collection<? extends Point> points) {
        Rectangle r = null;
        for (Point p : points) {
            if (r == null) {
                r = new Rectangle(p);
            } else {
                r.add(p);
            }
        }
        return r;
    }

    public static Rectangle boundingBox(Collection<? extends Point> points) {
        return boundsOfPoints(points);
    }

    /** The smallest rectangle holding every line; null for none. */
    public static Rectangle boundsOfLines(Collection<? extends Line2D> lines) {
        Rectangle r = null;
        for (Line2D l : lines) {
            Rectangle b = lineBoundsOf(l);
            r = r == null ? b : r.union(b);
        }
        return r;
    }

    /** The union of the rectangles; null for none. */
    public static Rectangle union(Collection<? extends Rectangle> rects) {
        Rectangle r = null;
        if (rects != null) {
            for (Rectangle each : rects) {
                if (each != null) {
                    r = r == null ? new Rectangle(each) : r.union(each);
                }
            }
        }
        return r;
    }

    /** The union of two rectangles, either of which may be null. */
    public static Rectangle union(Rectangle a, Rectangle b) {
        if (a == null) {
            return b == null ? null : new Rectangle(b);
        }
        return b == null ? new Rectangle(a) : a.union(b);
    }

    public static Rectangle unionAll(Collection<? extends Rectangle> rects) {
        return union(rects);
    }

    public static Rectangle unionOf(Collection<? extends Rectangle> rects) {
        return union(rects);
    }

    public static Rectangle boundingRect(Collection<? extends Rectangle> rects) {
        return union(rects);
    }

    /** The rectangle with non-negative width and height covering the same area. */
    public static Rectangle normalize(Rectangle r) {
        Rectangle n = new Rectangle(r);
        if (n.width < 0) {
            n.x += n.width;
            n.width = -n.width;
        }
        if (n.height < 0) {
            n.y += n.height;
            n.height = -n.height;
        }
        return n;
    }

    /** The bounds of the text drawn at x, y, widened by the given padding. */
    public static Rectangle getTextBounds(Graphics2D g, String text, int x, int y, int padX, int padY) {
        FontMetrics fm = g.getFontMetrics();
        return new Rectangle(x - padX, y - padY, fm.stringWidth(text) + 2 * padX, fm.getHeight() + 2 * padY);
    }

    // ---- centers and points ----

    public static Point center(Rectangle r) {
        return new Point((int) r.getCenterX(), (int) r.getCenterY());
    }

    public static Point centerOf(Rectangle r) {
        return center(r);
    }

    public static Point midpoint(Rectangle r) {
        return center(r);
    }

    public static Point2D getCenter(Rectangle2D r) {
        return new Point2D.Double(r.getCenterX(), r.getCenterY());
    }

    /** The corner opposite the origin corner of the rectangle. */
    public static Point mirroredCorner(Rectangle r) {
        return new Point(r.x + r.width, r.y + r.height);
    }

    /** Puts the center of the shape into the anchor and returns it. */
    public static Point2D getAnchorPoint(Shape shape, Point2D anchor) {
        Rectangle2D b = shape.getBounds2D();
        anchor.setLocation(b.getCenterX(), b.getCenterY());
        return anchor;
    }

    /** Puts the midpoint of the line into the anchor and returns it. */
    public static Point2D getAnchorPoint(Line2D line, Point2D anchor) {
        anchor.setLocation((line.getX1() + line.getX2()) / 2, (line.getY1() + line.getY2()) / 2);
        return anchor;
    }

    public static Point2D lastPoint(Line2D line) {
        return line.getP2();
    }

    /** The vertices of the shape's outline, in path order. */
    public static ArrayList<Point2D.Double> getPoints(Shape shape) {
        ArrayList<Point2D.Double> points = new ArrayList<Point2D.Double>();
        double[] coords = new double[6];
        for (java.awt.geom.PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(coords);
            if (type == java.awt.geom.PathIterator.SEG_MOVETO || type == java.awt.geom.PathIterator.SEG_LINETO) {
                points.add(new Point2D.Double(coords[0], coords[1]));
            }
        }
        return points;
    }

    /** The corner of the anchor toward which the point lies. */
    public static Corner getCorner(Point2D point, Point2D anchor) {
        boolean east = point.getX() >= anchor.getX();
        boolean south = point.getY() >= anchor.getY();
        return south ? (east ? Corner.SE : Corner.SW) : (east ? Corner.NE : Corner.NW);
    }

    /** The two end points of the line. */
    public static List<Point> toPoints(Line2D line) {
        List<Point> points = new ArrayList<Point>(2);
        points.add(new Point((int) Math.round(line.getX1()), (int) Math.round(line.getY1())));
        points.add(new Point((int) Math.round(line.getX2()), (int) Math.round(line.getY2())));
        return points;
    }

    // ---- distances ----

    public static double distance(double x1, double y1, double x2, double y2) {
        return Point2D.distance(x1, y1, x2, y2);
    }

    /** The distance from the point to the nearest point of the rectangle; 0 inside it. */
    public static double distance(Point p, Rectangle r) {
        double dx = Math.max(0, Math.max(r.x - p.x, p.x - (r.x + r.width)));
        double dy = Math.max(0, Math.max(r.y - p.y, p.y - (r.y + r.height)));
        return Math.hypot(dx, dy);
    }

    public static double distanceTo(Point p, Rectangle r) {
        return distance(p, r);
    }

    /** Of the lines that cross the area, the one nearest the point; null when none does. */
    public static Line2D findClosestLine(Collection<? extends Line2D> lines, Rectangle area, Point point) {
        Line2D best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Line2D l : lines) {
            if (!l.intersects(area)) {
                continue;
            }
            double d = l.ptSegDist(point);
            if (d < bestDistance) {
                bestDistance = d;
                best = l;
            }
        }
        return best;
    }

    // ---- hit tests ----

    public static boolean intersects(Shape shape, Rectangle r) {
        return shape != null && r != null && shape.intersects(r);
    }

    public static boolean intersects(Rectangle a, Rectangle b) {
        return a != null && b != null && a.intersects(b);
    }

    public static boolean intersects(Line2D line, Rectangle r) {
        return line != null && r != null && line.intersects(r);
    }

    public static boolean lineIntersects(Line2D line, Rectangle r) {
        return intersects(line, r);
    }

    public static boolean overlaps(Rectangle a, Rectangle b) {
        return intersects(a, b);
    }

    public static boolean contains(Rectangle r, Point p) {
        return r != null && p != null && r.contains(p);
    }

    public static boolean containsPoint(Rectangle r, int x, int y) {
        return r != null && r.contains(x, y);
    }

    // ---- sizes ----

    /** True when the size has room in both directions. */
    public static boolean fitsInside(Dimension size) {
        return size.width > 0 && size.height > 0;
    }

    public static boolean isEmpty(Dimension size) {
        return size == null || size.width <= 0 || size.height <= 0;
    }

    /** A number that changes whenever the width or the height does. */
    public static int sizeCode(int width, int height) {
        return (width << 16) ^ height;
    }

    /** The width of the text held as bytes, one character per byte. */
    public static int measureWidth(FontMetrics fm, byte[] text) {
        return fm.bytesWidth(text, 0, text.length);
    }

    public static int measureWidth(FontMetrics fm, char[] text) {
        return fm.charsWidth(text, 0, text.length);
    }

    public static int measureWidth(FontMetrics fm, String text) {
        return fm.stringWidth(text);
    }

    public static int bytesWidth(FontMetrics fm, byte[] text) {
        return measureWidth(fm, text);
    }

    public static int bytesWidth(FontMetrics fm, String text) {
        return fm.stringWidth(text);
    }

    // ---- changing rectangles ----

    /**
     * Grows the rectangle by the amount on each side; with sizeOnly, only the width and height
     * grow, keeping the origin.
     */
    public static void inflate(Rectangle r, double amount, boolean sizeOnly) {
        int a = (int) Math.round(amount);
        if (sizeOnly) {
            r.width += a;
            r.height += a;
        } else {
            r.grow(a, a);
        }
    }

    /** The rectangle moved in by the given amounts on each side. */
    public static Rectangle inset(Rectangle r, int top, int left, int bottom, int right) {
        return new Rectangle(r.x + left, r.y + top, r.width - left - right, r.height - top - bottom);
    }

    /** The rectangle scaled about its origin. */
    public static Shape scale(Rectangle r, double sx, double sy) {
        return new Rectangle2D.Double(r.x, r.y, r.width * sx, r.height * sy);
    }

    /** The rectangle scaled about its center. */
    public static Rectangle2D scaleAboutCenter(Rectangle2D r, float sx, float sy) {
        double w = r.getWidth() * sx;
        double h = r.getHeight() * sy;
        return new Rectangle2D.Double(r.getCenterX() - w / 2, r.getCenterY() - h / 2, w, h);
    }

    /**
     * Shrinks the rectangle in place about its center by the zoom factor, so that it keeps its
     * size on screen; with keepMinimum, it never gets smaller than one pixel.
     */
    public static void scaleRect(Rectangle r, double factor, boolean keepMinimum) {
        if (factor <= 0) {
            return;
        }
        int w = (int) Math.round(r.width / factor);
        int h = (int) Math.round(r.height / factor);
        if (keepMinimum) {
            w = Math.max(1, w);
            h = Math.max(1, h);
        }
        r.setBounds(r.x + (r.width - w) / 2, r.y + (r.height - h) / 2, w, h);
    }

    /** A copy of the polygon with the right edge moved in by dx and the top edge down by dy. */
    public static Polygon shrink(Polygon poly, int dx, int dy) {
        Rectangle b = poly.getBounds();
        Polygon p = new Polygon();
        for (int i = 0; i < poly.npoints; i++) {
            int x = poly.xpoints[i];
            int y = poly.ypoints[i];
            if (x >= b.x + b.width) {
                x -= dx;
            }
            if (y <= b.y) {
                y += dy;
            }
            p.addPoint(x, y);
        }
        return p;
    }

    /** Cuts the line in place to the part inside the rectangle; false when none is. */
    public static boolean clipLineToRect(Line2D line, Rectangle2D r) {
        double x1 = line.getX1();
        double y1 = line.getY1();
        double x2 = line.getX2();
        double y2 = line.getY2();
        double t0 = 0;
        double t1 = 1;
        double dx = x2 - x1;
        double dy = y2 - y1;
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {x1 - r.getMinX(), r.getMaxX() - x1, y1 - r.getMinY(), r.getMaxY() - y1};
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) {
                    return false;
                }
            } else {
                double t = q[i] / p[i];
                if (p[i] < 0) {
                    t0 = Math.max(t0, t);
                } else {
                    t1 = Math.min(t1, t);
                }
            }
        }
        if (t0 > t1) {
            return false;
        }
        line.setLine(x1 + t0 * dx, y1 + t0 * dy, x1 + t1 * dx, y1 + t1 * dy);
        return true;
    }

    // ---- shapes ----

    /** The outline of the line drawn with the given width. */
    public static Shape createLineShape(Line2D line, double width) {
        return new BasicStroke((float) width).createStrokedShape(line);
    }

    /** A quadrilateral along the line, start wide at its first end and end wide at its second. */
    public static Shape createTaperedLineShape(Line2D line, double start, double end) {
        double dx = line.getX2() - line.getX1();
        double dy = line.getY2() - line.getY1();
        double len = Math.hypot(dx, dy);
        if (len == 0) {
            return new Rectangle2D.Double(line.getX1(), line.getY1(), 0, 0);
        }
        double nx = -dy / len;
        double ny = dx / len;
        GeneralPath path = new GeneralPath();
        path.moveTo(line.getX1() + nx * start / 2, line.getY1() + ny * start / 2);
        path.lineTo(line.getX2() + nx * end / 2, line.getY2() + ny * end / 2);
        path.lineTo(line.getX2() - nx * end / 2, line.getY2() - ny * end / 2);
        path.lineTo(line.getX1() - nx * start / 2, line.getY1() - ny * start / 2);
        path.closePath();
        return path;
    }

    /** An arrow head of the given size at the second end of the line. */
    public static Shape getArrow(Line2D line, double size) {
        double angle = Math.atan2(line.getY2() - line.getY1(), line.getX2() - line.getX1());
        GeneralPath head = new GeneralPath();
        head.moveTo(0, 0);
        head.lineTo(-size, size / 2);
        head.lineTo(-size, -size / 2);
        head.closePath();
        AffineTransform at = AffineTransform.getTranslateInstance(line.getX2(), line.getY2());
        at.rotate(angle);
        return at.createTransformedShape(head);
    }

    /** The small square drawn for a pin at the center of its bounds. */
    public static Shape toPinMarker(Rectangle bounds) {
        int half = PIN_MARKER_SIZE / 2;
        return new Rectangle((int) bounds.getCenterX() - half, (int) bounds.getCenterY() - half, PIN_MARKER_SIZE, PIN_MARKER_SIZE);
    }

    /**
     * Lines that join the points. With sources, every source is joined to every destination in
     * the secondary list; without, the destinations are joined among themselves by a minimum
     * spanning tree in the primary list.
     */
    public static void buildSpanningLines(List<? extends Point> srcPoints, List<? extends Point> dstPoints,
            List<Line2D> primaryLines, List<Line2D> secondaryLines) {
        if (!srcPoints.isEmpty()) {
            for (Point src : srcPoints) {
                for (Point dst : dstPoints) {
                    secondaryLines.add(new Line2D.Double(src, dst));
                }
            }
            return;
        }
        int n = dstPoints.size();
        if (n < 2) {
            return;
        }
        boolean[] inTree = new boolean[n];
        double[] best = new double[n];
        int[] from = new int[n];
        java.util.Arrays.fill(best, Double.MAX_VALUE);
        best[0] = 0;
        for (int k = 0; k < n; k++) {
            int u = -1;
            for (int i = 0; i < n; i++) {
                if (!inTree[i] && (u < 0 || best[i] < best[u])) {
                    u = i;
                }
            }
            inTree[u] = true;
            if (k > 0) {
                primaryLines.add(new Line2D.Double(dstPoints.get(from[u]), dstPoints.get(u)));
            }
            for (int v = 0; v < n; v++) {
                double d = dstPoints.get(u).distance(dstPoints.get(v));
                if (!inTree[v] && d < best[v]) {
                    best[v] = d;
                    from[v] = u;
                }
            }
        }
    }

    /**
     * Draws the outline of the line as if it were stroked wide: four pixels at zoom 1, never less
     * than two. The current paint and stroke draw the outline.
     */
    public static void drawWideLine(Graphics2D g, Line2D line, double zoom) {
        float width = (float) Math.max(2.0, 4.0 * zoom);
        Shape outline = new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND).createStrokedShape(line);
        g.draw(outline);
    }
}
