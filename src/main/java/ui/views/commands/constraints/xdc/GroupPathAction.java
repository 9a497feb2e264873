/*
 * Ties the Group Path constraint to its dialog through the XdcConstraintAction hooks: id, command
 * name and dialog factory.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.GroupPathDialog;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Group Path constraint dialog
 */
public class GroupPathAction extends XdcConstraintAction {

    public GroupPathAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        // Taking the id from ConstraintType2 keeps it the same as the id of that constraint type.
        return ConstraintType2.GROUP_PATH.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcGroupPath";
    }

    @Override
    protected BaseDialog createDialog() {
        return new GroupPathDialog(designView);
    }

}
