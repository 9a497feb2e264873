// Stand-in for the vendor's axis placement: a small working replacement on Swing.
package com.jidesoft.chart.axis;

/**
 * Where an axis is drawn: before the plot (left or bottom), through its centre, or after it
 * (right or top).
 */
public enum AxisPlacement {
    LEADING,
    CENTER,
    TRAILING
}
