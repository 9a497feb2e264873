/*
 * Builds a default set of hardware dashboards when the project has none. run starts a
 * non-cancelable progress dialog and keeps it in a field so DefaultDashboardsTask can report
 * percent complete. The task creates one dashboard per device-window pair on the Swing event
 * thread, activates the first one, and sets the Tcl status to done. On STATUS_DONE the window's
 * layout-modified flag is reset.
 */
package ui.views.actions;

import java.util.Collection;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.calibration.HardwareDashboardView;
import ui.views.hardware.HardwareView;
import ui.views.messages.MessageDialogBase;
import ui.views.project.ProjectAwareCommand;
import ui.views.workspace.HardwareViewManager;

public class DefaultHardwareDashboards extends ProjectAwareCommand {
	
	private ProgressDialog progressDialog;

	public DefaultHardwareDashboards(ProjectDesignWindow view) {
		super(view);
	}
	
	@Override
	public boolean isAvailable() {
		if (projectView == null || project == null || project.isClosed())
			return false;
		HardwareView view = projectView.getHardwareView();
		// Available only while the design panel holds no dashboards, so a second default set is
		// never added on top of existing ones.
		return isVisibleDefault() && view != null && !view.isEmpty() &&
				(((HardwareViewManager) projectView.getDesignPanel()).dashboards().isEmpty());
	}

	@Override
	public boolean isVisibleDefault() {
		return projectView.supportsPrinting();
	}

	@Override
	public synchronized void run() {
		DefaultDashboardsTask task = new DefaultDashboardsTask();
		// Kept in a field because doWork updates progress through its task state; doWork sets the
		// field back to null when it finishes.
		progressDialog = new ProgressDialog(task);
		progressDialog.disableCancelButton();
		progressDialog.start();
	}	

	@Override
	public String getHandlerName() {
		return "DefaultHardwareDashboards";
	}
	
	protected class DefaultDashboardsTask extends MessageDialogBase {
		
		@Override
		public String getTitle() {
			return CommandId.DEFAULT_HARDWARE_DASHBOARDS.getDisplayName(false);
		}
		
		@Override
		public String getMessage() {			
			return "Creating dashboards...";
		}

		@Override
		public boolean isAutoClose() {
			return false;
		}
		
		@Override
		public boolean isIndeterminate() {
			return true;
		}
		
		@Override
		public boolean isCancelable() {
			return false;
		}
		
		@Override
		public void doWork() {
			Collection<Pair2<String, Collection<String>>> deviceWindows = 
					HardwareDashboardView.collectDeviceWindows(null);
			// Progress uses integer arithmetic: with 3 pairs the bar shows 33, 66, then 100. An
			// empty collection skips the loop, so the division by numWindows never runs with zero.
			int windowCounter = 0;
			int numWindows = deviceWindows.size();
			// have to use an array to get around scoping rules below
			final HardwareDashboardView[] dashboard = {null};
			progressDialog.getTaskState().setPercentComplete(0);				
			for (final Pair2<String, Collection<String>> pair: deviceWindows) {
				ComponentUtils.runOnEdt(new Runnable() {
					@Override
					public void run() {
						HardwareDashboardView dashboardHere = ((HardwareViewManager) projectView.getDesignPanel()).createDashboard(pair.getFirst(), pair.getSecond());
						// Only the first dashboard created is remembered; that one is activated
						// after every pair has been processed.
						if (dashboard[0] == null)
							dashboard[0] = dashboardHere;
						dashboardHere.refreshWaveforms();
					}
				});				
				progressDialog.getTaskState().setPercentComplete(100 * (++windowCounter) / numWindows);
			}
			if (dashboard[0] != null)
				projectView.getDesignPanel().activate(dashboard[0]);
			// make sure it looks like we're done
			TclCommandManager.getCurrentStatus().setState(TaskStatus.STATUS_DONE);
			// get rid of this now that we're entirely done
			progressDialog = null;
		}

		@Override
		public void onStateChanged(int state) {
			if (state == TaskStatus.STATUS_DONE) {
				HardwareDashboardView.resetLayoutModified(projectView);
			}
			super.onStateChanged(state);
		}
	}
}
