/*
 * Contract for items that own ports: besides the port list, implementations report separate input
 * and output counts for Port.createPort and build their ports in createPorts.
 */
package ui.utils.diagram.node;

import java.awt.Color;
import java.util.List;

import ui.utils.graph.ModelGraph;

/*** INTERFACES ***/

public interface PortHolder {
    List<Port> getPorts();
    void addPort(Port port);
    void addPorts(List<Port> ports);
    void removePort(Port port);
    void clearPorts();
    void createPorts(ModelGraph graph);
    Color getPortColor();
    void setPortColor(Color color);
    int getInCount();
    int getOutCount();
}
