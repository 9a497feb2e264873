/*
 * Wraps a native dashboard handle and gives its name, a gadget looked up by name, and the list of
 * gadget names, each fetched by a fresh native call on every request.
 */
package ui.data.dashboard;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;

public class Dashboard2 extends NativeWrapper {

    public Dashboard2(long pointer) {
        super(pointer);
    }

    public String getName() {
        return dashboardi.Dashboard_getName(handle);
    }

    public DashboardGadget getGadget(String gadgetName) {
        return new DashboardGadget(dashboardi.Dashboard_getGadget(handle, gadgetName));
    }

    public StringList getGadgetNames() {
        return new StringList(dashboardi.Dashboard_getGadgetNames(handle));
    }
}
