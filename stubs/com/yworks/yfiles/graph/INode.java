// Stand-in for the graph library's node: its layout, style, ports and labels.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.k;
import com.yworks.yfiles.graph.styles.F;

public interface INode extends ed, dR {

    k getLayout();

    F getStyle();
}
