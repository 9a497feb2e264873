/*
 * Availability and visibility both reduce to whether DeviceUtils finds a SoftMc for the project,
 * and each check stores that lookup in the field. run checks again, then hands the current field
 * to a new RefreshSoftMcTask, which calls HwCommands.refreshSoftMC with it.
 */
package ui.views.commands.actions.softmc;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.softmc.SoftMc;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

/**
 * Refreshes the project's SoftMc device inside a progress dialog. The device field is cached by
 * isVisibleDefault and handed to the task when it is built.
 */
public class RefreshSoftMcAction extends ProjectAwareCommand
{
    /**
     * Set by every isVisibleDefault call, including those made through isAvailable; it is null
     * when no SoftMc is found.
     */
    private SoftMc device;

    public RefreshSoftMcAction(ProjectDesignWindow window)
    {
        super(window);
    }

    @Override
    public boolean isAvailable()
    {
        // Delegating keeps availability and visibility equal and refreshes the field on each
        // check.
        return isVisibleDefault();
    }

    @Override
    public boolean isVisibleDefault()
    {
        device = DeviceUtils.getSoftMc(projectView);
        return device != null;
    }

    @Override
    protected void run()
    {
        // This check also refreshes the field, so the device passed to the task is the lookup made
        // just now.
        if (!isAvailable())
        {
            return;
        }

        {
            if (device != null)
            {
                // The field is passed in here, so the task keeps this device even if a later check
                // reassigns the field.
                RefreshSoftMcTask task = new RefreshSoftMcTask(device);
                ProgressDialog dlg = new ProgressDialog(frame, task);
                dlg.start();
            }
        }
    }

    @Override
    public String getHandlerName()
    {
        return "RefreshSoftMC";
    }

    private class RefreshSoftMcTask extends MessageDialogBase
    {
        static final String PROGRESS_MESSAGE = "Refresh Soft MC...";

        private final SoftMc taskDevice;

        RefreshSoftMcTask(SoftMc taskDevice)
        {
            this.taskDevice = taskDevice;
        }

        @Override
        public String getTitle()
        {
            return CommandId.REFRESH_SOFTMC.getLabel();
        }

        @Override
        public String getProgressMessage()
        {
            return PROGRESS_MESSAGE;
        }

        @Override
        public void runTask()
        {
            // Progress for the refresh is indeterminate.
            TaskStatus status = new TaskStatus(PROGRESS_MESSAGE);
            status.setDeterminate(false);

            if (taskDevice != null)
            {
                // This uses the copy taken when the task was built, not the outer field.
                HwCommands.refreshSoftMC(taskDevice);
            }
        }
    }
}
