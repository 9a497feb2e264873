// Stand-in for the graph library's edge layout settings: flags (ck, cn, cr) and the routing style (a).
package com.yworks.yfiles.b.c;

public class aw {

    private final boolean[] flags = new boolean[3];
    private x routingStyle;

    public aw() {
    }

    public void ck(boolean value) {
        flags[0] = value;
    }

    public void cn(boolean value) {
        flags[1] = value;
    }

    public void cr(boolean value) {
        flags[2] = value;
    }

    /** Sets the routing style. */
    public void a(x style) {
        this.routingStyle = style;
    }
}
