// Stand-in for the graph library's read-only rectangle as the graph items give it: position, size
// (cO() is the width), corners and center, the size (iw) and a copy as a value (iB).
package com.yworks.yfiles.geometry;

public interface k extends IRectangle, l {

    @Override
    default double cO() {
        return getWidth();
    }

    default PointD getTopLeft() {
        return new PointD(getX(), getY());
    }

    default PointD getCenter() {
        return new PointD(getX() + getWidth() / 2, getY() + getHeight() / 2);
    }

    default PointD getTopRight() {
        return new PointD(getX() + getWidth(), getY());
    }

    default SizeD iw() {
        return new SizeD(getWidth(), getHeight());
    }

    default RectD iB() {
        return new RectD(getX(), getY(), getWidth(), getHeight());
    }
}
