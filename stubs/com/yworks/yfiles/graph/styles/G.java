// Stand-in for the graph library's node style renderer: for a node and style it gives the visual creator, the lookup context and the bounds; after that it answers hit and marquee tests for that node.
package com.yworks.yfiles.graph.styles;

import com.yworks.yfiles.graph.ILookup;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.view.bz;

public interface G extends INodeStyleRenderer {

    bz getVisualCreator(INode node, F style);

    ILookup getContext(INode node, F style);
}
