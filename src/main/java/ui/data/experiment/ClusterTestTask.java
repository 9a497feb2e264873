/*
 * Tests a cluster configuration as a Task. performWork asks the native side to run the test, keeps
 * the verdict in passed and the reasons in messages. onFinished then shows the reasons on failure
 * and reports a status to the listener. Call setEditedConf before performWork, or the edited
 * commands are not used.
 */
package ui.data.experiment;

import java.awt.Component;
import javax.swing.JOptionPane;

import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.dlg.strategy.OptionEntry;
import ui.frmwork.Task;

/**
 * Tests a cluster configuration by submitting a small job with its commands, or with the edited
 * commands when some are given.
 */
public class ClusterTestTask implements Task
{
    private final Component parent;
    private final ClusterConf conf;
    private final Task.DialogListener listener;
    /**
     * Null means the stored commands of conf are tested.
     */
    private OptionEntry edited;
    private final StringList messages = new StringList();
    private boolean passed;

    public ClusterTestTask(Component parent, ClusterConf conf, Task.DialogListener listener)
    {
        this.parent = parent;
        this.conf = conf;
        this.listener = listener;
    }

    /** Tests these commands instead of the stored ones. */
    public void setEditedConf(OptionEntry edited)
    {
        this.edited = edited;
    }

    @Override
    public String getProgressTitle()
    {
        return "Testing Cluster Configuration";
    }

    @Override
    public void performWork()
    {
        // The edited entry's getCategory value serves as the submit command, and its getKey value
        // as the kill command.
        String submit = edited != null ? edited.getCategory() : conf.getSubmitCommand();
        String kill = edited != null ? edited.getKey() : conf.getKillCommand();
        passed = xperimenti.ClusterConf_test(conf.getPointer(), submit, kill, messages.getPointer());
    }

    @Override
    public void onFinished(int status)
    {
        // Reasons are shown only when the test failed and gave some. The dialog gets the parent
        // only when it is a JComponent, and null otherwise.
        if (!passed && !messages.isEmpty()) {
            ExperimentJobs.showMessages(parent instanceof javax.swing.JComponent ? (javax.swing.JComponent) parent : null,
                "Test Configuration", messages, JOptionPane.ERROR_MESSAGE);
        }
        if (listener != null) {
            // A passing test passes on the task's own status. A failing test, or one never run
            // (passed starts false), reports STATUS_FAILED.
            listener.onResult(passed ? status : TaskStatus.STATUS_FAILED);
        }
    }
}
