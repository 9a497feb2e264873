/*
 * Replaces the project's hardware dashboards. If any dashboards exist, the user must answer OK
 * before they are closed; the parent class's run then continues, and with no dashboards the code
 * goes straight to it.
 */
package ui.views.actions;

import javax.swing.JOptionPane;

import ui.frmwork.CommandId;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.workspace.HardwareViewManager;
import ui.views.hardware.HardwareView;

public class ResetHardwareDashboardsAction extends DefaultHardwareDashboards
	{
	public ResetHardwareDashboardsAction(ProjectDesignWindow view)
		{
		super(view);
		}

	@Override
	public boolean isAvailable()
		{
		// Unavailable without a window or project, for a read-only project, and when the hardware
		// view is missing or empty.
		if(projectView == null || project == null || project.isReadOnly())
			return false;
		
		HardwareView view =projectView.getHardwareView();
		return (isVisibleDefault() && view != null && !view.isEmpty());
		}

	@Override
	public synchronized void run()
		{
		// Any answer other than OK returns before anything is closed.
		if(!((HardwareViewManager)projectView.getDesignPanel()).dashboards().isEmpty())
			{
			if(HOptionPane.showMessageOfType(frame, "OK to delete all dashboards and create default dashboards?", CommandId.RESET_HARDWARE_DASHBOARDS.getDisplayName(false), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
				return;

			((HardwareViewManager)projectView.getDesignPanel()).closeDashboards(true);
			}
		
		super.run();
		}	
		
	@Override
	public String getHandlerName()
		{
		return "ResetHardwareDashboards";
		}

	}
