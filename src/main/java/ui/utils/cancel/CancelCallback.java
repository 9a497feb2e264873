package ui.utils.cancel;

/**
 * Told when the user cancels a running task, for example with the Cancel button of a progress
 * dialog.
 */
public interface CancelCallback {

    /** The user asked to cancel. */
    void cancelPerformed();
}
