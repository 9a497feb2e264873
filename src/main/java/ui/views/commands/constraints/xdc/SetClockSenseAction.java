/*
 * Overrides the three XdcConstraintAction hooks for the Set Clock Sense constraint: the type id
 * from ConstraintType2, a fixed command name and a dialog factory.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.ClockSenseDialog;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Set Clock Sense constraint dialog
 */
public class SetClockSenseAction extends XdcConstraintAction {

    public SetClockSenseAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_CLOCK_SENSE.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetClockSense";
    }

    @Override
    protected BaseDialog createDialog() {
        // A new dialog is made on each call, bound to the floorplan view passed in at
        // construction.
        return new ClockSenseDialog(designView);
    }

}
