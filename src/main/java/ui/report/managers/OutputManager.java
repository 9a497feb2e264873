package ui.report.managers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

import ui.frmwork.events.GuiEventDispatcher;
import ui.waveform.report.ReportBase;

/**
 * Tracks the reports whose data a tool run is regenerating and reloads a report once it is asked
 * to.
 */
public class OutputManager extends GuiEventDispatcher {

    private final Set<ReportBase> running = ConcurrentHashMap.newKeySet();

    public OutputManager() {
    }

    /** True while a tool run regenerates the report's data. */
    public boolean isRunning(ReportBase report) {
        return report != null && running.contains(report);
    }

    /** Reloads the report on the event thread, unless its data is still being regenerated. */
    public void requestReload(ReportBase report) {
        if (report == null || isRunning(report)) {
            return;
        }
        SwingUtilities.invokeLater(report::reload);
    }

    /**
     * Writes the report's main file to its export file; nothing happens when either is unknown.
     *
     * @return true when the file was written
     */
    public boolean export(ReportBase report) {
        File source = report.getFile();
        File target = report.getExportFile();
        if (source == null || target == null) {
            return false;
        }
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
