/*
 * Refreshes the project's System Monitor device in a non-blocking progress dialog. The command is
 * visible whenever a device exists and available only when that device's status is zero. run marks
 * the probes view as refreshing before the dialog starts, and the task's onFinished clears the
 * flag again, so the two must stay paired.
 */
package ui.views.commands.actions.sysmon;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.chart.Device;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class RefreshSysMonAction extends ProjectAwareCommand
{
    public RefreshSysMonAction(ProjectDesignWindow window)
    {
        super(window);
    }

    @Override
    public boolean isAvailable()
    {
        Device device = DeviceUtils.getSysMonDevice(projectView);
        // With a device whose status is not zero, the command stays visible but is disabled.
        if (device != null &&
            device.getStatus() == 0)
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean isVisibleDefault()
    {
        Device device = DeviceUtils.getSysMonDevice(projectView);
        if (device == null)
            return false;

        return true;
    }

    @Override
    public void run()
    {
        // Returning here leaves the probes view's refreshing flag untouched.
        if (!isAvailable())
        {
            return;
        }

        RefreshSysMonTask task = new RefreshSysMonTask();
        ProgressDialog dlg = new ProgressDialog(frame, task);
        // The flag is set before start so it covers the whole task; onFinished resets it.
        projectView.getProbesView().setRefreshing(true);
        dlg.start();
    }

    @Override
    public String getHandlerName()
    {
        return "RefreshSysMon";
    }

    private class RefreshSysMonTask extends MessageDialogBase
    {
        static final String PROGRESS_MESSAGE = "Refreshing System Monitor...";

        @Override
        public String getTitle()
        {
            return CommandId.REFRESH_SYSMON.getDisplayName(true);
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
            // Progress for the refresh is indeterminate.
            TaskStatus status = new TaskStatus(PROGRESS_MESSAGE);
            status.setDeterminate(false);

            // The device is looked up again on the task side, so it can differ from the one
            // isAvailable checked.
            HwCommands.refreshSysMon(DeviceUtils.getSysMonDevice(projectView));
        }

        @Override
        public void onFinished(int status)
        {
            // Clears the flag set in run, whatever the finish status.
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
