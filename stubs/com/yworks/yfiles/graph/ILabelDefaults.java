// Stand-in for the graph library's label defaults (public face): the style and layout parameter new labels get.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.graph.labelmodels.n;
import com.yworks.yfiles.graph.styles.D;

public interface ILabelDefaults {

    void setStyle(D style);

    D getStyle();

    void setLayoutParameter(n parameter);

    n getLayoutParameter();
}
