package ui.views.xdc.constraints.commands;

import ui.data.SelectableObject;
import ui.dlg.clock.CreateClockDialog2;
import ui.views.FloorplanView;
import ui.views.commands.constraints.xdc.CreateClockAction;

/**
 * Opens the Create Clock dialog; views that show clock sources (the clock networks report) use
 * apply to open it for a given source object.
 */
public class XdcCreateClock extends CreateClockAction {

    public XdcCreateClock(FloorplanView designView) {
        super(designView);
    }

    /**
     * Opens the dialog for a new clock on the source object; the clock is named after the
     * object's described name, for example "clk_in" for "[get_ports clk_in]".
     */
    public void apply(String describedObject, SelectableObject sourceObject) {
        CreateClockDialog2 dialog = (CreateClockDialog2) getDialog();
        dialog.setClockName(clockNameOf(describedObject, sourceObject), sourceObject);
        dialog.showCentered();
    }

    /** The last word of the object's name, without brackets, slashes or Tcl list braces. */
    static String clockNameOf(String describedObject, SelectableObject sourceObject) {
        String name = sourceObject != null && sourceObject.getName() != null ? sourceObject.getName() : describedObject;
        if (name == null) {
            return "";
        }
        name = name.replaceAll("[\\[\\]{}]", "").trim();
        int space = name.lastIndexOf(' ');
        if (space >= 0) {
            name = name.substring(space + 1);
        }
        int slash = name.lastIndexOf('/');
        if (slash >= 0 && slash < name.length() - 1) {
            name = name.substring(slash + 1);
        }
        return name;
    }
}
