/*
 * Reloads each design window whose changes were not kept after a save, then hands control back to
 * the save flow. The windows come from the manager held by the listener that created this task.
 * execute refreshes each design and its report data in turn. taskFinished shows the collected
 * messages later on the Swing event thread, then runs the manager's after-save action.
 */
package ui.views.designs;

import javax.swing.SwingUtilities;

import ui.bdcmd.DesignActions;
import ui.data.common.TaskStatus;
import ui.data.design.DesignDialogHandler;
import ui.views.ProjectDesignWindow;
import ui.views.generic.GenericReportUtils;

class RefreshDesignsTask extends DesignDialogHandler {
    final SaveTaskEndListener listener;

    RefreshDesignsTask(SaveTaskEndListener listener) {
        this.listener = listener;
    }
    
    @Override
    public String getTitle() {
        return "Refreshing Designs";
    }

    @Override
    public String getMessage() {
        return "Refreshing designs...";
    }

    @Override
    public boolean isCancelable() {
        return false;
    }
    
    @Override
    public void execute() {
        super.execute();
        for (ProjectDesignWindow winTmp:listener.manager.designsToRefresh) {
            String msg = "Refreshing " + winTmp.getProjectBase().getName() + "...";
            new TaskStatus(msg).changeStatus(msg);
            DesignActions.refreshProjectDesign(listener.manager.project, winTmp.getProjectBase());
            GenericReportUtils.registerReportData(listener.manager.project);
        }
    }
    
    @Override
    public void taskFinished(int status) {
        stopCollecting();
        
        SwingUtilities.invokeLater(() -> {
            if (context != null) {
                showDialogFor(context);
            }
        });

        // The after-save action runs only when this refresh ended with STATUS_DONE, as it does in
        // SaveTaskEndListener's other branch.
        if (listener.manager.afterSaveAction != null && status == TaskStatus.STATUS_DONE) {
            listener.manager.afterSaveAction.run();
        }
    }
}
