/*
 * Opens the hardware target selected in the project view when it is not yet open. Unless
 * multi-target support is on, the matching open target in the hardware view is closed first, after
 * the user confirms with OK; the prompt adds a waveform warning when the project has waveform
 * windows. A non-cancellable task in a progress dialog then runs, in order, the close, the reopen,
 * the probe file load and the device refresh. On finish with multi-target support on, the hardware
 * view is refreshed with filtering off and targets shown, and the current device is selected,
 * except after a failure with no devices on the current server.
 */
package ui.views.actions;

import javax.swing.JOptionPane;

import ui.bdcmd.HwCommands;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.frmwork.CommandId;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.calibration.HardwareDashboardView;
import ui.views.project.ProjectAwareCommand;
import ui.views.workspace.HardwareViewManager;

public class OpenTargetCmd extends ProjectAwareCommand {

    public OpenTargetCmd(ProjectDesignWindow view) {
        super(view);
        
    }
    
    @Override
    public boolean isAvailable() {
        HwTarget selectedTarget = DeviceUtils.getSelectedTarget(projectView);
        // Needs a selected target that is not already open; isVisibleDefault uses the same test.
        return selectedTarget != null && !selectedTarget.isOpen();
    }

    @Override
    public boolean isVisibleDefault() {
        return isAvailable();
    }

    
    @Override
    public void run() {
        HwTarget selectedTarget = DeviceUtils.getSelectedTarget(projectView);
        if (selectedTarget != null ) {
            // With multi-target support on, no open target is looked up, so nothing is closed and
            // no confirmation is asked.
            HwTarget closeOpenTarget = FeatureFlags.isMultiTargetEnabled() ? null : projectView.getHardwareView().findTarget(selectedTarget);
            String message = null;
            // Ask before closing the target that is already open
            if (closeOpenTarget != null) {
                message = "Target '" + closeOpenTarget.getDisplayName() +"' is currently open.  ";
                if (HardwareDashboardView.hasWaveformsInProject(projectView)) {
                    message += "Closing the target will cause one or more waveform windows to close.  If you want to save the ILA data in these waveform windows, click Cancel, then use the Tcl command write_hw_ila_data.  ";
                }
                message += "OK to close it?";
                
                int response = HOptionPane.showConfirm(projectView.getHost2(), message, 
                        CommandId.OPEN_TARGET.getDisplayName(true), JOptionPane.OK_CANCEL_OPTION);
                
                // Any answer other than OK cancels the whole open.
                if (response != JOptionPane.OK_OPTION) return;
                ((HardwareViewManager)projectView.getDesignPanel()).rescanDashboards();
            }

            // The key is captured now, so the task closes the target found at confirmation time;
            // it stays null when nothing needs closing.
            final String currentTargetKey = (closeOpenTarget != null) ? closeOpenTarget.getTargetKey() : null;
            
            Task task = new Task() {

                @Override
                public String getTitle() {
                    return "Open Target";
                }

                @Override
                public String getProgressMessage() {
                    return "Opening target";
                }

                @Override
                public boolean isCancellable() {
                    return false;
                }
                
                @Override
                public void perform() {
                    // The old target is closed before the selected one is reopened, and probe
                    // files are loaded before all devices are refreshed.
                    if (currentTargetKey != null) {
                        HwCommands.closeTarget(currentTargetKey);
                    }
                    HwCommands.reopenTarget(selectedTarget.getTargetKey());
                    ProgramDeviceAction.loadProbeFiles(projectView);
                    HwCommands.refreshAllDevices();
                }

                @Override
                public void onFinished(int status) {
                    // After a failure, only refresh when the server reports devices
                    boolean show = true;
                    // A failed open still refreshes the view when the current server reports
                    // devices, for example two; with zero devices or no current server it does
                    // not.
                    if (status == TaskStatus.STATUS_FAILED) {
                        HwServer s = DeviceUtils.getCurrentServer();
                        show = (s != null && s.getDeviceCount() > 0);
                    }
                    if (show && FeatureFlags.isMultiTargetEnabled()) {
                        projectView.getHardwareView().setFilterEnabled(false);
                        projectView.getHardwareView().refreshView();
                        projectView.getHardwareView().setTargetsShown(true);
                        HwDevice device = DeviceUtils.getCurrentDevice();
                        if (device != null) {
                            projectView.getSelectionManager().select(device, this);
                        }
                    }
                    return;
                }

                @Override
                public boolean keepsDialogOpen() {
                    return false;
                }

                @Override
                public boolean isBackgroundTask() {
                    return false;
                }
            };
            new ProgressDialog(frame, task).start();
        }
    }
    
    @Override
    public String getHandlerName() {
        return "OpenTarget";
    }

}
