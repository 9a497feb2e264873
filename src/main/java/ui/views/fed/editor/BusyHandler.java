package ui.views.fed.editor;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Shows that the device editor is busy, for example while a device loads: a wait cursor on the
 * editor, and the editor refuses input.
 */
public class BusyHandler {

    private final Component target;
    private Cursor savedCursor;
    private boolean busy;

    public BusyHandler(Component target) {
        this.target = target;
    }

    public boolean isBusy() {
        return busy;
    }

    /** Same as setBusy. */
    public void setWaitCursor(boolean wait) {
        setBusy(wait);
    }

    public void setBusy(boolean busy) {
        if (this.busy == busy || target == null) {
            this.busy = busy;
            return;
        }
        this.busy = busy;
        if (busy) {
            savedCursor = target.getCursor();
            target.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            target.setCursor(savedCursor);
            savedCursor = null;
        }
    }
}
