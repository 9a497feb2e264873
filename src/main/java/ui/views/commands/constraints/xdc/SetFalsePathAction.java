package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.FalsePathDialog;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcDelayConstraintAction;

/**
 * An XDC action object for the Set False Path constraint dialog
 */
public class SetFalsePathAction extends XdcDelayConstraintAction {

    public SetFalsePathAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_FALSE_PATH.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetFalsePath";
    }

    @Override
    protected BaseDialog createDialog() {
        return new FalsePathDialog(designView);
    }

    /**
     * Opens a new false path dialog with the start and end points filled in.
     *
     * @param from the start points of the path
     * @param to the end points of the path
     */
    public void openDialog(String from, String to) {
        FalsePathDialog dialog = new FalsePathDialog(designView);
        dialog.setValues(from, to);
        dialog.showCentered();
    }

    /**
     * Same as {@link #openDialog(String, String)}.
     */
    public void applyToPath(String from, String to) {
        openDialog(from, to);
    }

}
