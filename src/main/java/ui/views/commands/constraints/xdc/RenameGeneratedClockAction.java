/*
 * Fills in the XdcConstraintAction hooks for renaming an auto-derived clock: the
 * RENAME_AUTO_DERIVED_CLOCK type id, a fixed command name and a factory for the rename dialog.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.RenameAutoDerivedClockDialog2;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Rename Auto-Derived Clock constraint dialog
 */
public class RenameGeneratedClockAction extends XdcConstraintAction {

    public RenameGeneratedClockAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.RENAME_AUTO_DERIVED_CLOCK.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcRenameGeneratedClock";
    }

    @Override
    protected BaseDialog createDialog() {
        // No state is kept between calls; each call returns a new dialog on the view given to the
        // constructor.
        return new RenameAutoDerivedClockDialog2(designView);
    }

}
