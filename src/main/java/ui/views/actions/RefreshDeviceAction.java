/*
 * Refreshes the selected device in the background. run checks that the device's target is open,
 * flags the probes view as refreshing and starts RefreshDeviceTask in a ProgressDialog. When the
 * task finishes, it clears that flag, redraws the waveforms of every hardware dashboard and
 * restarts trigger monitoring for each ILA core whose trigger is still running.
 */
package ui.views.actions;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.IlaCoreIterator;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.workspace.HardwareViewManager;
import ui.views.project.ProjectAwareCommand;
import ui.views.calibration.HardwareDashboardView;
import ui.views.messages.MessageDialogBase;

public class RefreshDeviceAction extends ProjectAwareCommand
	{
	public RefreshDeviceAction(ProjectDesignWindow view)
		{
		super(view);
		}
	
	@Override
	public boolean isAvailable()
		{
		HwDevice device = DeviceUtils.getSelectedDevice(this.projectView);
		if(device != null)
			{
			HwTarget target = device.getTarget();
			if (target != null && target.isOpen())
				return true;
			}
		
		return false;
		}
	
	@Override
	public boolean isVisibleDefault()
		{
		return (DeviceUtils.getSelectedDevice(projectView) != null);
		}
	
	@Override
	public void run()
		{
		// Checked again so that a missing device or a closed target never starts a task.
		if (isAvailable() == false)
			return;
		
		RefreshDeviceTask t = new RefreshDeviceTask();
		ProgressDialog dlg = new ProgressDialog(frame, t);
		// Set before the dialog starts and cleared in the task's onFinished, so the probes view
		// shows a refresh for the whole run.
		this.projectView.getProbesView().setRefreshing(true);
		dlg.start();
		}
	
	@Override
	public String getHandlerName()
		{
		return "RefreshDevice";
		}
	
	private class RefreshDeviceTask extends MessageDialogBase
		{
		static final String	REFRESHING_MESSAGE	= "Refreshing device...";
		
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
		public String getTitle()
			{
			return CommandId.REFRESH_DEVICE.getDisplayName(true);
			}
		
		@Override
		public String getDescription()
			{
			return REFRESHING_MESSAGE;
			}
		
		@Override
		public boolean isCancelable()
			{
			return false;
			}
		
		@Override
		public void performTask()
			{
			new TaskStatus(REFRESHING_MESSAGE).setDeterminate(false);
			// The selected device is looked up again when the task runs rather than being captured
			// in run.
			HwCommands.refreshDevice(DeviceUtils.getSelectedDevice(projectView), true);						
			}

		@Override
		public void onFinished(int resultStatus)
			{
			projectView.getProbesView().setRefreshing(false);
			// The cast assumes the design panel is a HardwareViewManager.
			for(HardwareDashboardView view : ((HardwareViewManager)projectView.getDesignPanel()).dashboards())
				view.refreshWaveforms();
						
			IlaCoreIterator iter = DeviceUtils.getIlaCores();
			ArrayList<String> coreList = new ArrayList();
			while(iter.hasNext())
				{
				IlaCore core = iter.nextCore();
				if(core.isTriggerRunning())
					coreList.add(core.getName());
				}
			// Monitoring restarts only if at least one core's trigger is running, and invokeLater
			// queues it on the Swing event thread to begin after onFinished returns.
			if(!coreList.isEmpty())
				SwingUtilities.invokeLater(()->
					{
					RunTriggerAction.startMonitoring(coreList, projectView.getConsoleFrame().getProgressMonitor(), false);
					});
			}
		}
	}
