// Stand-in for the graph library's node style (public face): it has a renderer.
package com.yworks.yfiles.graph.styles;

public interface INodeStyle {

    INodeStyleRenderer getRenderer();
}
