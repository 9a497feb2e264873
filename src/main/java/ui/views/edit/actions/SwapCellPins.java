/*
 * Swaps two selected logical cell pins through the editor. The command is visible only when the
 * design is editable, at least two objects are selected, they include cell pins, and the editor
 * approves the pin list. run performs the swap in a modal, non-cancellable task that shows no
 * progress bar. The pins swapped are the first two entries of the pin list, and that list is
 * rebuilt on every call.
 */
package ui.views.edit.actions;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.netlist.InstTerm;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

// Allows swapping of selected logical cell pins.
public class SwapCellPins extends ProjectCommand {
    public SwapCellPins(FloorplanView owner) {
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
        // Fewer than two selected objects cannot form a pair to swap.
        if (getSelectionCount() < 2)
            return false;
        if (!getDesignData().getSelection().containsObjects(ObjectType.INST_TERM, true))
            return false;
        if (!designView.getFedLazy().canSwapPins(getCellPins()))
            return false;
        return isAvailable();
    }

    @Override
    protected void run() {
        Task task = new Task() {
            @Override
            public String getName() { return "Swap Cell Pins"; }

            @Override
            public String getProgressMessage() { return "Swapping cell pins..."; }

            @Override
            public boolean isCancellable() { return false; }

            // Only entries 0 and 1 are swapped, and each getter builds the pin list again; the
            // third argument is passed as true.
            @Override
            public void execute() { designView.getFedLazy().swapPins(getFirstPin(), getSecondPin(), true); }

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
    public String getHandlerName() { return "Swap Cell Pins"; }

    // Helpers

    private boolean allPinsSwappable() {
        // Returns true only when every pin reports isSwappable for the current design data; an
        // empty list gives true.
        for (InstTerm term : getCellPins())
            if (!term.isSwappable(getDesignData()))
                return false;
        return true;
    }

    private ArrayList<InstTerm> getCellPins() { return FedUtils.netlistCellsOf(getDesignData()); }

    /**
     * Needs at least one entry, since ArrayList.get throws IndexOutOfBoundsException on an empty
     * list; getSecondPin likewise needs two.
     */
    private InstTerm getFirstPin() { return getCellPins().get(0); }

    private InstTerm getSecondPin() { return getCellPins().get(1); }

    /**
     * Counts every selected object, of any type.
     */
    private int getSelectionCount() { return getDesignData().getSelection().getSelectionSize(); }
}
