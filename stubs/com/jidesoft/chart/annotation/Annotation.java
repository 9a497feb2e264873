// Stand-in for the vendor's chart annotation contract: a small working replacement on Swing.
package com.jidesoft.chart.annotation;

import java.awt.Graphics2D;

import com.jidesoft.chart.Chart;

/**
 * Something drawn on a chart at positions of its axes.
 */
public interface Annotation {

    void draw(Graphics2D g, Chart chart);
}
