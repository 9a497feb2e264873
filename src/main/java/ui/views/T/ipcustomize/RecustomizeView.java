package ui.views.T.ipcustomize;

import java.io.File;

import javax.swing.JOptionPane;

import ui.bdcmd.BlockDesignCommands;
import ui.bdcmd.DesignActions;
import ui.data.addr.AnchorNode;
import ui.data.addr.DesignItem;
import ui.data.addr.LegacyIpInstance;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpInstance;
import ui.data.design.SrcFile;
import ui.dlg.mig.MigWizard;
import ui.dlg.wizard.mig.model.ControllerSettings;
import ui.frmwork.CommandId;
import ui.frmwork.Task.DialogListener;
import ui.utils.collections.tuples.Pair2;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.TclConsoleView;
import ui.views.messages.MessageDialogBase;

/**
 * Task for re-customizing an IP
 *
 */
public class RecustomizeView extends CustomizeMigrationView {

    /** The core instance */
    protected IpInstance ipCore;

    /** Completion callback */
    protected Runnable onComplete;

    /** Result */
    protected int result = TaskStatus.STATUS_DONE;
    
	private ControllerSettings migDialog;

    /**
     * Constructs a RecustomizeView
     * @param owner The owner frame
     * @param core The core definition
     * @param onComplete Completion callback
     * @param ipCore The existing IP instance
     */
    public RecustomizeView(ProjectDesignWindow owner, CoreDefinition core,
            Runnable onComplete, IpInstance ipCore) {
        super(owner, core);
        this.onComplete = onComplete;
        this.ipCore = ipCore;
        tempIp = null;
    }

    @Override
	public String getProgressTitle() {
        return "Recustomizing IP...";
    }

    @Override
	public String getProgressDescription() {
        return CommandId.RECUSTOMIZE_CORE.getDisplayName(true);
    }

    @Override
	public boolean isCancellable() {
        return true;
    }

    @Override
	public void execute() {
        super.execute();
        
        // The customizer model comes from the existing instance; the temporary copy is made from
        // the core definition.
        initCustomizerModel(ipCore);
        createTempIp();
        
        // Short-circuit order matters: the temporary copy takes the existing instance's
        // configuration only when a temporary IP exists and no messages were raised. If the copy
        // fails, the rest is skipped and result stays STATUS_DONE.
        if (tempIp != null && messages.isEmpty() &&
                tempIp.copyConfigurationFrom(ipCore.getSourceDirectory(), ipCore
                        .getIpFile(false), "")) {
            // Disable the temporary copy's property named by the existing instance's component
            // name.
            tempIp.getPropertySet().getProperty(ipCore.getPropertySet()
                    .getIPComponentName()).setEnabled(false);
            
            if (isCancelled()) {
                result = TaskStatus.STATUS_CANCELED;
            } else {
                // MIG flow: an abort here returns with result still STATUS_DONE. Otherwise only
                // the wizard model is built; onResult later runs the wizard, which generates and
                // then applies the migration.
                if (FeatureFlags.isMigFlowEnabled()) {
                    if (shouldAbortCustomization())
                        return;
                    
                	migDialog = createFileBundle(tempIp);
	                
                } else {
                    // Non-MIG flow: an abort is reported as canceled; otherwise the migration is
                    // applied right away.
                    if (shouldAbortCustomization()) {
                        result = TaskStatus.STATUS_CANCELED;
                        return;
                    }
                    onMigrationHook();
	            }
	        }
        }
    }
    
    /**
     * Only STATUS_DONE migrates the generated files and applies them. Any other result does
     * nothing, so the STATUS_CANCELED sent for an unsupported device changes nothing.
     */
    protected class RecustomizeListener implements DialogListener {

        @Override
    	public void onResult(int result) {
            // Migrate the new IP's generated files
        	if (result == TaskStatus.STATUS_DONE) {
	            migrateComponentFiles();
	            onMigrationHook();
        	}
        }        
    }
    
