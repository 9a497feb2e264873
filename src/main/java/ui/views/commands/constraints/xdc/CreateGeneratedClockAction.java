/*
 * Fills in the three hooks of XdcConstraintAction for the Create Generated Clock constraint: the
 * constraint type id, a fixed command name and a factory for the generated clock dialog.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.CreateGeneratedClockDialog2;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Create Generated Clock constraint dialog
 */
public class CreateGeneratedClockAction extends XdcConstraintAction {

    public CreateGeneratedClockAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.CREATE_GENERATED_CLOCK.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcCreateGeneratedClock";
    }

    @Override
    protected BaseDialog createDialog() {
        // Each call builds a fresh dialog bound to the view given at construction.
        return new CreateGeneratedClockDialog2(designView);
    }

}
