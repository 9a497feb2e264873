/*
 * Defines the Set Multicycle Path constraint command on the delay-constraint base. createDialog
 * supplies a MulticycleDialog2 on the floorplan view, and the id is taken from ConstraintType2.
 */
package ui.views.xdc.constraints;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.MulticycleDialog2;
import ui.views.FloorplanView;

/**
 * An XDC action object for the Set Multicycle Path constraint dialog
 */
public class SetMulticyclePathAction extends XdcDelayConstraintAction {


    public SetMulticyclePathAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_MULTICYCLE_PATH.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetMulticyclePath";
    }

    @Override
    protected BaseDialog createDialog() {
        return new MulticycleDialog2(designView);
    }


}
