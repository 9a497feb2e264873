/*
 * Customizes a memory-interface core. runTask builds the temporary instance and its customizer
 * model. With the wizard feature flag on, it creates a controller configuration; with the flag
 * off, it runs onMigrationHook directly. With the wizard, onDone shows it. The wizard's generation
 * task calls generate and then CompletionListener, which migrates component files and runs
 * onMigrationHook before finishGeneration. onMigrationHook rewrites parameters, creates the IP,
 * registers its source file, records the MIG inputs, saves parameters and posts the GUI create
 * event.
 */
package ui.views.T.ipcustomize;

import java.io.File;
import javax.swing.JOptionPane;

import ui.bdcmd.DesignActions;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpInstance;
import ui.data.design.SrcFile;
import ui.dlg.mig.MigWizard;
import ui.dlg.wizard.mig.model.ControllerSettings;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.Task.DialogListener;
import ui.utils.collections.tuples.Pair2;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.TclConsoleView;
import ui.views.messages.MessageDialogBase;

public class MigCustomizeTask extends CustomizeMigrationView {

    public MigCustomizeTask(ProjectDesignWindow owner, CoreDefinition ipEntry) {
        super(owner, ipEntry);
    }
    
    /**
     * Wizard configuration. It stays null when the flag is off or runTask returned early, and
     * onDone then goes straight to finishGeneration.
     */
    private ControllerSettings migDialog;
    private String migComponentName;
    @Override
    public String getTitle() {
        return "Customizing IP...";
    }

    @Override
    public String getButtonLabel() {
        return CommandId.CUSTOMIZE_CORE.getDisplayName(true);
    }
    
    @Override
    public boolean isSingleInstance() {
        return true;
    }

    @Override
    public void runTask() {
        super.runTask();
        createTempIp();
        initCustomizerModel(tempIp);
        // Stops without a configuration when the temp IP is missing, messages were collected, or
        // the task was cancelled.
        if( tempIp == null || !messages.isEmpty() ) {
            return;
        }
        if( this.isCancelled() ) {
            return;
        }
        // shouldAbortCustomization is checked on both branches before any IP work.
        if( FeatureFlags.isMigWizardEnabled() ) {
            if (shouldAbortCustomization())
                return;
            
            // Create a mig config for the wizard
            migDialog = createFileBundle(tempIp);
        } else {
            if (shouldAbortCustomization())
                return;
            
            onMigrationHook();
        }
    }
    
    protected class CompletionListener implements DialogListener {
        @Override
        public void onDone(int result) {
            // Only a successful generation goes on; any other result leaves files and metadata
            // untouched.
            if( result != TaskStatus.STATUS_DONE) {
                return;
            }
            migrateComponentFiles();
            onMigrationHook();
        }
    }

    @Override
    protected SrcFile registerProject(IpInstance ipInfo) {
        SrcFile srcFile = this.project.getDesigns().findSrcFile(
                new File(ipInfo.getFilePath()));
        // A missing or disabled file returns null, which makes onMigrationHook stop before the MIG
        // inputs are recorded.
        if (srcFile == null || !srcFile.isEnabled()) {
            return null;
        }

        selectedProjects.add(srcFile);
        return srcFile;
    }
    
    @Override
    protected void sendIpMetadata(String ipInstanceName) {
        // The location stays empty except in IP-only projects, where it comes from the
        // DEFAULT_IP_LOCATION setting, with the project directory as its default.
        String location = "";
        if (project.isIpOnlyProject()) {
            ColorScheme cs = ColorScheme.getInstance();
            location = cs.getString("DEFAULT_IP_LOCATION", project.getProjectDirPath());
        }
        DesignActions.createIp(project, designFile, ipInstanceName,
                ipEntry.getLibrary(), ipEntry.getDisplayName(), ipEntry.getVendor(),
                ipEntry.getVersion(), location);
    }
    
