/*
 * Clears the BBR key of the selected device once the user confirms with OK, running clearBBRkey
 * and then programHwDevices inside a progress dialog. isAvailable refreshes the device field from
 * the selection, and isVisibleDefault reuses whatever it stored. run looks the device up again
 * after confirmation. The inner task reads the outer field only when it runs.
 */
package ui.views.commands.actions.device;

import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.BitLookup;
import ui.dlg.base.ProgressDialog;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import javax.swing.JOptionPane;

/**
 * The clear BBR key action class.
 */
public class ClearBbrKeyAction extends ProjectAwareCommand
{
    /**
     * ClearBbrKeyTask reads this field when it runs rather than copying it, so a reassignment
     * before then changes which device is cleared.
     */
    protected HwDevice device;

    /**
     * Constructor.
     * @param designWindow The design window the action will be executed on. 
     */
    public ClearBbrKeyAction(ProjectDesignWindow designWindow)
    {
        super(designWindow);
    }

    @Override
    public boolean isAvailable()
    {
        // Each call refreshes the field from the selection. isVisibleDefault reads whatever the last
        // call stored.
        device = DeviceUtils.getSelectedDevice(projectView);

        // A null selection gives false before BitLookup is consulted.
        return device != null && BitLookup.isKeyProgrammingSupported(device);
    }

    @Override
    public boolean isVisibleDefault()
    {
        return BitLookup.isKeyProgrammingSupported(device);
    }
    
    @Override
    public void run()
    {
        ClearBbrKeyTask programTask = null;

        int result = HOptionPane.showMessage(projectView.getFrame(),
                "Are you sure that you want to clear the BBR key (set to all zeroes)?\n", "Clear BBR Key",
                JOptionPane.OK_CANCEL_OPTION);
        // Any answer other than OK_OPTION leaves programTask null, so no progress dialog starts.
        if (result == JOptionPane.OK_OPTION)
        {
            device = DeviceUtils.getSelectedDevice(projectView);
            if (device == null)
            {
                // The selection emptied while the question was open, so the method returns without
                // a task.
                return;
            }
            programTask = new ClearBbrKeyTask();
        }

        if (programTask != null)
        {
            ProgressDialog progressDlg = new ProgressDialog(programTask);
            progressDlg.start();
        }
    }

    @Override
    public String getHandlerName()
    {
        return "ClearBBRKey";
    }

    protected class ClearBbrKeyTask extends MessageDialogBase
    {
        @Override
        public void runTask()
        {
            // Marks the current Tcl status indeterminate, then runs clearBBRkey and
            // programHwDevices in that order on the same device.
            TclCommandManager.getCurrentStatus().setDeterminate(false);
            HwCommands.clearBBRkey(device);
            HwCommands.programHwDevices(device, true);
        }
        
        @Override
        public String getTitle()
        {
            return "Clear BBR Key";
        }

        @Override
        public String getProgressMessage()
        {
            return "Clear BBR Key";
        }
    }
}
