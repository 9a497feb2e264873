package ui.views.floorplan.command;

import java.util.ArrayList;

import ui.data.timing.constraint.Constraint;
import ui.dlg.clock.ResultSummaryPanel;
import ui.frmwork.Task;
import ui.frmwork.metadata.MessageManager;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageCollector;
import ui.views.messages.MessageTreeDialog;
import ui.views.messages2.MessageSeverity;

/**
 * A constraint command run from the command queue in a progress dialog. While it runs, the
 * messages the design tools report are collected; when it ends, a subclass may show them in a
 * result dialog and then tells its end listeners.
 */
public abstract class Command implements Task {

    /** Messages collected since {@link #prepareRun(boolean)}; null before the first run. */
    protected MessageCollector messages;

    /** Button the user closed the result dialog with; RESULT_OK when no dialog was shown. */
    protected int dialogResult = MessageTreeDialog.RESULT_OK;

    private boolean collecting;

    /** The collector for one run; it decides what counts as a failure. */
    protected abstract MessageCollector createState(boolean needsUserApproval);

    /** The constraints the command failed on, or null when it did not fail. */
    public abstract ArrayList<Constraint> getCommands();

    public abstract boolean hasFailures();

    /** True when the command restores constraints rather than adding new ones. */
    public boolean isRestore() {
        return false;
    }

    /** True when the command was queued to run without the user asking for it. */
    public boolean isAutoRun() {
        return false;
    }

    /** True when the user may go on despite the messages of the command. */
    public boolean isIgnorable() {
        return false;
    }

    /** True when the commands run are written to the journal. */
    public boolean isLogged() {
        return false;
    }

    @Override
    public boolean isInterruptible() {
        return true;
    }

    /** Registers a listener told when the command has ended. */
    public abstract void addTaskListener(TaskEndListener listener);

    @Override
    public void setTaskEndListener(TaskEndListener listener) {
        addTaskListener(listener);
    }

    /** Called once the command has ended, with its status. */
    public abstract void notifyEnded(int status);

    @Override
    public void onFinished(int status) {
        if (messages != null) {
            messages.finish(status);
        }
        notifyEnded(status);
    }

    /**
     * Starts collecting the messages of a run, replacing those of an earlier run.
     *
     * @param needsUserApproval whether the user has to confirm the result before it counts
     */
    protected void prepareRun(boolean needsUserApproval) {
        stopCollecting();
        messages = createState(needsUserApproval);
        dialogResult = MessageTreeDialog.RESULT_OK;
        MessageManager.getInstance().addListener(messages);
        collecting = true;
    }

    /** Records a line of the run, such as the command being applied, as an info message. */
    protected void addPlainMessage(String text) {
        if (messages != null && text != null) {
            messages.addMessage(text, MessageSeverity.info);
        }
    }

    private void stopCollecting() {
        if (collecting && messages != null) {
            MessageManager.getInstance().removeListener(messages);
        }
        collecting = false;
    }

    /** Stops collecting messages; the collected ones stay available. */
    protected void cleanUp() {
        stopCollecting();
    }

    /** The result dialog of the command; subclasses give it their own buttons and texts. */
    protected ResultSummaryPanel createDialog(MainViewManager views, String description) {
        return new ResultSummaryPanel(views.getWindow(), views, messages, getTitle(), description);
    }

    /**
     * Shows the collected messages in the result dialog and keeps the button the user chose.
     * Nothing is shown when there is no view or no message.
     */
    protected void showFailureDialog(MainViewManager views, String description) {
        if (views == null || messages == null || !messages.hasAnyMessages()) {
            return;
        }
        ResultSummaryPanel dialog = createDialog(views, description);
        if (dialog != null) {
            dialog.showCentered();
            dialogResult = dialog.getDialogResult();
        }
    }

    public int getDialogResult() {
        return dialogResult;
    }

    public MessageCollector getMessages() {
        return messages;
    }
}
