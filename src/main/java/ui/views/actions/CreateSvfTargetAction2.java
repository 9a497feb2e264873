/*
 * Repeats the selected devices on the target of the active hardware target view. For each selected
 * device, the task creates a new device with the same part name, plus a configuration memory of
 * the same part when the source has one. After success, every device appended past the starting
 * count is added to the project data. The command is available only when the single selected
 * object is a device on the active view's target.
 */
package ui.views.actions;

import java.util.ArrayList;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.ObjectType;
import ui.data.common.TaskStatus;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.dlg.base.ProgressDialog;
import ui.views.DockableView;
import ui.views.UnconnectedHardwareView;
import ui.views.devicechain.HardwareTargetView;
import ui.views.messages.MessageDialogBase;
import ui.views.project.ProjectAwareCommand;

/**
 * Repeat selected device.
 */
public class CreateSvfTargetAction2 extends ProjectAwareCommand {

	private UnconnectedHardwareView window;

	public CreateSvfTargetAction2(UnconnectedHardwareView window) {
		super(window);
		this.window = window;
	}

	@Override
	public boolean isAvailable() {
		DockableView hv = window.getDashboardLayout().getActiveView();
		SelectableObject obj = window.getProjectDataJ().getSelectedObject();
		// Only the one selected object is checked here, while run repeats every selected hardware
		// device.
		if (obj instanceof HwDevice
				&& hv instanceof HardwareTargetView) {
			HwTarget t = ((HardwareTargetView)hv).getTarget();
			return ((HwDevice)obj).getTarget().equals(t);
		}
		return false;
	}

	@Override
	public boolean isVisibleDefault() {
		return true;
	}

	@Override
	public void run() {
		if (!window.confirmOpenTarget())
			return;

		// The device list is captured before the task starts, so the task works from the selection
		// as it was at run time.
		final ArrayList<SelectableObject> devices = window.getProjectDataJ().getObjectsOfType(ObjectType.HW_DEVICE);
		DockableView hv = window.getDashboardLayout().getActiveView();
		HwTarget t = null;
		if (hv instanceof HardwareTargetView) {
			t = ((HardwareTargetView)hv).getTarget();
		}
		if (t == null) {
			return;
		}
		final HwTarget target = t;
		// New devices are those at index initialCount and above; with 3 devices before and 2
		// repeated, indices 3 and 4 are added to the project.
		final int initialCount = t.getDeviceCount();
		MessageDialogBase dlg = new MessageDialogBase(window.getTopView()) {
			@Override
			public String getTitle() {
				return "Repeat Selected Device";
			}

			@Override
			public String getDescription() {
				return "Adding device";
			}

			@Override
			public void execute() {
				super.execute();

				for (SelectableObject obj : devices) {
					HwDevice fromDevice =(HwDevice)obj;
					ConfigMemory fromCfgMem = fromDevice.getConfigMemory();

					HwCommands.createHwDeviceByPart(target,
							fromDevice.getPartName());

					// This relies on createHwDeviceByPart appending the new device last, so the
					// memory is attached to the device just created.
					ArrayList<HwDevice> objs = target.getDevices();
					if (fromCfgMem != null) {
						HwCommands.createCfgMem(objs.get(objs.size()-1),
								fromCfgMem.getPart().getName());
					}
				}
			}

			@Override
			public void onResult(int success) {
				super.onResult(success);
				if (success == TaskStatus.STATUS_DONE) {
					ArrayList<HwDevice> targetDevices = target.getDevices();
					ArrayList<SelectableObject> newDevices = new ArrayList<SelectableObject>();
					for (int i = initialCount; i < targetDevices.size(); ++i) {
						newDevices.add(targetDevices.get(i));
					}
					window.getProjectDataJ().addToProject(newDevices.iterator(),this);
				}
			}
		};
		ProgressDialog pd = new ProgressDialog(window.getDashboardLayout().getActiveView(), dlg);
		pd.start();
	}

	@Override
	public String getHandlerName() {
		return "CreateSVFTarget";
	}
}
