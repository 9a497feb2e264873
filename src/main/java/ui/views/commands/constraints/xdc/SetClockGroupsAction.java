package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.ClockGroupsDialog;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Set Clock Groups constraint dialog
 */
public class SetClockGroupsAction extends XdcConstraintAction {

    public SetClockGroupsAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_CLOCK_GROUPS.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetClockGroups";
    }

    @Override
    protected BaseDialog createDialog() {
        return new ClockGroupsDialog(designView);
    }

    /**
     * Opens a new clock groups dialog with the given clocks filled in.
     *
     * @param clockNames the clocks of the groups
     */
    public void applyToClocks(String[] clockNames) {
        ClockGroupsDialog dialog = new ClockGroupsDialog(designView);
        dialog.setClockNames(clockNames);
        dialog.showCentered();
    }

}
