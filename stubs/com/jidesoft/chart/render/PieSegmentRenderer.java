// Stand-in for the vendor's pie segment renderer contract: a small working replacement on Swing.
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Draws one segment of a pie: the arc from a start angle over an extent (degrees) of the pie
 * bounded by a rectangle.
 */
public interface PieSegmentRenderer {

    Shape renderSegment(Graphics2D g, Rectangle2D bounds, double startAngle, double extent, Color color, boolean selected);
}
