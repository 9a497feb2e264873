/*
 * Progress task behind the Abstract Shell button. It cannot be cancelled, shows no progress and
 * does not run in the background. run ends any active cell edit, creates runs with one child per
 * leftover RM instance, hides the empty overlay and refreshes the panel.
 */
package ui.dlg.dfx;

import ui.frmwork.Task;

class SetupTask implements Task {
    final SetupListener listener;

    SetupTask(final SetupListener listener_) {
        listener = listener_;
    }

    public String getTitle() {
        return "Setting up Configuration Runs";
    }

    public String getMessage() {
        return "Setting up Configuration Runs";
    }

    public boolean canCancel() {
        return false;
    }

    public void onCancel() {
    }

    public boolean hasProgress() {
        return false;
    }

    public boolean runsInBackground() {
        return false;
    }

    public void run(int i) {
        if (listener.owner.table.getCellEditor() != null) {
            listener.owner.table.getCellEditor().stopCellEditing();
        }
        listener.owner.createRuns(true);
        listener.owner.setOverlayVisible(false);
        listener.owner.update();
    }
}
