// Stand-in for the vendor's label placement: a small working replacement on Swing.
package com.jidesoft.chart;

/**
 * Where a label goes relative to the point it belongs to.
 */
public enum LabelPlacement {
    NORTH,
    NORTH_EAST,
    EAST,
    SOUTH_EAST,
    SOUTH,
    SOUTH_WEST,
    WEST,
    NORTH_WEST,
    CENTER
}
