// Stand-in for the vendor's marker eye painter contract: a small working replacement on Swing.
package com.jidesoft.marker;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints the eye at the top of a marker area, which sums up the markers (fine, warnings,
 * errors), and gives its tooltip.
 */
public interface MarkerEyePainter {

    void paint(MarkerArea markerArea, Graphics g, Rectangle r);

    String getToolTipText(MarkerArea markerArea);
}
