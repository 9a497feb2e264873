/*
 * Overrides the three XdcConstraintAction hooks for the Set Disable Timing constraint: the type id
 * from ConstraintType2, a fixed command name and a factory for the disable timing dialog.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.DisableTimingDialog;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Set Disable Timing constraint dialog
 */
public class SetDisableTimingAction extends XdcConstraintAction {

    public SetDisableTimingAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_DISABLE_TIMING.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetDisableTiming";
    }

    @Override
    protected BaseDialog createDialog() {
        // Each call builds a new dialog on the view given to the constructor.
        return new DisableTimingDialog(designView);
    }

}
