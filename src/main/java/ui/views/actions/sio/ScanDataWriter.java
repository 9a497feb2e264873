/*
 * Asks the user for a CSV file name in a file dialog on the design window, then writes the scan's
 * data to that file with HwCommands.writeScan.
 */
package ui.views.actions.sio;

import ui.bdcmd.HwCommands;
import ui.data.labtools.sio.HwScan;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.cmd.CommandHandler;
import ui.views.ProjectDesignWindow;

/**
 * Writes the data of one serial I/O scan to a CSV file that the user picks.
 */
public class ScanDataWriter extends CommandHandler {

    private final ProjectDesignWindow designWindow;
    private final HwScan scan;

    public ScanDataWriter(ProjectDesignWindow designWindow, HwScan scan) {
        super(designWindow);
        this.designWindow = designWindow;
        this.scan = scan;
    }

    @Override
    protected boolean isAvailable() {
        // The scan is fixed at construction, so availability never changes for this command.
        return scan != null;
    }

    @Override
    protected void run() {
        String fileName = FileDialogs.selectFileByExtensions(designWindow.getWindow(), "Write Scan Data",
                new String[] { "csv" }, "Scan Data Files", true);
        // A null or empty name writes nothing.
        if (fileName == null || fileName.isEmpty()) {
            return;
        }
        // The extension test ignores case: "data.CSV" stays as it is, while "data" becomes
        // "data.csv".
        if (!fileName.toLowerCase().endsWith(".csv")) {
            fileName += ".csv";
        }
        HwCommands.writeScan(scan, fileName);
    }

    @Override
    public String getHandlerName() {
        return "WriteSioScanData"; //$NON-NLS-1$
    }
}
