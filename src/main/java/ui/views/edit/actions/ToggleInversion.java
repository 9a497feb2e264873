/*
 * Toggles the optional inverter on each selected placement location where the editor allows it.
 * getInvertibleTerminals filters the selected locations through the editor's check. The command is
 * visible only when the design is editable, the selection has placement locations and the filtered
 * list is non-empty. run's modal, non-cancellable task then toggles each filtered location in
 * turn. The filter runs again inside execute, so locations that cannot be toggled at that point
 * are skipped.
 */
package ui.views.edit.actions;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.device.bel.Bel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

// Allows toggling the inversion of the selected placement locations.
public class ToggleInversion extends ProjectCommand {
    public ToggleInversion(FloorplanView owner) {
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
        if (!getDesignData().getSelection().containsObjects(ObjectType.PLACE_LOC, true))
            return false;
        // Hidden when no selected location can be toggled, even though placement locations are
        // selected.
        if (getInvertibleTerminals().isEmpty())
            return false;
        return isAvailable();
    }

    @Override
    protected void run() {
        Task task = new Task() {
            @Override
            public String getName() { return "Toggle Inversion"; }

            @Override
            public String getProgressMessage() { return "Toggling inversion..."; }

            @Override
            public boolean isCancellable() { return false; }

            @Override
            public void execute() {
                // The filtered list is built once before the loop, so toggling one location does
                // not change which others are visited.
                for (Bel loc : getInvertibleTerminals())
                    designView.getFedLazy().toggleOptionalInverter(loc);
            }

            @Override
            public void finish(int result) {}

            @Override
            public boolean isModal() { return true; }

            @Override
            public boolean isShowingProgress() { return true; }
        };
        new ProgressDialog(owner.getWindow(), task).start();
    }

    @Override
    public String getHandlerName() { return "ToggleInversion"; }

    // Helpers

    private ArrayList<Bel> getInvertibleTerminals() {
        // Example: three selected locations of which one passes canToggleOptionalInverter give a
        // one-entry list; the order from placeLocsIn is kept.
        ArrayList<Bel> allSelected = FedUtils.placeLocsIn(getDesignData().getSelection());
        ArrayList<Bel> allInvertible = new ArrayList<Bel>();
        for (Bel loc : allSelected)
            if (designView.getFedLazy().canToggleOptionalInverter(loc))
                allInvertible.add(loc);
        return allInvertible;
    }
}
