/*
 * Runs vsi::launch_simulation as a background task under a progress dialog owned by the view's
 * window. The command is offered only in system view mode, for block designs that are VSI designs.
 * The task sets the current design context before the Tcl call, and finishes Tcl sourcing when it
 * ends.
 */
package ui.views.commands;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.dlg.base.ProgressDialog;
import ui.utils.AppEnvironment;
import ui.views.messages.MessageDialogBase;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

/**
 * Launches the simulation of the system shown in a block design view with the vsi::launch_simulation Tcl command.
 */
public class LaunchVsiSimulationCommand extends ProjectAwareCommand {
    /**
     * The view kept here gives access to the block design, the project and the window used by the
     * task and its dialog.
     */
    private BlockDesignView blockDesignView;

    public LaunchVsiSimulationCommand(BlockDesignView blockDesignView) {
        super(blockDesignView);
        this.blockDesignView = blockDesignView;
    }

    @Override
    protected boolean isAvailable() {
        // Availability equals visibility, so the command runs only for a VSI block design in
        // system view mode.
        return isVisibleDefault();
    }

    @Override
    public boolean isVisibleDefault() {
        return AppEnvironment.isSystemViewMode() && this.blockDesignView.getBlockDesign().isVsiDesign();
    }

    @Override
    public String getHandlerName() {
        return "VsiLaunchSimulation";
    }

    @Override
    protected void run() {
        MessageDialogBase task = new MessageDialogBase() {
            @Override
            public String getTitle() {
                return "Launch Simulation";
            }

            @Override
            public String getMessage() {
                return "Launching simulation...";
            }

            @Override
            public boolean isCancelable() {
                // The task does not offer cancelling, so the simulation launch runs to its end.
                return false;
            }

            @Override
            public void runTask() {
                // The view's project and block design become the current design context, so the
                // Tcl call that follows sees them.
                BlockDesignCommands.setCurrentDesignContext(blockDesignView.getProject(), blockDesignView.getBlockDesign());
                TclCommandManager.getInstance().evalAndPrint("vsi::launch_simulation");
            }

            @Override
            public void onEnd(int status) {
                // Tcl sourcing is finished first, for any status, and then the base end handling
                // runs.
                TclCommandManager.getInstance().finishSourcing();
                super.onEnd(status);
            }
        };

        // The progress dialog is parented to the view's window and starts the task defined above.
        new ProgressDialog(blockDesignView.getWindow(), task).start();
    }
}
