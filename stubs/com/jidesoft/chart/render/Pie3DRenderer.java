// Stand-in for the vendor's raised pie renderer: a small working replacement on Swing.
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws pie segments as a raised disc: each segment over a darker copy of itself a few pixels
 * lower.
 */
public class Pie3DRenderer implements PieSegmentRenderer {

    private static final int DEPTH = 8;

    public Pie3DRenderer() {
    }

    public Shape renderSegment(Graphics2D g, Rectangle2D bounds, double startAngle, double extent, Color color, boolean selected) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Rectangle2D flat = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight() * 0.7);
            for (int d = DEPTH; d > 0; d--) {
                g2.setColor(color.darker());
                g2.fill(new Arc2D.Double(flat.getX(), flat.getY() + d, flat.getWidth(), flat.getHeight(), startAngle, extent, Arc2D.PIE));
            }
            Arc2D top = new Arc2D.Double(flat, startAngle, extent, Arc2D.PIE);
            g2.setColor(selected ? color.brighter() : color);
            g2.fill(top);
            g2.setColor(color.darker().darker());
            g2.draw(top);
            return top;
        }
        finally {
            g2.dispose();
        }
    }
}
