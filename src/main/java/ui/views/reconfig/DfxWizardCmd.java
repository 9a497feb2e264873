/*
 * Opens the Dynamic Function eXchange wizard after checking that the project is writable and, when
 * DFX is enabled or available, that the top block design has been generated. It also requires at
 * least one partition definition. When the wizard is to open on a page other than the welcome
 * page, some partition definition must also have instance paths. The start page lives in a static
 * field shared by all instances; setWizardPage sets it, and run resets it to the welcome page
 * after each showing.
 */
package ui.views.reconfig;

import ui.TclCommandManager;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.partition.PartitionDefCollection;
import ui.data.partition.PartitionDefIterator;
import ui.data.partition.PartitionDefinition;
import ui.dlg.dfx.DfxWizard;
import ui.dlg.dfx.ReconfigurableModuleCommands;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.partitioncmdi;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.utils.wizard.WizardDialogBase;
import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.project.ProjectAwareCommand;
import javax.swing.JOptionPane;

/**
 * Command that opens the Dynamic Function eXchange wizard.
 */
public class DfxWizardCmd extends ProjectAwareCommand {

    public DfxWizardCmd(ProjectDesignWindow owner) {
        super(owner);
    }

    /**
     * Static, so a page set through any instance applies to the next run of every instance.
     */
    private static DfxWizard.PageId wizardPage = DfxWizard.PageId.WELCOME_PAGE;
    
    @Override
    protected void run() {
    	if (!this.projectView.checkReadOnlyProject()) {
    		return;	
    	}

    	// The block-design check applies only when one of the two DFX feature flags is set.
    	if ((FeatureFlags.isDfxEnabled() || FeatureFlags.isDfxAvailable()) && !ReconfigurableModuleCommands.isTopBDGenerated(project)) {
    		HOptionPane.showTranslated(projectView.getWindow(), "Generate Block Design and set top module before using the Dynamic Function eXchange Wizard.",
    				CommandId.PARTIAL_RECONFIGURATION_WIZARD.getDisplayName(true), JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    		
        // First make sure that there are *some* partition_defs
        PartitionDefCollection collection = new PartitionDefCollection();
        projectView.getProject().getPartitionMgr().fillCollection(collection);

        if (collection.size() == 0) {
            HOptionPane.showTranslated(projectView.getWindow(), "There are no partition definitions in this project. Right click on Sources and create partition definition before using the wizard.",
            		CommandId.PARTIAL_RECONFIGURATION_WIZARD.getDisplayName(true), JOptionPane.ERROR_MESSAGE);
           return;
        }
        
        // Opening on the welcome page skips the instance check entirely.
        if (wizardPage != DfxWizard.PageId.WELCOME_PAGE) {
            PartitionDefIterator it = collection.iterator();
            boolean found = false;
            // Stops at the first partition definition that has at least one instance path.
            while (!found && it.hasNext()) {
            	PartitionDefinition partitionDef = it.next();
            
            	StringList psList = new StringList();
            
            	//Call the TCL command to get the instances associated with the partition def.
            	TaskStatus status = TclCommandManager.getCurrentStatus();
            	// The native call fills psList with instance paths; the shared status object is
            	// then marked done.
            	partitioncmdi.HTCPRUtils_getPartitionDefInstancePaths(project.getPointer(), PartitionDefinition.toNativeHandle(partitionDef), psList.getPointer(), status.getPointer());
            	status.setState(TaskStatus.STATUS_DONE);
            
            	if (psList.iterator().hasNext()) {
            		found = true;
            	}
            }
            	
            if (!found) {
            	HOptionPane.showTranslated(projectView.getWindow(), "There are no instances associated with the partition_def in the design. \nSo can not create configurations.",
            			"No Instances", JOptionPane.ERROR_MESSAGE);
            	return;
            }
        }
        
        DfxWizard wizard = new DfxWizard(projectView);
        wizard.setCurrentPage(wizardPage.getTitle());
        WizardDialogBase.showWizard(wizard);
        // Reset after showWizard returns, so a later run starts on the welcome page unless
        // setWizardPage is called again.
        setWizardPage(DfxWizard.PageId.WELCOME_PAGE);
    }
    
    public void setWizardPage(DfxWizard.PageId page) {
    	DfxWizardCmd.wizardPage = page;
    }
    
	@Override
	public boolean isVisibleDefault() {
		return FeatureFlags.isPrFlowEnabled() && projectView.getProject().isPrFlowProject() && 
			   !isBusy2() && !AppEnvironment.isLimitedMode() && !AppEnvironment.isVivadoLab();
	}

	@Override
	protected boolean isAvailable() {
		ProjectManager pm = this.projectView == null ? null : this.projectView.getProject(); 
		// Synth or Implementation is running?
		if (pm != null && pm.getRunMgr() != null) {
			int numRunningRuns = pm.getRunMgr().countRunningRuns();
			// Requires no running synthesis or implementation runs and at least one design.
			return isVisibleState() && numRunningRuns == 0 && !project.getDesigns().isEmpty();
		}
		return false;	
	}

	@Override
	public boolean isAvailable(DesignStage tabType) {
		return true;
	}
	
	@Override
	public void executeFor(Command originator, DesignStage tabType) {
		// The stage argument is ignored; only the general availability check gates execution.
		if (isAvailable())
			execute();
	}

	@Override
	public boolean canRun(DesignStage tab) {
		// The stage check always returns true here, so the outcome rests on the task-running
		// condition and isAvailable.
		return (!AppEnvironment.isTaskRunning() || !isAllowed()) && isAvailable(tab) && isAvailable();
	}
	
	@Override
	public String getHandlerName() {
		return "Dynamic Function eXchange Wizard";	
	}

}