    @Override
	protected void onMigrationHook() {
		// Copy the existing instance's configuration into the temporary IP, targeting
		// migrationTargetFile. On failure nothing below is updated.
		if (!tempIp.copyConfigurationFrom(ipCore.getSourceDirectory(), 
        		ipCore.getIpFile(false), migrationTargetFile))
        	return;
    	
        // Refresh the list of properties in case anything has changed
        parameterPairs.clear();
        parameterPairs = getCustomizerParams();

        if (FeatureFlags.isMigFlowEnabled()) {
	        // Path to XML file needs to be replaced
	       	for (Pair2 pair : parameterPairs) {
	            // Exact, case-sensitive match; every parameter name is cast to String.
	            if (((String) pair.getFirst())
	                    .compareTo("XML_INPUT_FILE") == 0) {
	                pair.setSecond(migrationTargetFile);
	            }
	        }
        }

        if (ipCore instanceof LegacyIpInstance) {
            // For block design IPs, expose new interface pins
            DesignItem lic = ((LegacyIpInstance) ipCore)
                    .getDesignItem();
            if (lic instanceof AnchorNode) {
                // The cleaner is created before any cell parameter is set and runs once after all
                // of them.
                AnchorNode anchor = (AnchorNode) lic;

                // Make a class to remove any unneeded wires
                ExistingIpCustomizeTask.UnusedNetCleaner unc = new ExistingIpCustomizeTask.UnusedNetCleaner(project, owner
                        .getProjectBase().getBlockDesign(), anchor);

                for (Pair2 param : parameterPairs) {
                    String paramName = (String) param.getFirst();
                    String paramValue = (String) param.getSecond();
                    // Customization dialog passes-in "COMPONENT_NAME", which
                    // is not set as a cell parameter. Ignore.
                    if (paramName.compareToIgnoreCase("COMPONENT_NAME") != 0) {
                        // Locked parameters keep their current value on the cell.
                        if (!ipCore.isLockedParameter(paramName)) {
                            BlockDesignCommands.setCellParam(project, owner.getProjectBase()
                                    .getDesignContext(), anchor, paramName,
                                    paramValue);
                        }
                    }
                }

                // Remove any unused wires
                unc.removeUnusedNets();
            }
        } else {
            // Update IP file
            saveParamsToFile(ipCore.getIpInstanceName(), parameterPairs);
            DesignActions.postGuiIPCreate(ipCore.getFilePath());
        }

        SrcFile newIpFile =
                project.getFileSet().findFile(new File(ipCore.getFilePath()));
        // Only an IP file found in the project's file set is queued; finish shows it unless the
        // result stops on errors.
        if (newIpFile != null) {
            selectedProjects.add(newIpFile);
        }
	}
	
	@Override
	public void onResult(int result) {

		super.onResult(result);
		
		// A wizard model exists only when execute reached the MIG branch; otherwise the task
		// finishes now with the given result.
		if (FeatureFlags.isMigFlowEnabled() && migDialog != null) {
			final RecustomizeListener listener = new RecustomizeListener();
			MessageDialogBase generateTask = new MessageDialogBase() {
				@Override
				public String getProgressDescription() {
					return "Generate IP";
				}

				@Override
				public String getProgressTitle() {
					return "Generating memory interface IP...";
				}

				@Override
				public boolean isCancellable() {
					return true;
				}

				@Override
				public void execute() {
					// Once generate returns, the listener gets DONE, which migrates the new files
					// and applies the configuration.
					migDialog.generate();
					// Migrate the new IP's generated files
					if (listener != null)
					listener.onResult(TaskStatus.STATUS_DONE);
				}

				@Override
				public void onResult(int result) {
					// The outer task finishes only when this generation task completes.
					RecustomizeView.this.complete(result);
				}
			};
        	if (migDialog.isDeviceSupported()) {
        		MigWizard w = new MigWizard(owner.getWindow(), 
        				"Memory Interface Generator", migDialog, generateTask);
        		
        		WizardDialogBase.showWizard(w);
        	} else {
        		// Display unsupported device message
    			HOptionPane.showTranslated(
    					owner.getWindow(),
    					"Selected device is not supported by MIG version 4.2.",
    					"Unsupported Device",
    					JOptionPane.WARNING_MESSAGE);
    			listener.onResult(TaskStatus.STATUS_CANCELED);
    			complete(TaskStatus.STATUS_CANCELED);
        	}
        } else {
        	complete(result);
        }
	}
	
	private void complete(int result)
	{
        // The callback runs before the temporary IP is released.
        if (onComplete != null) {
            onComplete.run();
        }
        TclConsoleView.setDrcRunning(false);
        releaseTempIp();
        if (!hasErrorsStop(result))
            showSelectedProjects();
	}

    @Override
	public String getDialogKey() {
        return "SHOW_CW_MSG_DIALOG_GENERATE";
    }
}
