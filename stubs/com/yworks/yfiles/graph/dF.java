// Stand-in for the graph library's edge: source and target ports, bends, style and labels.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.graph.styles.B;
import com.yworks.yfiles.utils.IListEnumerable;

public interface dF extends IEdge, dR {

    @Override
    eb getSourcePort();

    @Override
    eb getTargetPort();

    IListEnumerable<dx> getBends();

    B getStyle();
}
