/*
 * Shows or hides hard-IP connectivity by having the Tcl command manager source one of three
 * scripts from the device's hardips directory. The two flags fixed at construction decide, in
 * matching ways, which script runs, which command id supplies the error and dialog labels, and
 * which progress message is shown. run checks that the directory and then the script exist, and
 * reports a labelled error and stops if either is missing. Otherwise it gives the inner task to a
 * ProgressDialog, and the task declares that it runs in the background with no progress bar and no
 * cancel.
 */
package ui.views.commands.hardips;

import ui.TclCommandManager;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.utils.AppEnvironment;
import ui.utils.ToolUtils;
import ui.utils.check.FileUtils3;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.ProjectCommand;
import ui.views.hardips.HardIpsPanel;
import ui.views.messages.MessageDialogBase;

public class ShowHideHardIPConnectivity extends ProjectCommand {
    private static final String MARK_ALL_SCRIPT = "markAllHardIPs.tcl";
    private static final String MARK_SELECTED_SCRIPT = "markSelHardIPs.tcl";
    private static final String UNMARK_ALL_SCRIPT = "unmarkAllHardIPs.tcl";

    /**
     * visible chooses between marking and unmarking. selectedOnly only has an effect when visible
     * is true, because hiding always uses the unmark-all script and the hide command.
     */
    private boolean visible, selectedOnly;

    public ShowHideHardIPConnectivity(FloorplanView view, boolean visible, boolean selectedOnly) {
        super(view);
        this.visible = visible;
        this.selectedOnly = selectedOnly;
    }

    @Override
    public boolean isAvailable() {
        // Without a project view the command is never available. Showing or hiding for all IPs
        // needs nothing more than the view.
        if (projectView == null) {
            return false;
        }

        if (!selectedOnly) {
            return true;
        }

        // Selected-only mode also needs the Hard IPs panel and its table to exist. If either is
        // missing the command is unavailable, and otherwise the table's selection decides.
        HardIpsPanel panel = (HardIpsPanel) projectView.findView(ViewType2.HARD_IPS);

        if (panel != null) {
            if (panel.getTable() != null) {
                return panel.getTable().hasSelection();
            }
        }

        return false;
    }

    @Override
    public boolean isVisibleDefault() {
        return !projectView.getProjectBase().isEmpty();
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public void run() {
        applyHardIPs();
    }

    @Override
    public String getHandlerName() {
        return "ShowHideHardIPConnectivity";
    }

    private Command connectivityCommand() {
        // For example, visible=true with selectedOnly=false gives SHOW_HARD_IP_CONNECTIVITY, and
        // visible=false gives HIDE_HARD_IP_CONNECTIVITY whatever selectedOnly is.
        return visible ? (selectedOnly ? CommandId.SHOW_HARD_IP_CONNECTIVITY_FOR_SELECTED_IP_GROUPS
            : CommandId.SHOW_HARD_IP_CONNECTIVITY) : CommandId.HIDE_HARD_IP_CONNECTIVITY;
    }

    private String connectivityName() {
        return connectivityCommand().getLabel();
    }

    private void applyHardIPs() {
        // Follows the same branching as connectivityCommand, so visible=true with
        // selectedOnly=true sources markSelHardIPs.tcl under the selected-groups label.
        String scriptName = visible
            ? (selectedOnly ? MARK_SELECTED_SCRIPT : MARK_ALL_SCRIPT)
            : UNMARK_ALL_SCRIPT;

        String dir = ToolUtils.getDefaultDeviceValue() + "/hardips/";
        // The directory is checked before the script, so when it is missing the error names the
        // directory rather than a script inside it.
        if (!FileUtils3.exists(dir)) {
            AppEnvironment.reportError(connectivityName(), "Can't locate '" + FileUtils3.toDisplayPath(dir) + "'", false);
            return;
        }

        String path = dir + scriptName;
        if (!FileUtils3.exists(path)) {
            AppEnvironment.reportError(connectivityName(), "Can't locate '" + FileUtils3.toDisplayPath(path) + "'", false);
            return;
        }

        HardIPConnectivityTask task = new HardIPConnectivityTask(path);
        // The task is started here and nothing is returned, so run gives no sign of whether the
        // script succeeded.
        new ProgressDialog(frame, task).start();
    }

    /**
     * An inner class rather than a static one, because the title and message read the enclosing
     * command's flags.
     */
    private class HardIPConnectivityTask extends MessageDialogBase {
        private String scriptPath;

        private HardIPConnectivityTask(String scriptPath) {
            this.scriptPath = scriptPath;
        }

        @Override
        public String getTitle() {
            return connectivityCommand().getDisplayName(true);
        }

        @Override
        public String getMessage() {
            return visible
                ? (selectedOnly ? "Showing Hard-IP Connectivity for selected IP groups..." : "Showing Hard-IP Connectivity...")
                : "Hiding Hard-IP Connectivity...";
        }

        @Override
        public boolean canCancel() {
            // The task cannot be cancelled, and progress updates are ignored because showsProgress
            // returns false.
            return false;
        }

        @Override
        public void setProgress(int progress) {
            /* NOP */
        }

        @Override
        public void execute() {
            ToolUtils.sleepMillis(500);

            String cmd = "source -notrace " + scriptPath;

            // The command string is evaluated silently. It is then echoed to the console only in
            // debug mode, but it is written to the log every time.
            TclCommandManager.getInstance().evalSilently(cmd);

            if (AppEnvironment.isDebugMode()) {
                AppEnvironment.printWithNewlineCheck(cmd, true);
            }

            AppEnvironment.log(cmd);
        }

        @Override
        public boolean runsInBackground() {
            return true;
        }

        @Override
        public boolean showsProgress() {
            return false;
        }
    }
}
