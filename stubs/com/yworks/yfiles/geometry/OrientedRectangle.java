// Stand-in for the graph library's oriented rectangle value (used for label layouts): anchor
// (lower left corner), size and up vector.
package com.yworks.yfiles.geometry;

public final class OrientedRectangle implements i {

    private final double anchorX;
    private final double anchorY;
    private final double width;
    private final double height;
    private final double upX;
    private final double upY;

    public OrientedRectangle(double anchorX, double anchorY, double width, double height, double upX, double upY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.width = width;
        this.height = height;
        this.upX = upX;
        this.upY = upY;
    }

    /** The upright rectangle with the given bounds. */
    public OrientedRectangle(RectD r) {
        this(r.x, r.y + r.height, r.width, r.height, 0, -1);
    }

    @Override
    public double dv() {
        return anchorX;
    }

    @Override
    public double dw() {
        return anchorY;
    }

    @Override
    public double dy() {
        return upX;
    }

    @Override
    public double dz() {
        return upY;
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
