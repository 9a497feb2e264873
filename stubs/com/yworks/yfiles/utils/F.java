// Stand-in for the graph library's paint helpers: an image buffer of a size, and a multi-stop
// gradient stretched onto a rectangle.
package com.yworks.yfiles.utils;

import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import com.yworks.yfiles.geometry.k;

public final class F {

    private F() {
    }

    /** A new image of the given size, with or without an alpha channel. */
    public static BufferedImage b(int width, int height, boolean alpha) {
        return new BufferedImage(Math.max(1, width), Math.max(1, height),
                alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
    }

    /**
     * The gradient with its coordinates read as fractions of the rectangle (0 to 1) and mapped onto
     * it.
     */
    public static Paint a(MultipleGradientPaint paint, k r) {
        if (paint instanceof LinearGradientPaint) {
            LinearGradientPaint p = (LinearGradientPaint) paint;
            return new LinearGradientPaint(map(p.getStartPoint(), r), map(p.getEndPoint(), r), p.getFractions(),
                    p.getColors(), p.getCycleMethod());
        }
        if (paint instanceof RadialGradientPaint) {
            RadialGradientPaint p = (RadialGradientPaint) paint;
            return new RadialGradientPaint(map(p.getCenterPoint(), r),
                    (float) (p.getRadius() * Math.max(r.getWidth(), r.getHeight())), map(p.getFocusPoint(), r),
                    p.getFractions(), p.getColors(), p.getCycleMethod());
        }
        return paint;
    }

    private static Point2D map(Point2D p, k r) {
        return new Point2D.Double(r.getX() + p.getX() * r.getWidth(), r.getY() + p.getY() * r.getHeight());
    }
}
