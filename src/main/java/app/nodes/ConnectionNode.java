/*
 * Edge item that carries its Net as a tag.
 */
package app.nodes;

import ui.views.aie.buffer.Net;
import ui.utils.diagram.node.EdgeItem;

public class ConnectionNode extends EdgeItem {

    public ConnectionNode(Net net) {

        addTag(net);
    }


}
