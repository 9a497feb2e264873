// Stand-in for the vendor's zoom centre choice: a small working replacement on Swing.
package com.jidesoft.chart.event;

/**
 * Where a wheel zoom is centred: under the mouse, or in the middle of the chart.
 */
public enum ZoomLocation {
    MOUSE_CURSOR,
    CHART_CENTER
}
