// Stand-in for the graph library's node layout: position and size.
package com.yworks.yfiles.algorithms;

/**
 * Holds a node's position and size, fixed at construction; cO gives the width.
 */
public class aT implements aP {

    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public aT(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public double cO() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }
}
