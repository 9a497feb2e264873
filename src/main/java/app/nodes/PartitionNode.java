/*
 * Expandable group node for one partition, labelled with its name and drawn with a purple border
 * and fill.
 */
package app.nodes;

import java.awt.Color;

import ui.aie.buffer.Partition;
import ui.utils.diagram.node.GroupNode;
import ui.utils.graph2.GraphHelper;

public class PartitionNode extends GroupNode {

    public PartitionNode(Partition p) {

        // Tagged with the partition, so the node can be traced back to it.
        addTag(p);
        setLabel(p.getName());
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    protected Color getBorderColor() {

        return GraphHelper.ACCENT_PURPLE;
    }

    @Override
    public Color getFillColor() {
        return GraphHelper.PURPLE_TINT;
    }
}
