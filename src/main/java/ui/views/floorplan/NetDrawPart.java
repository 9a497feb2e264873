package ui.views.floorplan;

import ui.data.common.NativeWrapper;
import ui.data.netlist.Terminal;
import ui.data.netlist.iter.InstTermIterator;
import ui.data.netlist.iter.InstanceIterator;

/**
 * One part of a net drawing: the instances it reaches, the instance terminals it connects and,
 * for a net that leaves the design, its top terminal. It lives as long as its drawer.
 */
public class NetDrawPart extends NativeWrapper {

    private final NetDrawer owner;

    NetDrawPart(long handle, NetDrawer owner) {
        super(handle);
        this.owner = owner;
    }

    public InstanceIterator getInstances() {
        return new InstanceIterator(netdraweri.HANDNetDrawPart_createInstanceIter(handle), owner);
    }

    public InstTermIterator getInstTerms() {
        return new InstTermIterator(netdraweri.HANDNetDrawPart_createInstTermIter(handle), owner);
    }

    /** The top terminal of the part, or null when the part stays inside the design. */
    public Terminal getTerminal() {
        long terminal = netdraweri.HANDNetDrawPart_getTerminal(handle);
        return terminal != 0 ? new Terminal(terminal) : null;
    }
}
