/*
 * Writes the system YAML for a block design that is a VSI design, and is available only in
 * system-view mode. run wraps the work in a non-cancelable progress-dialog task. doRun makes this
 * view's block design the current design context and then evaluates the Tcl command
 * vsi::write_system_yaml. onEnd then tells the Tcl command manager that sourcing is finished.
 */
package ui.views.commands;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.dlg.base.ProgressDialog;
import ui.utils.AppEnvironment;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.systembuilder.BlockDesignView;

public class WriteSystemYamlCommand extends ProjectAwareCommand {
    private BlockDesignView blockDesignView;

    public WriteSystemYamlCommand(BlockDesignView blockDesignView) {
        super(blockDesignView);
        this.blockDesignView = blockDesignView;
    }

    @Override
    protected boolean isAvailable() {
        return isVisibleDefault();
    }

	@Override
	public boolean isVisibleDefault() {
        return AppEnvironment.isSystemViewMode() && this.blockDesignView.getBlockDesign().isVsiDesign();
	}

    @Override
    public String getHandlerName() {
        return "VsiWriteYaml";
    }

    @Override
    protected void run() {
        MessageDialogBase task = new MessageDialogBase() {
        	@Override
        	public String getTaskName() {
                return "Write System Yaml";
        	}

            @Override
            public String getRunningMessage() {
                return "Writing System Yaml...";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void doRun() {
        		super.doRun();

                // The context is set before evaluation because the Tcl command names no design of
                // its own.
                BlockDesignCommands.setCurrentDesignContext(blockDesignView.getProject(), blockDesignView.getBlockDesign());
                TclCommandManager.getInstance().evalAndPrint("vsi::write_system_yaml");
        	}

            @Override
            public void onEnd(int status) {
                // finishSourcing runs before super.onEnd, whatever the status, so it is called
                // whether the write succeeded or failed.
                TclCommandManager.getInstance().finishSourcing();
        		super.onEnd(status);
        	}

		};
		
		new ProgressDialog(blockDesignView.getWindow(), task).start();
    }
}
