// Stand-in for the graph library's bounds provider: the bounds an item is drawn in.
package com.yworks.yfiles.view;

import com.yworks.yfiles.geometry.RectD;

public interface IBoundsProvider {

    RectD getBounds(bj context);
}
