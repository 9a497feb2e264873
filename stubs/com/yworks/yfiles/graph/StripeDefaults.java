// Stand-in for the graph library's stripe defaults: the style, insets and sizes new rows or
// columns of a table get.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.graph.styles.AbstractJComponentStripeStyle;

public class StripeDefaults {

    AbstractJComponentStripeStyle style;
    InsetsD insets = InsetsD.oc;
    double minimumSize = 10;
    double size = 100;

    public void setStyle(AbstractJComponentStripeStyle style) {
        this.style = style;
    }

    public void setInsets(InsetsD insets) {
        this.insets = insets;
    }

    public void setMinimumSize(double minimumSize) {
        this.minimumSize = minimumSize;
    }

    public void setSize(double size) {
        this.size = size;
    }
}
