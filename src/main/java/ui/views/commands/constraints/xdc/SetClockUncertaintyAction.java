/*
 * Ties the Set Clock Uncertainty constraint to its dialog: the overridden hooks give
 * XdcConstraintAction the constraint type id, a fixed command name and a new dialog for the view.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.ClockUncertaintyDialog;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Set Clock Uncertainty constraint dialog
 */
public class SetClockUncertaintyAction extends XdcConstraintAction {

    public SetClockUncertaintyAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_CLOCK_UNCERTAINTY.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetClockUncertainty";
    }

    @Override
    protected BaseDialog createDialog() {
        // Each call returns a fresh dialog; none is reused.
        return new ClockUncertaintyDialog(designView);
    }

}
