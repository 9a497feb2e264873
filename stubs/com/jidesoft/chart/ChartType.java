// Stand-in for the vendor's chart type: a small working replacement on Swing.
package com.jidesoft.chart;

/**
 * Whether a chart plots its points on axes or as a pie.
 */
public enum ChartType {
    XY,
    PIE
}
