/*
 * Refreshes the selected hardware server. run first collects the server's open targets. If there
 * are any, it asks the user to confirm closing them, warning when waveform windows will close,
 * stops if the application is busy, rescans the dashboards and closes each target by name. A
 * ProgressDialog then runs RefreshServerTask, which refreshes the server by its URL while the
 * probes view is flagged as refreshing.
 */
package ui.views.actions;

import javax.swing.JOptionPane;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.LinkIterator;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.workspace.HardwareViewManager;
import ui.views.project.ProjectAwareCommand;
import ui.views.calibration.HardwareDashboardView;
import ui.views.messages.MessageDialogBase;

public class RefreshServerAction extends ProjectAwareCommand
	{
	public RefreshServerAction(ProjectDesignWindow view)
		{
		super(view);
		}
	
	@Override
	public boolean isAvailable()
		{
		return DeviceUtils.getSelectedServer(projectView) != null;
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
		
		// Verify '...; OK?'
		String openTargets = "";
		HwServer host = DeviceUtils.getSelectedServer(projectView);
		LinkIterator links = host.targetIterator();
		// Builds a space-separated list of names with a trailing space and leaves closed targets
		// out; for example, open targets t1 and t2 give "t1 t2 ".
		while (links.hasNext())
			{
			HwTarget target = links.nextTarget();
			// only care about open targets
			if (target.isOpen())
				openTargets += (target.getName() + " ");
			}
		
		String message = openTargets;
		
		String startMessage = "Refreshing the server will close the target(s): ";
		
		// With no open targets, no confirmation is shown, nothing is closed and the refresh starts
		// at once.
		if (!message.isEmpty())
			{
			message = startMessage + message;
			
			if (HardwareDashboardView.hasWaveformsInProject(projectView))
				message += "<br>"
						+ "Closing the target will cause one or more waveform windows to close.  "
						+ "<br><br>If you want to save the ILA data in these waveform windows, click Cancel, "
						+ "<br>then use the Tcl command write_hw_ila_data.  ";
			
			message += "<br><br>Click 'OK' to close the target(s) or Cancel to abort.";
			
			// Any result other than OK aborts before anything is closed.
			if (HOptionPane.showMessageOfType(frame, message, "Refresh Server: OK to Close Target(s)",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
				return;
			
			// Checked after the user confirms; if the application is busy, run returns before any
			// dashboard or target is touched.
			if (AppEnvironment.warnIfBusy(projectView.getWindow()))
				return;
			
			((HardwareViewManager) projectView.getDesignPanel()).rescanDashboards();
			
			// split drops the trailing empty string, so "t1 t2 " yields t1 and t2, and closeTarget
			// runs once for each.
			String[] splitOpenTarget = openTargets.split(" ");
			for (String s : splitOpenTarget)
				HwCommands.closeTarget(s);
			}
		
		// The task keeps the server chosen here, so a later change of selection does not alter
		// which server is refreshed.
		RefreshServerTask t = new RefreshServerTask(host);
		ProgressDialog dlg = new ProgressDialog(frame, t);
		this.projectView.getProbesView().setRefreshing(true);
		dlg.start();
		}
	
	@Override
	public String getHandlerName()
		{
		return "RefreshServer";
		}
	
	private class RefreshServerTask extends MessageDialogBase
		{
		static final String	REFRESHING_MESSAGE	= "Refreshing server...";
		
		private HwServer			serverChain;
		
		public RefreshServerTask(HwServer serverChain)
			{
			this.serverChain = serverChain;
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
		public String getTitle()
			{
			return CommandId.REFRESH_SERVER.getDisplayName(true);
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
			HwCommands.refreshServer(serverChain.getUrl());
			}
		
		@Override
		public void onFinished(int resultStatus)
			{
			projectView.getProbesView().setRefreshing(false);
			}
			
		}
	}
