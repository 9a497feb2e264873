package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.BusSkewDialog2;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Set Bus Skew constraint dialog
 */
public class SetBusSkewAction extends XdcConstraintAction {

    public SetBusSkewAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_BUS_SKEW.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetBusSkew";
    }

    @Override
    protected BaseDialog createDialog() {
        return new BusSkewDialog2(designView);
    }

    /**
     * Opens a new bus skew dialog with the start and end points filled in.
     *
     * @param from the start points of the bus
     * @param to the end points of the bus
     */
    public void openDialog(String from, String to) {
        BusSkewDialog2 dialog = new BusSkewDialog2(designView);
        dialog.setValues(from, to);
        dialog.showCentered();
    }

}
