package ui.paint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Paints the small clear ("x") button at the right end of a text field.
 */
public class ClearButtonRenderer {

    /** Width and height of the button in pixels. */
    private static final int SIZE = 12;

    private ClearButtonRenderer() {
    }

    /**
     * Paints the button vertically centred inside the field's right inset and returns its bounds,
     * in field coordinates, for hit testing.
     */
    public static Rectangle paintClearButton(JComponent field, Graphics2D g) {
        Insets insets = field.getInsets();
        int x = field.getWidth() - SIZE - 2;
        int y = (field.getHeight() - SIZE) / 2;
        Rectangle bounds = new Rectangle(x, y, SIZE, SIZE);

        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(new Color(0xB0B0B0));
            g2.fillOval(x, y, SIZE, SIZE);
            g2.setColor(field.getBackground() != null ? field.getBackground() : Color.WHITE);
            g2.setStroke(new BasicStroke(1.5f));
            int pad = 4;
            g2.drawLine(x + pad, y + pad, x + SIZE - pad, y + SIZE - pad);
            g2.drawLine(x + SIZE - pad, y + pad, x + pad, y + SIZE - pad);
        } finally {
            g2.dispose();
        }
        return bounds;
    }
}
