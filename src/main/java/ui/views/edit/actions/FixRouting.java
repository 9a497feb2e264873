/*
 * Fixes the routing of the selected nets as an editor command. The command is shown only when the
 * design is editable, the selection holds nets and the editor reports that those nets can be
 * fixed. run either opens a dialog for a lone net with several loads or starts a modal,
 * non-cancellable background task that fixes the nets and then refreshes them in the selection.
 * The net list is read from the selection each time it is needed, so the checks and the action use
 * whatever is selected at that moment.
 */
package ui.views.edit.actions;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.data.ObjectType;
import ui.data.ahier.Net;
import ui.dlg.base.ProgressDialog;
import ui.dlg.routing.FixRoutingDialog;
import ui.frmwork.Task;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

// Allows fixing the routing of the selected nets.
public class FixRouting extends ProjectCommand {
    /**
     * Task name for the fix operation; the progress message is a separate literal.
     */
    private static final String FIX_ROUTING_LABEL = "Fix Routing";

    public FixRouting(FloorplanView owner) {
        super(owner);
    }

    // Command Implementation

    @Override
    public boolean isAvailable() {
        return owner.hasProject();
    }

    @Override
    public boolean isVisibleDefault() {
        // Each check returns false at once, so the editor's canFixRoutes query runs only after the
        // edit permission and net-type checks pass, and isAvailable is consulted last.
        if (!FedUtils.canEditDesign(this, true, false, false))
            return false;
        if (!getDesignData().getSelection().containsObjects(ObjectType.NET, true))
            return false;
        if (!designView.getFedLazy().canFixRoutes(getSelectedNets()))
            return false;
        return isAvailable();
    }

    @Override
    protected void run() {
        // A single net with more than one load goes through a dialog
        // instead. Any other selection, including several nets, is fixed straight away.
        if (getSelectedNets().size() == 1) {
            Net net = getSelectedNet();
            // Example: a net with 3 loads opens FixRoutingDialog later on the event thread, while
            // a net with 1 load is fixed at once as a one-element list.
            if (designView.getFedDataInfo().getNumLoads(net) > 1)
                SwingUtilities.invokeLater(() -> new FixRoutingDialog(designView, net).showCentered());
            else
                fixRouting(getSelectedNets());
        } else
            fixRouting(getSelectedNets());
    }

    /**
     * Wraps the fix in a Task run by a ProgressDialog: execute fixes the nets, and finish then
     * refreshes them in the selection so the view shows their new state.
     */
    private void fixRouting(final List<Net> nets) {
        Task task = new Task() {
            @Override
            public String getName() { return FIX_ROUTING_LABEL; }

            @Override
            public String getProgressMessage() { return "Fix Routing..."; }

            @Override
            public boolean isCancellable() { return false; }

            @Override
            public void execute() { designView.getFedLazy().fixRoutes(nets); }

            @Override
            public void finish(int result) {
                // Refreshes exactly the nets passed in, not a fresh read of the selection, so the
                // nets that were fixed are the ones updated.
                getDesignData().getSelection().refreshItems(nets.iterator(), designView);
            }

            @Override
            public boolean isModal() { return true; }

            @Override
            public boolean isShowingProgress() { return true; }
        };
        new ProgressDialog(owner.getWindow(), task).start();
    }

    @Override
    public String getHandlerName() { return "FixRouting"; }

    // Helpers

    private ArrayList<Net> getSelectedNets() {
        // Reads the current selection on every call; nothing is cached between the visibility
        // check and run.
        return FedUtils.netsFrom(getDesignData().getSelection(), null);
    }

    private Net getSelectedNet() {
        return FedUtils.singleNet(getDesignData().getSelection(), true);
    }
}
