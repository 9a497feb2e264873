/*
 * Lets the user enter an alias for a single selected System Monitor sensor. run opens
 * SetSensorAliasDialog only when exactly one sensor is selected. Once the dialog finishes, it
 * stores the text in aliasName and starts SetSensorAliasTask in a non-blocking progress dialog.
 * The task's onFinished clears the probes view's refreshing flag.
 */
package ui.views.commands.actions.sysmon;

import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.views.ProjectDesignWindow;

/**
 * Set Alias name of the selected System Monitor Sensor
 */
public class SetSysMonSensorAliasAction extends SysMonSensorAction
{
    /**
     * Holds the last accepted dialog text. It is written only after a finished dialog and kept
     * between runs.
     */
    private String aliasName;

    public SetSysMonSensorAliasAction(ProjectDesignWindow window)
    {
        super(window);
    }

    @Override
    public boolean isAvailable()
    {
        // Only one sensor can be selected for this option
        return isSingleSensorSelected();
    }

    @Override
    public void run()
    {
        // The selection is checked again here because it may have changed since isAvailable.
        if (isSingleSensorSelected())
        {
            SetSensorAliasDialog dlg = new SetSensorAliasDialog(projectView);
            dlg.showCentered();
            // A cancelled dialog starts no task and leaves aliasName unchanged.
            if (dlg.isFinished())
            {
                aliasName = dlg.getAliasText();
                SetSensorAliasTask task = new SetSensorAliasTask();
                ProgressDialog progressDlg = new ProgressDialog(frame, task);
                progressDlg.start();
            }
        }
    }

    @Override
    public String getHandlerName()
    {
        return "SetSysMonSensorAlias";
    }

    private class SetSensorAliasTask implements Task
    {
        private static final String PROGRESS_MESSAGE = "Setting System Monitor Sensor alias...";

        @Override
        public String getTitle()
        {
            return CommandId.SET_SYSMON_SENSOR_ALIAS.getDisplayName(true);
        }

        @Override
        public String getProgressMessage()
        {
            return PROGRESS_MESSAGE;
        }

        @Override
        public boolean isCancelable()
        {
            return false;
        }

        @Override
        public void runTask()
        {
            TaskStatus status = new TaskStatus(PROGRESS_MESSAGE);
            // Progress is indeterminate.
            status.setDeterminate(false);
        }

        @Override
        public void onFinished(int status)
        {
            // Clears the probes view's refreshing flag, whatever the finish status.
            projectView.getProbesView().setRefreshing(false);
        }

        @Override
        public boolean showsResult()
        {
            return false;
        }

        @Override
        public boolean isBlocking()
        {
            return false;
        }
    }
}
