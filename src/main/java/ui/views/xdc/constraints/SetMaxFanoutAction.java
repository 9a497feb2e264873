/*
 * Defines the Set Max Fanout constraint command, whose createDialog supplies a MaxFanoutDialog on
 * the floorplan view; it is hidden by default.
 */
package ui.views.xdc.constraints;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.MaxFanoutDialog;
import ui.views.FloorplanView;

/**
 * An XDC action object for the Set Max Fanout constraint dialog
 */
public class SetMaxFanoutAction extends XdcConstraintAction {

    public SetMaxFanoutAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public boolean isVisibleDefault() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        // Availability is tied only to the command's visible state, not to any check on the
        // design.
        return isVisibleState();
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_MAX_FANOUT.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetMaxFanout";
    }

    @Override
    protected BaseDialog createDialog() {
        return new MaxFanoutDialog(designView);
    }

}
