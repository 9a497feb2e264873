/*
 * Removes the debug mark from the netlist items held by this ProbeSelectionAction. The command is
 * visible when there are items and some of them are netlist items, and available when at least one
 * item is marked. Run passes the netlist items to DebugCoreManager.markDebugNets with false,
 * inside a modal, non-cancelable progress task.
 */
package ui.views.actions;

import java.util.Collection;

import ui.data.SelectableObject;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.bdcmd.DebugCoreManager;
import ui.views.ProjectDesignWindow;

/**
 * Unmarks the selected netlist items as debug nets.
 */
public class UnmarkDebugAction extends ProbeSelectionAction {

    public UnmarkDebugAction(ProjectDesignWindow designWindow) {
        super(designWindow, null);
    }

    public UnmarkDebugAction(ProjectDesignWindow designWindow, Collection<? extends SelectableObject> items) {
        super(designWindow, items);
    }

    @Override
    public boolean isVisibleDefault() {
        return hasItems() && hasNetlistItems();
    }

    @Override
    public boolean isAvailable() {
        // available if at least one item is marked
        return hasItemsInState(true);
    }

    @Override
    public void run() {

        // A false result from the read-only check, or missing project data, ends the command
        // before any task is built.
        if (!projectView.checkReadOnlyProject()) {
            return;
        }

        if (!projectView.hasProjectData()) {
            return;
        }

        Task task = new Task() {

            @Override
            public String getTaskTitle() {
                return CommandId.UNMARK_DEBUG_NET.getDisplayName(true);
            }

            @Override
            public String getTaskMessage() {
                return "Unmarking debug nets...";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void runTask() {
                DebugCoreManager markGenerator = new DebugCoreManager();

                // Passing false makes markDebugNets unmark; only getNetlistItems is passed, so
                // non-netlist items in the selection are not touched.
                markGenerator.markDebugNets(projectView.getProject(), projectView.getProjectBase(), getNetlistItems(), false);
            }

            @Override
            public boolean isModal() {
                return true;
            }

            @Override
            public boolean isBlocking() {
                return false;
            }

            // The task's end triggers no further view update from this command.
            @Override
            public void onStatusChanged(int status) {
            }
        };

        new ProgressDialog(projectView.getWindow(), task).start();
    }

    /**
     * Returns the name of this command, used to map GUI actions to the command class that implements them.
     */
    @Override
    public String getHandlerName() {
        return "UnmarkDebug";
    }
}
