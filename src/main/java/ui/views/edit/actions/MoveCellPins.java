/*
 * Moves selected cell pins to selected pin locations through the editor. The command is visible
 * only when the design is editable, at least two objects are selected, the selection holds the pin
 * and pin-location types, and the editor approves the pins and locations the helpers collect. run
 * repeats the same collection inside a modal, non-cancellable task that shows no progress bar.
 * Both lists are rebuilt from design data on every call rather than stored.
 */
package ui.views.edit.actions;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.device.bel.BelPin;
import ui.data.netlist.InstTerm;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

// Allows moving the selected cell pins to the selected pin locations.
public class MoveCellPins extends ProjectCommand {
    public MoveCellPins(FloorplanView owner) {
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
        // Two is the fewest objects that can hold both a pin and a location to move it to.
        if (getSelectionCount() < 2)
            return false;
        // The capacity of 4 only presizes the list; just the two types below are added.
        ArrayList<ObjectType> types = new ArrayList<ObjectType>(4);
        types.add(ObjectType.INST_TERM);
        types.add(ObjectType.PLACE_LOC_PIN);
        if (!getDesignData().getSelection().containsObjects(types, true, true))
            return false;
        if (!designView.getFedLazy().canMovePin(getCellPins(), getPinLocations()))
            return false;
        return isAvailable();
    }

    @Override
    protected void run() {
        Task task = new Task() {
            @Override
            public String getName() { return "Move Cell Pin"; }

            @Override
            public String getProgressMessage() { return "Moving cell pin..."; }

            @Override
            public boolean isCancellable() { return false; }

            // Pins and locations are read again here rather than reused from the visibility check,
            // so they match the design data when the task runs.
            @Override
            public void execute() { designView.getFedLazy().movePin(getCellPins(), getPinLocations()); }

            // Nothing is refreshed after the move.
            @Override
            public void finish(int result) {}

            @Override
            public boolean isModal() { return true; }

            @Override
            public boolean isShowingProgress() { return false; }
        };
        new ProgressDialog(owner.getWindow(), task).start();
    }

    @Override
    public String getHandlerName() { return "Move Cell Pins"; }

    // Helpers

    private ArrayList<InstTerm> getCellPins() { return FedUtils.netlistCellsOf(getDesignData()); }

    /**
     * Locations come from the current selection on each call.
     */
    private ArrayList<BelPin> getPinLocations() { return FedUtils.placeLocPinsIn(getDesignData().getSelection()); }

    /**
     * Counts every selected object, of any type.
     */
    private int getSelectionCount() { return getDesignData().getSelection().getSelectionSize(); }
}
