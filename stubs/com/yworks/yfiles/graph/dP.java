// Stand-in for the graph library's label: text, layout, owner, preferred size, style and layout parameter.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.geometry.i;
import com.yworks.yfiles.graph.labelmodels.n;
import com.yworks.yfiles.graph.styles.D;

public interface dP extends dY {

    String getText();

    i getLayout();

    dR getOwner();

    SizeD getPreferredSize();

    D getStyle();

    n getLayoutParameter();
}
