// Stand-in for the vendor's chartable point contract: a small working replacement on Swing.
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/**
 * A point a chart can plot: an x and a y position, and an optional highlight.
 */
public interface Chartable {

    Positionable getX();

    Positionable getY();

    Highlight getHighlight();
}
