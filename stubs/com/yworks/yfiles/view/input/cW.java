// Stand-in for the graph library's marquee test: whether something lies in a world rectangle.
package com.yworks.yfiles.view.input;

import com.yworks.yfiles.geometry.RectD;

public interface cW {

    boolean isInBox(cP context, RectD box);
}
