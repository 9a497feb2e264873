/*
 * Pairs one XML file, loaded as an ArrayTile section, with an optional compile-log ReportFile and
 * a run state. Changes of state recount the owning ChessReport and send a GUI event carrying the
 * log file and the new state.
 */
package ui.chess.report.view;

import java.io.File;

import javafx.util.Pair;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.chess.report.log.ReportFile;
import ui.chess.tile.view.ArrayTile;
import ui.aiengine.session.SummaryNode;
import ui.frmwork.events.GuiEvent;

public class ReportEntry {

    public enum EntryState {
        UNKNOWN("Unknown"),
        ERROR("Error"),
        WARNING("Warning"),
        COMPLETED("Completed"),
        RUNNING("Running");

        final String label;

        /**
         * Looks up by constant name, not label: "RUNNING" works, while "Running" throws
         * IllegalArgumentException.
         */
        public static EntryState fromName(String name) {
            return Enum.valueOf(EntryState.class, name);
        }

        EntryState(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private final SummaryNode owner;
    private final ChessReport report;
    private final ArrayTile section;
    private ReportFile summary;
    private EntryState state;

    public ReportEntry(ChessReport report2, SummaryNode owner2, File f) {
        report = report2;
        owner = owner2;
        section = new ArrayTile(f, this);
        state = EntryState.UNKNOWN;
    }

    public ArrayTile getSection() {
        return section;
    }

    public ReportFile getSummary() {
        return summary;
    }

    public void setSummary(ReportFile v) {
        summary = v;
    }

    public EntryState getState() {
        return state;
    }

    /**
     * Setting the same state again does nothing; a real change recounts the report and dispatches
     * event 536 on the Swing thread, and it needs a summary present when that event is built.
     */
    public void setState(EntryState state2) {
        if (!getState().equals(state2)) {
            state = state2;
            report.refreshStatus();
            SwingUtilities.invokeLater(()->{
                GuiEvent e = new GuiEvent(536, this, new Pair<>(getSummary().getFile(), getState()));
                ReportActions.getRunManager().dispatch(e);
            });
        }
    }

    public String getFilename() {
        return getSection().getFilename();
    }

    public String getName() {
        return getSection().getSectionName();
    }

    public String getSectionName2() {
        return getSummary().getSectionName();
    }

    public SummaryNode getOwner() {
        return owner;
    }

    /**
     * True only while the report is compiling, the log changed after the report's start time, and
     * the state is RUNNING; it requires a summary.
     */
    public synchronized boolean isRunning() {
        if (report.isCompiling() && getSummary().getFile().lastModified() > report.getStartTime()) {
            return EntryState.RUNNING.equals(getState());
        }
        return false;
    }

    public ChessReport getChessReport() {
        return report;
    }

    public void cleanup() {
        section.cleanup();
        // entries without a matching compile log have no summary
        if (summary != null) {
            summary.cleanup();
        }
    }
}
