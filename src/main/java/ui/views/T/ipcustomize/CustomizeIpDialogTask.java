/*
 * Re-customizes an existing IP instance through the dialog it inherits from CustomizeIpDialogView.
 * runTask marks the Tcl command manager and the IP manager busy, reloads the instance and builds
 * the customizer model. taskEnded then takes one of three paths: it releases on cancel, shows a
 * launch failure, or opens the dialog through prepareCustomization, which also starts the license
 * worker that decides whether OK is enabled. When the user confirms, launchCustomization packs the
 * dialog's parameters into CustomizeParams and runs ReCustomizeIpTask, or ExistingIpCustomizeTask
 * for legacy instances, under a progress dialog. The onFinished callback runs on dialog close, on
 * release and on launch failure.
 */
package ui.views.T.ipcustomize;

import java.io.File;
import java.util.ArrayList;

import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.customizerjni.VectorPairStringAndVectorPairStrStr;
import ui.data.addr.LegacyIpInstance;
import ui.data.common.TaskStatus;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpInstance;
import ui.data.design.CompositeFile;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.CommandId;
import ui.frmwork.Task.DialogListener;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.TclConsoleView;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.ParamGroupList;

public class CustomizeIpDialogTask extends CustomizeIpDialogView {
    /**
     * Optional callback run when the dialog closes, when the worker is released after a cancel, or
     * when launch fails; it may be null.
     */
    private Runnable onFinished;
    private IpInstance ipInfo;
    /**
     * When true, a locked instance does not by itself disable OK in updateLicenseButtons.
     */
    private boolean keepExisting;
    /**
     * Rebuilt on every prepareCustomization call and handed to createDialog.
     */
    private ModifiedCheckListener customizeModel;
    
    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public String getTitle() {
        return "Re-customizing IP...";
    }

    @Override
    public String getButtonLabel() {
        return CommandId.RECUSTOMIZE_CORE.getDisplayName(true);
    }
    
    public CustomizeIpDialogTask(ProjectDesignWindow window,
            CoreDefinition entry, Runnable onFinished, IpInstance ipInfo, boolean keepExisting) {
        super(window, entry);
        this.ipInfo = ipInfo;
        this.onFinished = onFinished;
        this.keepExisting = keepExisting;
        // licenseCheckTask is a field initializer, so it already exists when this line runs after
        // super(); it is only started later, in prepareCustomization.
        this.setWorker(licenseCheckTask);
    }
    
     

    @Override
    public void onDone(int result) {
        // Clears the busy flag set by adjustBusy(true) in runTask and the DRC flag set in
        // taskEnded.
        TclCommandManager.getInstance().adjustBusy(false);
        TclConsoleView.setDrcRunning(false);
        super.onDone(result);
    }

    @Override
    protected void onDialogClosed(int result, String docName) {
        super.onDialogClosed(result, docName);
        if( this.onFinished != null ) {
            this.onFinished.run();
        }
        AppEnvironment.setCommandRunning(false);
    }

    @Override protected void stopWorkerAndRelease() {
        super.stopWorkerAndRelease();
        if( this.onFinished != null ) {
            this.onFinished.run();
        }
        
    }
    @Override
    public void taskEnded(int result) {
        // The checks are ordered. A cancel releases the worker, which also runs onFinished. A
        // missing temp IP outside flag-X mode, or any collected message, shows the failure.
        // Otherwise the dialog opens. Example: tempIp null, isFlagX true and no messages still
        // opens the dialog, which then uses ipInfo.
        if (result == TaskStatus.STATUS_CANCELED) {
            stopWorkerAndRelease();
        }
        else if ((tempIp == null && !AppEnvironment.isFlagX())
               || (messages.isEmpty() == false)) {
            showLaunchFailure();
        }
        else {
            // Set here before the dialog opens and cleared again in onDone.
            TclConsoleView.setDrcRunning(true);
            prepareCustomization();
            updateDialogState();
            finishDialogAction();
        }
    }

    @Override
    protected void showLaunchFailure() {
        super.showLaunchFailure();
        if( this.onFinished != null ) {
            this.onFinished.run();
        }
    }

    @Override
    public void prepareCustomization() {
        customizeModel = (new CustomizeIpDialogView.ModifiedCheckListener());
        createDialog(
                owner.getWindow(), customizeModel,
                (this.tempIp != null) ? this.tempIp : ipInfo, customizerModel, true);

        // Started after createDialog so that done() finds a dialog and can set the OK state;
        // done() does nothing while dialog is null.
        licenseCheckTask.start();
    }

