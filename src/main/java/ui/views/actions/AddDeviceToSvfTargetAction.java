/*
 * Adds a device to the hardware target shown in the active view of an unconnected hardware window.
 * In lab edition it opens a dialog seeded with the target's part names and stops there. Otherwise
 * the user picks a part or a board. A progress task then creates the device on the target and, on
 * success, selects the last device in the target's list. The command is available whenever current
 * hardware exists, whatever view is active.
 */
package ui.views.actions;

import java.util.ArrayList;

import ui.bdcmd.HwCommands;
import ui.data.Board;
import ui.data.SelectableObject;
import ui.data.labtools.HwDevice;
import ui.data.common.TaskStatus;
import ui.data.device.oracle.DeviceInfo;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwTarget;
import ui.dlg.base.ProgressDialog;
import ui.dlg.k.compat.DeviceSelectionDialog;
import ui.utils.AppEnvironment;
import ui.views.UnconnectedHardwareView;
import ui.views.devicechain.AddXilinxDeviceDialog;
import ui.views.devicechain.HardwareTargetView;
import ui.views.messages.MessageDialogBase;
import ui.views.project.ProjectAwareCommand;

public class AddDeviceToSvfTargetAction extends ProjectAwareCommand {
	private UnconnectedHardwareView window;

	/**
	 * Part names are fetched on the first lab-edition run and reused on every later run of this
	 * action instance.
	 */
	private ArrayList<String> partNames;

	public AddDeviceToSvfTargetAction(UnconnectedHardwareView window) {
		super(window);
		this.window = window;
	}

	@Override
	public boolean isAvailable() {
		return null != DeviceUtils.getCurrentHardware();
	}

	@Override
	public boolean isVisibleDefault() {
		return true;
	}

	@Override
	public void run() {
		if (!window.confirmOpenTarget())
			return;
		// The cast needs the active view to be a HardwareTargetView; any other view type throws
		// ClassCastException here.
		HardwareTargetView hv = (HardwareTargetView) window
				.getDashboardLayout().getActiveView();

		if (AppEnvironment.isLabEdition()) {
			if (null == partNames)
				partNames = hv.getTarget().getDeviceSettings().getPartNames();

			AddXilinxDeviceDialog dlg = new AddXilinxDeviceDialog(hv, partNames);
			dlg.showCentered();
			return;
		}

		final DeviceSelectionDialog dlg = new DeviceSelectionDialog(window.getProject(),
				projectOwner.getHost2(), null, "Add Acme Part");
		dlg.showCentered();
		// A cancelled selection dialog ends the command with the target unchanged.
		if (!dlg.isFinished())
			return;

		MessageDialogBase mdb = new MessageDialogBase(window.getTopView()) {
			@Override
			public String getTitle() {
				return "Add Acme Part";
			}

			@Override
			public String getDescription() {
				return "Adding part";
			}

			@Override
			public void execute() {
				super.execute();

				// The chosen part is read from the dialog only when the task runs, after the
				// dialog has closed.
				Object obj = dlg.getSelectorPanel().getSelectedPart();
				addDeviceToTarget(obj, hv.getTarget());

			}

			@Override
			public void onResult(int result) {
				super.onResult(result);
				if (result == TaskStatus.STATUS_DONE) {
					ArrayList<HwDevice> devices = hv.getTarget()
							.getDevices();
					// This relies on the new device being appended at the end of the target's
					// list; an empty list selects nothing.
					if (devices.size() > 0)
						window.getProjectDataJ().selectObject(
								devices.get(devices.size() - 1), this);
				}
			}
		};
		ProgressDialog pd = new ProgressDialog(window.getHost2(), mdb);
		pd.start();
	}

	/**
	 * A DeviceInfo is used as the part directly and a Board contributes its own part; any other
	 * object, including null, creates no device.
	 */
	private void addDeviceToTarget(Object obj, HwTarget target) {
		if (obj instanceof DeviceInfo)
			HwCommands.createHwDeviceFromPart(target, (DeviceInfo) obj);
		else if (obj instanceof Board)
			HwCommands.createHwDeviceFromPart(target, ((Board) obj).getPart());
	}

	@Override
	public String getHandlerName() {
		return "AddXilinxDeviceToSVFTarget";
	}

}
