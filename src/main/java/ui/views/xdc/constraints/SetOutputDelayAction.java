/*
 * Defines the Set Output Delay constraint command on the general XDC base rather than the
 * delay-constraint one, with createDialog supplying an OutputDelayDialog2 on the floorplan view.
 */
package ui.views.xdc.constraints;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.OutputDelayDialog2;
import ui.views.FloorplanView;

/**
 * An XDC action object for the Set Output Delay constraint dialog
 */
public class SetOutputDelayAction extends XdcConstraintAction {


    public SetOutputDelayAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_OUTPUT_DELAY.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetOutputDelay";
    }

    @Override
    protected BaseDialog createDialog() {
        return new OutputDelayDialog2(designView);
    }

}
