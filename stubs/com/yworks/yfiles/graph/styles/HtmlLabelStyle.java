// Stand-in for the graph library's HTML label style: the label text drawn as Swing HTML in a font
// and text color. Links in the text can be hit (a(context, label, point) gives the link).
package com.yworks.yfiles.graph.styles;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JLabel;

import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.input.cP;

public class HtmlLabelStyle extends d {

    private static final CellRendererPane PANE = new CellRendererPane();
    private static final Pattern LINK = Pattern.compile("<a\\s+[^>]*href\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private Font font = new Font(Font.DIALOG, Font.PLAIN, 12);
    private Color textColor = Color.black;
    private boolean usingFractionalFontMetricsEnabled;
    private InsetsD insets = InsetsD.oc;

    /** A link of a label: the target the link names (getDescription). */
    public static class a {
        private final String description;

        a(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    public HtmlLabelStyle() {
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /** Sets the space around the text. */
    public void setInsets(InsetsD insets) {
        this.insets = insets;
    }

    /** Sets the text color. */
    public void a(Color color) {
        this.textColor = color;
    }

    public void setUsingFractionalFontMetricsEnabled(boolean enabled) {
        this.usingFractionalFontMetricsEnabled = enabled;
    }

    /** The link of the label at the point, or null; the first link of a label stands for all. */
    public a a(cP context, dP label, PointD location) {
        String text = label.getText();
        if (text == null || !label.getLayout().ij().c(location, 0)) {
            return null;
        }
        Matcher m = LINK.matcher(text);
        return m.find() ? new a(m.group(1)) : null;
    }

    private JLabel component(String text) {
        JLabel l = new JLabel(text == null ? "" : text);
        l.setFont(font);
        l.setForeground(textColor);
        RectD box = new RectD(0, 0, 0, 0).f(insets);
        l.setBorder(BorderFactory.createEmptyBorder((int) insets.iG(), (int) insets.iH(),
                (int) Math.round(box.height - insets.iG()), (int) Math.round(box.width - insets.iH())));
        return l;
    }

    @Override
    protected by c(bt context, dP label) {
        JLabel l = component(label.getText());
        double w = label.getLayout().cO();
        double h = label.getLayout().getHeight();
        java.awt.geom.AffineTransform t = b(label.getLayout(), false);
        return (ctx, g) -> {
            Graphics2D c = (Graphics2D) g.create();
            try {
                c.transform(t);
                if (usingFractionalFontMetricsEnabled) {
                    c.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                }
                c.clip(new Rectangle2D.Double(0, 0, w, h));
                PANE.paintComponent(c, l, null, 0, 0, (int) Math.ceil(w), (int) Math.ceil(h), true);
            } finally {
                c.dispose();
            }
        };
    }

    @Override
    protected SizeD F(dP label) {
        java.awt.Dimension d = component(label.getText()).getPreferredSize();
        return new SizeD(d.width, d.height);
    }
}
