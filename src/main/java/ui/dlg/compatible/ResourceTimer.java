/*
 * A repeating timer that waits until its panel has no live worker, then stops itself, shows the
 * loading overlay and starts a new ResourceWorker.
 */
package ui.dlg.compatible;

import ui.utils.timer.ActionTimer;

class ResourceTimer extends ActionTimer {

    final ResourceEstimationPanel panel;

    ResourceTimer(ResourceEstimationPanel panel, int delay, boolean repeats, boolean coalesce, String name) {
        super(delay, repeats, coalesce, name);
        this.panel = panel;
    }

    @Override
    public void timerActionPerformed() {
        // While a worker is alive, the tick does nothing and the next tick retries.
        if (panel.worker != null && panel.worker.isThreadAlive()) {
            return;
        }

        stop();
        panel.worker = null;
        panel.worker = new ResourceWorker(this);
        panel.showLoading();
        panel.worker.start();
    }
}
