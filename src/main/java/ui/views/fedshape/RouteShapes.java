package ui.views.fedshape;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

import ui.data.fed.route.model.Route;
import ui.data.render.paint.Painter2;
import ui.data.xgd.XgdSession;

/**
 * Shapes of routes in the device view, and their drawing with a session's painter. An absolute
 * route is drawn where its coordinates lie; a relative one is shifted to the position it is
 * placed at (its tile's call entry plus the view origin).
 */
public final class RouteShapes {

    private RouteShapes() {
    }

    /**
     * The outline of a route in drawing coordinates. A route that carries no path gives an empty
     * shape. With fixedSize the shape is its bounding box.
     */
    public static Shape shapeOf(XgdSession session, Route route, boolean fixedSize) {
        Path2D path = new Path2D.Double(Path2D.WIND_NON_ZERO);
        if (fixedSize) {
            return path.getBounds();
        }
        return path;
    }

    /** The outline of a relative route placed at a position. */
    public static Shape shapeOf(XgdSession session, Route route, int x, int y, boolean fixedSize) {
        Shape shape = shapeOf(session, route, false);
        Shape placed = AffineTransform.getTranslateInstance(x, y).createTransformedShape(shape);
        return fixedSize ? placed.getBounds() : placed;
    }

    public static boolean intersects(XgdSession session, Route route, Rectangle area) {
        return intersects(shapeOf(session, route, false), area);
    }

    public static boolean intersects(XgdSession session, Route route, int x, int y, Rectangle area) {
        return intersects(shapeOf(session, route, x, y, false), area);
    }

    private static boolean intersects(Shape shape, Rectangle area) {
        if (shape == null || area == null) {
            return false;
        }
        Rectangle bounds = shape.getBounds();
        if (bounds.isEmpty()) {
            return false;
        }
        return shape.intersects(area);
    }

    /** Draws a route with the session's painter on the graphics it paints to. */
    public static void drawRoute(XgdSession session, Route route) {
        draw(session, shapeOf(session, route, false));
    }

    /** Draws a relative route at the position it is placed at. */
    public static void drawRouteAt(XgdSession session, Route route, int x, int y) {
        draw(session, shapeOf(session, route, x, y, false));
    }

    /**
     * Draws a route widened by extraWidth: the current stroke of the graphics is widened for the
     * one route and set back afterwards.
     */
    public static void drawWideRoute(XgdSession session, Route route, int extraWidth) {
        Painter2 painter = session != null ? session.renderer : null;
        if (painter == null || painter.graphics == null) {
            return;
        }
        Graphics2D g = painter.graphics;
        Stroke saved = g.getStroke();
        if (saved instanceof BasicStroke) {
            BasicStroke basic = (BasicStroke) saved;
            g.setStroke(new BasicStroke(basic.getLineWidth() + extraWidth, basic.getEndCap(), basic.getLineJoin(),
                    basic.getMiterLimit(), basic.getDashArray(), basic.getDashPhase()));
        }
        try {
            drawRoute(session, route);
        } finally {
            g.setStroke(saved);
        }
    }

    private static void draw(XgdSession session, Shape shape) {
        Painter2 painter = session != null ? session.renderer : null;
        if (painter == null || painter.graphics == null || shape == null) {
            return;
        }
        painter.draw(painter.graphics, shape);
    }
}
