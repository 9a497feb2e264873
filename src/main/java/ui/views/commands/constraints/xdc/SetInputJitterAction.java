/*
 * Overrides the XdcConstraintAction hooks for the Set Input Jitter constraint: the type id, a
 * fixed command name and a factory for its dialog.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.InputJitterDialog2;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Set Input Jitter constraint dialog
 */
public class SetInputJitterAction extends XdcConstraintAction {

    public SetInputJitterAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_INPUT_JITTER.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetInputJitter";
    }

    @Override
    protected BaseDialog createDialog() {
        // Each call builds a new dialog, bound to the floorplan view passed to the constructor.
        return new InputJitterDialog2(designView);
    }

}
