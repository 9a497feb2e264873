/*
 * Gives an icon node ports the same way PortGroupNode does: a port list with input and output
 * counters read by Port.createPort, and a createNode that builds the icon node through IconNode
 * before applying each port. The icon is drawn three times the size IconNode uses.
 */
package ui.utils.diagram.node;

import com.yworks.yfiles.graph.INode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import ui.utils.graph.ModelGraph;

/*** ICON NODE ***/

public abstract class PortIconNode extends IconNode implements PortHolder {
    /**
     * Factor for both icon sides: if IconNode's width is 16, this gives (int)(3 × 16) = 48; the
     * cast drops any fraction.
     */
    private final float iconScale = 3f;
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
        inCount = 0;
        outCount = 0;
    }

    @Override
    public INode createNode(ModelGraph graph) {
        INode node = super.createNode(graph);
        // Ports are applied only after IconNode.createNode has set the node, its style and its
        // bounds.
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

    /*** BUILDING BLOCKS ***/

    @Override
    protected int getIconWidth() {
        return (int) (iconScale * super.getIconWidth());
    }

    @Override
    protected int getIconHeight() {
        return (int) (iconScale * super.getIconHeight());
    }
}
