package ui.utils.swing.treemap;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.List;

import ui.utils.swing.theme.ThemeColors;

/**
 * Strokes, fonts transforms and small drawing routines shared by the canvases.
 */
public final class StrokeFactory {

    /** Font size of text drawn rotated in the cells of the text views. */
    public static final float ROTATED_SIZE = 9f;

    /** Transform that turns a font to run bottom to top. */
    public static final AffineTransform VERTICAL_TEXT = AffineTransform.getQuadrantRotateInstance(3);

    /** Width of the preset strokes, by index. */
    private static final float[] PRESET_WIDTHS = {1f, 1.5f, 2f, 2.5f, 3f, 4f, 5f, 6f, 0.5f};

    /** Size in pixels of a path marker. */
    private static final int MARKER_SIZE = 6;

    private StrokeFactory() {
    }

    // ---- strokes ----

    /** A solid stroke of the given width with square ends. */
    public static BasicStroke createStroke(float width) {
        return new BasicStroke(width);
    }

    /** A stroke that keeps the width on screen at the given zoom scale. */
    public static BasicStroke createStroke(int width, float scale) {
        return new BasicStroke(scale > 0 ? width / scale : width);
    }

    public static BasicStroke create(float width) {
        return createStroke(width);
    }

    public static BasicStroke createFloatStroke(float width) {
        return createStroke(width);
    }

    public static BasicStroke createScaled(float width) {
        return createStroke(width);
    }

    public static BasicStroke widthStroke(float width) {
        return createStroke(width);
    }

    public static BasicStroke forWidth(int width) {
        return createStroke(width);
    }

    public static BasicStroke createPixelStroke(float width) {
        return createStroke(width);
    }

    /** A stroke with round joins, for lines that should look solid when thick. */
    public static BasicStroke createLineStroke(float width) {
        return new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    }

    public static BasicStroke createBoldStroke(float width) {
        return new BasicStroke(width + 1f);
    }

