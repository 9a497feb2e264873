/*
 * Verifies the selected device against a bitstream file and an optional mask file. A dialog
 * collects the paths. Backslashes in them are turned into forward slashes, and
 * HwCommands.verifyDevice runs inside a progress task. Both isAvailable and isVisibleDefault
 * overwrite the device field with the current selection.
 */
package ui.views.actions;

import ui.bdcmd.HwCommands;
import ui.TclCommandManager;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.dlg.base.ProgressDialog;
import ui.dlg.probe.VerifyDeviceDialog;
import ui.utils.StringUtils2;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.views.project.ProjectAwareCommand;

/**
 * Verify Device data.
 */
public class VerifyDeviceAction extends ProjectAwareCommand {

	/**
	 * The device field is rewritten by every availability or visibility check, and run reads it
	 * again before use.
	 */
	protected HwDevice device;
    
	public VerifyDeviceAction(ProjectDesignWindow context) {
		super(context);
	}

	@Override
	protected boolean isAvailable() {
		// The command is unavailable with no device, no target, or a target that is not ready;
		// otherwise the device must be programmable, have programming files and be verifiable.
		device = DeviceUtils.getSelectedDevice(projectView);
		if (device == null)
			return false;

		HwTarget t = device.getTarget();
		if (t == null)
			return false;

		if (!t.isReady())
			return false;

		return (device.isProgrammable() && device.hasProgrammingFiles() && device
				.isVerifiable());
	}

	@Override
	public boolean isVisibleDefault() {
		device = DeviceUtils.getSelectedDevice(projectView);
		return device != null && device.isProgrammable();
	}

	@Override
	public void run() {
		if (!isAvailable())
			return;

		device = DeviceUtils.getSelectedDevice(projectView);
		VerifyDeviceDialog dlg = new VerifyDeviceDialog(projectView, device);
		dlg.showCentered();
		if (dlg.isFinished()) {
			// The regex matches one backslash, so C:\a\b.bit becomes C:/a/b.bit.
			String bitfilename = dlg.getBitstreamPath().replaceAll("\\\\", "/");
			String logicloc = dlg.getMaskPath();
			// The mask path is optional: an empty one is passed on unchanged.
			if (StringUtils2.isNotEmpty(logicloc))
				logicloc = logicloc.replaceAll("\\\\", "/");

			VerifyDeviceTask task = new VerifyDeviceTask(device, bitfilename,
					logicloc);
			ProgressDialog pd = new ProgressDialog(frame, task);
			pd.start();
		}
	}

	@Override
	public String getHandlerName() {
		return "VerifyDevice";
	}

	private class VerifyDeviceTask extends MessageDialogBase {
		private HwDevice device;
		private String bitstreamPath;
		private String maskPath;

		public VerifyDeviceTask(HwDevice device, String bitstreamPath,
				String maskPath) {
			this.device = device;
			this.bitstreamPath = bitstreamPath;
			this.maskPath = maskPath;
		}

		@Override
		public String getTitle() {
			return CommandId.VERIFY_DEVICE.getDisplayName(true);
		}

		@Override
		public String getDescription() {
			return "Verify the device...";
		}

		@Override
		public void execute() {
			// The status is switched to indeterminate progress before the verify call runs.
			TclCommandManager.getCurrentStatus().setDeterminate(false);
			HwCommands.verifyDevice(device, bitstreamPath, maskPath);
		}
	}
}
