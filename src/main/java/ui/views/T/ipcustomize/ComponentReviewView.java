/*
 * Reviews an existing IP: collects the port-group name/value pairs, then either reruns
 * customization as a background ReCustomizeIpTask for RTL kernel wizard IPs or reports STATUS_DONE
 * at once. propertyList is shared by the close, launch-failure, stop and error paths, and each of
 * them hands it to IpGuiModeHelper.closeGuiMode. There is no Component_Name step; the instance
 * name comes from the temporary IP, not from the dialog.
 */
package ui.views.T.ipcustomize;

import java.io.File;
import java.util.ArrayList;

import ui.customizerjni.VectorPairStringAndVectorPairStrStr;
import ui.data.common.TaskStatus;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpInstance;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.frmwork.Task.DialogListener;
import ui.utils.AppEnvironment;
import ui.utils.kernel.naming.KernelNaming;
import ui.views.ProjectDesignWindow;
import ui.views.ipcommands.IpGuiModeHelper;
import ui.xpeguajni.LibraryIterator;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.PairStringString;
import ui.xpeguajni.ParamGroupIterator;
import ui.xpeguajni.ParamGroupList;

/**
 * This is the task assigned for the migration and customization dialog.
 * 
 */
public class ComponentReviewView extends CustomizeIpDialogTask {
    /** The component property list */
    private LibraryMap propertyList = new LibraryMap();
    
    public ComponentReviewView(ProjectDesignWindow owner, CoreDefinition core, Runnable onComplete, IpInstance ipCore, boolean companionProject) {
        super(owner, core, onComplete, ipCore, companionProject);
    }

    @Override
    public void launchCustomization(ParamGroupList portGroups, LibraryMap portPairs, 
            ParamGroupList portGroupsSource, LibraryMap portPairsSource, VectorPairStringAndVectorPairStrStr portDelays, DialogListener listener) {
        
        // As in the configure flow, pairs are appended without clearing or de-duplication, and
        // portPairs and portPairsSource are not copied.
        ParamGroupIterator portGroupIter = portGroups.iterator();
        //Collect the dsts from port.
        while (portGroupIter.hasNext()) {
            LibraryIterator iter = portGroupIter.next().iterator();
            while (iter.hasNext()) {
                PairStringString pair = iter.next();
                PairStringString item = new PairStringString();
                item.setFirst(pair.getFirst());
                item.setSecond(pair.getSecond());
                propertyList.add(item);
            }
        }
        //Collect the src from srcPort.
        ParamGroupIterator portGroupSourceIter = portGroupsSource.iterator();
        while (portGroupSourceIter.hasNext()) {
            LibraryIterator iter = portGroupSourceIter.next().iterator();
            while (iter.hasNext()) {
                PairStringString pair = iter.next();
                PairStringString item = new PairStringString();
                item.setFirst(pair.getFirst());
                item.setSecond(pair.getSecond());
                propertyList.add(item);
            }
        }

        if (IpCustomizeDialog.isRtlKernelWizard(tempIp)) {
            CustomizeParams params = new CustomizeParams();
            params.portGroups = portGroups;
            params.portPairs = portPairs;
            params.portGroupsSource = portGroupsSource;
            params.portPairsSource = portPairsSource;
            params.netAttributes = portDelays;
            // The instance name comes from the temporary IP itself, because the review flow works
            // on an existing instance.
            params.ipInstanceName = tempIp.getIpInstanceName();
            ArrayList<SrcFile> enabledList = new ArrayList<SrcFile>();
            // enabledIps holds zero or one file. The IP's file is included only when the project
            // knows it and it is enabled.
            SrcFile ipFile = project.findSrcFile(new File(tempIp.getFilePath()));
            if (ipFile != null && ipFile.isEnabled())
                enabledList.add(ipFile);
            
            params.enabledIps = enabledList;

            // Whether the dialog reloaded its configuration is passed on, so the task can tell a
            // reload from an ordinary edit.
            ReCustomizeIpTask task = new ReCustomizeIpTask(listener, params, owner, dialog.isConfigReloaded());
            // The progress dialog is parented on the customize dialog, not on the owner window.
            ProgressDialog d = new ProgressDialog(dialog, task);
            d.start();
        }
        else {
            // With no background task, success is reported directly.
            listener.onResult(TaskStatus.STATUS_DONE);
        }
    }
    
    @Override
    protected void onDialogClosed(int result, String fname) {
        super.onDialogClosed(result, fname);
        
        if (AppEnvironment.isKernelFlowEnabled()) {
            // If this is an RTL kernel, enforce proper naming conventions
            if (result == TaskStatus.STATUS_DONE && IpCustomizeDialog.isRtlKernelProject(project)) {
                // The second flag here is true, while the configure flow passes false.
                KernelNaming.enforceNaming(project, fname, true, false);
            }
        }
        
        // Sits outside the kernel-flow check, so GUI mode is closed on every dialog close.
        IpGuiModeHelper.closeGuiMode(owner, fname, propertyList);
    }
    
    @Override
    protected void showLaunchFailure() {
        super.showLaunchFailure();
        IpGuiModeHelper.closeGuiMode(owner, " ", propertyList);
    }
    
    @Override
    protected void stopWorkerAndRelease() {
        super.stopWorkerAndRelease();
        IpGuiModeHelper.closeGuiMode(owner, " ", propertyList);
    }

    @Override 
    protected void finishDialogAction() {
        // A non-empty message list ends the flow with an error and discards the temporary IP. Only
        // an empty list shows the dialog.
        if (messages.size() != 0) {
            showErrorAndCleanup();
            if (tempIp != null) {
                ipGenerator.discardIp(tempIp);
            }
            IpGuiModeHelper.closeGuiMode(owner, " ", propertyList);
        } 
        else {
            dialog.showCentered();
        }
    }
}
