/*
 * Lets the user choose a constraint file with the in extension, then imports it as a background
 * task under a progress dialog. The task converts the chosen path to Tcl form and makes the view's
 * project and block design the current design context. It then evaluates the Tcl command with the
 * path in braces. When the task ends, Tcl sourcing is finished before the base end handling runs.
 */
package ui.views.commands;

import java.io.File;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.views.messages.MessageDialogBase;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

/**
 * Imports a system into the block design view from an input constraint file chosen by the user,
 * with the vsi::import_constraint_system Tcl command.
 */
public class ImportSystemFromConstraintCommand extends ProjectAwareCommand {

    private static final String TITLE = "Import System From Constraint";

    /**
     * The view the command was made for; it supplies the dialog parent, the project and the block
     * design.
     */
    private BlockDesignView system;

    public ImportSystemFromConstraintCommand(BlockDesignView view) {
        super(view);
        this.system = view;
    }

    @Override
    protected boolean isAvailable() {
        // Availability is the same as visibility, so the command can run only in system view mode.
        return isVisibleDefault();
    }

    @Override
    public boolean isVisibleDefault() {
        return AppEnvironment.isSystemViewMode();
    }

    @Override
    public String getHandlerName() {
        return "VsiImportSystemConstraint";
    }

    @Override
    protected void run() {
        // The name is final so that the anonymous task below can read it.
        final String fileName = FileDialogs.selectFileWithFilter(system.getDialogParent(), TITLE, new String[] { "in" },
            "Constraint File", FileDialogs.getStartDirectory(), true);
        // A cancelled chooser imports nothing.
        if (fileName == null) {
            return;
        }

        // The task is not cancelable, so once started the import runs to its end.
        MessageDialogBase task = new MessageDialogBase() {
            public String getTitle() {
                return TITLE;
            }

            public String getMessage() {
                return "Importing system...";
            }

            public boolean isCancelable() {
                return false;
            }

            public void runTask() {
                String path = FileUtils3.toTclPath(new File(fileName));
                // The context is set just before the Tcl call so that the import goes into this
                // view's block design.
                BlockDesignCommands.setCurrentDesignContext(system.getProject(), system.getBlockDesign());
                TclCommandManager.getInstance().evalAndPrint("vsi::import_constraint_system {" + path + "}");
            }

            public void taskFinished(int status) {
                // Sourcing is finished first, for every status, and only then is the base end
                // handling run.
                TclCommandManager.getInstance().finishSourcing();
                super.taskFinished(status);
            }
        };

        new ProgressDialog(system.getDialogParent(), task).start();
    }
}
