package ui.utils.lnf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import com.jidesoft.marker.Marker;
import com.jidesoft.marker.MarkerStripePainter;

/**
 * Paints a marker on the marker stripe of an editor as a small rounded bar in the marker's
 * colour, with a darker outline.
 */
public class StripePainter implements MarkerStripePainter {

    @Override
    public void paintMarker(Component component, Graphics g, Rectangle r, Color color, Marker marker) {
        if (color == null || r == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int x = r.x + 2;
            int w = Math.max(r.width - 4, 2);
            int h = Math.max(r.height, 3);
            g2.setColor(color);
            g2.fillRoundRect(x, r.y, w, h, 3, 3);
            g2.setColor(color.darker());
            g2.drawRoundRect(x, r.y, w - 1, h - 1, 3, 3);
        } finally {
            g2.dispose();
        }
    }
}
