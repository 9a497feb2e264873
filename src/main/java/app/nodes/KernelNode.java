/*
 * Array tile for a kernel block that shows two labels: its own label above the node and the name
 * of its definition's function.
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

public class KernelNode extends ArrayTile {

    private String sourceName;

    public KernelNode(BlockInstance g) {
        super(g);

        // Empty when the block has no definition, and addTextLabel then skips it.
        sourceName = g.getDefinition() != null ? g.getDefinition().getFunction() : "";
    }

    public KernelNode(BlockInstance g, ArrayList<BlockPort> portlist) {
        super(g, portlist);

        sourceName = g.getDefinition() != null ? g.getDefinition().getFunction() : "";
    }

    @Override
    public Icons getIcon() {

        return Icons.AIE_KERNEL;
    }

    @Override
    protected void addTextLabel(ModelGraph modelGraph, INode node) {

        // Each label is added only when it has text, so a node may end up with one label or none.
        String txt = getLabel();
        if(StringUtils2.hasText(txt)) {

            modelGraph.addLabelWithModel(node, txt, ExteriorLabelModel.NORTH, true);
        }

        if(StringUtils2.hasText(sourceName)) {

            modelGraph.addLabel(node, sourceName, true);
        }
    }
}
