/*
 * createEdge adds a dF through graph.addEdge, tags it with this item and keeps it as the graph
 * item, so getEdge returns it afterwards and null before.
 */
package ui.utils.diagram.node;

import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.eb;

import ui.utils.graph.ModelGraph;

/*** EDGE ***/

public class EdgeItem extends GraphItem {
    public dF createEdge(ModelGraph graph, eb target, eb source) {
        dF edge = graph.addEdge(target, source);
        edge.setTag(this);
        setGraphItem(edge);

        return edge;
    }

    public dF getEdge() {
        return (getGraphItem() instanceof dF) ? (dF) getGraphItem() : null;
    }
}
