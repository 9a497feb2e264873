/*
 * Defines the Set Maximum Delay constraint command on the delay-constraint base, supplying a
 * MaxDelayDialog2 on the floorplan view.
 */
package ui.views.xdc.constraints;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.MaxDelayDialog2;
import ui.views.FloorplanView;

/**
 * An XDC action object for the Set Maximum Delay constraint dialog
 */
public class SetMaximumDelayAction extends XdcDelayConstraintAction {

    public SetMaximumDelayAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_MAX_DELAY.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetMaximumDelay";
    }

    @Override
    protected BaseDialog createDialog() {
        return new MaxDelayDialog2(designView);
    }

    public void applyDelayValue() {
        // Acts only when the current dialog is a MaxDelayDialog2; with no dialog or a dialog of
        // another type, instanceof is false and nothing happens.
        if (getDialog() instanceof MaxDelayDialog2) {
            ((MaxDelayDialog2)getDialog()).enableEditing();
        }
    }

}
