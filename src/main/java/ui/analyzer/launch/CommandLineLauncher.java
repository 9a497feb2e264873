package ui.analyzer.launch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.report.actions.ReportActions;

/**
 * Opens the files named on the analyzer's command line once the main window is up.
 */
public class CommandLineLauncher {

    private CommandLineLauncher() {
    }

    /**
     * Opens every argument that names an existing file, in the order given. Options (arguments
     * starting with "-") and names of missing files are skipped.
     */
    public static void handleCommandLine(String[] args) {
        if (args == null) {
            return;
        }
        List<String> files = new ArrayList<>();
        for (String arg : args) {
            if (arg == null || arg.isEmpty() || arg.startsWith("-")) {
                continue;
            }
            if (new File(arg).isFile()) {
                files.add(arg);
            }
        }
        if (!files.isEmpty()) {
            ReportActions.ensureDummyProject();
            ReportActions.openFiles(files, false);
        }
    }
}
