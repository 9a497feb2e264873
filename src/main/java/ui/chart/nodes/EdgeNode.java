/*
 * Wraps a connection item as a diagram edge, tagging it with that item.
 */
package ui.chart.nodes;

import ui.timeline.items.ConnectionItem;
import ui.utils.diagram.node.EdgeItem;

public class EdgeNode extends EdgeItem {

    public EdgeNode(ConnectionItem item) {
        addTag(item);
    }

}
