/*
 * Supplies XdcConstraintAction with the Set Input Delay constraint's type id, a fixed command name
 * and a factory for the input delay dialog.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.InputDelayDialog;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Set Input Delay constraint dialog
 */
public class SetInputDelayAction extends XdcConstraintAction {

    public SetInputDelayAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        // The id comes from ConstraintType2 rather than a literal, so it follows that type's id.
        return ConstraintType2.SET_INPUT_DELAY.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetInputDelay";
    }

    @Override
    protected BaseDialog createDialog() {
        return new InputDelayDialog(designView);
    }

}
