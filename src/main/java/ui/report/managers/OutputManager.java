package ui.report.managers;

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
}
