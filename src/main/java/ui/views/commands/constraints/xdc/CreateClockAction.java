/*
 * Fills in the three hooks of XdcConstraintAction for the Create Clock constraint: its type id, a
 * fixed command name and a dialog factory.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.CreateClockDialog2;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Create Clock constraint dialog
 */
public class CreateClockAction extends XdcConstraintAction {

    public CreateClockAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        // The id is read from the constraint type rather than written here, so it follows that
        // type's id.
        return ConstraintType2.CREATE_CLOCK.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcCreateClock";
    }

    @Override
    protected BaseDialog createDialog() {
        return new CreateClockDialog2(designView);
    }

}