    @Override
    public void launchCustomization(ParamGroupList portGroups, LibraryMap portPairs,
            ParamGroupList mergedParams, LibraryMap mergedPairs,
            VectorPairStringAndVectorPairStrStr netAttributes, DialogListener callback) {
        
        CustomizeParams params = new CustomizeParams();
        params.portGroups = portGroups;
        params.portPairs = portPairs;
        params.portGroupsSource = mergedParams;
        params.portPairsSource = mergedPairs;
        project.getIpMgr();
        // The instance name comes from tempIp when present, but the design-file lookup below
        // always uses ipInfo's path.
        params.ipInstanceName = ((tempIp != null) ? tempIp : ipInfo).getInstanceName();
        params.netAttributes = netAttributes;
        
        ArrayList<SrcFile> filterArrayList = new ArrayList<SrcFile>();
        SrcFile srcFile = this.project.findDesignFile(new File(ipInfo.getFilePath()));
        // Only an enabled design file is passed on; otherwise enabledIps stays an empty list.
        if (srcFile != null && srcFile.isEnabled()) {
            filterArrayList.add(srcFile);
        }
        // Non-legacy instances go through ReCustomizeIpTask with the dialog's reset-params choice.
        // Legacy instances go through ExistingIpCustomizeTask, which is never given enabledIps.
        if( !(ipInfo instanceof LegacyIpInstance) ) {
            params.enabledIps = filterArrayList;
            /* customize the core */
            ReCustomizeIpTask task = new ReCustomizeIpTask(callback, params, owner, dialog.isResetParams());
            ProgressDialog progress = new ProgressDialog(dialog, task);
            // In flag-X mode the progress dialog waits five seconds before it appears.
            if(AppEnvironment.isFlagX()) {
                progress.setShowDelaySeconds(5);
            }
            progress.start();
        } else {
            ExistingIpCustomizeTask task = new ExistingIpCustomizeTask(callback, params, owner, ipInfo);
            ProgressDialog progress = new ProgressDialog(dialog, task);
            progress.start();
        }
    }
   
    /**
     * The action in between showDialog dialog
     */
    @Override
    public void runTask() {
        // The busy flags are set before the reload; adjustBusy is undone in onDone.
        TclCommandManager.getInstance().adjustBusy(true);
        project.getIpMgr().setBusy(true);
        reloadIp(ipInfo);
        initCustomizerModel((this.tempIp != null) ? this.tempIp : ipInfo);
    }
    

    public BackgroundWorker licenseCheckTask = new BackgroundWorker("Checking License") {
        @Override public Object doInBackground() {
            // Runs on the background thread. If checkLicense throws, outputPath keeps its previous
            // value.
            if(ipInfo.getDefinitionKey() != null) {
                CoreDefinition entry = new CoreDefinition(ipInfo.getDefinitionKey());
                if(entry.requiresLicense()) {
                    try {
                        outputPath = entry.checkLicense();
                    } catch (Exception e) {}
                }
            }
            return null;
        }

        // When a license is required, an empty outputPath disables OK; otherwise the lock, status
        // and run checks in updateLicenseButtons decide. Nothing happens without a dialog or a
        // definition key.
        @Override public void done() {
            if(dialog != null && ipInfo.getDefinitionKey() != null) {
                if(new CoreDefinition(ipInfo.getDefinitionKey()).requiresLicense()) {
                    dialog.setLicenseStatus(outputPath);
                    if (!outputPath.isEmpty()) {
                        updateLicenseButtons(ipInfo);
                    }
                    else {
                        dialog.setOkEnabled(false);
                    }
                }
                else {
                    updateLicenseButtons(ipInfo);
                }
            }
        }
    };
    
    
    /**
     * OK is enabled only when none of these holds: the instance is locked and keepExisting is
     * false; its status is invalid; a block run is active on its owner file; a secondary run-CE
     * with an owner file that is null, EXCLUDED or RESTRICTED; a primary run-CE. Every blocking
     * branch only disables OK.
     */
    private void updateLicenseButtons(IpInstance rawEntry) {
        boolean unLicensed = rawEntry.isLocked() && !this.keepExisting;
       
        if (unLicensed) {
            dialog.setOkEnabled(false);
        } else if (!rawEntry.getStatus().isValid()) {
            dialog.setOkEnabled(false);
        } else if (rawEntry.getOwnerFile() != null && DesignActions.isBlockRunRunning(rawEntry.getOwnerFile())) {
            dialog.setOkEnabled(false);
        } else if (project.isSecondaryRunCe() && (rawEntry.getOwnerFile() != null && (rawEntry.getOwnerFile().getFileKind() == CompositeFile.EXCLUDED || rawEntry.getOwnerFile().getFileKind() == CompositeFile.RESTRICTED)
                || rawEntry.getOwnerFile() == null) ) {
            dialog.setOkEnabled(false);
        } else if (project.isPrimaryRunCe()) {
            dialog.setOkEnabled(false);
        } else {
            dialog.setOkEnabled(true);
        }
    }

}
