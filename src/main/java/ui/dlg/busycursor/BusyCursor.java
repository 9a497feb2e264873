package ui.dlg.busycursor;

import com.jidesoft.dialog.PageListener;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionListener;

/** A utility class that can use a busy cursor to wrap certain listeners. A call has two arguments: 1. the component
  * for which the busy cursor have to be used, and 2. the listener to be wrapped. The call returns the wrapped listener.
  */
public class BusyCursor {
    /**
     * The wrappers restore this cursor after every call, not whatever cursor the component had
     * before, so a custom cursor on the component is replaced by the default.
     */
    static final Cursor defaultCursor = Cursor.getDefaultCursor();

    /** Delay before the wait cursor is shown, so that a listener that executes quickly (<500ms) keeps the normal cursor.
     */
    private static final int timeoutMillis=500;

    /** prevent instantiation.
     */
    private BusyCursor() {
    }

   /** Wrap an ActionListener. See {@link BusyCursor}
     *
     * @param c a component for which the wait cursor is applied
     * @param l the listener to wrap
     * @return a listener that shows a wait cursor
     */
    public static ActionListener wrapActionListener(Component c, ActionListener l) {
        // The returned wrapper runs the listener on the calling thread and blocks it until the
        // listener returns.
        return new ActionListenerWrapper(c, l);
    }

   /** Wrap a PageListener. See {@link BusyCursor}
     *
     * @param c a component for which the wait cursor is applied
     * @param l the listener to wrap
     * @return a listener that shows a wait cursor
     */
    public static PageListener wrapPageListener(Component c, PageListener l) {
        // Same as the action variant, but exceptions from the wrapped page listener propagate to
        // the caller after the cursor is restored.
        return new PageListenerWrapper(c, l);
    }


}
