// Stand-in for the graph library's layout edge label with offsets (FE/aW, FF/aX).
package com.yworks.yfiles.b;

public class cr {

    private double offsetX;
    private double offsetY;

    public cr() {
    }

    public double FE() {
        return offsetX;
    }

    public void aW(double offset) {
        offsetX = offset;
    }

    public double FF() {
        return offsetY;
    }

    public void aX(double offset) {
        offsetY = offset;
    }
}
