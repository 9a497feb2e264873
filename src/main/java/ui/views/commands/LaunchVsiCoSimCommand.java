/*
 * Runs vsi::launch_cosim as a background task under a progress dialog owned by the view's window.
 * The command is offered only in system view mode, for block designs that are VSI designs. The
 * task sets the current design context before the Tcl call, and finishes Tcl sourcing when it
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
 * Launches the co-simulation of the system shown in a block design view with the vsi::launch_cosim Tcl command.
 */
public class LaunchVsiCoSimCommand extends ProjectAwareCommand {
    /**
     * The view kept here supplies the block design, the project and the window used by the task
     * and its progress dialog.
     */
    private BlockDesignView blockDesignView;

    public LaunchVsiCoSimCommand(BlockDesignView blockDesignView) {
        super(blockDesignView);
        this.blockDesignView = blockDesignView;
    }

    @Override
    protected boolean isAvailable() {
        // Availability follows visibility, so both need system view mode and a VSI block design.
        return isVisibleDefault();
    }

    @Override
    public boolean isVisibleDefault() {
        return AppEnvironment.isSystemViewMode() && this.blockDesignView.getBlockDesign().isVsiDesign();
    }

    @Override
    public String getHandlerName() {
        return "VsiLaunchCoSimulation";
    }

    @Override
    protected void run() {
        MessageDialogBase task = new MessageDialogBase() {
            @Override
            public String getTitle() {
                return "Launch Co-Simulation";
            }

            @Override
            public String getMessage() {
                return "Launching co-simulation...";
            }

            @Override
            public boolean isCancelable() {
                // The task does not offer cancelling, so the launch runs to its end once started.
                return false;
            }

            @Override
            public void runTask() {
                // The view's project and block design become the current design context, so the
                // Tcl call that follows sees them.
                BlockDesignCommands.setCurrentDesignContext(blockDesignView.getProject(), blockDesignView.getBlockDesign());
                TclCommandManager.getInstance().evalAndPrint("vsi::launch_cosim");
            }

            @Override
            public void onEnd(int status) {
                // Sourcing is finished before the base end handling, whatever the status is.
                TclCommandManager.getInstance().finishSourcing();
                super.onEnd(status);
            }
        };

        // The dialog's start runs the task defined above with the view's window as the parent.
        new ProgressDialog(blockDesignView.getWindow(), task).start();
    }
}