    /** A dashed stroke of the given width. */
    public static BasicStroke createDashStroke(float width) {
        float dash = Math.max(2f, width * 2f);
        return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {dash, dash}, 0f);
    }

    /** The dotted one-pixel stroke of a focus ring. */
    public static BasicStroke createFocusStroke() {
        return new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {1f, 1f}, 0f);
    }

    /** The stroke marking an invalid outline: the base stroke, dashed, at the zoom factor. */
    public static BasicStroke createInvalidStroke(BasicStroke base, double zoom) {
        float width = (float) (base.getLineWidth() / (zoom > 0 ? zoom : 1));
        float dash = Math.max(1f, width * 4f);
        return new BasicStroke(width, base.getEndCap(), base.getLineJoin(), 10f, new float[] {dash, dash}, 0f);
    }

    /** The preset stroke at the index, from fine to wide. */
    public static BasicStroke presetStroke(int index) {
        return new BasicStroke(PRESET_WIDTHS[Math.floorMod(index, PRESET_WIDTHS.length)]);
    }

    public static BasicStroke getStroke(int index) {
        return presetStroke(index);
    }

    /** The stroke with its width and dashes divided by the scale, so that it looks the same zoomed. */
    public static BasicStroke scaleStroke(BasicStroke stroke, double scale) {
        if (stroke == null || scale <= 0) {
            return stroke;
        }
        float[] dash = stroke.getDashArray();
        if (dash != null) {
            dash = dash.clone();
            for (int i = 0; i < dash.length; i++) {
                dash[i] /= scale;
            }
        }
        return new BasicStroke((float) (stroke.getLineWidth() / scale), stroke.getEndCap(), stroke.getLineJoin(),
                stroke.getMiterLimit(), dash, (float) (stroke.getDashPhase() / scale));
    }

    public static Stroke scale(Stroke stroke, double scale) {
        return stroke instanceof BasicStroke ? scaleStroke((BasicStroke) stroke, scale) : stroke;
    }

    // ---- rendering hints ----

    public static void setAntiAliasing(Graphics g, boolean on) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                on ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    public static void setAntialiasing(Graphics g, boolean on) {
        setAntiAliasing(g, on);
    }

    public static void setTextAntiAliasing(Graphics g, boolean on) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                on ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    // ---- drawing ----

    /** Draws the outline of the rectangle, inside its bounds, with the current color. */
    public static void drawRect(Graphics g, Rectangle r) {
        g.drawRect(r.x, r.y, Math.max(0, r.width - 1), Math.max(0, r.height - 1));
    }

    public static void drawRectangle(Graphics g, Rectangle r) {
        drawRect(g, r);
    }

    public static void outlineRect(Graphics g, Rectangle r) {
        drawRect(g, r);
    }

    public static void drawOutline(Graphics g, Rectangle r) {
        drawRect(g, r);
    }

    public static void drawFrame(Graphics g, Rectangle r) {
        drawRect(g, r);
    }

    /** Draws, with the current color, a frame around a component of the given bounds. */
    public static void drawBorder(Graphics g, Rectangle bounds) {
        drawRect(g, new Rectangle(0, 0, bounds.width, bounds.height));
    }

    /** Draws a two-pixel frame in the selection color around the rectangle. */
    public static void drawHighlight(Graphics2D g, Rectangle r) {
        Stroke old = g.getStroke();
        Color oldColor = g.getColor();
        g.setStroke(new BasicStroke(2f));
        g.setColor(ThemeColors.getSelectionColor());
        g.drawRect(r.x, r.y, r.width, r.height);
        g.setStroke(old);
        g.setColor(oldColor);
    }

    public static void fillRect(Graphics g, Rectangle r) {
        g.fillRect(r.x, r.y, r.width, r.height);
    }

    public static void fillRectangle(Graphics g, Rectangle r) {
        fillRect(g, r);
    }

    public static void fillFrame(Graphics g, Rectangle r) {
        fillRect(g, r);
    }

    /** Fills the component area, given by its bounds, with the panel background. */
    public static void fillBounds(Graphics g, Rectangle bounds) {
        g.setColor(ThemeColors.getPanelBackground());
        g.fillRect(0, 0, bounds.width, bounds.height);
    }

    /** Fills the rectangle with the color its caller set: a card's own background. */
    public static void fillBackground(Graphics g, Rectangle r) {
        fillRect(g, r);
    }

    /**
     * Fills the rectangle with the current color through the composite; with restore, the old
     * composite is put back afterwards.
     */
    public static void fillComposite(Graphics2D g, Rectangle r, AlphaComposite composite, boolean restore) {
        Composite old = g.getComposite();
        g.setComposite(composite);
        fillRect(g, r);
        if (restore) {
            g.setComposite(old);
        }
    }

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    /**
     * Draws text held as bytes at the given scale: at 1 it is drawn as is, otherwise the font is
     * scaled first.
     */
    public static void drawScaled(Graphics g, double scale, byte[] text, int offset, int length, int x, int y) {
        if (scale == 1.0) {
            g.drawBytes(text, offset, length, x, y);
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setFont(g.getFont().deriveFont((float) (g.getFont().getSize2D() * scale)));
            g2.drawBytes(text, offset, length, x, y);
        } finally {
            g2.dispose();
        }
    }

    /**
     * Draws a square marker at each point: filled with the background, outlined in the color, and
     * the first and last points outlined in the end color. With filled, markers are filled with
     * the color instead.
     */
    public static void drawMarkers(Graphics2D g, List<? extends Point> points, Color endColor, Color background,
            Color color, double scale, boolean filled) {
        if (points == null || points.isEmpty()) {
            return;
        }
        int size = (int) Math.max(2, Math.round(MARKER_SIZE / (scale > 0 ? scale : 1)));
        Color old = g.getColor();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            int x = p.x - size / 2;
            int y = p.y - size / 2;
            g.setColor(filled ? color : background);
            g.fillRect(x, y, size, size);
            boolean end = i == 0 || i == points.size() - 1;
            g.setColor(end ? endColor : color);
            g.drawRect(x, y, size, size);
        }
        g.setColor(old);
    }
}
