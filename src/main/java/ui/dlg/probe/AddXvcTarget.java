/*
 * Connects an XVC cable as a hardware target, run as a non-cancellable progress task built from a
 * host and a port. execute first closes every open target on the current hardware server, then
 * sends open_hw_target with the escaped host:port. onResult later forwards the status to the
 * optional caller listener and, only on success, records the server in the recent-server history.
 */
package ui.dlg.probe;

import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.LinkIterator;
import ui.frmwork.Task;
import ui.utils.StringUtils2;
import ui.views.messages.MessageDialogBase;

public class AddXvcTarget extends MessageDialogBase {
    private String host;
    private String port;
    /**
     * Optional: onResult skips it when it is null.
     */
    private Task.DialogListener callback;
    /**
     * Chooses whether the open command goes through evalAndPrint or is run silently.
     */
    private boolean autoOpen;

    public AddXvcTarget(String host, String port, Task.DialogListener callback, boolean autoOpen) {
        this.host = host;
        this.port = port;
        this.callback = callback;
        this.autoOpen = autoOpen;
    }

    @Override
    public String getTitle() {
        return "Add XVC Target";
    }

    @Override
    public String getProgressMessage() {
        return "Adding Xilinx Virtual Cable...";
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public void execute() {
        TclCommandManager.getCurrentStatus().setIndeterminate(false);
        beginCollecting(true);
        // With an empty host or port, nothing is closed or opened and execute does nothing
        // further.
        if (StringUtils2.isNotEmpty(host) && StringUtils2.isNotEmpty(port)) {
            HwServer hwServer = DeviceUtils.getCurrentHwServer();
            if (hwServer != null) {
                // Close any target that is still open before connecting the cable
                LinkIterator linkIterator = hwServer.getTargets();
                while (linkIterator.hasNext()) {
                    HwTarget hwTarget = linkIterator.nextTarget();
                    if (hwTarget.isOpen()) {
                        HwCommands.closeTarget(hwTarget.getFullName());
                    }
                }
            }
            // Escaped so the address reaches Tcl as one literal word.
            String xvcUrl = toTclWord(host + ":" + port);
            if (autoOpen) {
                TclCommandManager.getInstance().evalAndPrint("open_hw_target -xvc_url " + xvcUrl);
            } else {
                TclCommandManager.getInstance().evalSilently("open_hw_target -xvc_url " + xvcUrl);
            }
        }
    }

    /**
     * Backslash-escapes every char except letters, digits and . : - _, and writes newline, CR and
     * tab as \n, \r and \t. For example, "lab pc:1" becomes "lab\ pc:1" and "[x]" becomes "\[x\]",
     * so Tcl performs no substitution on the address.
     */
    private static String toTclWord(String value) {
        // Each input char yields at most two output chars, so twice the length is enough room.
        StringBuilder builder = new StringBuilder(value.length() * 2);
        for (char c : value.toCharArray()) {
            if (c == '\n') {
                builder.append("\\n");
            } else if (c == '\r') {
                builder.append("\\r");
            } else if (c == '\t') {
                builder.append("\\t");
            } else if (Character.isLetterOrDigit(c) || c == '.' || c == ':' || c == '-' || c == '_') {
                builder.append(c);
            } else {
                builder.append('\\').append(c);
            }
        }
        return builder.toString();
    }

    @Override
    public void onResult(int result) {
        // The listener runs before the history is updated.
        if (callback != null) {
        	callback.onResult(result);
        }
        if (result == TaskStatus.STATUS_DONE) {
            // The history gets the raw host:port, not the escaped form sent to Tcl.
            HardwareServerHistory.addRecentServer(true, host + ":" + port, false);
        }
    }

}
