/*
 * Array tile for a port block, drawn with a 32 by 21 scaled icon.
 */
package app.nodes;

import java.util.ArrayList;

import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.utils.swing.ComponentUtils;
import ui.e.icon.Icons;

public class PortNode extends ArrayTile {

    private BlockInstance element;

    public PortNode(BlockInstance g) {
        super(g);
        element = g;
    }

    public PortNode(BlockInstance g, ArrayList<BlockPort> portlist) {
        super(g, portlist);
        element = g;
    }

    @Override
    protected int getIconWidth() {
        return ComponentUtils.scaleFloat(32);
    }

    @Override
    protected int getIconHeight() {
        return ComponentUtils.scaleFloat(21);
    }

    @Override
    public Icons getIcon() {

        // A block with no outputs shows the output-port icon; any block with outputs shows the
        // input-port icon.
        if(element.getOutputs().size() == 0) {
            return Icons.AIE_PORT_OUTPUT;
        }
        return Icons.AIE_PORT_INPUT;
    }
}
