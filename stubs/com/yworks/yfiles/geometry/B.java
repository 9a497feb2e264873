// Stand-in for the graph library's tangent: a point on a path and the direction of the path there.
package com.yworks.yfiles.geometry;

public final class B {

    private final PointD point;
    private final PointD vector;

    B(PointD point, PointD vector) {
        this.point = point;
        this.vector = vector;
    }

    @Override
    public String toString() {
        return point + " -> " + vector;
    }
}
