/*
 * Runs the block design save as a non-cancellable progress task, then executes the listener's
 * pending handler once finished unless the status is STATUS_FAILED.
 */
package ui.views.systembuilder;

import ui.bdcmd.BlockDesignCommands;
import ui.data.common.TaskStatus;
import ui.frmwork.Task;

/**
 * Saves the block design and runs the pending command unless saving failed.
 */
class SaveDesignTask implements Task {

    final SaveBeforeOpenListener listener;

    SaveDesignTask(SaveBeforeOpenListener s) {
        listener = s;
    }

    @Override
    public String getTitle() {
        return "Save Design";
    }

    @Override
    public String getMessage() {
        return "Saving block design";
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public void run() {
        BlockDesignCommands.saveDesign(listener.menus.designView.getProject(), listener.menus.designView.getBlockDesign());
    }

    @Override
    public void onFinished(int status) {
        // Any status other than STATUS_FAILED, not only a success value, lets the pending command
        // run.
        if (status != TaskStatus.STATUS_FAILED) {
            listener.handler.execute();
        }
    }

    @Override
    public boolean isIndeterminate() {
        return false;
    }

    @Override
    public boolean isVisibleOnStart() {
        return false;
    }
}
