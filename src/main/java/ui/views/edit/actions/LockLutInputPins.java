/*
 * Locks the input cell pins of one selected LUT instance through the editor, as a modal,
 * non-cancellable task that shows progress. The command is visible only when the design is
 * editable and the selection is exactly one object that is a LUT instance the editor reports as
 * lockable. execute looks up the single instance again itself, so it locks whatever is selected
 * when the task runs.
 */
package ui.views.edit.actions;

import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

public class LockLutInputPins extends ProjectCommand {
    public LockLutInputPins(FloorplanView owner) {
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
        // The size check comes before singleInstance, so the instance fetched below is the only
        // selected object.
        if (getDesignData().getSelection().getSelectionSize() != 1)
            return false;
        if (!getDesignData().getSelection().containsObjects(ObjectType.INSTANCE, true))
            return false;
        CellInstance instance = FedUtils.singleInstance(getDesignContext(), true);
        // Reached only after the selection is known to be a single instance, which is why the
        // result is used without a further test.
        if (!instance.isLut(getDesignData()))
            return false;
        // The editor's answer is returned directly as the final visibility result.
        return designView.getFedLazy().canLockLUTInputs(instance);
    }

    @Override
    protected void run() {
        Task task = new Task() {
            @Override
            public String getName() { return "Lock LUT Input Cell Pins"; }

            @Override
            public String getProgressMessage() { return "Locking LUT input cell pins..."; }

            @Override
            public boolean isCancellable() { return false; }

            @Override
            public void execute() { designView.getFedLazy().lockLUTInputs(FedUtils.singleInstance(getDesignContext(), true)); }

            // Nothing is refreshed after the lock.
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
    public String getHandlerName() { return "Lock LUT Input Cell Pins"; }
}
