/*
 * Reacts to the end of a save by reloading the text editors whose changes were dropped and pausing
 * the project context when text editors took part in the save. It then either starts a
 * RefreshDesignsTask or runs the manager's after-save action. On both branches afterSaveAction
 * runs at most once, and only for STATUS_DONE; on the refresh path RefreshDesignsTask.taskFinished
 * runs it.
 */
package ui.views.designs;

import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.views.editor.CodeView;

class SaveTaskEndListener implements Task.TaskEndListener {
    final UnsavedChangesManager.SaveDataDialog saveDialog;
    final UnsavedChangesManager manager;

    SaveTaskEndListener(UnsavedChangesManager manager, UnsavedChangesManager.SaveDataDialog saveDialog) {
        this.manager = manager;
        this.saveDialog = saveDialog;
    }
    
    @Override
    public void taskEnded(int status) {
        for (CodeView editorTmp : manager.textEditorFilesToReload) {
            editorTmp.reload();
        }

        if (saveDialog == null || saveDialog.hasTextEditorSelected()) {
            manager.projectContext.pauseCurrent();
        }

        // A non-empty designsToRefresh leads to the refresh task even when the save status was not
        // STATUS_DONE.
        if (manager.designsToRefresh.size() > 0 && !manager.skipRefresh) {
            // Reload the designs whose changes were not saved
            RefreshDesignsTask updateRun = new RefreshDesignsTask(this);
            new ProgressDialog(manager.projectContext.getParentWindow(), updateRun).start();
        } else if (manager.afterSaveAction != null && status == TaskStatus.STATUS_DONE) {
            manager.afterSaveAction.run();
        }
    }
}
