// Stand-in for the graph library's table stripe (row or column): its size, insets and style.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.graph.styles.AbstractJComponentStripeStyle;

public interface ef {

    double getSize();

    InsetsD getInsets();

    AbstractJComponentStripeStyle getStyle();
}
