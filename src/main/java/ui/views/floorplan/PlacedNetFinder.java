package ui.views.floorplan;

import ui.data.FloorplanSession;
import ui.data.ahier.LineCollector;
import ui.data.common.OwnedWrapper;

/**
 * Finds the nets of a design to show on its floorplan: those whose cells are placed, or all of
 * them. At most the limit of nets is given back when a limit is set.
 */
public class PlacedNetFinder extends OwnedWrapper {

    public PlacedNetFinder(FloorplanSession session) {
        super(netdraweri.new_HANDPlacedNetFinder(session != null ? session.getPointer() : 0L), true);
    }

    @Override
    public void releaseNative() {
        netdraweri.delete_HANDPlacedNetFinder(handle);
    }

    public void setLimit(int limit) {
        netdraweri.HANDPlacedNetFinder_setLimit(handle, limit);
    }

    /** Adds the nets of the design to the collector. */
    public void collectNets(LineCollector collector) {
        netdraweri.HANDPlacedNetFinder_collectNets(handle, collector != null ? collector.getPointer() : 0L);
    }

    /**
     * Puts into placed the collected nets to show: with placedOnly only those whose cells are
     * placed.
     */
    public void findPlaced(LineCollector collector, PlacedNetCollector placed, boolean placedOnly, boolean flat) {
        netdraweri.HANDPlacedNetFinder_findPlaced(handle, collector != null ? collector.getPointer() : 0L,
                placed != null ? placed.getPointer() : 0L, placedOnly, flat);
    }
}
