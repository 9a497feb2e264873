package ui.utils.swing.text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Map;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.text.FittedFont.Direction;

/**
 * Font calculation helper class, caches fonts for faster text drawing in treemaps
 */
public class FontFitter
{

    /**
     * cache of the most recently used fonts and metrics
     */
    private static final Pair2<Font, FontMetrics> metricsCache = new Pair2<Font, FontMetrics>(null, null);
    private ArrayList<Font> fonts = new ArrayList<Font>();
    private ArrayList<Font> rotatedFonts = new ArrayList<Font>();
    private Font baseFont;
    private AffineTransform rotation;
    /**
     * Step i scales the base font by SCALE_STEP * 1.2^i; MAX_SIZE is the number of steps tried.
     */
    private static final int MAX_SIZE = 200;
    private static final float SCALE_STEP = 0.01f;
    private static final float SIZE_FACTOR = 1.1f;

    /**
     * the possible edges of a rectangle
     */
    public enum Edge
    {
        LEADING,
        TRAILING;

        /**
         * create an instance from a string
         */
        public static Edge fromString(String val)
        {
            return Edge.valueOf(Edge.class, val);
        }
    }

    /**
     * the possible alignments along an edge of a rectangle
     */
    public enum Alignment
    {
        LEADING,
        TRAILING,
        CENTER;

        /**
         * create an instance from a string
         * @param val the string
         * @return the instance
         */
        public static Alignment fromString(String val)
        {
            return Alignment.valueOf(Alignment.class, val);
        }
    }

    /**
     * the possible vertical alignment values for a rectangle
     */
    public enum VerticalAlignment2
    {
        TOP, CENTER, BOTTOM;

        /**
         * create an instance from a string
         * @param val the string
         * @return the instance
         */
        public static VerticalAlignment2 fromString(String val)
        {
            return VerticalAlignment2.valueOf(VerticalAlignment2.class, val);
        }
    }

    public FontFitter(Graphics2D g)
    {
        init(g);
    }

    private void init(Graphics2D g)
    {
        baseFont = g.getFont();
        rotation = new AffineTransform();
        // A quarter turn, applied to the glyphs of fonts used for vertical text.
        rotation.rotate(Math.toRadians(90));
    }

    private Font deriveScaledFont(int index)
    {
        if (fonts.size() <= index || fonts.get(index) == null) {

            // Example: step 0 is 1% of the base point size, and step 25 is about 95% (1.2^25 is
            // about 95.4).
            float size = (float) (SCALE_STEP * Math.pow(1.2, index));
            float pointSize = baseFont.getSize2D();
            Font f = baseFont.deriveFont(pointSize * size);
            // The list is filled by position, so steps must first be requested in order from 0, as
            // the fitText loops do. A larger index throws IndexOutOfBoundsException.
            fonts.add(index, f);
        }
        return fonts.get(index);
    }

    private Font deriveRotatedFont(int index)
    {
        if (rotatedFonts.size() <= index || rotatedFonts.get(index) == null) {
            Font font = deriveScaledFont(index);
            // Built from the unrotated step, so both caches stay in step with each other.
            rotatedFonts.add(index, font.deriveFont(font.getStyle(), rotation));
        }
        return rotatedFonts.get(index);
    }

    public FittedFont fitText(Graphics2D context, Rectangle r, String s, Direction dir)
    {
        // The string is converted with the platform default charset before measuring.
        return fitText(context, r, s.getBytes(), dir, Edge.LEADING, Alignment.LEADING);
    }

    public FittedFont fitText(Graphics2D context, Rectangle r, String s, Direction dir, Alignment align)
    {
        return fitText(context, r, s.getBytes(), dir, Edge.LEADING, align);
    }

    public FittedFont fitText(Graphics2D context, Rectangle r, String s, Direction dir, Edge edge)
    {
        return fitText(context, r, s.getBytes(), dir, edge, Alignment.LEADING);
    }

    public FittedFont fitText(Graphics2D context, Rectangle r, String s, Direction dir, Edge edge, Alignment align)
    {
        return fitText(context, r, s.getBytes(), dir, edge, align);
    }

    public FittedFont fitText(Graphics2D context, Rectangle r, byte[] s, Direction dir)
    {
        return fitText(context, r, s, dir, Edge.LEADING, Alignment.LEADING);
    }

    public FittedFont fitText(Graphics2D context, Rectangle r, byte[] s, Direction dir, Alignment align)
    {
        return fitText(context, r, s, dir, Edge.LEADING, align);
    }

    public FittedFont fitText(Graphics2D context, Rectangle r, byte[] s, Direction dir, Edge edge)
    {
        return fitText(context, r, s, dir, edge, Alignment.LEADING);
    }

