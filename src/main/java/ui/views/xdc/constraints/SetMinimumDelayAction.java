/*
 * Defines the Set Minimum Delay constraint command on the delay-constraint base. The id and name
 * identify the command, and createDialog supplies a MinDelayDialog2 on the floorplan view.
 */
package ui.views.xdc.constraints;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.MinDelayDialog2;
import ui.views.FloorplanView;

/**
 * An XDC action object for the Set Minimum Delay constraint dialog
 */
public class SetMinimumDelayAction extends XdcDelayConstraintAction {

    public SetMinimumDelayAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_MIN_DELAY.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetMinimumDelay";
    }

    @Override
    protected BaseDialog createDialog() {
        return new MinDelayDialog2(designView);
    }
}
