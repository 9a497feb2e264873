package ui.views.xdc.constraints.commands;

import ui.data.SelectableObject;
import ui.dlg.clock.CreateGeneratedClockDialog2;
import ui.views.FloorplanView;
import ui.views.commands.constraints.xdc.CreateGeneratedClockAction;

/**
 * Opens the Create Generated Clock dialog; the clock networks report uses apply to open it for
 * the driver of a clock network.
 */
public class XdcCreateGeneratedClock extends CreateGeneratedClockAction {

    public XdcCreateGeneratedClock(FloorplanView designView) {
        super(designView);
    }

    /** Opens the dialog for a generated clock on the given source object. */
    public void apply(String describedObject, SelectableObject sourceObject) {
        CreateGeneratedClockDialog2 dialog = (CreateGeneratedClockDialog2) getDialog();
        dialog.setClockName(XdcCreateClock.clockNameOf(describedObject, sourceObject), sourceObject);
        dialog.showCentered();
    }
}