    /**
     * get the bounds and font for a text string
     * @param s the string
     * @param r the rect in which it should be drawn
     * @param context the graphic context in which it should be fit,
     * required for geom functions
     * @return the bounds
     */
    public FittedFont fitText(Graphics2D context, Rectangle r, byte[] s, Direction dir, Edge edge, Alignment align)
    {
        FittedFont ff = new FittedFont();
        ff.x = r.x;
        ff.y = r.y;
        if (dir == Direction.HORIZONTAL) {
            // The loop keeps the last step that fits, and stops at the first step that is too tall
            // or too wide, on the assumption that larger steps only grow.
            for (int i = 0; i < MAX_SIZE; i++) {
                Font f = deriveScaledFont(i);
                FontMetrics fm = metricsFor(context, f);
                if (fm == null) {
                    continue;
                }
                int size = fm.getMaxAscent();
                if (r.height < size) {
                    break;
                }
                int width = GeomUtil.bytesWidth(fm, s);
                if (r.width < width) {
                    break;
                }
                ff.font = f;
                ff.index = i;
                if (edge == Edge.LEADING) {
                    // A LEADING edge puts the baseline one ascent below the top; TRAILING puts it
                    // on the bottom edge.
                    ff.y = r.y + size;
                }
                else {
                    ff.y = r.y + r.height;
                }
                if (align == Alignment.TRAILING) {
                    ff.x = (r.x + r.width) - width;
                }
                else if (align == Alignment.CENTER) {
                    // Example: r.width 100 and text width 60 give x = r.x + 20.
                    ff.x = r.x + (r.width - width) / 2;
                }
            }
        }
        else {
            for (int i = 0; i < MAX_SIZE; i++) {
                // Measured with the unrotated font: the box width limits the ascent and the box
                // height limits the text length.
                FontMetrics fmet = metricsFor(context, deriveScaledFont(i));
                if (fmet != null) {
                    int size = fmet.getMaxAscent();
                    if (r.width < size) {
                        break;
                    }
                    int width = GeomUtil.bytesWidth(fmet, s);
                    if (r.height < width) {
                        break;
                    }
                    ff.font = deriveRotatedFont(i);
                    ff.index = i;
                    if (edge == Edge.LEADING) {
                        // A LEADING edge sets the glyph column one ascent in from the right side.
                        ff.x = r.x + r.width - size;
                    }
                    else {
                        ff.x = r.x;
                    }
                    if (align == Alignment.TRAILING) {
                        ff.y = (r.y + r.height) - width;
                    }
                    else if (align == Alignment.CENTER) {
                        ff.y = (r.y + ((r.height - width) / 2));
                    }
                }
            }
        }
        return ff;
    }

    /**
     * get the metrics for the given font, reusing the cached metrics if it equals the most recent font
     * @param context the graphics to use
     * @param f the font
     * @return the metrics, or null if they could not be determined
     */
    public static FontMetrics metricsFor(Graphics2D context, Font f)
    {
        if (f == null) {
            return null;
        }
        FontMetrics metrics = null;
        // The cache holds one font and is keyed by the whole font, so only an equal font reuses
        // the cached metrics.
        if (metricsCache.getFirst() != null && metricsCache.getFirst().equals(f)) {
            metrics = metricsCache.getSecond();
        }
        else {
            try {
                metrics = context.getFontMetrics(f);
                metricsCache.set(f, metrics);
            }
            catch (Exception ex) {
                // Any failure gives null and leaves the cache as it was; fitText skips that step.
                metrics = null;

            }
        }
        return metrics;
    }

    public static int fontSizeFor(Graphics g, Font f, String s, int width, int height)
    {
        int lastSize = 0;
        int size = f.getSize();
        int max = 288;
        // Bisects between lastSize, which fits, and max, which does not, starting from f's own
        // size with 288 as the ceiling. It returns lastSize once the gap is 2 or less.
        while (max - lastSize > 2) {
            f = new Font(f.getName(), f.getStyle(), size);
            FontMetrics fm = g.getFontMetrics(f);
            int w = fm.stringWidth(s);
            // Height counts leading plus maximum ascent and descent.
            int h = fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();
            if (w > width || h > height) {
                max = size;
                size = (max + lastSize) / 2;
            }
            else {
                lastSize = size;
                size = (max + lastSize) / 2;
            }
        }
        return lastSize;

    }
    public static Font shrinkToWidth(String s, int width, Graphics g, Font f)
    {
        float size = f.getSize();
        FontMetrics fm = g.getFontMetrics(f);
        float w = fm.stringWidth(s);
        if (w <= width) {
            return f;
        }
        // Example: text 100 px wide in an 80 px width gives factor 0.8, so 20 pt becomes 16 pt;
        // this assumes width scales linearly with size.
        float factor = (width / w);
        f = f.deriveFont(size * factor);
        return f;
    }

    /**
     * fit the font to the given rect, for the given string
     * @param s the string to check for
     * @param r the rect in which the font should best fit
     * @param g the graphics to use
     * @param f the font to scale
     * @return a font that best fits the bounds
     */
    public static Font fitToRect(String s, Rectangle r, Graphics g, Font f)
    {
        float size = 18;
        float max = 72;
        float min = .1f;
        float accuracy = .1f;
        Font f2 = f;
        while (max - min > accuracy) {
            f2 = g.getFont().deriveFont(size);
            FontMetrics fm = g.getFontMetrics(f2);
            int w = fm.stringWidth(s);
            if (w == r.width) {
                return f2;
            }
            if (w < r.width) {
                //too small
                min = size;
            }
            else {

                max = size;
            }
            size = Math.min(max, Math.max(min, (size * r.width / w)));


        }
        return f2;
    }

    public static Font strikeThrough(Font f)
    {
        Map attr = f.getAttributes();
        // The new font keeps every other attribute of f.
        attr.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        Font newFont = new Font(attr);
        return newFont;
    }

    public static Font scaleFont(Font f, int width, double scale)
    {
        // Example: width 120 and scale 10 give 12 pt; fractions are truncated.
        return new Font(f.getName(), f.getStyle(), (int) (width / scale));
    }
}
