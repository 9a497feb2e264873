// Stand-in for the vendor's marker stripe painter contract: a small working replacement on Swing.
package com.jidesoft.marker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints one marker on a marker stripe.
 */
public interface MarkerStripePainter {

    void paintMarker(Component component, Graphics g, Rectangle r, Color color, Marker marker);
}
