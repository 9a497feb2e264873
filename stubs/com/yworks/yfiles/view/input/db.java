// Stand-in for the graph library's node insets provider: the insets of a group node.
package com.yworks.yfiles.view.input;

import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.graph.INode;

public interface db {

    InsetsD ar(INode node);
}
