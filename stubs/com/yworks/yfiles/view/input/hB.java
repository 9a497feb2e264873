// Stand-in for the graph library's tool tip query arguments: the world location (aAV), the tool tip a listener gives (dW) and whether it handled the query (xp, af).
package com.yworks.yfiles.view.input;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.utils.z;

public class hB extends z {

    private final PointD location;
    private String toolTip;
    private boolean handled;

    public hB(PointD location) {
        this.location = location;
    }

    /** The world location asked about. */
    public PointD aAV() {
        return location;
    }

    /** Sets the tool tip text. */
    public void dW(String text) {
        this.toolTip = text;
    }

    public String getToolTip() {
        return toolTip;
    }

    public boolean xp() {
        return handled;
    }

    public void af(boolean handled) {
        this.handled = handled;
    }
}
