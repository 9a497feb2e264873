/*
 * Defines the Set Max Time Borrow constraint command. It reports its constraint id and command
 * name, and createDialog supplies a MaxTimeBorrowDialog2 on the floorplan view for the inherited
 * XDC action.
 */
package ui.views.xdc.constraints;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.MaxTimeBorrowDialog2;
import ui.views.FloorplanView;

/**
 * An XDC action object for the Set Max Time Borrow constraint dialog
 */
public class SetMaxTimeBorrowAction extends XdcConstraintAction {

    public SetMaxTimeBorrowAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_MAX_TIME_BORROW.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetMaxTimeBorrow";
    }

    @Override
    protected BaseDialog createDialog() {
        return new MaxTimeBorrowDialog2(designView);
    }

}
