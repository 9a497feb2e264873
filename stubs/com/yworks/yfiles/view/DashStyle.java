// Stand-in for the graph library's dash style of a pen.
package com.yworks.yfiles.view;

public final class DashStyle {

    public static final DashStyle SOLID = new DashStyle(null);

    public static final DashStyle DASH = new DashStyle(new float[] { 3, 1 });

    public static final DashStyle DOT = new DashStyle(new float[] { 1, 1 });

    private final float[] dashes;

    public DashStyle(float[] dashes) {
        this.dashes = dashes == null ? null : dashes.clone();
    }

    float[] dashes(float thickness) {
        if (dashes == null) {
            return null;
        }
        float[] d = new float[dashes.length];
        for (int i = 0; i < d.length; i++) {
            d[i] = dashes[i] * Math.max(1f, thickness);
        }
        return d;
    }
}
