package ui.views.actions;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.bdcmd.DebugCoreManager;
import ui.bdcmd.HwCommands;
import ui.data.common.FeatureFlags;
import ui.data.design.SrcFile;
import ui.data.experiment.Experiment;
import ui.data.labtools.DeviceIterator;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.project.ProjectAwareCommand;

public class ProgramDeviceAction extends ProjectAwareCommand
	{
	
	public ProgramDeviceAction(ProjectDesignWindow view)
		{
		super(view);
		}
	
	@Override
	public boolean isAvailable()
		{
		// With no hardware connected this is false, whatever the attached-device list holds.
		if (!DeviceUtils.isHardwareConnected())
			return false;
		return DeviceUtils.getAttachedDevices().size() > 0;
		}
	
	@Override
	public boolean isVisibleDefault()
		{
		return projectView.supportsPrinting();
		}
	
	@Override
	public boolean isShownFor(DesignStage stage)
		{
		return stage.equals(DesignStage.PROGRAM_DEBUG);
		}
	
	@Override
	public boolean canRun(DesignStage stage)
		{
		return isAvailable();
		}
	
	/**
	 * Creates a collection of the programming device menu items
	 * 
	 * @return Collection<ResourceMenuItem>
	 */
	public static Collection<ResourceMenuItem> createDeviceMenuItems(final ProjectDesignWindow view)
		{
		// Returns an empty list when view is null, so the popup is empty rather than failing.
		ArrayList<ResourceMenuItem> ret = new ArrayList<ResourceMenuItem>();
		if (view == null)
			return ret;
		
		// Find all the attached devices
		Collection<HwDevice> allDevices = DeviceUtils.getAttachedDevices();
		{ // Scope variables
		// Each menu item holds its own device, so a click acts on the device it was built for, not
		// on the current selection.
		for (final HwDevice device : allDevices)
			{
			// Skip devices on third-party targets.
			if (device.getTarget().isThirdParty())
				continue;
			
			ResourceMenuItem menuItem = new ResourceMenuItem(device.getName(), Icons.DEVICE, (Resource2) null);
			
			menuItem.addActionListener(new ActionListener()
				{
				@Override
				public void actionPerformed(ActionEvent ev)
					{
					// Do nothing while the console frame is busy.
					if (view.getConsoleFrame().getRunner().isBusy())
						return;
					
					// The device becomes the selected object before either command is looked up or
					// run.
					view.getProjectDataJ().selectSingle(device, this);
					
					// Open the hardware manager
					CommandHandler cmdHandler = view.getConsoleFrame().findCommand(CommandId.OPEN_HARDWARE_MANAGER);
					if (cmdHandler != null && cmdHandler.isExecutable())
						{
						// PROGRAM_FPGA runs only if opening the hardware manager reported success.
						// It is looked up on the view, not on the console frame.
						if (cmdHandler.execute())
							{
							cmdHandler = view.findCommand(CommandId.PROGRAM_FPGA);
							if (cmdHandler != null && cmdHandler.isExecutable())
								cmdHandler.execute();
							}
						}
					}
				});
			ret.add(menuItem);
			}
		
		}
		
		return ret;
		}
	
	@Override
	public void executeFor(Command cmd, DesignStage stage)
		{
		if (isExecutable())
			execute();
		}
	
	@Override
	public void run()
		{
		JPopupMenu popup = new ResourcePopupMenu();
		for (ResourceMenuItem mi : createDeviceMenuItems(projectView))
			popup.add(mi);
		// convertPointFromScreen changes loc in place, turning the pointer's screen position into
		// window coordinates. The popup then opens 10 pixels right of and below the pointer.
		Point loc = MouseInfo.getPointerInfo().getLocation();
		SwingUtilities.convertPointFromScreen(loc, this.projectView.getWindow());
		popup.show(this.projectView.getWindow(), loc.x + 10, loc.y + 10);
		}
	
	@Override
	public String getHandlerName()
		{
		return "ProgramDevice";
		}
	
	/**
	 * Returns the programming file for a device. If the device has none set, the bitstream or PDI file of the active
	 * experiment is used when its part matches the device, and otherwise the device's default programming file.
	 * 
	 */
	public static String getDeviceDisplayName(ProjectManager pm, HwDevice device)
		{
		if (device == null)
			return "";
		String deviceProgrammingFile = device.getProgrammingFile();
		if (deviceProgrammingFile.isEmpty()) // try to get the .pdi/.bit file
			{
			// With pm null, only the device's own file or its default is returned.
			if (pm != null) // note that it is permissible to pass in null so long as we have a device programming file
				{
				
				//
				// See if this is experiment mode and get the bitstream / pdi file
				//
				
				Experiment exp = pm.getExperiment();
				if (exp != null && exp.isEnabled())
					{
					String partName = device.getPartName();
					
					String selectedDeviceName = exp.getTargetPart().getName(true);
					
					// The part names are compared ignoring case. A mismatch leaves the path empty,
					// so the default file is used.
					if (partName.equalsIgnoreCase(selectedDeviceName))
						{
						if (DeviceUtils.usesPdi(device))
							{
							deviceProgrammingFile = DebugCoreManager.getPdiFile(exp);
							}
						else
							{
							deviceProgrammingFile = DebugCoreManager.getBitstream(exp);
							}
						}
					}
				}
			
			if (deviceProgrammingFile.isEmpty())
				deviceProgrammingFile = device.getDefaultProgrammingFile(); // fall back to the device's default
			}
		return deviceProgrammingFile;
		}
	
	/**
	 * Returns the device's probes file. If that is empty, it returns the LTX file found next to
	 * the programming file, or "" when there is none. The device must be non-null.
	 */
	public static String getDeviceLabel(ProjectManager pm, HwDevice device)
		{
		String deviceProbesFile = device.getProbesFile();
		if (deviceProbesFile.isEmpty()) // try to get the .ltx file
			{
			String ltxFile = getDeviceDisplayName(pm, device);
			if (!ltxFile.isEmpty())
				deviceProbesFile = getLtxPath(ltxFile);
			}
		return deviceProbesFile;
		}
	
	public static String getProbeFilePath(ProjectManager pm, HwDevice device)
		{
		// Attempt to obtain device probes file name
		String dir = device.getFullProbesFile();
		
		// pm must be non-null when this branch runs. If several files in the active fileset are
		// probes files, the last one wins.
		if ((dir.length() == 0) && AppEnvironment.isProjectMode() && FeatureFlags.isProbesSearchEnabled())
			{
			for (Iterator iterator = pm.getSourceManager().getActiveFileset().getFiles().iterator(); iterator.hasNext(); /* */)
				{
				SrcFile sf = (SrcFile) iterator.next();
				if (sf.getFileType().isProbesFile())
					dir = sf.getFile().getAbsolutePath();
				}
			}
		
		return dir;
		}
	
	/**
	 * Looks for the LTX file that belongs to the given programming file: first a file of the same name with the .ltx
	 * extension, else debug_nets.ltx in the same directory.
	 * <p>
	 * Returns the canonical path of the LTX file, or an empty string if none exists.
	 */
	public static String getLtxPath(String displayFileName)
		{
		// Primary LTX file: the programming file name with the .ltx extension.
		String ltxPath;
		ltxPath = FileUtils3.removeExtension(displayFileName) + ".ltx";
		File ltxFile = new File(ltxPath);
		
		if (!ltxFile.exists()) // else find secondary LTX file
			{
			ltxPath = FileUtils3.getParentDir(displayFileName);
			ltxPath = FileUtils3.appendSeparator(ltxPath) + "debug_nets.ltx";
			ltxFile = new File(ltxPath);
			}
		
		// If we found it, return its canonical path
		if (ltxFile.exists())
			{
			ltxPath = FileUtils3.getCanonicalPath(ltxPath);
			}
		else
			ltxPath = "";
		
		return ltxPath;
		}
	
	public static void loadProbeFiles(ProjectDesignWindow view)
		{
		HwTarget target = DeviceUtils.getCurrentTarget();
		if (target == null)
			return;
		
		boolean foundJtagDevice = false;
		
		for (DeviceIterator itr = target.deviceIterator(); itr.hasNext(); /* */)
			{
			HwDevice curDevice = itr.nextDevice();
			// Update any programmable device
			if (curDevice.isProgrammable())
				{
				foundJtagDevice = true;
				String deviceProgrammingDevice = getDeviceDisplayName(view.getProject(), curDevice);
				if (!deviceProgrammingDevice.isEmpty())
					{
					HwCommands.setProgrammingFile(curDevice, deviceProgrammingDevice);
					
					String deviceProbesFile = getDeviceLabel(view.getProject(), curDevice);
					
					if (!deviceProbesFile.isEmpty())
						HwCommands.setProbesFile(curDevice, deviceProbesFile);
					// Later devices keep their current files. The default files below are set only
					// when no programmable device had a programming file.
					return; // only the first device with a programming file
					}
				}
			}
		
		if (foundJtagDevice && AppEnvironment.isProjectMode())
			{
			HwCommands.setDefaultProbesProgramFiles();
			}
		}
	}
