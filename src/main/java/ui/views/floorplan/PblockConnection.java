package ui.views.floorplan;

import ui.data.ahier.LineCollector;
import ui.data.common.NativeWrapper;
import ui.data.floorplan.pblock.Pblock;

/**
 * The nets that join two pblocks. It lives as long as the list that holds it.
 */
public class PblockConnection extends NativeWrapper {

    private final ConnectionList owner;

    PblockConnection(long handle, ConnectionList owner) {
        super(handle);
        this.owner = owner;
    }

    public Pblock getSource() {
        long pblock = netdraweri.HANDPblockConnection_getSource(handle);
        return pblock != 0 ? new Pblock(pblock) : null;
    }

    public Pblock getTarget() {
        long pblock = netdraweri.HANDPblockConnection_getTarget(handle);
        return pblock != 0 ? new Pblock(pblock) : null;
    }

    /** The joining nets, in a new collector. */
    public LineCollector getNets() {
        LineCollector nets = new LineCollector();
        netdraweri.HANDPblockConnection_collectNets(handle, nets.getPointer());
        return nets;
    }

    public int getNetCount() {
        return netdraweri.HANDPblockConnection_getNetCount(handle);
    }

    /** Whether the pblock is one of the two ends. */
    public boolean involves(Pblock pblock) {
        return pblock != null && (pblock.equals(getSource()) || pblock.equals(getTarget()));
    }
}
