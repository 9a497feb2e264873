/*
 * Fills in the XdcConstraintAction hooks for the Set Data Check constraint: its type id, a fixed
 * command name and a factory for the data check dialog.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.DataCheckDialog;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Set Data Check constraint dialog
 */
public class SetDataCheckAction extends XdcConstraintAction {

    public SetDataCheckAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        // Reading the id from ConstraintType2 keeps it equal to that constraint type's id.
        return ConstraintType2.SET_DATA_CHECK.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetDataCheck";
    }

    @Override
    protected BaseDialog createDialog() {
        return new DataCheckDialog(designView);
    }

}
