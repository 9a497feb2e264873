package ui.dlg.busycursor;

import java.util.TimerTask;

import ui.utils.swing.ComponentUtils;

/** Class used to set a wait cursor on component
 */
class ActionCursorResetTask extends TimerTask {
    final ActionListenerWrapper wrapper;

    /**
     * Holds the wrapper only to reach its component when the timer fires.
     */
    ActionCursorResetTask(ActionListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        // Runs on the timer thread, and only if the wrapped listener is still running when the
        // delay expires.
        wrapper.component.setCursor(ComponentUtils.WAIT_CURSOR);
    }
}
