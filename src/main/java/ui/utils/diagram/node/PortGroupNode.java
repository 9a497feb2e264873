/*
 * Adds ports to a group node: they are kept in a list with running counts of input and output
 * ports, which Port.createPort reads to spread them along each side. createNode builds the group
 * node through GroupNode first and then hands each port to graph.applyTo, so the node exists by
 * then; Port.createPort adds nothing without it.
 */
package ui.utils.diagram.node;

import com.yworks.yfiles.graph.INode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import ui.utils.graph.ModelGraph;

/*** GROUP WITH PORTS NODE ***/

public class PortGroupNode extends GroupNode implements PortHolder {
    /**
     * getPorts returns this list itself; adding to it directly skips the counters, so go through
     * addPort.
     */
    private List<Port> ports = new ArrayList<>();
    private Color portColor;
    private int inCount;
    private int outCount;

    @Override
    public List<Port> getPorts() {
        return ports;
    }

    @Override
    public void addPort(Port port) {
        ports.add(port);

        // Any port that is not IN, INOUT included, counts as output.
        if (port.isInput()) {
            inCount++;
        } else {
            outCount++;
        }
    }

    @Override
    public void addPorts(List<Port> list) {
        list.forEach(this::addPort);
    }

    @Override
    public void removePort(Port port) {
        if (port.isInput()) {
            inCount--;
        } else {
            outCount--;
        }

        ports.remove(port);
    }

    @Override
    public void clearPorts() {
        ports.clear();
        // The counters reset with the list, so counts for later ports start from zero.
        inCount = 0;
        outCount = 0;
    }

    @Override
    public INode createNode(ModelGraph graph) {
        INode node = super.createNode(graph);
        createPorts(graph);

        return node;
    }

    @Override
    public void createPorts(ModelGraph graph) {
        for (Port port : ports) {
            graph.applyTo(port);
        }
    }

    /*** PRESENTATION ***/

    @Override
    public Color getPortColor() {
        return portColor;
    }

    @Override
    public void setPortColor(Color portColor) {
        this.portColor = portColor;
    }

    @Override
    public int getInCount() {
        return inCount;
    }

    @Override
    public int getOutCount() {
        return outCount;
    }
}
