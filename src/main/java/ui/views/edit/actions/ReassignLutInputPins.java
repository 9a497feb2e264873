/*
 * Opens a dialog for reassigning the input cell pins of one selected LUT instance. The command is
 * visible only when the design is editable, exactly one object is selected, that object is a LUT
 * instance, and the editor approves reassignment. run fetches that instance and passes it to
 * showDialog, which takes the instance as a parameter and can open the dialog for any instance it
 * is given.
 */
package ui.views.edit.actions;

import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.dlg.routing.ReassignLutPinsDialog;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

public class ReassignLutInputPins extends ProjectCommand {
    public ReassignLutInputPins(FloorplanView owner) {
        super(owner);
    }

    // Command Implementation

    @Override
    public boolean isAvailable() {
        return owner.hasProject();
    }

    @Override
    public boolean isVisibleDefault() {
        if (!FedUtils.canEditDesign(this, true, false, false))
            return false;
        // The size check comes first, so singleInstance below refers to the only selected object.
        if (getDesignData().getSelection().getSelectionSize() != 1)
            return false;
        if (!getDesignData().getSelection().containsObjects(ObjectType.INSTANCE, true))
            return false;
        CellInstance instance = FedUtils.singleInstance(getDesignContext(), true);
        if (!instance.isLut(getDesignData()))
            return false;
        return designView.getFedLazy().canReassignLUTInputs(instance);
    }

    @Override
    protected void run() { showDialog(FedUtils.singleInstance(getDesignContext(), true)); }

    // Reassignment

    public void showDialog(CellInstance instance) {
        // The dialog is created and shown on the calling thread, not deferred with invokeLater.
        new ReassignLutPinsDialog(designView, instance).showCentered();
    }

    @Override
    public String getHandlerName() { return "Reassign LUT Input Cell Pins"; }
}
