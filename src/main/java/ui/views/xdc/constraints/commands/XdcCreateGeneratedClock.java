package ui.views.xdc.constraints.commands;

import ui.data.SelectableObject;
import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.CreateGeneratedClockDialog2;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * Opens the Create Generated Clock dialog; the clock networks report uses apply to open it for
 * the driver of a clock network.
 */
public class XdcCreateGeneratedClock extends XdcConstraintAction {

    public XdcCreateGeneratedClock(FloorplanView designView) {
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
        return new CreateGeneratedClockDialog2(designView);
    }

    /** Opens the dialog for a generated clock on the given source object. */
    public void apply(String describedObject, SelectableObject sourceObject) {
        CreateGeneratedClockDialog2 dialog = (CreateGeneratedClockDialog2) getDialog();
        dialog.setClockName(XdcCreateClock.clockNameOf(describedObject, sourceObject), sourceObject);
        dialog.showCentered();
    }
}
