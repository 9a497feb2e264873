/*
 * Ties the Set System Jitter constraint to its dialog through the three XdcConstraintAction hooks:
 * the id from ConstraintType2, a fixed command name and a dialog factory.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.SystemJitterDialog2;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Set System Jitter constraint dialog
 */
public class SetSystemJitterAction extends XdcConstraintAction {

    public SetSystemJitterAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_SYSTEM_JITTER.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetSystemJitter";
    }

    @Override
    protected BaseDialog createDialog() {
        // Nothing is cached; each call returns a new dialog on the view given at construction.
        return new SystemJitterDialog2(designView);
    }

}
