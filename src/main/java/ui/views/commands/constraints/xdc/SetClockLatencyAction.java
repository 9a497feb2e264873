/*
 * Supplies the Set Clock Latency constraint's type id, a fixed command name and a dialog factory
 * to XdcConstraintAction, with no state of its own.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.ClockLatencyDialog;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Set Clock Latency constraint dialog
 */
public class SetClockLatencyAction extends XdcConstraintAction {

    public SetClockLatencyAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        // The id is looked up on ConstraintType2, so it matches that constraint type's id.
        return ConstraintType2.SET_CLOCK_LATENCY.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetClockLatency";
    }

    @Override
    protected BaseDialog createDialog() {
        return new ClockLatencyDialog(designView);
    }

}
