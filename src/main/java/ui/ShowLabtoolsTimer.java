package ui;

import ui.utils.timer.ActionTimer;

/**
 * A timer that resets the host window view after a project has been opened.
 */
class ShowLabtoolsTimer extends ActionTimer {

    final OpenProjectTask task;

    ShowLabtoolsTimer(OpenProjectTask task, int delay,
                      boolean repeats, String name) {
        super(delay, repeats, name);

        this.task = task;
    }

    @Override
    public void timerActionPerformed() {
        // Failures from resetView are ignored and leave the view unchanged.
        try {
            task.tab.host2.resetView();
        } catch (Exception e) {
        }
    }
}
