/*
 * Closes the connected hardware target for the project window. Like CloseServer, it may show a
 * waveform warning, rescans the dashboards through HardwareViewManager, and then runs
 * CloseTargetTask, which closes the target by name inside a non-cancelable progress dialog. The
 * command is visible exactly when a connected target exists for the window.
 */
package ui.views.actions;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwTarget;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.resources.PaResource;
import ui.views.ProjectDesignWindow;
import ui.views.calibration.HardwareDashboardView;
import ui.views.messages.MessageDialogBase;
import ui.views.project.ProjectAwareCommand;
import ui.views.workspace.HardwareViewManager;

public class CloseTarget extends ProjectAwareCommand {

	public CloseTarget(ProjectDesignWindow view) {
		super(view);
	}
	
	@Override
	public boolean isAvailable() {
		HwTarget target = DeviceUtils.getTargetFor(projectView);
		// don't close unconnected targets
		return target != null && target.isConnected();
	}

	@Override
	public boolean isVisibleDefault() {
		return isAvailable();
	}

	@Override
	public void run() {
		HwTarget target = DeviceUtils.getTargetFor(projectView);
		if (target != null) {
			// The preference is tested before the waveform scan, so with CONFIRM_CLOSE_WAVEFORMS
			// off the project is never searched for waveforms; an unset preference counts as true.
			if (ColorScheme.getInstance().getBoolean("CONFIRM_CLOSE_WAVEFORMS", true) && 
					HardwareDashboardView.hasWaveformsInProject(projectView)) {
				PreferenceConfirmDialog pcd = new PreferenceConfirmDialog (projectView.getWindow(), 3,
						"Closing the target will cause one or more waveform windows to close. If you want to save the ILA data in these waveform windows, click Cancel, then use the Tcl command write_hw_ila_data. OK to close target?", 
						"CONFIRM_CLOSE_WAVEFORMS", CommandId.CLOSE_TARGET.getDisplayName(true), false, PaResource.CloseTarget_CLOSING_TARGET_WILL_CAUSE_ONE);
				pcd.showCentered();
				// An unfinished dialog, such as after Cancel, returns before the rescan, so the
				// target stays open and the dashboards are untouched.
				if (!pcd.isFinished())
					return;
				
			}
			// rescan the dashboards before closing
			((HardwareViewManager) projectView.getDesignPanel()).rescanDashboards();
			// start the task
			CloseTargetTask task = new CloseTargetTask(target);
			// The progress dialog is attached to the command's frame; the task closes the target
			// that was captured at the start of run.
			new ProgressDialog(frame, task).start();
		}
	}
	
	@Override
	public String getHandlerName() {
		return "CloseTarget";
	}

	private class CloseTargetTask extends MessageDialogBase {
		
		final static String closingMessage = "Closing target...";
		private HwTarget target;
		
		public CloseTargetTask(HwTarget target) {
			this.target = target;
		}
		
		@Override
		public String getTitle() {
			return CommandId.CLOSE_TARGET.getDisplayName(true);
		}
		
		@Override
		public String getMessage() {			
			return closingMessage;
		}
		
		@Override
		public boolean isCancelable() {
			return false;
		}
		
		@Override
		public void doWork() {
			// report the task status as indeterminate
			new TaskStatus(closingMessage).setDeterminate(false);
			// Only the target's name reaches the close command, and the name is read when doWork
			// runs.
			HwCommands.closeTarget(target.getTargetName());
		}
		
		@Override
		public boolean isAutoClose() {
			return false;
		}
		
		@Override
		public boolean isIndeterminate() {
			return false;
		}
	}

}
