/*
 * Port group node labelled Programmable Logic that turns a list of block ports into diagram ports.
 */
package app.nodes;

import java.awt.Color;
import java.util.ArrayList;

import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.TraceUtils;
import ui.utils.diagram.node.Port;
import ui.utils.diagram.node.PortGroupNode;
import ui.utils.graph2.GraphHelper;

public class ProgrammableLogicNode extends PortGroupNode {

    public ProgrammableLogicNode(BlockInstance b) {

        addTag(b);
        setLabel("Programmable Logic");
    }

    public void addPorts(ArrayList<BlockPort> list) {

        for(BlockPort p : list) {

            // Each port takes its direction from the block port and keeps the block port as a tag.
            Port port = new Port(this, TraceUtils.getDirection(p));

            if(p.isInput()) {
                // The index is that side's count before addPort runs; ports that are neither input
                // nor output are numbered with the outputs.
                port.setIndex(getInCount());
            } else if(p.isOutput()){
                port.setIndex(getOutCount());
            } else {
                port.setIndex(getOutCount());
            }

            port.addTag(p);

            port.setPortStyle(GraphHelper.createPortStyle(GraphHelper.PORT_PAINT));
            port.setLabel(p.getName());
            addPort(port);
        }
    }


    @Override
    public Color getFillColor() {

        return GraphHelper.BLUE_PALE;
    }
}
