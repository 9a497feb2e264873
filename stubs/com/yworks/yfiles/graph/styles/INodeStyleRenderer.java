// Stand-in for the graph library's node style renderer (public face): the bounds provider for a node.
package com.yworks.yfiles.graph.styles;

import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.view.IBoundsProvider;

public interface INodeStyleRenderer {

    IBoundsProvider getBoundsProvider(INode node, INodeStyle style);
}
