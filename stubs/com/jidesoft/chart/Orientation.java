// Stand-in for the vendor's chart orientation: a small working replacement on Swing.
package com.jidesoft.chart;

/**
 * Which way bars (and markers) run.
 */
public enum Orientation {
    horizontal,
    vertical
}
