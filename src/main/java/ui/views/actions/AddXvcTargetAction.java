/*
 * Adds a virtual-cable target on the selected hardware server. The user enters host and port in a
 * dialog, and an AddXvcTarget task then runs under a progress dialog. Its listener resumes,
 * refreshes and locks the hardware view, then selects the current device. The command is enabled
 * only while a server is selected.
 */
package ui.views.actions;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.dlg.base.ProgressDialog;
import ui.dlg.probe.AddXvcTarget;
import ui.dlg.probe.AddVirtualCableDialog;
import ui.frmwork.Task;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.data.common.TaskStatus;

/**
 * Action to add the standalone XVC target.
 */
public class AddXvcTargetAction extends ProjectAwareCommand {
	public AddXvcTargetAction(ProjectDesignWindow projectView) {
		super(projectView);
	}

	@Override
	public boolean isAvailable() {
		return isVisibleDefault();
	}

	@Override
	public boolean isVisibleDefault() {
		HwServer server = DeviceUtils.getSelectedServer(projectView);
		return server != null;
	}

	@Override
	public String getHandlerName() {
		return "AddXvcTarget";
	}

	@Override
	protected void run() {
		// Returns before any dialog opens when no server is selected at run time.
		if (!isAvailable()) {
			return;
		}

		final HwServer server = DeviceUtils.getSelectedServer(projectView);
		AddVirtualCableDialog dlg = new AddVirtualCableDialog(
				AppEnvironment.getActiveWindow2(), projectView);
		dlg.showCentered();
		// Host and port are read even after a cancel, but they are used only when the dialog
		// finished.
		String host = dlg.getHost();
		String port = dlg.getPort2();
		if (dlg.isFinished()) {
			Task.DialogListener dialogLis = new Task.DialogListener() {
				@Override
				public void onResult(int success) {
					/* On failure, refresh only while the server still has a valid handle */
					boolean ready = (success != TaskStatus.STATUS_FAILED);
					if (!ready)
						ready = (server != null && server.getHandle()>0);

					// The view is updated only on success, or on failure while the server handle
					// is still positive.
					if (ready && null != projectView) {
						projectView.getHardwareView().setSuspended(false);
						projectView.getHardwareView().refresh();
						projectView.getHardwareView().setLocked(true);

						// select the current device
						HwDevice device = DeviceUtils.getCurrentDevice();
						// With no current device, the selection is left unchanged.
						if (device != null) {
							projectView.getProjectDataJ().selectObject(device, this);
						}
					}
				}
			};

			AddXvcTarget task = new AddXvcTarget(host, port,
					dialogLis, true);
			ProgressDialog pd = new ProgressDialog(task);
			pd.start();
		}
	}
}
