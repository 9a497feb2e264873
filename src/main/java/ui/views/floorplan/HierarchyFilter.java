package ui.views.floorplan;

import ui.data.FloorplanSession;
import ui.data.ahier.LineCollector;
import ui.data.common.NativeWrapper;
import ui.data.common.OwnedWrapper;

/**
 * Gathers the nets that cross the boundary of an instance of a design's hierarchy and draws
 * them.
 */
public class HierarchyFilter extends OwnedWrapper {

    private final FloorplanSession design;

    public HierarchyFilter(FloorplanSession design) {
        super(netdraweri.new_HANDHierarchyFilter(design != null ? design.getPointer() : 0L), true);
        this.design = design;
    }

    @Override
    public void releaseNative() {
        netdraweri.delete_HANDHierarchyFilter(handle);
    }

    public FloorplanSession getDesign() {
        return design;
    }

    /** Adds to the collector the nets of the instance, seen from the hierarchy root. */
    public void collect(NativeWrapper instance, NativeWrapper root, LineCollector collector) {
        netdraweri.HANDHierarchyFilter_collect(handle, pointer(instance), pointer(root), pointer(collector));
    }

    /** Draws the collected nets into the drawer. */
    public void draw(LineCollector collector, MultiNetDrawer drawer, boolean showAssignments, boolean flat) {
        netdraweri.HANDHierarchyFilter_draw(handle, pointer(collector), pointer(drawer), showAssignments, flat);
    }

    private static long pointer(NativeWrapper wrapper) {
        return wrapper != null ? wrapper.getPointer() : 0L;
    }
}
