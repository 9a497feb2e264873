/*
 * Hides the owning view's stale-catalog banner when the catalog update task ends with the done
 * status; any other result leaves the banner as it is.
 */
package ui.views.packager;

import ui.data.common.TaskStatus;
import ui.frmwork.Task;

class CatalogUpdateListener implements Task.TaskEndListener {
    final UpdateCatalogAction updateAction;

    CatalogUpdateListener(UpdateCatalogAction updateAction) {
        this.updateAction = updateAction;
    }

    @Override
    public void taskEnded(int result) {
        if (result == TaskStatus.STATUS_DONE) {
            updateAction.view.staleCatalogBanner.setVisible(false);
        }
    }
}
