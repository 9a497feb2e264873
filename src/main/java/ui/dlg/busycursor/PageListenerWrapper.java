package ui.dlg.busycursor;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;

import java.awt.Component;
import java.util.Timer;
import java.util.TimerTask;

/** PageListener wrapper that adds a busy cursor for the duration of the execution
  * of the wrapped listener. The wait cursor experiences a short delay because the
  * cursor should not be flipped for fast listeners. See {@link BusyCursor timeoutMillis}
  */
class PageListenerWrapper implements PageListener {
    final Component component;
    final PageListener listener;
    PageListenerWrapper(Component c, PageListener l) {
        component = c;
        listener = l;
    }

    @Override
    public void pageEventFired(PageEvent pe) {
        // A new task and timer are created per event because a cancelled Timer cannot schedule
        // again.
        PageCursorResetTask resetTask = new PageCursorResetTask(this); // sets the wait cursor if the listener runs longer than the delay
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
            listener.pageEventFired(pe);
        } finally {
            // Cancelling before restoring the cursor keeps a task that has not yet run from
            // setting the wait cursor after the restore. It also ends the timer's thread.
            synchronized (done) {
                done[0] = true;
                t.cancel();
            }
            component.setCursor(BusyCursor.defaultCursor);
        }
    }
}
