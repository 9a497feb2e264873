// Stand-in for the graph library's default label style: plain text in a font and paint, on an
// optional background, aligned and optionally wrapped in the label's box.
package com.yworks.yfiles.graph.styles;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.view.TextAlignment;
import com.yworks.yfiles.view.TextWrapping;
import com.yworks.yfiles.view.VerticalAlignment;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

/**
 * Preferred size measures each line unwrapped and adds 4 to the width and 2 to the height, so
 * wrapping changes only the drawing. When wrapping, a word wider than the box stays whole on its
 * own line and overflows, and is cut off only if clipping is on. Lines are split only at newlines
 * and single spaces.
 */
public class DefaultLabelStyle extends d {

    private Font font = new Font(Font.DIALOG, Font.PLAIN, 12);
    private Paint textPaint = Color.black;
    private Paint backgroundPaint;
    private TextAlignment textAlignment = TextAlignment.LEFT;
    private VerticalAlignment verticalTextAlignment = VerticalAlignment.TOP;
    private TextWrapping textWrapping = TextWrapping.NONE;
    private boolean textClippingEnabled = true;
    private boolean autoFlippingEnabled = true;
    private boolean usingFractionalFontMetricsEnabled;

    public DefaultLabelStyle() {
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setTextPaint(Paint paint) {
        this.textPaint = paint;
    }

    public void setBackgroundPaint(Paint paint) {
        this.backgroundPaint = paint;
    }

    public void setTextAlignment(TextAlignment alignment) {
        this.textAlignment = alignment;
    }

    public void setVerticalTextAlignment(VerticalAlignment alignment) {
        this.verticalTextAlignment = alignment;
    }

    public void setTextWrapping(TextWrapping wrapping) {
        this.textWrapping = wrapping;
    }

    public void setTextClippingEnabled(boolean enabled) {
        this.textClippingEnabled = enabled;
    }

    public void setAutoFlippingEnabled(boolean enabled) {
        this.autoFlippingEnabled = enabled;
    }

    public void setUsingFractionalFontMetricsEnabled(boolean enabled) {
        this.usingFractionalFontMetricsEnabled = enabled;
    }

    @Override
    protected by c(bt context, dP label) {
        String text = label.getText() == null ? "" : label.getText();
        double w = label.getLayout().cO();
        double h = label.getLayout().getHeight();
        java.awt.geom.AffineTransform t = b(label.getLayout(), autoFlippingEnabled);
        return (ctx, g) -> {
            Graphics2D c = (Graphics2D) g.create();
            try {
                c.transform(t);
                if (usingFractionalFontMetricsEnabled) {
                    c.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                }
                if (backgroundPaint != null) {
                    c.setPaint(backgroundPaint);
                    c.fill(new Rectangle2D.Double(0, 0, w, h));
                }
                if (textClippingEnabled) {
                    c.clip(new Rectangle2D.Double(0, 0, w, h));
                }
                c.setFont(font);
                c.setPaint(textPaint);
                FontMetrics fm = c.getFontMetrics();
                List<String> lines = lines(text, fm, w);
                double total = lines.size() * fm.getHeight();
                double y = verticalTextAlignment == VerticalAlignment.CENTER ? (h - total) / 2
                        : verticalTextAlignment == VerticalAlignment.BOTTOM ? h - total : 0;
                for (String line : lines) {
                    double lw = fm.stringWidth(line);
                    double x = textAlignment == TextAlignment.CENTER ? (w - lw) / 2
                            : textAlignment == TextAlignment.RIGHT ? w - lw : 0;
                    c.drawString(line, (float) x, (float) (y + fm.getAscent()));
                    y += fm.getHeight();
                }
            } finally {
                c.dispose();
            }
        };
    }

    private List<String> lines(String text, FontMetrics fm, double width) {
        List<String> out = new ArrayList<String>();
        for (String para : text.split("\n", -1)) {
            if (textWrapping != TextWrapping.WRAP || fm.stringWidth(para) <= width) {
                out.add(para);
                continue;
            }
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && fm.stringWidth(next) > width) {
                    out.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(next);
                }
            }
            out.add(line.toString());
        }
        return out;
    }

    @Override
    protected SizeD F(dP label) {
        String text = label.getText() == null ? "" : label.getText();
        FontRenderContext frc = new FontRenderContext(null, true, usingFractionalFontMetricsEnabled);
        double w = 0;
        double h = 0;
        for (String line : text.split("\n", -1)) {
            Rectangle2D b = font.getStringBounds(line, frc);
            w = Math.max(w, b.getWidth());
            h += font.getLineMetrics(line, frc).getHeight();
        }
        return new SizeD(Math.ceil(w) + 4, Math.ceil(h) + 2);
    }
}
