// Stand-in for the vendor's zoom direction: a small working replacement on Swing.
package com.jidesoft.chart.event;

/**
 * Whether a zoom goes in or out.
 */
public enum ZoomDirection {
    IN,
    OUT
}
