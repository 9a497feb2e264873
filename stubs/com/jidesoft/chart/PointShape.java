// Stand-in for the vendor's point shape: a small working replacement on Swing.
package com.jidesoft.chart;

/**
 * The shape drawn at a chart point.
 */
public enum PointShape {
    CIRCLE,
    DISC,
    SQUARE,
    BOX,
    DIAMOND,
    UP_TRIANGLE,
    DOWN_TRIANGLE
}
