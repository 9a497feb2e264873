// Stand-in for the graph library's layout node information: a position (Du, Dv) and a list of items (Ds).
package com.yworks.yfiles.b;

import java.util.ArrayList;

public class bN {

    private final double x;
    private final double y;
    private final ArrayList<Object> items = new ArrayList<Object>();

    public bN(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double Du() {
        return x;
    }

    public double Dv() {
        return y;
    }

    public Object Ds() {
        return items;
    }
}
