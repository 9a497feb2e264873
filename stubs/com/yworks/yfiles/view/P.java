// Stand-in for the graph library's constant paints.
package com.yworks.yfiles.view;

import java.awt.Color;
import java.awt.Paint;

public final class P {

    /** Black. */
    public static final Paint cxx = Color.black;

    private P() {
    }
}
