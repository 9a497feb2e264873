package ui.dlg.busycursor.ipdialog;

import ui.data.common.TaskStatus;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;

/**
 * Provides collector for run task and messages dialog
 *
 */
public abstract class TaskAction extends MessageDialogBase {
    /**
     * Subclasses assign this in runPackaging(). It stays null if they do not.
     */
    protected Object result = null;
    private final ResultCallback callback;

  /**
     * @param callback notified with the result when the dialog is done
     */
    public TaskAction(ResultCallback callback) {
        super();
        this.callback = callback;
    }

  /**
     * @param parent
     * @param callback notified with the result when the dialog is done
     */
    public TaskAction(ProjectDesignWindow parent, ResultCallback callback) {
        super(parent);
        this.callback = callback;
    }

  /**
     * @param parent
     * @param callback notified with the result when the dialog is done
     */
    public TaskAction(MainViewManager parent, ResultCallback callback) {
        super(parent);
        this.callback = callback;
    }

    @Override
    public String getDialogTitle() {
        return "IP Packager";
    }


    @Override
    public void onShown() {
        // Collecting must start before runPackaging() so that messages from the work are captured.
        beginCollecting(true);
        runPackaging();
    }

    /**
     * the work done when the dialog is shown
     */
    public abstract void runPackaging();


    public Object getResult() {
        return result;
    }


    @Override
    public void onButtonPressed(int buttonFlag) {
        // The base handling runs first. The callback then fires only for STATUS_DONE and receives
        // the current result, which may be null.
        super.onButtonPressed(buttonFlag);
        if (callback != null) {
            if (buttonFlag == TaskStatus.STATUS_DONE) {
                callback.onResult(this.result);
            }
        }
    }


    @Override
    public String getDialogKey() {
        return "SHOW_CW_MSG_DIALOG_PACKAGER";
    }

    @Override
    public boolean isModal() {
        // The dialog is not modal, so the caller is not blocked while it is shown.
        return false;
    }

    /**
     * Receives the result only when the dialog ends with STATUS_DONE.
     */
    public static interface ResultCallback {
        void onResult(Object result);
    }
}
