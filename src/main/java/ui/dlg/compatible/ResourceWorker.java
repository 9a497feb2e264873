/*
 * Fetches the panel's estimate string in the background and hands any non-null result back to the
 * panel's setEstimateData.
 */
package ui.dlg.compatible;

import ui.frmwork.BackgroundWorker;

class ResourceWorker extends BackgroundWorker {
    final ResourceTimer timer;

    ResourceWorker(ResourceTimer timer) {
        this.timer = timer;
    }

    @Override
    public Object doInBackground() {
        return timer.panel.getTargetName();
    }

    @Override
    public void done() {
        if (super.getValue() != null) {
            timer.panel.setEstimateData(this.getValue().toString());
        }
    }

}
