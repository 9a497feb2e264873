/*
 * Array tile for a programmable-logic kernel block, showing its label above the node and its
 * definition's function name as a second label.
 */
package app.nodes;

import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.labelmodels.ExteriorLabelModel;

import java.util.ArrayList;

import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.utils.StringUtils2;
import ui.utils.graph.ModelGraph;
import ui.e.icon.Icons;

public class PlKernelNode extends ArrayTile {

    private final String sourceName;

    public PlKernelNode(BlockInstance g) {
        super(g);

        // Empty when the block has no definition; addTextLabel skips empty labels.
        sourceName = g.getDefinition() != null ? g.getDefinition().getFunction() : "";
    }

    public PlKernelNode(BlockInstance g, ArrayList<BlockPort> portlist) {
        super(g, portlist);

        sourceName = g.getDefinition() != null ? g.getDefinition().getFunction() : "";
    }

    @Override
    public Icons getIcon() {

        return Icons.AIE_PL_KERNEL;
    }

    @Override
    protected void addTextLabel(ModelGraph modelGraph, INode node) {

        // Either label is left out when it has no text.
        String txt = getLabel();
        if(StringUtils2.hasText(txt)) {

            modelGraph.addLabelWithModel(node, txt, ExteriorLabelModel.NORTH, true);
        }

        if(StringUtils2.hasText(sourceName)) {

            modelGraph.addLabel(node, sourceName, true);
        }
    }
}
