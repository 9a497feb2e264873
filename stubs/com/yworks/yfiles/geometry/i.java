// Stand-in for the graph library's oriented rectangle (the layout of a label): the anchor (dv, dw,
// the lower left corner), the size (cO is the width) and the up vector (dy, dz).
package com.yworks.yfiles.geometry;

public interface i extends l {

    double dv();

    double dw();

    double dy();

    double dz();

    /** The bounds of the rectangle. */
    default RectD ij() {
        double ux = dy();
        double uy = dz();
        double rx = -uy;
        double ry = ux;
        double ax = dv();
        double ay = dw();
        double w = cO();
        double h = getHeight();
        double[] xs = { ax, ax + rx * w, ax + rx * w + ux * h, ax + ux * h };
        double[] ys = { ay, ay + ry * w, ay + ry * w + uy * h, ay + uy * h };
        double minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
        double maxX = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
        double minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
        double maxY = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
        return new RectD(minX, minY, maxX - minX, maxY - minY);
    }
}
