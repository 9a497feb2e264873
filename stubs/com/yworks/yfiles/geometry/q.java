// Stand-in for the graph library's changeable rectangle.
package com.yworks.yfiles.geometry;

public class q implements k {

    private double x;
    private double y;
    private double width;
    private double height;

    public q() {
    }

    /** Takes position and size of the given rectangle. */
    public void a(k r) {
        x = r.getX();
        y = r.getY();
        width = r.getWidth();
        height = r.getHeight();
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }
}
