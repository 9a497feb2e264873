// Stand-in for the graph library's node style: its renderer (nw).
package com.yworks.yfiles.graph.styles;

public interface F extends INodeStyle {

    G nw();

    @Override
    default INodeStyleRenderer getRenderer() {
        return nw();
    }
}
