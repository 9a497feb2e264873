// Stand-in for the graph library's partition settings of a layout: a placement constant (a).
package com.yworks.yfiles.b;

public class P {

    private R placement;

    public P() {
    }

    /** Sets the placement. */
    public void a(R placement) {
        this.placement = placement;
    }
}
