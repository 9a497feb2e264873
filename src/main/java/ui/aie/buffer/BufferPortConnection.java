/*
 * Pairs one block port with a copied list of buffers, giving a selectable, named link between
 * them. Two pairings are equal when they refer to the same port instance and have the same buffers
 * in any order, and the hash comes from the port alone.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;

public class BufferPortConnection implements AieSelectable {

    private ArrayList<Buffer> ports = new ArrayList<>();
    private BlockPort port;

    public BufferPortConnection(BlockPort port, Collection<Buffer> ports) {
        this.port = port;
        // The collection is copied, so later changes to the caller's collection do not reach this
        // object.
        this.ports.addAll(ports);
    }

    public BlockPort getPort() {
        return port;
    }

    public ArrayList<Buffer> getPorts() {
        return ports;
    }

    @Override
    public String getSelectableName(Object builtIn) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_BUFFER_PORT_CONNECTION;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean connectedOnly) {
        return "";
    }

    @Override
    public String getName() {
        // A single buffer shows its name and several show their count, as "p connected to 3"; the
        // list must not be empty.
        return port.getName() + " connected to " + (ports.size() > 1 ? ports.size() : ports.get(0).getName());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BufferPortConnection) {
            BufferPortConnection bbc = (BufferPortConnection) obj;
            // Ports are compared by reference, and buffer order is ignored below.
            if (port == bbc.port) {
                if (bbc.getPorts().size() == ports.size()) {
                    for (Buffer buf : bbc.ports) {
                        if (!ports.contains(buf)) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return port.hashCode();
    }
}
