// Stand-in for the graph library's dash style of a pen: dash and gap lengths (in pen widths) and
// an offset.
package com.yworks.yfiles.view;

public final class DashStyle {

    static final DashStyle SOLID = new DashStyle(null, 0);

    private final double[] dashes;
    private final double offset;

    public DashStyle(double[] dashes, double offset) {
        this.dashes = dashes == null ? null : dashes.clone();
        this.offset = offset;
    }

    float[] dashes(float thickness) {
        if (dashes == null) {
            return null;
        }
        float[] d = new float[dashes.length];
        for (int i = 0; i < d.length; i++) {
            d[i] = (float) (dashes[i] * Math.max(1f, thickness));
        }
        return d;
    }

    float phase(float thickness) {
        return (float) (offset * Math.max(1f, thickness));
    }
}
