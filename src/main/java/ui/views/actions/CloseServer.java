/*
 * Disconnects the hardware server for the project window. run may first warn that open waveform
 * windows will close, then rescans the dashboards through the window's HardwareViewManager and
 * runs CloseServerTask in a progress dialog. The task closes the server by name and refreshes the
 * SIO scans view on each state change. The command is visible exactly when a server exists for the
 * window.
 */
package ui.views.actions;

import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwServer;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.resources.PaResource;
import ui.views.ProjectDesignWindow;
import ui.views.calibration.HardwareDashboardView;
import ui.views.messages.MessageDialogBase;
import ui.views.project.ProjectAwareCommand;
import ui.views.workspace.HardwareViewManager;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.bdcmd.HwCommands;

public class CloseServer extends ProjectAwareCommand {

	public CloseServer(ProjectDesignWindow view) {
		super(view);
	}
	
	@Override
	public boolean isAvailable() {
		return DeviceUtils.getServerFor(projectView) != null;
	}

	@Override
	public boolean isVisibleDefault() {
		return isAvailable();
	}

	@Override
	public void run() {
		HwServer server = DeviceUtils.getServerFor(projectView);
		if (server != null) {
			// The warning appears only when the project has waveforms and the
			// CONFIRM_CLOSE_WAVEFORMS preference is on; an unset preference counts as true, and
			// the dialog receives the same key.
			if (HardwareDashboardView.hasWaveformsInProject(projectView) && 
					ColorScheme.getInstance().getBoolean("CONFIRM_CLOSE_WAVEFORMS", true)) {
				PreferenceConfirmDialog pcd = new PreferenceConfirmDialog (projectView.getWindow(), 3,
						"Closing the server will cause one or more waveform windows to close. If you want to save the ILA data in these waveform windows, click Cancel, then use the Tcl command write_hw_ila_data. OK to close server?", 
						"CONFIRM_CLOSE_WAVEFORMS", CommandId.CLOSE_SERVER.getDisplayName(true), false, PaResource.CloseServer_CLOSING_SERVER_WILL_CAUSE_ONE);
				pcd.showCentered();
				// If the dialog was not finished, for example after Cancel, run returns before the
				// rescan, so nothing is closed.
				if (!pcd.isFinished())
					return;
				
			}
			// rescan the dashboards before closing
			((HardwareViewManager) projectView.getDesignPanel()).rescanDashboards();
			// The server found at the start of run is captured here, so the task closes that
			// server by its name.
			CloseServerTask task = new CloseServerTask(server);
			new ProgressDialog(frame, task).start();
		}
	}
	
	@Override
	public String getHandlerName() {
		return "CloseServer";
	}

	private class CloseServerTask extends MessageDialogBase {
		
		final static String disconnectingMessage = "Disconnecting from server...";
		private HwServer server;
		
		public CloseServerTask(HwServer server) {
			this.server = server;
		}
		
		@Override
		public String getTitle() {
			return CommandId.CLOSE_SERVER.getDisplayName(true);
		}
		
		@Override
		public String getMessage() {			
			return disconnectingMessage;
		}
		
		@Override
		public boolean isCancelable() {
			return false;
		}
		
		@Override
		public void doWork() {
			// report the task status as indeterminate
			new TaskStatus(disconnectingMessage).setDeterminate(false);
			HwCommands.closeServer(server.getServerName());
		}
		
		@Override
		public void onStateChanged(int state) {
			// Runs for every state change, not only on completion, so the scans view is refreshed
			// as the task moves through its states.
			projectView.getHardwareSioScansView().refresh();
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
