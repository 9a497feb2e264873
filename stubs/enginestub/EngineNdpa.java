package enginestub;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;

/**
 * Stand-in for the design engine's NDPA report commands as the dashboard's Add Gadget sends them:
 * ndpa::report_KIND [OPTIONS] -name "NAME" is recorded, and the gadget NAME of type KIND (upper
 * case) joins the current project's current dashboard: its name is added to the dashboard's
 * "GadgetNames" and the gadget ("Gadget/NAME": Name, Type, column 0, row 0, the gadgets of column
 * 0 moving down a row) kept as ui.data.dashboard.dashboardi reads them. NDPA_CREATE_GADGET is
 * raised on the event thread with a list of the name, the report's data and the type as first
 * data pointer. The report's data is the engine's: none here, so the gadget shows empty.
 */
public final class EngineNdpa
{
    private static final Pattern REPORT = Pattern.compile("ndpa::report_(\\w+)\\b.*\\s-name\\s+(\"([^\"]*)\"|\\{([^}]*)\\}|(\\S+))\\s*");

    private EngineNdpa() {
    }

    /** @return false for any other command, which this class leaves alone */
    public static boolean runTcl(String command) {
        Matcher m = REPORT.matcher(command == null ? "" : command.trim());
        long manager = EngineStore.asLong(EngineStore.get(EngineProjects.getCurrent(), "DashboardMgr"));
        long dashboard = EngineStore.asLong(EngineStore.get(manager, "CurrentDashboard"));
        if (!m.matches() || dashboard == 0L) {
            return false;
        }
        String name = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
        String type = m.group(1).toUpperCase();
        EngineStore.runCommand(command);
        for (long it = EngineStore.iter(dashboard, "GadgetNames"); EngineStore.hasNext(it);) {
            long other = EngineStore.asLong(EngineStore.get(dashboard, "Gadget/" + EngineStore.next(it)));
            if (EngineStore.asInt(EngineStore.get(other, "Col")) == 0) {
                EngineStore.set(other, "Row", EngineStore.asInt(EngineStore.get(other, "Row")) + 1);
            }
        }
        long gadget = EngineStore.create("DashboardGadget");
        EngineStore.set(gadget, "Name", name);
        EngineStore.set(gadget, "Type", type);
        EngineStore.set(gadget, "Col", 0);
        EngineStore.set(gadget, "Row", 0);
        EngineStore.set(dashboard, "Gadget/" + name, gadget);
        EngineStore.add(dashboard, "GadgetNames", name);
        long data = EngineStore.create("StringList");
        EngineStore.push(data, name);
        EngineStore.push(data, "");
        EngineStore.push(data, type);
        long event = EngineStore.create("GuiEventBase");
        EngineStore.set(event, "Type", EventType.NDPA_CREATE_GADGET.getTypeId());
        EngineStore.set(event, "Key", dashboard);
        EngineStore.set(event, "DataPtr/0", data);
        EngineStore.set(event, "PostEvent", true);
        if (SwingUtilities.isEventDispatchThread()) {
            EventBus.getInstance().dispatch(new TclEvent(event));
            return true;
        }
        try {
            SwingUtilities.invokeAndWait(() -> EventBus.getInstance().dispatch(new TclEvent(event)));
        } catch (InterruptedException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
