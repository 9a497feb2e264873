// Stand-in for the graph library's affine matrix (m11, m12, m21, m22, dx, dy).
package com.yworks.yfiles.geometry;

import java.awt.geom.AffineTransform;

public final class n {

    private final AffineTransform transform;

    public n() {
        this(1, 0, 0, 1, 0, 0);
    }

    public n(double m11, double m12, double m21, double m22, double dx, double dy) {
        transform = new AffineTransform(m11, m12, m21, m22, dx, dy);
    }

    AffineTransform toAffine() {
        return new AffineTransform(transform);
    }
}
