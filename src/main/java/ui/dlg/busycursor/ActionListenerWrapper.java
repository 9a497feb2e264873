package ui.dlg.busycursor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

/** ActionListener wrapper that adds a busy cursor for the duration of the execution
  * of the wrapped listener. The wait cursor experiences a short delay because the
  * cursor should not be flipped for fast listeners. See {@link BusyCursor timeoutMillis}
  */
class ActionListenerWrapper implements ActionListener {
    final Component component;
    final ActionListener listener;
    ActionListenerWrapper(Component c, ActionListener l) {
        component = c;
        listener = l;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        ActionCursorResetTask resetTask = new ActionCursorResetTask(this); // sets the wait cursor if the listener runs longer than the delay
        // Each event gets its own Timer, and with it its own thread, because a cancelled Timer
        // cannot schedule again.
        Timer t = new java.util.Timer();
        final boolean[] done = {false};
        try {
            // With the 500 ms delay, a listener that returns sooner never shows the wait cursor.
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (done) {
                        if (!done[0]) {
                            resetTask.run();
                        }
                    }
                }
            }, 500L);
            listener.actionPerformed(ae);
        } catch (Exception e) {
            // exceptions of the wrapped listener are swallowed
        } finally {
            // Cancel first so a pending task cannot set the wait cursor after the default cursor
            // is restored.
            synchronized (done) {
                done[0] = true;
                t.cancel();
            }
            component.setCursor(BusyCursor.defaultCursor);
        }
    }
}
