/*
 * Progress-dialog task with progress shown, which cannot be canceled or retried. execute refreshes
 * the hard IP table; done revalidates and repaints it and hides the panel's banner. It reaches the
 * panel through the refresh action's field.
 */
package ui.views.hardips;

import ui.frmwork.Task;

class LocationUpdateTask implements Task {
    final LocationRefreshAction refreshAction;

    LocationUpdateTask(LocationRefreshAction action) {
        refreshAction = action;
    }

    @Override public boolean isCancelable() {
        return false;
    }

    @Override public String getTitle() {
        return "Update Hard Block Planner Data";
    }

    @Override  public String getDescription() {
        return "Updating Hard Block Planner location data";
    }

    /**
     * The result code is not inspected; the banner is hidden whatever value is passed.
     */
    @Override public void done(int result) {
        refreshAction.hardIpsPanel.table.revalidate();
        refreshAction.hardIpsPanel.table.repaint();
        refreshAction.hardIpsPanel.messagePanel.setVisible(false);
    }

    @Override public boolean isRetryable() {
        return false;
    }

    @Override public boolean isShowProgress() {
        return true;
    }

    @Override public void execute() {
        refreshAction.hardIpsPanel.table.refresh();
    }
 }
