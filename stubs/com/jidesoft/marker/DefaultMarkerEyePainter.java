// Stand-in for the vendor's default marker eye painter: a small working replacement on Swing.
package com.jidesoft.marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints the eye as a square in the colour of the worst marker type present (the fine colour
 * when there are none), and lists the marker counts in its tooltip.
 */
public class DefaultMarkerEyePainter implements MarkerEyePainter {

    public DefaultMarkerEyePainter() {
    }

    public void paint(MarkerArea markerArea, Graphics g, Rectangle r) {
        Color color = MarkerArea.DEFAULT_FINE_COLOR;
        int worst = Integer.MAX_VALUE;
        for (Marker m : markerArea.getMarkerSupport().getMarkerModel().getMarkers()) {
            if (m.getType() < worst) {
                worst = m.getType();
                color = markerArea.getMarkerColor(m.getType());
            }
        }
        g.setColor(color);
        g.fillRect(r.x + 2, r.y + 2, Math.max(1, r.width - 4), Math.max(1, r.height - 4));
        g.setColor(color.darker());
        g.drawRect(r.x + 2, r.y + 2, Math.max(1, r.width - 5), Math.max(1, r.height - 5));
    }

    public String getToolTipText(MarkerArea markerArea) {
        int count = markerArea.getMarkerSupport().getMarkerModel().getMarkerCount();
        return count == 0 ? "No problems" : count + (count == 1 ? " marker" : " markers");
    }
}
