// Stand-in for the graph library's layout edge with offsets at its ends (zj/aj source, zk/ak target).
package com.yworks.yfiles.b;

public class e {

    private double sourceOffset;
    private double targetOffset;

    public e() {
    }

    public double zj() {
        return sourceOffset;
    }

    public void aj(double offset) {
        sourceOffset = offset;
    }

    public double zk() {
        return targetOffset;
    }

    public void ak(double offset) {
        targetOffset = offset;
    }
}
