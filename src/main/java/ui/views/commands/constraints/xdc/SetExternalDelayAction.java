/*
 * Ties the Set External Delay constraint to its dialog by giving XdcConstraintAction the type id,
 * a fixed command name and a dialog factory; the class keeps no state of its own.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.ExternalDelayDialog;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Set External Delay constraint dialog
 */
public class SetExternalDelayAction extends XdcConstraintAction {

    public SetExternalDelayAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_EXTERNAL_DELAY.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetExternalDelay";
    }

    @Override
    protected BaseDialog createDialog() {
        // A new dialog is returned on every call.
        return new ExternalDelayDialog(designView);
    }

}
