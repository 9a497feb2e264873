/*
 * Shows license details for one selected IP core. isAvailable and run both resolve the core from
 * the selection: either a core definition directly, or an anchor node mapped through the project's
 * legacy map to a legacy instance's core. run then picks a license feature from the files the core
 * collects, asking the user when there are several, and hands it to a modal progress task. The
 * task's doWork fills the panel, description and note fields, which onFinished reads to build the
 * LicenseStatusDialog on success or to report an error otherwise.
 */
package ui.views.ipcommands;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.LegacyIpInstance;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpCore;
import ui.data.coregen.LicenseFile;
import ui.data.coregen.LicenseStatus;
import ui.dlg.base.ProgressDialog;
import ui.dlg.compatible.FeatureSelectDialog;
import ui.dlg.compatible.LicenseStatusDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

/**
 * Action to collect license information about the given core instance.
 */
public class ShowLicenseStatusAction extends IpCommandBase {

    /**
     * Constructs a new instance of ShowLicenseStatusAction class.
     *
     * @param designWindow target design window
     */
    public ShowLicenseStatusAction(ProjectDesignWindow designWindow) {
        super(designWindow);
    }

    /**
     * Overridden to check the current selection.
     *
     * @return true if a single licensed core with license features is selected.
     */
    @Override
    protected boolean isAvailable() {
        IpCore ipCore = null;
        // A second core definition rejects the selection, but an anchor node replaces any earlier
        // candidate without that check. For example, a mapped anchor node followed by a core
        // definition returns false, while a core definition followed by a mapped anchor node keeps
        // the anchor's core.
        for (SelectableObject obj : projectView.getProjectDataJ().getSelectedObjects()) {
            if (obj == null) continue;

            if (obj instanceof CoreDefinition) {
                if (ipCore != null) return false; // one and only one core must be selected
                ipCore = (CoreDefinition) obj;
            } else if (obj instanceof AnchorNode &&
                    projectView.getProjectBase() != null && projectView.getProjectBase().getLegacyMap() != null) {
                    // The lookup runs only when both the project base and its legacy map exist; an
                    // unmapped anchor node leaves the candidate unchanged.
                    LegacyIpInstance ipInstance = projectView.getProjectBase().getLegacyMap().lookup((AnchorNode) obj);
                    if (ipInstance != null)
                        ipCore = ipInstance.getIpCore();
            }
        }
        // Features are the files collected from the core; an empty list makes the command
        // unavailable even for a licensed core.
        StringList features = new StringList();
        if (ipCore != null) {
            ipCore.collectFiles(features);
        }
        return ipCore != null && ipCore.isLicensed() && features.size() > 0;
    }

    /**
     * Overridden to handle core selection and show the licensing information.
     */
    @Override
    protected void run() {
        IpCore ipCore = null;

        // Unlike isAvailable, this loop does not reject a multiple selection. It stops at the
        // first core definition or anchor node with a legacy instance and skips everything else.
        for (SelectableObject obj : projectView.getProjectDataJ().getSelectedObjects()) {
            if (obj == null) continue;

            if (obj instanceof CoreDefinition) {
                ipCore = (CoreDefinition) obj;
            } else if (obj instanceof AnchorNode &&
                    projectView.getProjectBase() != null && projectView.getProjectBase().getLegacyMap() != null) {
                LegacyIpInstance ipInstance = projectView.getProjectBase().getLegacyMap().lookup((AnchorNode) obj);
                if (ipInstance == null) continue;
                ipCore = ipInstance.getIpCore();
            } else {
                continue;
            }
            break; // only the first matching object is used
        }

        if (ipCore == null) return; // no core selected

        // Declared final and assigned once in each branch so the anonymous task can capture it;
        // the branches that do not assign it return first.
        final String selectedFeature;
        StringList features = new StringList();
        ipCore.collectFiles(features);
        if (features.size() > 1) { // handle multiple features
            FeatureSelectDialog dlg = new FeatureSelectDialog(frame, features);
            dlg.showCentered();
            selectedFeature = dlg.getSelectedFeature();
            // A null result from the feature dialog means the user made no choice, so nothing is
            // run.
            if (selectedFeature == null) return;
        } else if (features.size() == 1) {
            selectedFeature = features.first();
        } else { // no features...
            return;
        }

        // ipCore is reassigned in the loop, so the anonymous task needs this final copy to refer
        // to it.
        final IpCore finalCore = ipCore;
        Task task = new Task() {
            // Written by doWork and read by onFinished; they stay null when doWork returns early
            // on an invalid license file or status.
            protected JPanel mainPanel;
            protected String description, note;

            @Override
            public String getTitle() {
                return CommandId.SHOW_LICENSE_STATUS.getDisplayName(true);
            }

            @Override
            public String getProgressMessage() {
                return "Contacting license server...";
            }

            @Override
            public boolean isCancellable() {
                return false;
            }

            @Override
            public boolean isModal() {
                return true;
            }

            @Override
            public boolean isLongRunning() {
                return false;
            }

            @Override
            public void doWork() {

                TaskStatus status = new TaskStatus(getProgressMessage());

                LicenseFile licenseFile = new LicenseFile(selectedFeature);
                LicenseStatus licenseStatus = new LicenseStatus(licenseFile);
                if (!licenseFile.isValid() || !licenseStatus.isValid()) {
                    status.setState(TaskStatus.STATUS_FAILED);
                    return;
                }
                status.changeStatus("Retrieving IP License Information...");
                mainPanel = LicenseStatusDialog.createDetailsPanel(licenseFile, licenseStatus);
                description = licenseStatus.getDescription();
                note = licenseStatus.getNote();

                status.changeStatus("Displaying IP License Status...");
            }

            @Override
            public void onFinished(int status) {
                // The details dialog is built only for STATUS_DONE; any other status goes to
                // showResultError with the progress message.
                if (status != TaskStatus.STATUS_DONE) {
                    showResultError(status, getProgressMessage()); // report error

                } else { // create details dialog
                    LicenseStatusDialog dialog = new LicenseStatusDialog(frame, finalCore.getName());
                    dialog.setDescription(description);
                    dialog.setNote(note);
                    dialog.setMainPanel(mainPanel);
                    dialog.setPreferredSize(ComponentUtils.scaledDimension(500, 400));
                    dialog.showCentered();
                }
            }
        };

        ProgressDialog runner = new ProgressDialog(frame, task, true, true);
        runner.setWorkerCancellable(true);
        runner.start();
    }

    @Override
    public String getHandlerName() {
        return "ShowLicenseStatus";
    }

}
