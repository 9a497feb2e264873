// Stand-in for the graph library's viewport limiter: it may move a viewport (a) before the view takes it; this one keeps it.
package com.yworks.yfiles.view;

import com.yworks.yfiles.geometry.RectD;

public class cp {

    public cp() {
    }

    /** The viewport the view may show instead of the given one. */
    public RectD a(CanvasComponent canvas, RectD viewport) {
        return viewport;
    }
}
