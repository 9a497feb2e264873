/*
 * Converts the current project to a Dynamic Function eXchange (PR flow) project. convertProject
 * first requires a writable project and a PR license. With a license, it asks for confirmation and
 * runs the conversion as a blocking task in a ProgressDialog; without one, it shows an error. The
 * static method accepts an optional callback that runs only after the task reports done; run
 * passes none.
 */
package ui.views.reconfig;

import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.dlg.dfx.ReconfigurableModuleCommands;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import javax.swing.JOptionPane;

/**
 * Command that converts a project to a Dynamic Function eXchange project.
 */
public class EnablePartialReconfigCmd extends ProjectAwareCommand {

	public EnablePartialReconfigCmd(ProjectDesignWindow owner) {
		super(owner);
	}
	
	@Override
	protected void run() {
		convertProject(this.projectView, null);
	}
	
	public static void convertProject(final ProjectDesignWindow view, Runnable doAfter) {
		
		if (!view.checkReadOnlyProject())
			return;
		
		// Without a PR license the conversion is skipped and the else branch shows an error.
		boolean doConversion = ReconfigurableModuleCommands.hasPRLicense(view.getProject());
		
		if (doConversion) {
			final String title = "Enable Dynamic Function eXchange";
			String msg = "A Dynamic Function eXchange project allows logic contained in Reconfigurable Partitions to be reprogrammed while the device is running.  Converting a project to enable Dynamic Function eXchange can not be undone. Convert this project or cancel?";
			String[] options = {"Convert", "Cancel"};
			
			// Returns the index of the chosen option: 0 for Convert, 1 for Cancel.
			int option = HOptionPane.showOptions(view.getHost2(), msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options, options[0]);
			
			// The task is always built here, but it is started only when the answer below is
			// Convert.
			Task task = new Task() {
				@Override
				public String getTitle() { return title; }
				@Override
				public String getStatusText() { return "Converting to PR flow project"; }
				@Override
				public boolean isBlocking() { return true; }
				@Override
				public boolean isCancelable() { return false; }
				@Override
				public boolean isLogged() { return false; }

				@Override
				public void runTask() {
					ReconfigurableModuleCommands.convertToPRFlowProject(view.getProject());
				}

				@Override
				public void onStatus(int status) {
					// Only STATUS_DONE shows the partition view and calls doAfter; every other
					// status is ignored.
					if (status == TaskStatus.STATUS_DONE) {
						view.getTopView().showPartitionView();
						
						if (doAfter != null)
							doAfter.run();
					}
				}
			};
			
			ProgressDialog dlg = new ProgressDialog(view.getWindow(), task);
			
			// The task starts only for option 0 (Convert); Cancel (1) or closing the dialog (-1)
			// leaves it unstarted.
			if (option == 0)
				dlg.start();			
		}
		else {
			String title = "Enable Dynamic Function eXchange";
			String msg = "This project cannot be converted to a Dynamic Function eXchange project. \nPR license not found.";
			HOptionPane.showTranslated(view.getWindow(), msg, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public boolean isVisibleDefault() {
		// Hidden once the project is already a PR flow project or contains only RTL kernels.
		return FeatureFlags.isPrFlowEnabled() && project.isPrFlowSupported() && 
			   !project.isPrFlowProject() && !project.isRtlKernelOnly() && !isBusy2() && !AppEnvironment.isLimitedMode() &&
			   !AppEnvironment.isVivadoLab();
	}
	
	@Override
	protected boolean isAvailable() {
		ProjectManager pm = this.projectView == null ? null : this.projectView.getProject(); 
		// Synth or Implementation is running?
		if (pm != null && pm.getRunMgr() != null) {
			int numRunningRuns = pm.getRunMgr().countRunningRuns();
			// Requires no running runs, at least one design, and a project that is not yet
			// converted.
			return isVisibleState() && numRunningRuns == 0 && !this.project.getDesigns().isEmpty() && !this.project.isPrFlowProject();
		}
		return false;	
	}
	
	@Override
	public String getHandlerName() {
		return "EnablePartialReconfigFlow";	
	}	
}
