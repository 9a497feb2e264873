package ui.utils.swing.options;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

/**
 * Small icons of the options trees: color swatches, shapes drawn in the paints of a layer, and an
 * icon drawn over another.
 */
public final class PaintIcons {

    /** Paint of a swatch for an element without a paint of its own. */
    public static final Paint defaultPaint = Color.LIGHT_GRAY;

    /** Size of the swatches and shape icons. */
    private static final int SIZE = 12;

    private PaintIcons() {
    }

    /** A square filled with the paint and framed in gray. */
    public static Icon swatchIcon(final Paint paint) {
        return new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                Graphics2D g2 = (Graphics2D) g.create();
                try {
                    g2.setPaint(paint != null ? paint : defaultPaint);
                    g2.fillRect(x, y, SIZE, SIZE);
                    g2.setColor(Color.GRAY);
                    g2.drawRect(x, y, SIZE - 1, SIZE - 1);
                } finally {
                    g2.dispose();
                }
            }

            @Override
            public int getIconWidth() {
                return SIZE;
            }

            @Override
            public int getIconHeight() {
                return SIZE;
            }
        };
    }

    /** The shape scaled into the icon, filled with the fill paint and outlined with the other. */
    public static Icon layeredIcon(final Shape shape, final Paint fill, final Paint outline) {
        return new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                if (shape == null) {
                    return;
                }
                Graphics2D g2 = (Graphics2D) g.create();
                try {
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    Rectangle2D b = shape.getBounds2D();
                    double scale = (SIZE - 1) / Math.max(1.0, Math.max(b.getWidth(), b.getHeight()));
                    AffineTransform at = AffineTransform.getTranslateInstance(x, y);
                    at.scale(scale, scale);
                    at.translate(-b.getX(), -b.getY());
                    Shape s = at.createTransformedShape(shape);
                    if (fill != null) {
                        g2.setPaint(fill);
                        g2.fill(s);
                    }
                    if (outline != null) {
                        g2.setPaint(outline);
                        g2.draw(s);
                    }
                } finally {
                    g2.dispose();
                }
            }

            @Override
            public int getIconWidth() {
                return SIZE;
            }

            @Override
            public int getIconHeight() {
                return SIZE;
            }
        };
    }

    /** The base icon followed by the overlay icon; either may be null. */
    public static Icon withOverlay(final Icon base, final Icon overlay) {
        if (base == null) {
            return overlay;
        }
        if (overlay == null) {
            return base;
        }
        return new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                base.paintIcon(c, g, x, y + (getIconHeight() - base.getIconHeight()) / 2);
                overlay.paintIcon(c, g, x + base.getIconWidth() + 2, y + (getIconHeight() - overlay.getIconHeight()) / 2);
            }

            @Override
            public int getIconWidth() {
                return base.getIconWidth() + 2 + overlay.getIconWidth();
            }

            @Override
            public int getIconHeight() {
                return Math.max(base.getIconHeight(), overlay.getIconHeight());
            }
        };
    }

    /** The icon of an options node: its own icon, else the swatch of its paint, else none. */
    public static Icon getIcon(Object node) {
        if (node instanceof CheckTreeNode) {
            CheckTreeNode n = (CheckTreeNode) node;
            if (n.getIcon() != null) {
                return n.getIcon();
            }
            if (n.getPaint() != null) {
                return swatchIcon(n.getPaint());
            }
        }
        return null;
    }
}
