/*
 * Runs the Dynamic Function eXchange configuration check on the current implementation run and its
 * related runs. run builds a primary entry and a list of design entries from the run manager's
 * current implementation run. It then starts a logged task that passes both to runPRVerify. When
 * the task finishes, showDialogFor shows any collected errors or warnings in a message dialog, or
 * a success notice when there are none.
 */
package ui.views.reconfig;

import java.util.ArrayList;

import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentJobs;
import ui.data.experiment.RunManager;
import ui.data.experiment.ExpRunStep;
import ui.dlg.base.ProgressDialog;
import ui.dlg.design.AnyCmdMessageDialog;
import ui.dlg.dfx.ReconfigurableModuleCommands;
import ui.frmwork.cmd.Command;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;
import ui.views.project.ProjectAwareCommand;
import javax.swing.JOptionPane;

/**
 * Command that verifies the Dynamic Function eXchange configurations.
 */
public class VerifyConfigsCmd extends ProjectAwareCommand {


    // Construction and initialization
    //------------------------------------------------------
    public VerifyConfigsCmd(ProjectDesignWindow owner) {
    	super(owner);
    }
        
	//------------------------------------------------------
	@Override
	public String getHandlerName() {
		return "PartialReconfigurationVerify";
	}

	
	//------------------------------------------------------
	@Override
	public boolean isVisibleDefault() {
		return FeatureFlags.isPrFlowEnabled() && projectView.getProject().isPrFlowProject() && 
			   !isBusy2() && !AppEnvironment.isLimitedMode() && !AppEnvironment.isVivadoLab();
	}
	
	//------------------------------------------------------
	@Override
	protected boolean isAvailable() {
		// Requires at least one design and the verify feature to be enabled for the project.
		return isVisibleState() && !this.project.getDesigns().isEmpty() && ReconfigurableModuleCommands.isPRVerifyEnabled(this.project);
	}
	
	//------------------------------------------------------


	@Override
	public boolean isAvailable(DesignStage tabType) {
		return true;
	}
	
	@Override
	public void executeFor(Command originator, DesignStage tabType) {
		if (isAvailable())
			execute();
	}
	
	//------------------------------------------------------
	@Override
	protected void run() {
		if (!this.projectView.checkReadOnlyProject()) {
			return;
		}
		
		RunManager runManager = this.project.getRunMgr();
		// Whether this post-route step exists and is enabled decides whether entries use config
		// names or config paths.
		ExpRunStep implRunStep = ExperimentJobs.getPostRoutePhysOptDcpRunStep(runManager.getCurrImplRun());
		String primEntryName = "";
		ArrayList<String> desigNames = new ArrayList<String>();
		
		// In the enabled case, the primary entry is the config name alone, and each listed entry
		// is label, separator and config name; for example, label impl_1 with config cfg gives
		// impl_1 + SEPARATOR + cfg.
		if (implRunStep != null && implRunStep.isEnabled()) {	
			Experiment exp = runManager.getCurrImplRun();
			
			if (exp != null && exp.getConfig() != null)
				primEntryName = exp.getConfig().getName();
			
			if (exp != null)
			for (Experiment experiment : exp.getExperimentsFor(this.project)) {
    			// Only runs that have a config, a non-empty label and a non-empty config path are
    			// included.
    			if (experiment.getConfig() != null && StringUtils2.isNonEmpty(experiment.getLabel()) && StringUtils2.isNonEmpty(experiment.getConfig().getPath()))
    				desigNames.add(experiment.getLabel() + FileUtils3.SEPARATOR + experiment.getConfig().getName());
    		}
		}
		else {
			// In the other case, both the primary entry and each listed entry are label, separator
			// and config path.
			Experiment exp = runManager.getCurrImplRun();
    		
			if (exp != null && exp.getConfig() != null && StringUtils2.isNonEmpty(exp.getLabel()) && StringUtils2.isNonEmpty(exp.getConfig().getPath()))
				primEntryName = exp.getLabel() + FileUtils3.SEPARATOR + exp.getConfig().getPath();
			
    		if (exp != null)
    		for (Experiment experiment : exp.getExperimentsFor(this.project)) {
    			if (experiment.getConfig() != null && StringUtils2.isNonEmpty(experiment.getLabel()) && StringUtils2.isNonEmpty(experiment.getConfig().getPath()))
    				desigNames.add(experiment.getLabel() + FileUtils3.SEPARATOR + experiment.getConfig().getPath());
    		}
		}
		
		// Returns silently, with no message, when there is no primary entry or no design entries.
		if (!StringUtils2.isNonEmpty(primEntryName) || desigNames.size() == 0)
			return;

		// A final copy so the anonymous task below can capture the primary entry.
		final String finalPrimaryEntry = primEntryName;
		
		MessageDialogBase task = new MessageDialogBase(this.getTopView()) {

			@Override
			public String getTitle() {
				return "Verify Configurations";
			}

			@Override
			public String getStatusText() {
				return "Verifying Configurations";
			}
			
			@Override
			public boolean isBlocking() {
				return false;
			}

			@Override
			public boolean isLogged() {
				return true;
			}
			
			@Override
			public void runTask() {
				// The base task runs first; the verification then receives the primary entry and
				// the copied design list.
				super.runTask();
				
				StringList designList = new StringList();
				
				for (String desp : desigNames) {
					designList.add(desp);
				}
				
				ReconfigurableModuleCommands.runPRVerify(projectView.getProject(), finalPrimaryEntry, designList);
			}
			
			@Override
			public void showDialogFor(MainViewManager primaryView, String title) {
				// Errors or warnings open the message dialog; otherwise, including when
				// primaryView is null, the success notice is shown.
				if (primaryView != null && (messageList != null && (messageList.hasErrors() || messageList.hasWarnings())))
		    		new AnyCmdMessageDialog(primaryView.getWindow(), primaryView, getDialogKey(), messageList, title).showCentered();
				else
					HOptionPane.showTranslated(projectView.getWindow(), "Verify Configurations completed successfully.", "Verify Configurations", JOptionPane.INFORMATION_MESSAGE);
			}
		};
		
		ProgressDialog dlg = new ProgressDialog(task);
    	dlg.start();
	}
        
    @Override
    public boolean canRun(DesignStage tab) {
    	// While a task is running, any stage other than the project manager is refused if it
    	// differs from the top view's plan type.
    	if (!tab.equals(DesignStage.PROJECT_MANAGER) && AppEnvironment.isTaskRunning() && this.projectView != null && 
    			!this.projectView.getTopView().getPlanType().equals(tab))
    		return false;
		return (!AppEnvironment.isTaskRunning() || !isAllowed()) && isAvailable(tab) && isAvailable(); 
	}	
	
}
