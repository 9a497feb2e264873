package ui.views.xdc.constraints;

import ui.views.FloorplanView;

/**
 * Command for a path delay constraint (false path, minimum or maximum delay), whose dialog takes
 * start and end points.
 */
public abstract class XdcDelayConstraintAction extends XdcConstraintAction {

    public XdcDelayConstraintAction(FloorplanView designView) {
        super(designView);
    }

    /**
     * Opens a new dialog of the constraint with the start and end points of a path filled in.
     */
    public void applyToPath(String from, String to) {
        ui.dlg.base.BaseDialog dialog = createDialog();
        if (dialog instanceof ui.dlg.clock.AbstractConstraintDialog) {
            ((ui.dlg.clock.AbstractConstraintDialog) dialog).setValues(from, to);
        }
        dialog.showCentered();
    }

    /** Same as applyToPath. */
    public void openDialog(String from, String to) {
        applyToPath(from, to);
    }
}
