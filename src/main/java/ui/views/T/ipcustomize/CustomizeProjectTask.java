/*
 * Drives customization of a new core from a catalog definition. runTask creates a temporary
 * instance and its customizer model. taskEnded then releases on cancel, shows a failure when the
 * temp IP is missing or messages were collected, or opens the dialog through prepareCustomization.
 * prepareCustomization builds the dialog, logs GUI timing and starts the license worker that sets
 * OK. On confirmation, launchCustomization fills CustomizeParams from the dialog and the core
 * definition and runs CustomizeIpTask under a progress dialog.
 */
package ui.views.T.ipcustomize;

import java.awt.Window;

import javax.swing.SwingUtilities;

import ui.customizerjni.VectorPairStringAndVectorPairStrStr;
import ui.data.common.TaskStatus;
import ui.data.coregen.CoreDefinition;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.Task.DialogListener;
import ui.utils.AppEnvironment;
import ui.utils.time.Clock;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.ParamGroupList;

public class CustomizeProjectTask extends CustomizeIpDialogView {

    public CustomizeProjectTask(ProjectDesignWindow owner, CoreDefinition ipEntry) {
        super(owner, ipEntry);
        this.setWorker(licenseCheckTask);
    }

    @Override
    public void prepareCustomization() {
        /* get parent window */
        DockableView dockable = owner.getHolder();
        // The parent is the window containing the dock holder when there is one, otherwise the
        // owner's window.
        Window parent = (dockable != null)
                      ? SwingUtilities.windowForComponent(dockable)
                      : owner.getWindow();

        /* customize the core */

        long startTimeGUI = Clock.currentTime(false);
        createDialog(parent, new ResultListener(), tempIp, customizerModel, false);
        long stopTimeGUI = Clock.currentTime(false);
        // Timing is printed only when a temp IP exists. The second figure is measured from the
        // inherited startTime instead of startTimeGUI.
        if(tempIp != null) {
            tempIp.getCustomizer().printInitTime("create Java GUI", tempIp.getInstanceName(), stopTimeGUI - startTimeGUI);
            tempIp.getCustomizer().printInitTime("display XGUI ", tempIp.getInstanceName(), stopTimeGUI - startTime);
        }
        // Started after createDialog so that done() can reach the dialog.
        licenseCheckTask.start();
    }

    /**
     * Customize the core.
     */
    @Override
    public void launchCustomization(ParamGroupList portGroups, LibraryMap portPairs, ParamGroupList portGroupsSource, LibraryMap portPairsSource, VectorPairStringAndVectorPairStrStr netAttributes, DialogListener callback) {
        
        CustomizeParams params = new CustomizeParams();
        params.portGroups = portGroups;
        params.portPairs = portPairs;
        params.portGroupsSource = portGroupsSource;
        params.portPairsSource = portPairsSource;
        // The instance name is read from the dialog rather than from tempIp.
        params.ipInstanceName = dialog.getInstanceName();
        params.netAttributes = netAttributes;
        
        // Without a definition key, nothing is launched and the callback is not passed on.
        if (tempIp.getDefinitionKey() != null) {
            CoreDefinition def = new CoreDefinition(tempIp.getDefinitionKey());
            params.ipVendor = def.getVendor();
            params.ipLibrary = def.getLibrary();
            params.ipDisplayName = def.getDisplayName();
            params.ipVersion = def.getVersion();
            // ipKind carries the dialog's chosen location, which CustomizeIpTask passes as the
            // last createIp argument.
            params.ipKind = dialog.getChosenLocation();
                
            CustomizeIpTask task = new CustomizeIpTask(callback, params, owner);
            ProgressDialog progress = new ProgressDialog(owner.getWindow(), task);
            progress.start();
        }
    }

    @Override
    public void taskEnded(int result) {
        if (result == TaskStatus.STATUS_CANCELED) {
            stopWorkerAndRelease();
        }
        else if ((tempIp == null) || (messages.isEmpty() == false)) {
            showLaunchFailure();
        }
        else {
            prepareCustomization();
            updateDialogState();
            finishDialogAction();
        }
    }


    @Override
    protected void onDialogClosed(int result, String docName) {
        super.onDialogClosed(result, docName);
        // Only after a successful run in an IP-only project are the console frame refreshed and
        // the owner reactivated.
        if (result == TaskStatus.STATUS_DONE) {
            if (null != project && project.isIpOnlyProject()){
                owner.getConsoleFrame().refresh();
                owner.onActivate();
            }
        }

        AppEnvironment.setCommandRunning(false);
    }

    /**
     * The action in between showDialog dialog
     */
    @Override
    public void runTask() {
        project.getIpMgr().setBusy(true);
        createTempIp();
        initCustomizerModel(tempIp);
    }


    public BackgroundWorker licenseCheckTask = new BackgroundWorker("Checking License") {
        @Override public Object doInBackground() {
            if(ipEntry.requiresLicense()) {
                try {
                    Thread.sleep(0);
                    // If the wait is interrupted, outputPath keeps its previous value.
                    outputPath = ipEntry.checkLicense();
                } catch (InterruptedException e) {}
            }
            return null;
        }

        @Override public void done() {
            if(dialog != null) {
                if(ipEntry.requiresLicense()) {
                    dialog.setLicenseStatus(outputPath);
                    // OK is enabled only when the license check produced a non-empty path.
                    dialog.setOkEnabled(!outputPath.isEmpty());
                }
                else {
                    dialog.setOkEnabled(true);
                }
            }
        }
    };
}