    @Override
    public void onDone(int result) {
        super.onDone(result);
        if( FeatureFlags.isMigWizardEnabled() && migDialog != null ) {
            DialogListener listener = new CompletionListener();
            // runTask generates and then reports STATUS_DONE to the completion listener; onDone
            // passes the dialog's own result to finishGeneration.
            MessageDialogBase msgDlg = new MessageDialogBase() {
                @Override
                public String getButtonLabel() {
                    return "Generate IP";
                }

                @Override
                public String getTitle() {
                    return "Generating memory interface IP...";
                }

                @Override
                public boolean isSingleInstance() {
                    return true;
                }
                
                @Override
                public void runTask() {
                    migDialog.generate();
                    if( listener != null ) {
                        listener.onDone(TaskStatus.STATUS_DONE);
                    }
                }
                
                @Override
                public void onDone(int result) {
                    MigCustomizeTask.this.finishGeneration(result);
                }
                
                
            };
            
            // Memory controller WIZARD
            if( !migDialog.isDeviceSupported() ) {
                HOptionPane.showTranslated(owner.getWindow(), "Selected device is not supported by MIG version 4.2.", "Unsupported Device", JOptionPane.WARNING_MESSAGE);
                listener.onDone(TaskStatus.STATUS_CANCELED);
                this.finishGeneration(TaskStatus.STATUS_CANCELED);
                return;
            }
            MigWizard wizard = new MigWizard(owner.getWindow(), "Memory Interface Generator", migDialog, msgDlg);
            WizardDialogBase.showWizard(wizard);
            
        } else {
            this.finishGeneration(result);
        }
    }
    
    private void finishGeneration( int result ) {
        IpCatalogActions ipmanager = project.getIpMgr();
        TclConsoleView.setDrcRunning(false);
        // The temp IP is released before the result check, so it is released on every path.
        this.releaseTempIp();
        if( shouldStopOnResult(result, ipmanager ) ) {
            return;
        } 
        
        if( result == TaskStatus.STATUS_DONE && null != project && project.isIpOnlyProject()){
            owner.getConsoleFrame().refresh();
            owner.onActivate();
        }
        this.showSelectedProjects();

    }
    
    @Override
    protected void onMigrationHook() {
        
        parameterPairs.clear();
        parameterPairs = getCustomizerParams();
        
        // With the wizard, XML_INPUT_FILE and Component_Name, matched ignoring case, are set to
        // the migration target file and the component name before the instance name is derived
        // from the pairs.
        if( FeatureFlags.isMigWizardEnabled() ) {
            for( Pair2<String, String> pair : this.parameterPairs) {
                if( pair.getKey().compareToIgnoreCase("XML_INPUT_FILE") == 0 ) {
                    pair.setValue(migrationTargetFile);
                }
                if( pair.getKey().compareToIgnoreCase("Component_Name") == 0 ) {
                    pair.setValue(componentName);
                }
            }
        }
        
        String ipInstanceName = findComponentName(parameterPairs);
        
        sendIpMetadata(ipInstanceName);
        
        // If creation left no instance with that name, nothing is registered or saved.
        IpInstance ipInfo = project.getIpMgr().findByInstanceName(ipInstanceName);
        if( null == ipInfo){
            return;
        }
        SrcFile customizedCoreFile = registerProject(ipInfo);
        if(customizedCoreFile == null){
            return;
        }
        
        // The MIG inputs are recorded before the parameters are saved and the GUI create event is
        // posted.
        tempIp.setMigInputs(ipInfo.getIpDir(), ipInfo.getInputFile(false),
                migrationTargetFile);
        saveParamsToFile(ipInstanceName, parameterPairs);
        DesignActions.postGuiIPCreate(customizedCoreFile.getFullPath());
    }
    
    @Override
    public String getDialogKey() {
        return "SHOW_CW_MSG_DIALOG_GENERATE";
    }
}
