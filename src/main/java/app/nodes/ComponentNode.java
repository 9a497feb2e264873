/*
 * Array tile for a block instance whose icon, and for files the icon size, depend on the block's
 * node type.
 */
package app.nodes;

import java.util.ArrayList;

import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.GraphNode.NodeType;
import ui.aie.buffer.GraphNode.Platform2;
import ui.utils.swing.ComponentUtils;
import ui.e.icon.Icons;

public class ComponentNode extends ArrayTile {


    private final BlockInstance element;


    /**
     * Uses every port of the block.
     */
    public ComponentNode(BlockInstance g) {
        this(g, g.getAllPorts());
    }

    public ComponentNode(BlockInstance g, ArrayList<BlockPort> portlist) {
        super(g, portlist);

        element = g;
    }

    @Override
    public Icons getIcon() {

        switch(element.getNodeType()) {

        case FILE:
            return Icons.AIE_FILE;

        case GMIO:
        case PLIO:
            // A GMIO or PLIO block with no outputs shows the output-port icon, otherwise the
            // input-port icon.
            if(element.getOutputs().size() == 0) {
                return Icons.AIE_PORT_OUTPUT;
            }
            return Icons.AIE_PORT_INPUT;

        case DMA:
            return Icons.AIE_DMA;

        case PKTCONTROL:
            return Icons.AIE_CONTROL;

        case PKTSPLIT:
            return Icons.AIE_SPLIT;

        case PKTMERGE:
            return Icons.AIE_MERGE;

        case FUNCTION:

            // A function on a PL tile type gets the PL kernel icon; any other tile type gets the
            // kernel icon.
            return element.getTileType().equals(Platform2.PL) ?
                    Icons.AIE_PL_KERNEL : Icons.AIE_KERNEL;

        case EXTERNALBUFFER:
            return Icons.AIE_EXTERNAL_BUFFER;

        case SHAREDBUFFER:
            return Icons.AIE_SHARED_BUFFER;
        // Node types not listed fall back to a default icon.
        default:
            return Icons.AIE_INST_DEFAULT;
        }
    }

    @Override
    protected int getIconWidth() {

        // File blocks get a 24 by 30 scaled icon; every other type keeps the base size.
        if(element.getNodeType().equals(NodeType.FILE)) {
            return ComponentUtils.scaleFloat(24);
        }
        return super.getIconWidth();
    }
    @Override
    protected int getIconHeight() {

        if(element.getNodeType().equals(NodeType.FILE)) {

            return ComponentUtils.scaleFloat(30);
        }
        return super.getIconHeight();
    }
}
