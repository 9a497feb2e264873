// Stand-in for the graph library's label placement settings: whether labels may be turned upside down.
package com.yworks.yfiles.b;

public class aT {

    private boolean autoFlippingEnabled = true;

    public aT() {
    }

    public void setAutoFlippingEnabled(boolean enabled) {
        this.autoFlippingEnabled = enabled;
    }
}
