/*
 * Offers a readback of a device's configuration memory. isVisibleDefault picks the target device
 * from the current selection, run gathers the options from ReadbackConfigMemDialog, and a
 * ReadbackTask issues the hardware commands under a ProgressDialog and then reports the collected
 * messages. The outer fields targetDevice and deviceConfig are shared state: isVisibleDefault, run
 * and the task each rewrite them, so whichever ran last decides their value. The task copies
 * targetDevice when it is built, so run must assign the dialog's device first.
 */
package ui.views.actions;

import javax.swing.JOptionPane;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.labtools.cfgmem.ConfigMemoryPart;
import ui.dlg.base.ProgressDialog;
import ui.dlg.design.AnyCmdMessageDialog;
import ui.dlg.bbr.ReadbackConfigMemDialog;
import ui.frmwork.CommandId;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.messages2.MessageSeverity;

public class ReadbackCfgMemAction extends ProjectAwareCommand
	{
	/**
	 * Device the command acts on; assigned as a side effect of isVisibleDefault and run, and read
	 * by ReadbackTask when it is constructed.
	 */
	protected HwDevice			targetDevice;
	
	protected ConfigMemory	deviceConfig;
	
	public ReadbackCfgMemAction(ProjectDesignWindow view)
		{
		super(view);
		}
	
	@Override
	public boolean isAvailable()
		{
		// isVisibleDefault must run first because it assigns targetDevice; whenever it returns
		// true, both of its branches have left targetDevice non-null, so getTarget below has a
		// device.
		if (!isVisibleDefault())
			return false;
		else if (targetDevice.getTarget().isThirdParty())
			return false;
		return true;
		}
	
	@Override
	public boolean isVisibleDefault()
		{
		deviceConfig = DeviceUtils.getSelectedConfigMemory(projectView);
		// A selected configuration memory takes precedence: its owning device becomes the target,
		// and the selected-device lookup below is skipped.
		if (deviceConfig != null && (targetDevice = deviceConfig.getDevice()) != null)
			{
			if (FeatureFlags.isCfgMemReadbackEnabled() && deviceConfig.getDevice().isCfgMemSupported() == true)
				return true;
			else
				return false;
			}
		//
		// Determine whether or not the target device is appropriate for this command
		//
		targetDevice = DeviceUtils.getSelectedDevice(projectView);
		// With no configuration memory selected, the selected device qualifies only if it has a
		// configuration memory of its own.
		if (targetDevice == null || targetDevice.getConfigMemory() == null)
			return false;
		if (FeatureFlags.isCfgMemReadbackEnabled() && targetDevice.isCfgMemSupported() == true)
			return true;
		else
			return false;
		}
	
	public void run()
		{
		ReadbackConfigMemDialog dialog = new ReadbackConfigMemDialog(getProjectView());
		dialog.showCentered();
		// Nothing is read back if the dialog was closed without finishing.
		if (dialog.isFinished())
			{
			// Get target device info
			targetDevice = dialog.getDevice();
			deviceConfig = targetDevice.getConfigMemory();
			
			String rsPin = dialog.getRsPin();
			boolean forceOverwrite = dialog.isForceOverwrite();
			boolean allRange = dialog.isAllRange();
			String offsetAddress = dialog.getOffsetAddress();
			String datacount = dialog.getDatacount();
			String fileFormat = dialog.getFileFormat();
			
			// The task is given the memory part from the dialog's device. The same device is
			// used inside performTask.
			ReadbackTask flashTask = new ReadbackTask(this.deviceConfig.getMemoryPart(), dialog.getPinState(),
					dialog.getOutputFilename());
			flashTask.setFlashOptions(rsPin, forceOverwrite, allRange, offsetAddress, datacount, fileFormat);
			new ProgressDialog(frame, flashTask).start();
			}
		}
	
	@Override
	public String getHandlerName()
		{
		return "ReadbackCfgMem";
		}
	
	private class ReadbackTask extends MessageDialogBase
		{
		private static final String			READBACK_MESSAGE	= "Reading back Configuration Memory Device...";
		
		private ConfigMemoryPart	readbackConfig;
		private String							readbackPath;
		private String							readbackDeviceName;
		/**
		 * Taken from the outer targetDevice when the task is constructed, so later selection
		 * checks that rewrite targetDevice do not change the device that is read back.
		 */
		private final HwDevice				readbackDevice		= targetDevice;
		
		// Flash-specific fields (optional)
		private String							flashFilePath;
		private boolean							verifyFlag;
		private boolean							blankCheckFlag;
		private String							securityKeyPath;
		private String							encryptionKeyPath;
		private String							bitstreamKeyPath;
		
		public ReadbackTask(ConfigMemoryPart readbackConfig, String readbackPath, String deviceNameToUse)
			{
			super(projectView);
			this.readbackConfig = readbackConfig;
			this.readbackPath = readbackPath;
			this.readbackDeviceName = deviceNameToUse;
			}
		
		@Override
		public String getTitle()
			{
			return CommandId.READBACK_CONFIG_MEMORY.getDisplayName(true);
			}
		
		@Override
		public String getDescription()
			{
			return READBACK_MESSAGE;
			}
		
		@Override
		public boolean isCancelable()
			{
			return true;
			}
		
		@Override
		public boolean isLogged()
			{
			return false;
			}
		
		@Override
		public boolean isRetryable()
			{
			return false;
			}
		
		@Override
		public void performTask()
			{
			beginCollecting(false);
			// Set up messaging; only care about warnings/errors
			byte mask = (byte) (MessageSeverity.warning.getMask() | MessageSeverity.critical_warning.getMask() | MessageSeverity.error
					.getMask());
			// Only warnings, critical warnings and errors are collected, so an empty result in
			// showDialogFor counts as success.
			messageList.setSeverityMask(mask);
			
			
			// Get target device
			deviceConfig = readbackDevice.getConfigMemory();
			targetDevice = readbackDevice;
			
			// Falls back to the configuration memory's owning device; with no device at all, the
			// task returns without issuing any hardware command.
			if (targetDevice == null && deviceConfig != null)
				{
				targetDevice = deviceConfig.getDevice();
				}
			
			if (targetDevice == null)
				return;
			if (deviceConfig == null)
				deviceConfig = targetDevice.getConfigMemory();
			
			
			// Set the IO TERM for SPI or BPI 
			// Configure RS pins for BPI
			if ((readbackConfig.isBpi() || readbackConfig.isSpi()) && !StringUtils2.isEmpty(readbackPath))
				{
				// I/O termination is set only for BPI or SPI parts and only when a non-empty value
				// was supplied; RS pins are set for BPI parts only.
				HwCommands.setIOTerminationChoice(targetDevice, readbackPath);
				}
			if (readbackConfig.isBpi() && !StringUtils2.isEmpty(flashFilePath))
				{
				HwCommands.setCfgMemRsPins(targetDevice, flashFilePath);
				}
			
			// Readback
			HwCommands.readbackCfgMem(targetDevice, readbackDeviceName, verifyFlag, blankCheckFlag, securityKeyPath,
					encryptionKeyPath, bitstreamKeyPath);
			}
		
		@Override
		public void showDialogFor(MainViewManager viewManager)
			{
			boolean hasCriticalErrors = false;
			boolean hasErrors = false;
			// Short-circuit order matters: when critical warnings exist, hasErrors is never
			// evaluated and stays false, but the title tests hasCriticalErrors first. For example,
			// one error and no critical warnings gives "Error Message", and warnings alone give
			// "Warning Message".
			if ((hasCriticalErrors = messageList.hasCriticalWarnings()) || (hasErrors = messageList.hasErrors())
					|| messageList.hasWarnings())
				{
				// If there are errors or warnings, pop up the standard dialog
				AnyCmdMessageDialog msgDialog = new AnyCmdMessageDialog(viewManager.getWindow(), viewManager,
						getDialogKey(), messageList, getTitle());
				msgDialog.setTitle(hasCriticalErrors ? "Critical Messages" : hasErrors ? "Error Message"
						: "Warning Message");
				msgDialog.showCentered();
				}
			else
				{
				// If no errors or warnings, pop up a simple message dialog
				HOptionPane.showTranslated(frame,
						"Readback configuration memory completed successfully.", "Readback Flash",
						JOptionPane.INFORMATION_MESSAGE);
				}
			}
		
		@Override
		public void onFinished(int resultStatus)
			{
			super.onFinished(resultStatus);
			
			// Force a node update for the selected configuration memory
			SelectableObject object = owner.getProjectDataJ().getSelectedObject();
			// Re-selecting a selected ConfigMemory in the toolbar forces its node to update after
			// the readback; any other selection is left alone.
			if (object instanceof ConfigMemory)
				projectView.getToolbar().selectObject(object);
			}
		
		/*
		 *  FLASH-SPECIFIC METHODS
		 */
		
		public void setFlashOptions(String flashFilePath, boolean verifyFlag, boolean blankCheckFlag,
				String securityKeyPath, String encryptionKeyPath, String bitstreamKeyPath)
			{
			// These values must be set before the task starts, because performTask reads them.
			this.flashFilePath = flashFilePath;
			this.verifyFlag = verifyFlag;
			this.blankCheckFlag = blankCheckFlag;
			this.securityKeyPath = securityKeyPath;
			this.encryptionKeyPath = encryptionKeyPath;
			this.bitstreamKeyPath = bitstreamKeyPath;
			}
		}
	}
