/*
 * Boots the programmable device tied to the project window from its configuration memory. run
 * picks the device, bootDevice opens a non-cancelable progress dialog, and BootDeviceTask boots
 * that device and then refreshes it. Once the task reaches STATUS_DONE, LaunchProgramFpgaCmd
 * refreshes the busy devices for the window. The programmableDevice field is shared between the
 * availability checks and the task, which reads it once when it is created.
 */
package ui.views.actions;

import javax.swing.JOptionPane;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class BootDevice extends ProjectAwareCommand {
	
	/**
	 * Rewritten by every isAvailable and isVisibleDefault call, so it holds whatever device the
	 * most recent lookup found, possibly null.
	 */
	protected HwDevice programmableDevice;

	public BootDevice(ProjectDesignWindow view) {
		super(view);
	}
	
	@Override
	public boolean isAvailable() {
		// Availability has a side effect: it stores the looked-up device, which run and bootDevice
		// then use.
		programmableDevice = DeviceUtils.getDeviceFor(projectView);
		return programmableDevice != null;
	}

	@Override
	public boolean isVisibleDefault() {
		programmableDevice = DeviceUtils.getDeviceFor(projectView);
		return programmableDevice != null;
	}

	@Override
	public void run() {
		if (!isAvailable())
			return;
		// Looks the device up again, then falls back to the general programmable device. The error
		// dialog appears instead of a boot only if both lookups give null.
		programmableDevice = DeviceUtils.getDeviceFor(projectView);
		if (programmableDevice == null)
			programmableDevice = DeviceUtils.getProgrammableDevice();
		if (programmableDevice == null)
			HOptionPane.showTranslated(projectView.getWindow(), "Cannot locate a valid programmable device", 
					"No programmable device", JOptionPane.ERROR_MESSAGE);
		else if (programmableDevice != null)
			bootDevice();
	}
	
	/**
	 * The task takes programmableDevice when it is created, so the field must be set before this
	 * is called; later availability checks do not change the device it boots.
	 */
	protected void bootDevice() {
		BootDeviceTask task = new BootDeviceTask();
		new ProgressDialog(frame, task).start();
	}
	
	@Override
	public String getHandlerName() {
		return "BootDevice";
	}

	private class BootDeviceTask extends MessageDialogBase {
		
		private final static String bootingMessage= "Booting device ";
		
		private final HwDevice device = programmableDevice;
		
		public BootDeviceTask() {
			super(projectView.getTopView());
		}
		
		@Override
		public String getTitle() {
			return CommandId.BOOT_DEVICE.getDisplayName(true);
		}
		
		@Override
		public boolean isAutoClose() {
			return false;
		}
		
		@Override
		public boolean isIndeterminate() {
			return false;
		}
		
		@Override
		public String getMessage() {			
			return bootingMessage;
		}
		
		@Override
		public boolean isCancelable() {
			return false;
		}
		
		@Override
		public void doWork() {
			super.doWork();
			// report the task status as indeterminate
			new TaskStatus(bootingMessage).setDeterminate(false);
			// do the boot
			HwCommands.bootFrCfgMem(device, true);
			// refresh the device
			HwCommands.refreshDevice(device, true);
		}
		
		@Override
		public void onStateChanged(int state) {
			super.onStateChanged(state);
			// Busy devices are refreshed only once the task reports STATUS_DONE, after the base
			// class has seen the state.
			if (state == TaskStatus.STATUS_DONE)
				LaunchProgramFpgaCmd.refreshBusyDevices(projectView);
		}
	}
}
