// Stand-in for the graph library's rectangle template painted with a pen (the overview viewport frame).
package com.yworks.yfiles.view;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import com.yworks.yfiles.geometry.RectD;

public class bU implements bA {

    private Pen pen = new Pen(java.awt.Color.black, 1);

    public bU() {
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    @Override
    public void paint(bt context, Graphics2D graphics, RectD bounds) {
        if (pen != null) {
            pen.c(graphics);
            graphics.draw(new Rectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height));
        }
    }
}
