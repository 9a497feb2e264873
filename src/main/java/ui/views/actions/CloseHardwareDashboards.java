/*
 * Clears every dashboard from an unconnected hardware view once the user confirms. Availability
 * needs an open project, a non-empty hardware view and at least one dashboard or mig view. run
 * clears the mig views before it closes the dashboards.
 */
package ui.views.actions;

import javax.swing.JOptionPane;

import ui.frmwork.CommandId;
import ui.utils.swing.HOptionPane;
import ui.views.UnconnectedHardwareView;
import ui.views.hardware.HardwareView;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class CloseHardwareDashboards extends ProjectAwareCommand {

	private UnconnectedHardwareView dashboardView;
	
	public CloseHardwareDashboards(ProjectDesignWindow view) {
		super(view);
		// The cast makes construction throw ClassCastException unless the window is an
		// UnconnectedHardwareView.
		dashboardView = (UnconnectedHardwareView) view;
	}
	
	@Override
	public boolean isAvailable() {
		// These checks come first, so a closed or missing project never reaches the hardware view
		// or dashboard layout queries.
		if (dashboardView == null || project == null || project.isClosed())
			return false;
		HardwareView view = dashboardView.getHardwareView();
		return isVisibleDefault() && view != null && !view.isEmpty() &&
				(!dashboardView.getDashboardLayout().dashboards().isEmpty() || dashboardView.getDashboardLayout().hasMigViews());
	}

	@Override
	public boolean isVisibleDefault() {
		return dashboardView.supportsPrinting();
	}

	@Override
	public synchronized void run() {
		// Only OK clears anything; any other answer leaves every view in place.
		if (HOptionPane.showConfirm(frame, "OK to delete all dashboards?", 
				CommandId.CLOSE_HARDWARE_DASHBOARDS.getDisplayName(false), 
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) ==
					JOptionPane.OK_OPTION) {
			// remove all the views
			dashboardView.getDashboardLayout().clearMigs();
			dashboardView.getDashboardLayout().closeDashboards(true);
		}
	}
	
	@Override
	public String getHandlerName() {
		return "CloseHardwareDashboards";
	}
}
