package ui.data.device.lists;

import ui.data.common.NativeWrapper;

public class RouteSegmentList extends NativeWrapper {
    public RouteSegmentList(long handle) {
        super(handle);
    }
}
