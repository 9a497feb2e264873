// Stand-in for the vendor's chart overlay contract: a small working replacement on Swing.
package com.jidesoft.chart;

import java.awt.Graphics;

/**
 * Something a chart paints over its plot after the data.
 */
public interface Drawable {

    void draw(Graphics g);
}
