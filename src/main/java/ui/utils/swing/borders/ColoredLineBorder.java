/*
 * Solid borders are left to LineBorder; dashed ones are drawn here with a stroke as wide as the
 * line, three pixels on and three off.
 */
package ui.utils.swing.borders;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.border.LineBorder;

/**
 * Line border of a given color and width, optionally dashed.
 */
public class ColoredLineBorder extends LineBorder {

    private final boolean dashed;

    public ColoredLineBorder(Color color) {
        this(color, 1);
    }

    public ColoredLineBorder(Color color, int thickness) {
        this(color, thickness, false);
    }

    public ColoredLineBorder(Color color, int thickness, boolean dashed) {
        super(color, thickness);
        this.dashed = dashed;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (!dashed) {
            super.paintBorder(c, g, x, y, width, height);
            return;
        }
        // Stroke and color are set on a copy so the caller's graphics keeps its own, and the
        // finally block disposes the copy.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setColor(getLineColor());
            g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[] {3f, 3f}, 0f));
            // A stroke is centred on its path, so the rectangle is pulled in by half the
            // thickness; with thickness 2 and width 20 the path runs from x+1 over 18 pixels and
            // the line covers x to x+20.
            int half = thickness / 2;
            g2.drawRect(x + half, y + half, width - thickness, height - thickness);
        } finally {
            g2.dispose();
        }
    }
}
