package ui.report.content.core.open;

import java.io.File;

import ui.c.j.e.menu.ReportHelper;
import ui.utils.message.MessageManager;
import ui.waveform.report.ReportBase;

/**
 * Opens a report file that was not read from a summary and shows it.
 */
public class ReportFileOpener {

    private ReportFileOpener() {
    }

    /**
     * Opens the file as the report kind that accepts it and shows it in the workspace; returns
     * null when no kind accepts the file.
     */
    public static ReportBase openFile(File file, MessageManager messages) {
        ReportBase report = ReportHelper.openFile(file, messages);
        if (report != null) {
            ReportHelper.openReport(report, true);
        }
        return report;
    }
}
