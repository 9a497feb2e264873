/*
 * Connects the hardware manager to a target. The command opens a progress dialog that runs
 * ConnectTargetTask. The task closes any current server, auto-connects, loads probe files for the
 * owning window and refreshes all devices. The task is public and static so other commands can run
 * it with a callback that fires once the task reports STATUS_DONE; this command passes no
 * callback.
 */
package ui.views.actions;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwServer;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;
import ui.views.messages.MessageDialogBase;

public class AutoConnectTarget extends ProjectAwareCommand {

	public AutoConnectTarget(ProjectDesignWindow view) {
		super(view);
	}
	
	@Override
	public boolean isAvailable() {
		// Enabled when there is nothing connected to use: no server, no target, or a target that
		// is not connected. The null check on the target comes first, so isConnected is never
		// called on null.
		return DeviceUtils.getCurrentServer() == null || DeviceUtils.getCurrentTarget() == null || !DeviceUtils.getCurrentTarget().isConnected();
	}

	@Override
	public boolean isVisibleDefault() {
		return projectView.supportsPrinting();
	}

	@Override
	public boolean isAvailable(DesignStage stage) {
		// Only the program-and-debug stage makes the command available; every other stage gives
		// false.
		return stage.equals(DesignStage.PROGRAM_DEBUG);
	}

	@Override
	public void run() {
		ConnectTargetTask task = new ConnectTargetTask(projectView, null);
		new ProgressDialog(frame, task).start();
	}
	
	@Override
	public String getHandlerName() {
		return "AutoConnectTarget";
	}

	public static class ConnectTargetTask extends MessageDialogBase {
		
		private final static String connectingMessage = "Connecting to target...";
		private ProjectDesignWindow owner;
		/**
		 * May be null, as when run is used; onStateChanged checks for that before calling it.
		 */
		private Runnable onConnected;

		public ConnectTargetTask(ProjectDesignWindow owner, Runnable onConnected) {
			super(owner.getTopView());
			this.owner = owner;
			this.onConnected = onConnected;			
		}
		
		@Override
		public String getTitle() {
			return CommandId.AUTO_CONNECT_TARGET.getLabel();
		}
		
		@Override
		public String getMessage() {			
			return connectingMessage;
		}
		
		@Override
		public void doWork() {
			super.doWork();
			// report the task status as indeterminate
			new TaskStatus(connectingMessage).setDeterminate(false);
			
			// close the current server, if any
			HwServer server = DeviceUtils.getCurrentServer();
			// An existing server is closed by name before the auto-connect; with no current server
			// the close is skipped.
			if (server != null)
				HwCommands.closeServer(server.getServerName());
			// connect
			HwCommands.autoConnectTarget();
			// put the probe files in
			ProgramDeviceAction.loadProbeFiles(owner);
			// refresh all devices
			HwCommands.refreshAllDevices();
		}
		
		@Override
		public void onStateChanged(int state) {
			super.onStateChanged(state);
			// The callback runs after the base class has handled the state, and only for
			// STATUS_DONE, so any other state leaves it unrun.
			if (onConnected != null && state == TaskStatus.STATUS_DONE)
				onConnected.run();
		}
	}
}
