/*
 * Refreshes the selected hardware target while it is open. run checks availability again, marks
 * the probes view as refreshing and runs RefreshTargetTask in a ProgressDialog. The task refreshes
 * the target by name and clears the refreshing flag when it finishes.
 */
package ui.views.actions;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwTarget;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class RefreshTargetAction extends ProjectAwareCommand
	{
	public RefreshTargetAction(ProjectDesignWindow projectView)
		{
		super(projectView);
		}
	
	@Override
	public boolean isAvailable()
		{
		HwTarget target = DeviceUtils.getSelectedTarget(projectView);
		// A missing selection counts as unavailable, and isVisibleDefault reuses this same rule.
		return target == null ? false : target.isOpen();
		}
	
	@Override
	public boolean isVisibleDefault()
		{
		return isAvailable();
		}
	
	@Override
	public void run()
		{
		if (isAvailable() == false)
			return;
		
		RefreshTargetTask t = new RefreshTargetTask();
		ProgressDialog dlg = new ProgressDialog(frame, t);
		this.projectView.getProbesView().setRefreshing(true);
		dlg.start();
		}
	
	@Override
	public String getHandlerName()
		{
		return "RefreshTarget";
		}
	
	private class RefreshTargetTask extends MessageDialogBase
		{
		static final String	REFRESHING_MESSAGE	= "Refreshing target...";
		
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
			return CommandId.REFRESH_TARGET.getDisplayName(true);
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
			// The target is looked up again when the task runs and is passed by its name.
			HwCommands.refreshTarget(DeviceUtils.getSelectedTarget(projectView).getName());
			}
		
		@Override
		public void onFinished(int resultStatus)
			{
			projectView.getProbesView().setRefreshing(false);
			}
			
		}
	}
