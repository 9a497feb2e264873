/*
 * Opens the create-hardware-target dialog for an unconnected hardware view and connects to a
 * server first when none exists.
 */
package ui.views.actions;

import ui.data.labtools.DeviceUtils;
import ui.dlg.base.ProgressDialog;
import ui.views.UnconnectedHardwareView;
import ui.views.devicechain.CreateHardwareTargetDialog;
import ui.views.project.ProjectAwareCommand;

public class CreateSvfTarget extends ProjectAwareCommand {
	
	private UnconnectedHardwareView hwTarget;

	public CreateSvfTarget(UnconnectedHardwareView hwTarget) {
		super(hwTarget);
		this.hwTarget = hwTarget;
	}
	
	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void run() {
		// The dialog is wrapped in a Runnable so it can run at once or be handed to
		// ConnectTargetTask. The task runs it only after it reports STATUS_DONE.
		Runnable runnable = () -> new CreateHardwareTargetDialog(hwTarget.getWindow(), hwTarget).showCentered();
		// connect to the server first, if necessary
		if (DeviceUtils.getCurrentServer() == null) {
			AutoConnectTarget.ConnectTargetTask task = new AutoConnectTarget.ConnectTargetTask(projectView, runnable);
			new ProgressDialog(projectView.getHost2(), task).start();
		} else
			runnable.run();
	}
	
	@Override
	public String getHandlerName() {
		return "CreateSVFTarget";
	}
}
